/*
 * Holds one numbered section with an id, a number, an order value, a title and detail text, as a
 * mutable Serializable value object.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

/**
 * A numbered section with a title and detail
 */

public class Section implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int order;
    private int no;
    private String title;
    private String detail;

    /**
     * Defaults to zeros and empty strings.
     */
    public Section() {
        this.id = 0;
        this.order = 0;
        this.no = 0;
        this.title = "";
        this.detail = "";
    }

    /**
     * The constructor takes no before order, while the fields declare order before no; both are
     * ints, so swapped arguments compile and store each value in the other field.
     */
    public Section(int id, int no, int order, String title, String detail) {

        this.id = id;
        this.order = order;
        this.no = no;
        this.title = title;
        this.detail = detail;
    }

    // copy constructor
    public Section(Section other) {
        this.id = other.id;
        this.no = other.no;
        this.order = other.order;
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

    public int getOrder() {
        return order;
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

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints id, no, order, title, detail; e.g. new Section(1, 4, 2, "T", "D") gives 1, 4, 2,
        // T, D.
        String output = id + ", " + no + ", " + order + ", " + title + ", " + detail;
        return output;
    }
}
