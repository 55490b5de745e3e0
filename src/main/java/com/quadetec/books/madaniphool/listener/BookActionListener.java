package com.quadetec.books.madaniphool.listener;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.books.madaniphool.model.Book;

/**
 * Book counterpart of the photo callbacks; onLanguageChange also hands the receiver the title
 * of another language for a Book.
 */
public interface BookActionListener {
    void onShareClick(View view, Book book);
    void onReadClick(View view, Book book);
    void onFavoriteClick(FloatingActionButton favoriteButton, Book book);
    void onStateSync(Book book);
    void onDownloadClick(Book book, ImageView downloadImage, TextView downloadText);
    String getDownloadState(Book book);
    void onLanguageChange(Book book, String language);
}
