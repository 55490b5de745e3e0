package com.quadetec.books.madaniphool.listener;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.books.madaniphool.model.Book;

/**
 * Book-based counterpart of the book callbacks; onLanguageChange also hands the receiver the title
 * of another language for a Book.
 */
public interface PageActionListener {
    void onShareClick(View view, Book book);
    void onReadClick(View view, Book book);
    void onFavoriteClick(FloatingActionButton fabTranslate, Book book);
    void onStateSync(Book book);
    void onDownloadClick(Book book, ImageView imagePage, TextView txtCaption);
    String getDownloadState(Book book);
    void onLanguageChange(Book book, String name);
}
