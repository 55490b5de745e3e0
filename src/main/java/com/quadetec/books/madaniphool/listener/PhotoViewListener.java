/*
 * A one-method callback that hands back both the clicked view and the Photo it shows.
 */
package com.quadetec.books.madaniphool.listener;

import android.view.View;

import com.quadetec.books.madaniphool.model.Photo;

/**
 * Single callback for a click on a view showing a Photo.
 */
public interface PhotoViewListener {
    void onPhotoViewClick(View view, Photo photo);
}
