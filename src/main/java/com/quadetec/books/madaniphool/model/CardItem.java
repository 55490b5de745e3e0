/*
 * Holds the content of one card: an id, a title, detail text, and two int values for color and
 * drawable. It is a mutable Serializable value object with getters, setters, a copy constructor
 * and a toString that joins the fields with commas.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

/**
 * Card view item content
 */

public class CardItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String detail;
    /**
     * color and drawable are stored as given; this class never checks or resolves them.
     */
    private int color;
    private int drawable;

    public CardItem() {
        super();
        this.id = 0;
        this.title = "";
        this.detail = "";
        this.color = 0;
        this.drawable = 0;
    }

    /**
     * The third parameter is named description, but it is stored in detail and read back through
     * getDetail.
     */
    public CardItem(int id, String title, String description, int color, int drawable) {
        super();

        this.id = id;
        this.title = title;
        this.detail = description;
        this.color = color;
        this.drawable = drawable;
    }

    // copy constructor
    public CardItem(CardItem other) {
        // All fields are primitives or immutable Strings, so the copy is independent of the
        // source.
        super();
        this.id = other.id;
        this.title = other.title;
        this.detail = other.detail;
        this.color = other.color;
        this.drawable = other.drawable;
    }

    public int getColor() {
        return color;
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

    public void setColor(int color) {
        this.color = color;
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
        String output = id + ", " + title + ", " + detail + ", " + color + ", " + drawable;
        return output;
    }
}
