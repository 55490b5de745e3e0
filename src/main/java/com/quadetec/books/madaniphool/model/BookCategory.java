/*
 * Groups books under one category: an id and a name, one Book called the model, and a list of
 * Books. The copy constructor and the setters store references, so a copy and its source share the
 * same model and list objects, and a change to either list shows in both.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BookCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String category;
    private Book bookModel;
    private ArrayList<Book> bookList;

    /**
     * Starts with an empty name, a default Book and an empty list rather than nulls, so toString
     * works on a new instance.
     */
    public BookCategory() {
        super();
        this.id = 0;
        this.category = "";
        this.bookModel = new Book();
        this.bookList = new ArrayList<Book>();
    }

    public BookCategory(int id, String category, Book model, ArrayList<Book> bookList) {
        super();
        this.id = id;
        this.category = category;
        this.bookModel = model;
        this.bookList = bookList;
    }

    // copy constructor
    public BookCategory(BookCategory source) {
        super();
        this.id = source.id;
        this.category = source.category;
        this.bookModel = source.bookModel;
        this.bookList = source.bookList;
    }

    public ArrayList<Book> getBookList() {
        return bookList;
    }

    public Book getBookModel() {
        return bookModel;
    }

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public void setBookList(ArrayList<Book> bookList) {
        this.bookList = bookList;
    }

    public void setBookModel(Book model) {
        this.bookModel = model;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // bookList.toString() throws NullPointerException if a null list was given to the
        // constructor or the setter; a null model prints as null.
        String output = id + ", " + category + ", " + bookModel + ", " + bookList.toString();
        return output;
    }
}
