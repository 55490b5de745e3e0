/*
 * Builds the home list from the local book, image and settings databases, and, when auto update is
 * on and the network check passes, signs in anonymously and attaches one child listener per cloud
 * list. Each listener's callbacks go to onCloudChange, which saves or removes the record and
 * rebuilds the rows. The row list and galleryStart are shared by loadRows, openList and the
 * adapter, and are rebuilt together so positions stay consistent. Taps arrive through
 * CategoryClickListener and open CategoryListActivity with a gallery flag taken from the row's
 * position. Listeners added in listenToCloud are removed in onDestroy, matched by index to
 * CLOUD_LISTS.
 */
package com.quadetec.books.madaniphool.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.adapter.MainAdapter;
import com.quadetec.books.madaniphool.components.ActivityLauncher;
import com.quadetec.books.madaniphool.components.NetworkUtils;
import com.quadetec.books.madaniphool.components.SettingsStore;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.listener.CategoryClickListener;
import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.Category;
import com.quadetec.books.madaniphool.model.CategoryItem;
import com.quadetec.books.madaniphool.model.Group;
import com.quadetec.books.madaniphool.model.InfoItem;
import com.quadetec.books.madaniphool.model.Language;
import com.quadetec.books.madaniphool.model.ListItem;
import com.quadetec.books.madaniphool.model.Photo;
import com.quadetec.books.madaniphool.model.Section;
import com.quadetec.books.madaniphool.sync.BookSync;
import com.quadetec.books.madaniphool.sync.ContentSync;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen opened by the splash. It lists the library (its sections and categories) and then
 * the gallery (its sections and albums). Rows after the gallery header belong to the gallery.
 * With auto update on, it also listens to the cloud catalogue lists and saves their changes.
 */
public class MainActivity extends AppCompatActivity implements CategoryClickListener {

    /**
     * Log tag for sign-in failures and cancelled cloud listeners.
     */
    private static final String TAG = "MainActivity";

    /**
     * Cloud lists in the order they are handled: groups, languages and categories before books,
     * chapters before images, since a book or image is only saved when its parents are stored.
     */
    private static final String[] CLOUD_LISTS = {"library/groupList", "library/languageList",
            "library/categoryList", "library/bookList", "gallery/chapterList", "gallery/imageList"};

    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    /**
     * Rows in display order: library header, three library sections, categories, then gallery
     * header, three gallery sections and albums; each loadRows call replaces the whole list.
     */
    private List<Object> items;
    /**
     * Index of the gallery header in items; with two categories it is 1 + 3 + 2 = 6, so rows 7 and
     * later count as gallery.
     */
    private int galleryStart;

