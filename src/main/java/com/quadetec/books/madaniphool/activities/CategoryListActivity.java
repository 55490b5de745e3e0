/*
 * Shows a grid of book or photo thumbnails for one category, album or section, and acts as the
 * click listener for both thumbnail adapters. onCreate reads the launching extras, initializes any
 * of the three databases not yet initialized, sizes the grid and calls loadItems. loadItems
 * chooses photos or books by the gallery flag, and chooses the lookup by whether categoryId is
 * positive. A tap packs the category, the tapped item and the whole loaded list into the detail
 * screen's extra. When that screen returns RESULT_OK for request 1101, loadItems runs again and
 * replaces the adapter with fresh data.
 */
package com.quadetec.books.madaniphool.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.adapter.BookThumbAdapter;
import com.quadetec.books.madaniphool.adapter.PhotoThumbAdapter;
import com.quadetec.books.madaniphool.components.ActivityLauncher;
import com.quadetec.books.madaniphool.components.ImageLoader;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.listener.PhotoViewListener;
import com.quadetec.books.madaniphool.listener.BookViewListener;
import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.BookCategory;
import com.quadetec.books.madaniphool.model.Photo;
import com.quadetec.books.madaniphool.model.PhotoAlbum;

import java.util.ArrayList;

/**
 * Thumbnail grid of one library category or album, or of a section ("Recent", "Favorites",
 * "Downloads") when the category id is 0. A tap opens the detail pager, and RESULT_OK coming back
 * from it reloads the grid.
 */
public class CategoryListActivity extends AppCompatActivity implements BookViewListener, PhotoViewListener {

    private RecyclerView recyclerView;
    /**
     * Set from the "arg_gallery" extra. True loads photos and false loads books, so only one of
     * photos and books is filled by loadItems.
     */
    private boolean gallery;
    private int categoryId;
    private String categoryTitle;
    private ArrayList<Book> books;
    private ArrayList<Photo> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_simple);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        gallery = intent.getBooleanExtra("arg_gallery", false);
        // A missing id extra gives 0, so loadItems falls back to a lookup by the title.
        categoryId = intent.getIntExtra("arg_category_id", 0);
        categoryTitle = intent.getStringExtra("arg_category_title");
        setTitle(categoryTitle);

        // loadItems reads these databases below, so each one is initialized here when it reports
        // that it is not.
        if (!BookDatabase.isInitialized()) {
            BookDatabase.initialize(this);
        }
        if (!ImageDatabase.isInitialized()) {
            ImageDatabase.init(this);
        }
        if (!SettingsDatabase.isInitialized()) {
            SettingsDatabase.init(this);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // ImageLoader computes the number of grid columns for this context.
        recyclerView.setLayoutManager(new GridLayoutManager(this, ImageLoader.calculateColumnCount(this)));

        loadItems();

        if (SettingsDatabase.loadSettings().getStayAwake().equals("awake_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void loadItems() {
        if (gallery) {
            photos = categoryId > 0 ? ImageDatabase.getPhotosByAlbum(categoryId)
                    : ImageDatabase.getPhotosByCategory(categoryTitle);
            recyclerView.setAdapter(new PhotoThumbAdapter(this, this, photos));
        } else {
            // The sort setting is read again on every load, so a reload after returning also uses
            // the current order.
            String sort = SettingsDatabase.loadSettings().getSort();
            books = categoryId > 0 ? BookDatabase.getBooksByCategory(categoryId, 0, sort)
                    : BookDatabase.getBooksBySection(categoryTitle);
            recyclerView.setAdapter(new BookThumbAdapter(this, this, books));
        }
    }

    @Override
    public void onBookViewClick(View view, Book book) {
        Intent intent = new Intent(this, LibraryDetailActivity.class);
        // The detail screen reads "arg_detail_model" as a Serializable and pages through the list
        // passed here, starting at the tapped book.
        intent.putExtra("arg_detail_model", new BookCategory(categoryId, categoryTitle, book, books));
        ActivityLauncher.startActivityWithAnimation(this, intent, 1101, view);
    }

    @Override
    public void onPhotoViewClick(View view, Photo photo) {
        Intent intent = new Intent(this, GalleryDetailActivity.class);
        intent.putExtra("arg_detail_model", new PhotoAlbum(categoryId, categoryTitle, photo, photos));
        ActivityLauncher.startActivityWithAnimation(this, intent, 1101, view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // GalleryDetailActivity reports RESULT_OK only when its dataChanged flag is set, so any
        // other result leaves the grid as it was loaded.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            loadItems();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
