/*
 * A serializable pair of a title and a count, with empty, full and copying constructors, accessors
 * and a toString of the form "title, count".
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

/**
 * A title with the number of rows that share it
 */

public class PhotoCount implements Serializable {

    /**
     * The fixed version id keeps the serialized form stable while the two fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private int count;

    /**
     * The title defaults to "" and the count to 0, never null.
     */
    public PhotoCount() {
        super();
        this.title = "";
        this.count = 0;
    }

    /**
     * No check is made, so a null title or a negative count is stored as given.
     */
    public PhotoCount(String title, int count) {
        super();
        this.title = title;
        this.count = count;
    }

    // copy constructor
    public PhotoCount(PhotoCount other) {
        super();
        // Copies both fields. The title String is shared, which is harmless since Strings are
        // immutable. A null other throws NullPointerException.
        this.title = other.title;
        this.count = other.count;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // For example, title Nature and count 12 give "Nature, 12".
        String output = title + ", " + count;
        return output;
    }
}
