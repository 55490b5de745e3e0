/*
 * A serializable record of an id, a title, a detail and a drawable resource id, with empty, full
 * and copying constructors, bean accessors and a comma-joined toString.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

/**
 * A main screen entry with a title, detail and drawable resource id
 */

public class CategoryItem implements Serializable {

    /**
     * The fixed version id keeps serialized forms compatible while the field list is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String detail;
    private int drawable;

    /**
     * Strings default to "" and numbers to 0, never null.
     */
    public CategoryItem() {
        super();
        this.id = 0;
        this.title = "";
        this.detail = "";
        this.drawable = 0;
    }

    /**
     * No null checks are made, so title and detail may be null here even though the empty
     * constructor never leaves them null.
     */
    public CategoryItem(int id, String title, String detail, int drawable) {
        super();
        this.id = id;
        this.title = title;
        this.detail = detail;
        this.drawable = drawable;
    }

    // copy constructor
    public CategoryItem(CategoryItem other) {
        // The explicit super() calls in this class only run Object's constructor and change
        // nothing.
        super();
        // A shallow copy. The shared Strings are immutable and the ints are copied by value. A
        // null other throws NullPointerException.
        this.id = other.id;
        this.title = other.title;
        this.detail = other.detail;
        this.drawable = other.drawable;
    }

    public String getDetail() {
        return detail;
    }

    public int getDrawable() {
        return drawable;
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

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Joins all four fields in declaration order, e.g. id 2, title Books, empty detail and
        // drawable 0 give "2, Books, , 0".
        String output = id + ", " + title + ", " + detail + ", " + drawable;
        return output;
    }
}
