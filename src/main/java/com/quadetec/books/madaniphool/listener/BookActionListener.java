package com.quadetec.books.madaniphool.listener;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.books.madaniphool.model.Photo;

/**
 * Besides click events, the receiver also binds a Photo into the given views and supplies its
 * title.
 */
public interface BookActionListener {

    void onBookClick(View view, Photo photo);

    void onBookLongClick(View view, Photo photo);

    void onBookMenuClick(View view, Photo photo);

    void onFavoriteButtonClick(FloatingActionButton fab, Photo photo);

    void onBookSelected(Photo photo);

    void bindBookViews(Photo photo, ImageView imagePhoto, TextView txtTitle);

    String getBookTitle(Photo photo);
}
