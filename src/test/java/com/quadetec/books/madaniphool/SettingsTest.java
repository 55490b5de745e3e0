/*
 * Drives the settings screen, opened from the main screen's menu after the network is cleared and
 * the databases are seeded. Rows are found by their title text: tap clicks a row's viewClickItem
 * and switchOf reads its Switch, so the tests refer to rows by title only. A switch change is
 * checked in up to three places: the widget, the value SettingsDatabase stores and, for Keep
 * Awake, FLAG_KEEP_SCREEN_ON on the window. Dialog tests take the latest dialog through
 * ShadowDialog and press one of its buttons. They then call idle before checking files, counts and
 * the snackbar text.
 */
package com.quadetec.books.madaniphool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import com.quadetec.books.madaniphool.activities.CategoryListActivity;
import com.quadetec.books.madaniphool.activities.IntroActivity;
import com.quadetec.books.madaniphool.activities.LibraryDetailActivity;
import com.quadetec.books.madaniphool.activities.MainActivity;
import com.quadetec.books.madaniphool.activities.SettingsActivity;
import com.quadetec.books.madaniphool.common.AppState;
import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.model.PearlLink;
import com.quadetec.books.madaniphool.model.PearlRef;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Settings screen, opened from the main screen's menu: its two switches, the cache, favorites and
 * downloads clean-ups and the rows that open other screens.
 */
public class SettingsTest extends AppTestBase {

    /**
     * main is kept because some tests go back to it after Settings: the result round trip and
     * openFirstCourse.
     */
    private MainActivity main;
    private SettingsActivity settings;
    private RecyclerView list;

