/*
 * Callback for a click on a book's view, given the clicked Book.
 */
package com.quadetec.books.madaniphool.listener;

import android.view.View;

import com.quadetec.books.madaniphool.model.Book;

public interface BookViewListener {
    void onBookViewClick(View view, Book book);
}
