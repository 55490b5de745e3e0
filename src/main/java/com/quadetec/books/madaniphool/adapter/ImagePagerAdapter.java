/*
 * Feeds a ViewPager with one IntroPageFragment per CardItem, built through
 * IntroPageFragment.newInstance each time the pager asks for a page. Unlike the position-based
 * titles of the other pager adapters here, each page title is the id of its card.
 */
package com.quadetec.books.madaniphool.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quadetec.books.madaniphool.fragments.IntroPageFragment;
import com.quadetec.books.madaniphool.model.CardItem;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CardItem> photos;

    public ImagePagerAdapter(FragmentManager supportFragmentManager, ArrayList<CardItem> photos) {
        super(supportFragmentManager);
        this.photos = photos;

    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Fragment getItem(int i) {

        return IntroPageFragment.newInstance(photos.get(i));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title is the id of the item at this position
        return String.valueOf(photos.get(position).getId());
    }
}