    @Before
    public void openSettings() {
        // No active network, set before seeding and start-up so both run offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        seed();
        main = startMainScreen();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Settings is started for a result; peek leaves the started intent in place so that follow
        // can still take it.
        assertEquals(1201, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        settings = follow(main, SettingsActivity.class);
        list = (RecyclerView) settings.findViewById(R.id.recyclerView);
    }

    /**
     * Keep Awake flips switch, stored value and window flag together; the main screen gets
     * RESULT_OK and applies the value to its own window.
     */
    @Test
    public void keepAwakeSwitchStoresTheValueAndTheMainScreenAppliesIt() {
        // Keep Awake starts on, so both windows already carry the flag before the tap.
        assertTrue(keepsScreenOn(main));
        assertTrue(keepsScreenOn(settings));
        assertTrue(switchOf("Keep Awake").isChecked());

        // One tap flips the widget, the stored value and this window's flag together.
        tap("Keep Awake");

        assertFalse(switchOf("Keep Awake").isChecked());
        assertEquals("awake_no", SettingsDatabase.loadSettings().getStayAwake());
        assertFalse(keepsScreenOn(settings));

        // Back finishes Settings with RESULT_OK after a stay-awake change. receiveResult replays
        // that result into main by hand, because Robolectric does not pass results between the two
        // activities.
        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Main reacts to the result by clearing the flag on its own window.
        assertFalse(keepsScreenOn(main));
    }

    /**
     * After a reload each switch shows what is stored; the PDF reader alone leaves the caller's
     * result cancelled.
     */
    @Test
    public void switchesAndStoredValuesStayTogetherAcrossAReload() {
        // PDF Reader starts on the built-in reader, and one tap switches it to reader_external.
        tap("PDF Reader");
        assertEquals("reader_external", SettingsDatabase.loadSettings().getReaderType());
        assertFalse(switchOf("PDF Reader").isChecked());
        settings.onBackPressed();
        // A reader-only change leaves the result cancelled, unlike the Keep Awake change in the
        // previous test.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());

        // A fresh SettingsActivity sets its switches from the stored settings, so the list must be
        // looked up again from the new instance.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        list = (RecyclerView) settings.findViewById(R.id.recyclerView);
        assertTrue(switchOf("Keep Awake").isChecked());
        assertFalse(switchOf("PDF Reader").isChecked());

        // Both switches flip on the rebuilt screen. A second rebuild then shows awake off and the
        // built-in reader back, and its window has no keep-screen-on flag.
        tap("Keep Awake");
        tap("PDF Reader");
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        list = (RecyclerView) settings.findViewById(R.id.recyclerView);
        assertFalse(switchOf("Keep Awake").isChecked());
        assertFalse(keepsScreenOn(settings));
        assertTrue(switchOf("PDF Reader").isChecked());
        assertEquals("awake_no", SettingsDatabase.loadSettings().getStayAwake());
        assertEquals("reader_built_in", SettingsDatabase.loadSettings().getReaderType());
    }

    /**
     * With the external reader chosen, the book detail's View hands the pdf to another app
     * instead of the built-in reader.
     */
    @Test
    public void pdfReaderSwitchDecidesHowTheBookDetailOpensABook() throws Exception {
        // Mounted storage, the storage grant and an empty pdf at the app's own path for this title
        // make the book count as already on the device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grantStorage();
        assertTrue(new File(FileUtils.getPdfPath("Madani Qaida")).createNewFile());
        // Switches to the external reader before the book is opened.
        tap("PDF Reader");

        LibraryDetailActivity detail = openFirstCourse();
        assertEquals("Madani Qaida", text(detail.findViewById(R.id.textViewDetailTitle)));
        // After the click and idle, the next started intent is ACTION_VIEW with type
        // application/pdf, aimed at another app rather than the built-in reader.
        detail.findViewById(R.id.viewClickDetailSetas).performClick();
        idle();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void cacheUsageShowsTheSizeAndClearEmptiesTheCache() throws Exception {
        // Writes 2048 zero bytes into the app cache so the dialog has a known total; 2048 shows as
        // 2 KB, so one KB here is 1024 bytes.
        File cached = new File(app.getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }

        tap("Cache Usage");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Size: 2 KB", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The neutral button clears the cache; after idle the file is gone, the dialog has closed
        // and a snackbar confirms it.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(cached.exists());
        assertFalse(dialog.isShowing());
        assertEquals("Cleared Successfully!", snackbar(settings));

        // Reopening shows 0 Bytes, so an empty cache is reported in bytes rather than KB.
        tap("Cache Usage");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Size: 0 Bytes", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void deleteFavoritesRemovesBookAndPhotoFavorites() {
        // One favorite in each database, so the counts below prove that both tables were cleared.
        BookDatabase.insertFavorite(new PearlRef(1, BookDatabase.getBookByNo(2001).getId()));
        ImageDatabase.insertFavorite(new PearlRef(1, ImageDatabase.getPhotoByNumber("50000011134").getId()));

        tap("Delete Favorites");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, so the book favorite stays and the count is still 1.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, BookDatabase.countFavorites());

        tap("Delete Favorites");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button empties the favorites of both databases.
        assertEquals(0, BookDatabase.countFavorites());
        assertEquals(0, ImageDatabase.getFavoriteCount());
        assertEquals("Removed successfully!", snackbar(settings));
    }

    /**
     * Without storage permission the row asks Android first and the dialog opens on the grant;
     * Delete then removes both folders and their download records.
     */
    @Test
    public void deleteDownloadsAsksForStorageThenRemovesBothFoldersAndRecords() throws Exception {
        // A pdf and an image file in the two download folders, plus a download record in each
        // database.
        File book = new File(FileUtils.getPdfPath("Madani Qaida"));
        File photo = new File(FileUtils.getImagePath("50000011134"));
        assertTrue(book.createNewFile() && photo.createNewFile());
        BookDatabase.insertDownload(new PearlLink(1, BookDatabase.getBookByNo(2001).getId()));
        ImageDatabase.insertDownload(new PearlLink(1, ImageDatabase.getPhotoByNumber("50000011134").getId()));

        // Storage is not granted yet, so the tap only asks for permission with request code 16,
        // and no dialog shows.
        tap("Delete Downloads");
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(16, request.requestCode);
        assertNull(ShadowDialog.getLatestDialog());

        // Grants storage and replays the answer by hand, with 0 being
        // PackageManager.PERMISSION_GRANTED; only then does the delete dialog open.
        grantStorage();
        settings.onRequestPermissionsResult(16, request.requestedPermissions, new int[]{0});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete Downloads!", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Delete removes the folders themselves, not only their files, together with every
        // download record.
        assertFalse(new File(AppState.libraryDirectory).exists());
        assertFalse(new File(AppState.galleryDirectory).exists());
        assertEquals(0, BookDatabase.countDownloads());
        assertEquals(0, ImageDatabase.getDownloadCount());
        assertEquals("Removed successfully!", snackbar(settings));
    }

    @Test
    public void tourDisplayAndSystemRowsOpenTheirScreens() {
        // Product Tour opens IntroActivity within the app.
        tap("Product Tour");
        follow(settings, IntroActivity.class);

        tap("Display Settings");
        // Display Settings and System Settings leave the app through platform settings intents,
        // and System Settings points at this app's own package.
        assertEquals(android.provider.Settings.ACTION_DISPLAY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        tap("System Settings");
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals("package:" + app.getPackageName(), system.getDataString());
    }

    /**
     * Leaves Settings and opens the first book of the main screen's "Courses", "Madani Qaida".
     */
    private LibraryDetailActivity openFirstCourse() {
        // Back comes first, so main is in front again before its list is used.
        settings.onBackPressed();
        // Courses is a category row on the main list; under the default A to Z sort its first book
        // is Madani Qaida.
        row((RecyclerView) main.findViewById(R.id.recyclerView), "Courses").findViewById(R.id.viewClickItem).performClick();
        CategoryListActivity category = follow(main, CategoryListActivity.class);
        RecyclerView books = (RecyclerView) category.findViewById(R.id.recyclerView);
        // The list is read once, and the result ignored, before getChildAt(0) takes the first book
        // row to click.
        rows(books);
        books.getChildAt(0).findViewById(R.id.viewClickItem).performClick();
        return follow(category, LibraryDetailActivity.class);
    }

    /**
     * Clicks the row's click area, found through the row's title text.
     */
    private void tap(String title) {
        row(list, title).findViewById(R.id.viewClickItem).performClick();
    }

    private Switch switchOf(String title) {
        return (Switch) row(list, title).findViewById(R.id.switchSettingItem);
    }

    /**
     * Reads the flag straight from the window attributes, where adding or clearing the flag takes
     * effect.
     */
    private static boolean keepsScreenOn(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
