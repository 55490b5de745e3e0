/*
 * A serializable record of an id, a title, a detail and an icon resource id, with empty, full and
 * copying constructors, accessors and a comma-joined toString.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

/**
 * A list row with a title, detail and icon resource id
 */

public class ListItem implements Serializable {

    /**
     * The fixed version id lets serialized copies be read back while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String detail;
    private int iconId;

    /**
     * Strings default to "" and numbers to 0, never null.
     */
    public ListItem() {
        super();
        this.id = 0;
        this.title = "";
        this.detail = "";
        this.iconId = 0;
    }

    /**
     * Takes values as given; a null title or detail is kept, which the empty constructor never
     * produces.
     */
    public ListItem(int id, String title, String detail, int iconId) {
        super();
        this.id = id;
        this.title = title;
        this.detail = detail;
        this.iconId = iconId;
    }

    // copy constructor
    public ListItem(ListItem other) {
        super();
        // A field-by-field shallow copy; the immutable Strings are shared safely. A null other
        // throws NullPointerException.
        this.id = other.id;
        this.title = other.title;
        this.detail = other.detail;
        this.iconId = other.iconId;
    }

    public String getDetail() {
        return detail;
    }

    public int getIconId() {
        return iconId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The order is id, title, detail, iconId, e.g. "5, Share, , 0" for an empty detail and no
        // icon.
        String output = id + ", " + title + ", " + detail + ", " + iconId;
        return output;
    }
}
