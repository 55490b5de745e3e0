/*
 * Shows a search field above a list whose adapter is rebuilt on every edit. The trimmed text is
 * matched against book and photo titles, and the matches are kept in fields so a tapped result
 * opens its detail screen with the full result list. Tags shown for an empty query call back
 * through onQueryChanged, which writes into the field and lets the watcher run the search, so
 * typing and tag taps share one path.
 */
package com.quadetec.books.madaniphool.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.adapter.SearchAdapter;
import com.quadetec.books.madaniphool.components.ActivityLauncher;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.listener.MixedItemListener;
import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.BookCategory;
import com.quadetec.books.madaniphool.model.BookTags;
import com.quadetec.books.madaniphool.model.ListItem;
import com.quadetec.books.madaniphool.model.Photo;
import com.quadetec.books.madaniphool.model.PhotoAlbum;
import com.quadetec.books.madaniphool.model.PhotoCount;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches books and photos by title as the query is typed. An empty query shows the top titles as
 * tags; a tag tap searches for its text.
 */
public class SearchActivity extends AppCompatActivity implements MixedItemListener {

    private EditText searchText;
    private RecyclerView recyclerView;
    /**
     * The last book matches, passed to the detail screen; null until a non-empty query runs, and
     * an empty query leaves the previous matches in place.
     */
    private ArrayList<Book> books;
    private ArrayList<Photo> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // The search reads both databases, so they are set up here in case this screen opens
        // first.
        if (!BookDatabase.isInitialized()) {
            BookDatabase.initialize(this);
        }
        if (!ImageDatabase.isInitialized()) {
            ImageDatabase.init(this);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchText = (EditText) findViewById(R.id.editTextSearch);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit; after trimming, a query of only spaces shows the tags like
                // an empty one.
                search(s.toString().trim());
            }
        });

        // This first call shows the tags before anything is typed.
        search("");
    }

    private void search(String query) {
        List<Object> items = new ArrayList<>();

        if (query.isEmpty()) {
            // Up to ten book titles and then up to ten photo titles, so at most twenty tags.
            ArrayList<String> tags = new ArrayList<>();
            for (PhotoCount title : BookDatabase.getTopBookTitles(10)) {
                tags.add(title.getTitle());
            }
            for (PhotoCount title : ImageDatabase.getTopPhotoCounts(10)) {
                tags.add(title.getTitle());
            }
            // All tags go into one row.
            items.add(new BookTags(1, tags));
        } else {
            books = BookDatabase.searchBooksByTitle(query);
            photos = ImageDatabase.searchPhotosByTitle(query);
            // Books are listed before photos.
            items.addAll(books);
            items.addAll(photos);

            // When both searches find nothing, a single message row takes the list's place.
            if (items.isEmpty()) {
                items.add(new ListItem(1, "No results found!", "Nothing matches \"" + query + "\".",
                        R.mipmap.ic_crop_din_black_48dp));
            }
        }

        // A new adapter per search replaces the previous results.
        recyclerView.setAdapter(new SearchAdapter(this, this, items));
    }

    /**
     * A tag tap puts its text in the field, whose watcher runs the search.
     */
    @Override
    public void onQueryChanged(String query) {
        // setText fires afterTextChanged, so the search runs without a direct call here.
        searchText.setText(query);
        // Moves the cursor to the end so further typing appends to the tag text.
        searchText.setSelection(query.length());
    }

    @Override
    public void onPhotoItemClick(View view, Photo photo) {
        Intent intent = new Intent(this, GalleryDetailActivity.class);
        // The detail screen gets the tapped photo and all current photo matches, under id 0 and
        // the title Search.
        intent.putExtra("arg_detail_model", new PhotoAlbum(0, "Search", photo, photos));
        ActivityLauncher.startActivityWithAnimation(this, intent, 0, view);
    }

    @Override
    public void onBookItemClick(View view, Book book) {
        Intent intent = new Intent(this, LibraryDetailActivity.class);
        // Like photos, the tapped book travels with every current book match.
        intent.putExtra("arg_detail_model", new BookCategory(0, "Search", book, books));
        ActivityLauncher.startActivityWithAnimation(this, intent, 0, view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
