/*
 * Callbacks for a list mixing photos and books: query text changes, plus a separate click per item
 * type.
 */
package com.quadetec.books.madaniphool.listener;

import android.view.View;

import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.Photo;

public interface MixedItemListener {
    void onQueryChanged(String query);
    void onPhotoItemClick(View view, Photo photo);
    void onBookItemClick(View view, Book book);
}
