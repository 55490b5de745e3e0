/*
 * Connects views that show a Photo to the screen that owns them. Taps on the photo and on the
 * share, set-as, favorite and download controls are reported here, and the receiver answers with a
 * download state string.
 */
package com.quadetec.books.madaniphool.listener;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.books.madaniphool.model.Photo;

/**
 * Besides click events, the receiver also binds a Photo into the given views and supplies its
 * download state.
 */
public interface PhotoActionListener {

    void onPhotoClick(View view, Photo photo);

    void onShareClick(View view, Photo photo);

    void onSetAsClick(View view, Photo photo);

    void onFavoriteButtonClick(FloatingActionButton fab, Photo photo);

    void onStateSync(Photo photo);

    /**
     * The image and text views are passed in so the receiver can update the download control
     * itself.
     */
    void onDownloadClick(Photo photo, ImageView downloadImage, TextView downloadText);

    String getDownloadState(Photo photo);
}
