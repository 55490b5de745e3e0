/*
 * Feeds a ViewPager with one LibraryDetailFragment per Book, passing the book as a serializable
 * argument under "arg_book_model". A FragmentStatePagerAdapter can discard page fragments and ask
 * for them again, so getItem builds a fresh fragment on every call. Page titles are 1-based
 * positions, so index 0 is titled "1".
 */
package com.quadetec.books.madaniphool.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quadetec.books.madaniphool.fragments.LibraryDetailFragment;
import com.quadetec.books.madaniphool.model.Book;

import java.util.ArrayList;

public class BookPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Book> books;

    public BookPagerAdapter(FragmentManager supportFragmentManager, ArrayList<Book> books) {
        super(supportFragmentManager);
        this.books = books;

    }

    @Override
    public int getCount() {
        // The list is stored by reference, so the page count follows its current size.
        return books.size();
    }

    @Override
    public Fragment getItem(int i) {

        LibraryDetailFragment f = new LibraryDetailFragment();
        Book book = books.get(i);
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_book_model", book);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return String.valueOf(position + 1);
    }
}
