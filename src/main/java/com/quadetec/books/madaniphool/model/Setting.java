/*
 * A serializable record of an id, a title, a detail and an on/off flag, with empty, full and
 * copying constructors, accessors (isSelected for the flag) and a comma-joined toString.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

/**
 * A settings row with a title, detail and switch state
 */

public class Setting implements Serializable {

    /**
     * A constant version id, so serialized instances survive changes that leave the fields alone.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String detail;
    private boolean selected;

    /**
     * Strings default to "" and the switch to off, never null.
     */
    public Setting() {
        super();
        this.id = 0;
        this.title = "";
        this.detail = "";
        this.selected = false;
    }

    /**
     * Stores the values unchecked; null strings pass through, unlike with the empty constructor.
     */
    public Setting(int id, String title, String detail, boolean selected) {
        super();
        this.id = id;
        this.title = title;
        this.detail = detail;
        this.selected = selected;
    }

    // copy constructor
    public Setting(Setting other) {
        super();
        // A shallow copy, so toggling selected on the copy leaves the original unchanged; the
        // Strings are immutable. A null other throws NullPointerException.
        this.id = other.id;
        this.title = other.title;
        this.detail = other.detail;
        this.selected = other.selected;
    }

    public String getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The boolean prints as true or false, e.g. "1, Night mode, , true".
        String output = id + ", " + title + ", " + detail + ", " + selected;
        return output;
    }
}