    /**
     * Set only after sign-in succeeds; before that it stays null, which onDestroy tolerates
     * because cloudListeners is then empty.
     */
    private DatabaseReference cloudRef;
    /**
     * Holds listeners in the same order as CLOUD_LISTS, so onDestroy can pair entry i with list i.
     */
    private ArrayList<ChildEventListener> cloudListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_simple);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.app_name));

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each database is set up only if it is not set up yet, so recreating the activity does
        // not set it up again.
        if (!BookDatabase.isInitialized()) {
            BookDatabase.initialize(this);
        }
        if (!ImageDatabase.isInitialized()) {
            ImageDatabase.init(this);
        }
        if (!SettingsDatabase.isInitialized()) {
            SettingsDatabase.init(this);
        }

        // The rows read the databases, so this must follow their setup.
        loadRows();
        applyKeepAwake();

        // The tour stores "false" when it is finished, so it opens until then.
        if (!SettingsStore.getSetting(this, "user_first_time", "true").equals("false")) {
            startActivity(new Intent(this, IntroActivity.class));
        }

        // Syncing needs both the auto_update_yes setting and a passing network check; otherwise
        // the screen shows only stored data.
        String autoUpdate = SettingsDatabase.loadSettings().getAutoUpdate();
        if (autoUpdate.equals("auto_update_yes") && NetworkUtils.checkNetworkAndVibrate(this, false, false)) {
            signInAndSync();
        }
    }

    /**
     * Rebuilds every row from the databases.
     */
    private void loadRows() {
        // A fresh list and a new adapter are built each time, so a reload after a cloud change
        // replaces the whole view.
        items = new ArrayList<>();

        items.add(new InfoItem(1, "Books Library", countText(BookDatabase.countBooks(), "book"), R.drawable.header_library));
        addSections(1);
        for (Category category : BookDatabase.getAllCategories()) {
            int count = BookDatabase.countBooksInCategory(category.getId());
            items.add(new CategoryItem(category.getId(), category.getTitle(), countText(count, "book"), R.mipmap.ic_book_white_48dp));
        }

        // Recorded before the gallery header is added, so it is that header's index.
        galleryStart = items.size();
        items.add(new InfoItem(2, "Photo Gallery", countText(ImageDatabase.getPhotoCount(), "photo"), R.drawable.header_gallery));
        // Gallery sections take ids 4 to 6, after the library's 1 to 3.
        addSections(4);
        for (Section album : ImageDatabase.getAlbums()) {
            int count = ImageDatabase.getPhotoCountByAlbum(album.getId());
            items.add(new CategoryItem(album.getId(), album.getTitle(), countText(count, "photo"), R.mipmap.ic_photo_white_48dp));
        }

        recyclerView.setAdapter(new MainAdapter(this, this, items));
    }

    /**
     * One book gives "1 book", and three give "3 books".
     */
    private static String countText(int count, String noun) {
        // Only exactly one takes the singular; zero gives "0 books".
        return count + " " + noun + (count == 1 ? "" : "s");
    }

    /**
     * Adds the Recent, Favorites and Downloads rows with consecutive ids starting at firstId and
     * no subtitle.
     */
    private void addSections(int firstId) {
        items.add(new ListItem(firstId, "Recent", "", R.mipmap.ic_history_black_48dp));
        items.add(new ListItem(firstId + 1, "Favorites", "", R.mipmap.ic_favorite_black_48dp));
        items.add(new ListItem(firstId + 2, "Downloads", "", R.mipmap.ic_file_download_black_48dp));
    }

    private void openList(View view, Object item, int categoryId, String title) {
        Intent intent = new Intent(this, CategoryListActivity.class);
        // The gallery header sits at galleryStart, so only rows strictly after it set the gallery
        // flag; the position is looked up in the current list.
        intent.putExtra("arg_gallery", items.indexOf(item) > galleryStart);
        intent.putExtra("arg_category_id", categoryId);
        intent.putExtra("arg_category_title", title);
        ActivityLauncher.startActivityWithAnimation(this, intent, 0, view);
    }

    /**
     * Reads the stay-awake setting on every call, so calling it again after Settings returns picks
     * up a change; any value other than awake_yes clears the flag.
     */
    private void applyKeepAwake() {
        if (SettingsDatabase.loadSettings().getStayAwake().equals("awake_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void signInAndSync() {
        // The completion callback is tied to this activity; listeners are attached only on
        // success, and a failure is just logged.
        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            listenToCloud();
                        } else {
                            Log.e(TAG, "signInAnonymously", task.getException());
                        }
                    }
                });
    }

    private void listenToCloud() {
        cloudRef = FirebaseDatabase.getInstance().getReference();
        // Each listener captures its list path so the shared handler knows which model class to
        // read; lists are attached in CLOUD_LISTS order.
        for (final String list : CLOUD_LISTS) {
            ChildEventListener listener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    // Additions and changes both take the save path.
                    onCloudChange(list, dataSnapshot, false);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    onCloudChange(list, dataSnapshot, false);
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    onCloudChange(list, dataSnapshot, true);
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e(TAG, list + ":onCancelled", databaseError.toException());
                }
            };
            // Attaching a child listener also delivers every existing child as an added event, so
            // the first attach replays the whole list through the save path.
            cloudRef.child(list).addChildEventListener(listener);
            cloudListeners.add(listener);
        }
    }

    /**
     * Saves an added or changed record, or removes a removed one, through the sync classes. Their
     * status is 0 when nothing changed, so only a real change reloads the rows.
     */
    private void onCloudChange(String list, DataSnapshot dataSnapshot, boolean removed) {
        // Starts at 0 so a path that matches no case falls through without a reload.
        int status = 0;
        switch (list) {
            case "library/groupList":
                // The snapshot is mapped onto the model class for this list, and that object goes
                // to either save or remove.
                Group group = dataSnapshot.getValue(Group.class);
                status = removed ? BookSync.removeGroup(group) : BookSync.saveGroup(group);
                break;
            case "library/languageList":
                Language language = dataSnapshot.getValue(Language.class);
                status = removed ? BookSync.removeLanguage(language) : BookSync.saveLanguage(language);
                break;
            case "library/categoryList":
                Category category = dataSnapshot.getValue(Category.class);
                status = removed ? BookSync.removeCategory(category) : BookSync.saveCategory(category);
                break;
            case "library/bookList":
                Book book = dataSnapshot.getValue(Book.class);
                status = removed ? BookSync.removeBook(book) : BookSync.saveBook(book);
                break;
            case "gallery/chapterList":
                Section chapter = dataSnapshot.getValue(Section.class);
                status = removed ? ContentSync.removeChapter(chapter) : ContentSync.saveChapter(chapter);
                break;
            case "gallery/imageList":
                Photo image = dataSnapshot.getValue(Photo.class);
                status = removed ? ContentSync.removeImage(image) : ContentSync.saveImage(image);
                break;
        }

        // Every real change rebuilds all rows, so replaying n changed records can cause up to n
        // reloads.
        if (status > 0) {
            loadRows();
        }
    }

    @Override
    public void onCategoryClick(View view, CategoryItem categoryItem) {
        // Categories and albums pass their own id and title.
        openList(view, categoryItem, categoryItem.getId(), categoryItem.getTitle());
    }

    /**
     * Sections are opened by name: "Recent", "Favorites" or "Downloads", with no category id.
     */
    @Override
    public void onSectionClick(View view, ListItem listItem) {
        openList(view, listItem, 0, listItem.getTitle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            // Request code 0 is used for screens whose result is not handled.
            ActivityLauncher.startActivityWithAnimation(this, new Intent(this, SearchActivity.class), 0, coordinatorLayout);
            return true;
        } else if (id == R.id.action_settings) {
            // Settings answers RESULT_OK when the keep-awake setting changed.
            ActivityLauncher.startActivityWithAnimation(this, new Intent(this, SettingsActivity.class), 1201, coordinatorLayout);
            return true;
        } else if (id == R.id.action_support) {
            ActivityLauncher.startActivityWithAnimation(this, new Intent(this, UpgradeActivity.class), 0, coordinatorLayout);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the settings request with RESULT_OK reapplies the keep-awake flag; other results
        // leave the window as it is.
        if (requestCode == 1201 && resultCode == RESULT_OK) {
            applyKeepAwake();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes each listener from the CLOUD_LISTS path at the same index; without a sign-in the
        // list is empty and cloudRef is never touched.
        for (int i = 0; i < cloudListeners.size(); i++) {
            cloudRef.child(CLOUD_LISTS[i]).removeEventListener(cloudListeners.get(i));
        }
    }
}
