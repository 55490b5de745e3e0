package com.quadetec.books.madaniphool.listener;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.books.madaniphool.model.Book;

/**
 * Book-based counterpart of the book callbacks; setPageName also hands the receiver a new name for
 * a Book.
 */
public interface PageActionListener {
    void onPageClick(View view, Book book);
    void onPageLongClick(View view, Book book);
    void onPageFabClick(FloatingActionButton fabTranslate, Book book);
    void onPageSelected(Book book);
    void bindPageViews(Book book, ImageView imagePage, TextView txtCaption);
    String getPageTitle(Book book);
    void setPageName(Book book, String name);
}
