/*
 * Feeds a ViewPager with one GalleryDetailFragment per Photo, passing the photo as a serializable
 * argument under "arg_photo_model". Because a FragmentStatePagerAdapter can discard page fragments
 * and request them again, getItem creates a new fragment on each call. Titles are the 1-based
 * position, so the third page is titled "3".
 */
package com.quadetec.books.madaniphool.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quadetec.books.madaniphool.fragments.GalleryDetailFragment;
import com.quadetec.books.madaniphool.model.Photo;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Photo> photos;

    public PhotoPagerAdapter(FragmentManager supportFragmentManager, ArrayList<Photo> photos) {
        super(supportFragmentManager);
        this.photos = photos;

    }

    @Override
    public int getCount() {
        // The list is kept by reference, so the number of pages tracks its current size.
        return photos.size();
    }

    @Override
    public Fragment getItem(int i) {

        GalleryDetailFragment f = new GalleryDetailFragment();
        Photo photo = photos.get(i);
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_photo_model", photo);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return String.valueOf(position + 1);
    }
}
