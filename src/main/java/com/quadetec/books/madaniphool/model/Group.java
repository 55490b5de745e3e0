/*
 * A serializable record of an id, a number, a title and a detail, with empty, full and copying
 * constructors, plain accessors and a comma-separated toString.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

/**
 * A book group; one group holds the editions of a book in several languages
 */

public class Group implements Serializable {

    /**
     * Pinning the version id stops the serialized form from breaking on unrelated class changes;
     * only field changes matter.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int no;
    private String title;
    private String detail;

    /**
     * Strings start as "" rather than null. Records read from the cloud database are filled
     * through this constructor and the setters.
     */
    public Group() {
        this.id = 0;
        this.no = 0;
        this.title = "";
        this.detail = "";
    }

    /**
     * Unlike the empty constructor, this one accepts null strings unchanged.
     */
    public Group(int id, int no, String title, String detail) {

        this.id = id;
        this.no = no;
        this.title = title;
        this.detail = detail;
    }

    // copy constructor
    public Group(Group other) {
        // Copies each field, so later setters on either object do not affect the other; the
        // Strings are shared but immutable. A null other throws NullPointerException.
        this.id = other.id;
        this.no = other.no;
        this.title = other.title;
        this.detail = other.detail;
    }

    public String getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public int getNo() {
        return no;
    }

    public String getTitle() {
        return title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The id, no, title and detail in that order, e.g. "1, 10, Qaida, " when the detail is
        // empty.
        String output = id + ", " + no + ", " + title + ", " + detail;
        return output;
    }
}
