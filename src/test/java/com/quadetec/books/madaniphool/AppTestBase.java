/*
 * freshInstall runs before every test and puts static state, files, databases and the cloud
 * objects back to their starting point. seed then fills the tables the way a first start would.
 * The rest are helpers: follow and startMainScreen bring up activities and drain the main looper,
 * rows, row and find locate views, and text and snackbar read what a user would see. idle() runs
 * after each step that posts work to the main looper, so assertions see the finished result.
 */
package com.quadetec.books.madaniphool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.PlayStore;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.quadetec.books.madaniphool.activities.MainActivity;
import com.quadetec.books.madaniphool.catalog.CatalogLoader;
import com.quadetec.books.madaniphool.categories.ContentCategories;
import com.quadetec.books.madaniphool.common.AppState;
import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.components.SettingsStore;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.database.SettingsDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared set-up of the app's tests. The app keeps its databases, paths and cloud state in static
 * fields, which outlive one Robolectric test, so each test starts from a fresh install here.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    /**
     * The running test's Robolectric application, set again before each test.
     */
    protected Application app;

    @Before
    public void freshInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing each database class's static helper makes the next init build a new one on the
        // emptied files, instead of keeping the one an earlier test opened.
        for (Class<?> database : new Class<?>[]{BookDatabase.class, ImageDatabase.class, SettingsDatabase.class}) {
            Field helper = database.getDeclaredField("helper");
            helper.setAccessible(true);
            helper.set(null, null);
        }
        // The helpers are dropped first, then every database file is deleted, so the next open
        // starts empty as on a first install.
        for (String database : app.databaseList()) {
            app.deleteDatabase(database);
        }
        // Static AppState values left by an earlier test go back to false, 0 or null.
        AppState.isBookDatabaseUpgraded = false;
        AppState.bookDatabaseOldVersion = 0;
        AppState.isImageDatabaseUpgraded = false;
        AppState.imageDatabaseOldVersion = 0;
        AppState.isSettingsUpgraded = false;
        AppState.settingsOldVersion = 0;
        AppState.oldSettings = null;
        AppState.favoriteBookNos = null;
        AppState.favoritePhotoNos = null;
        // Removes whatever an earlier test wrote under AppState.appDirectory.
        FileUtils.deleteRecursive(AppState.appDirectory);

        // The cloud stand-ins are one object per process: new ones, so that screens of earlier
        // tests that still listen hear nothing of this one.
        for (Class<?> cloud : new Class<?>[]{FirebaseAuth.class, FirebaseDatabase.class}) {
            Field instance = cloud.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PlayStore.reset();
        // Drains the main looper, so no task queued during the reset runs inside the test.
        idle();
    }

    /**
     * Seeds the tables with the calls the splash screen makes on a fresh install, without its
     * pauses, and marks the product tour as seen.
     */
    protected void seed() {
        // The three databases are opened before any loader writes to them. The loaders then fill
        // settings, groups, languages, subjects and books, then albums and photos.
        SettingsDatabase.init(app);
        BookDatabase.initialize(app);
        ImageDatabase.init(app);
        CatalogLoader.registerSettings();
        CatalogLoader.loadGroups();
        CatalogLoader.loadLanguages();
        CatalogLoader.loadSubjects();
        CatalogLoader.loadBooks();
        ContentCategories.registerAlbums();
        ContentCategories.registerPhotos();
        // The value is stored as the string "false", not as a boolean.
        SettingsStore.saveSetting(app, "user_first_time", "false");
    }

    protected void grantStorage() {
        // Grants the permission through Robolectric, so code that checks WRITE_EXTERNAL_STORAGE
        // finds it granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static void idle() {
        // Runs every task that is due now on the main looper. It does not move the looper clock,
        // so delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activity that the given activity asked Android to start, as Android would.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the next started intent off Robolectric's queue, so each call consumes one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or when a different activity was; the message carries the
        // intent actually found.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // Builds the target with the same intent, so its extras arrive as on a device, and runs it
        // through create, start and resume.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    protected MainActivity startMainScreen() {
        // Starts the main screen with an empty intent and drains the looper, so it is fully shown
        // before the test looks at it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Lays the list out so its rows exist as views, and returns each row's visible text.
     */
    protected static List<String> rows(RecyclerView list) {
        // An exact 1080 by 100000 pixel size makes the RecyclerView lay out every row at once;
        // with a phone-sized height only the rows on screen would exist as children. At 300 pixels
        // a row, up to 333 rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<String> texts = new ArrayList<>();
        // getChildCount counts laid-out row views, not adapter items, which is why the layout
        // above is needed first.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i)));
        }
        return texts;
    }

    /**
     * The row view (laid out by rows()) whose text starts with the given text.
     */
    protected static View row(RecyclerView list, String startsWith) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).startsWith(startsWith)) {
                return list.getChildAt(i);
            }
        }
        // On a miss, the message lists every row's text; this lays the list out a second time.
        throw new AssertionError("no row " + startsWith + " in " + rows(list));
    }

    /**
     * The text of the snackbar on screen, after the queued one has been shown.
     */
    protected static String snackbar(Activity activity) {
        // Moves the looper clock forward 500 ms, which also runs delayed tasks, unlike idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View bar = snackbarView(activity);
        // Null when no snackbar is attached.
        return bar == null ? null : text(bar.findViewById(R.id.snackbar_text));
    }

    protected static View snackbarView(Activity activity) {
        idle();
        // The activity's layout must have a main_content ViewGroup; without one, content is null
        // and the loop throws.
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.main_content);
        // Walks from the last child back, so the most recently added snackbar wins when several
        // are attached.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof Snackbar.SnackbarLayout) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The visible text of a view and its children, separated by single spaces.
     */
    protected static String text(View view) {
        // Invisible and gone views, with all their children, give empty text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView's text is trimmed and ends the walk at that view.
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = text(((ViewGroup) view).getChildAt(i));
                // Empty children add no separator. A row holding TextViews "Namaz" and " 48 " plus
                // a hidden one gives "Namaz 48".
                if (!child.isEmpty()) {
                    text.append(text.length() > 0 ? " " : "").append(child);
                }
            }
        }
        return text.toString();
    }

    /**
     * The first view of the row (or screen) whose own text equals the given text, to tap on.
     */
    protected static View find(View root, String label) {
        // Unlike text(), this compares the text untrimmed and ignores visibility, so the label
        // must match exactly.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(label)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Searches depth-first in child order and returns the first match in layout order, or
            // null when there is none.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
