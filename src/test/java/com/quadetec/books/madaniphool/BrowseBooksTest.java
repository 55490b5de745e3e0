/*
 * Drives the book screens end to end under Robolectric. Each test seeds the tables, opens a list
 * through the base class's helpers, taps into the LibraryDetailActivity pager, and checks the
 * views, the download manager, the shared preferences, the book tables and the cloud counters.
 * Book 2001 (QAIDA) carries most download flows. downloaded() fakes an earlier download, and
 * MediaFiles answers the media store query.
 */
package com.quadetec.books.madaniphool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import com.google.firebase.database.FirebaseDatabase;
import com.quadetec.books.madaniphool.activities.CategoryListActivity;
import com.quadetec.books.madaniphool.activities.LibraryDetailActivity;
import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.model.AppSettings;
import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.BookCategory;
import com.quadetec.books.madaniphool.model.PearlLink;
import com.quadetec.books.madaniphool.model.PearlRef;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import java.util.HashMap;
import java.util.Map;

/**
 * Book lists (a category or a section of the main screen) and the book detail pager with its
 * favorite, download, read and share actions.
 */
public class BrowseBooksTest extends BrowseTestBase {

    /**
     * The title of book 2001, which also names its PDF file, as the share test's
     * ".../library/Madani%20Qaida.pdf" shows.
     */
    private static final String QAIDA = "Madani Qaida";

    private SharedPreferences prefs() {
        // The default shared preferences, where each book's download id is stored as a long under
        // "<bookId>.pdf".
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static String label(View page) {
        // The text of the page's download control; in these tests it is Download, Cancel or
        // Delete.
        return textOf(page, R.id.textViewDetailDownload);
    }

    /**
     * Book 2001 as downloaded before: its file and its download record.
     */
    private File downloaded() throws Exception {
        // Writes only the PDF header bytes, which is enough for a file to exist at the book's
        // path. The download record is what puts the book in the Downloads list.
        File pdf = new File(FileUtils.getPdfPath(QAIDA));
        writeFile(pdf.getPath(), "%PDF-1.4".getBytes("US-ASCII"));
        BookDatabase.insertDownload(new PearlLink(1, BookDatabase.getBookByNo(2001).getId()));
        return pdf;
    }

    private static void setSetting(String sort, String readerType) {
        // Loads the whole settings row and writes it back, so every field other than sort and
        // reader type keeps its value.
        AppSettings settings = SettingsDatabase.loadSettings();
        settings.setSort(sort);
        settings.setReaderType(readerType);
        SettingsDatabase.updateSettings(settings);
    }

    @Test
    public void categoryListFollowsTheSortSettingAndOpensTheTappedBook() {
        seed();
        // Z to A puts "Madani Qaida English Edition" before "Madani Qaida", because a name that
        // extends another sorts after it from A to Z. Cell 0 is therefore the English edition.
        setSetting("By name: Z to A", "reader_built_in");
        CategoryListActivity list = openList("Courses", false);
        assertEquals("Courses", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
        assertEquals(2, grid(list).getChildCount());

        // The detail screen receives the whole category through the arg_detail_model extra: the
        // tapped book plus the category's book list in the same sorted order.
        LibraryDetailActivity detail = tapCell(list, 0, LibraryDetailActivity.class);
        BookCategory model = (BookCategory) detail.getIntent().getSerializableExtra("arg_detail_model");
        assertEquals(BookDatabase.getCategoryByNo(301).getId(), model.getId());
        assertEquals("Courses", model.getCategory());
        assertEquals("Madani Qaida English Edition", model.getBookModel().getTitle());
        assertEquals(QAIDA, model.getBookList().get(1).getTitle());
        Toolbar toolbar = (Toolbar) detail.findViewById(R.id.toolbar);
        assertEquals("Courses", toolbar.getTitle());
        // The subtitle counts the category's books, here the two in Courses.
        assertEquals("Contains 2 books", toolbar.getSubtitle());
        assertEquals("Madani Qaida English Edition", textOf(page(detail), R.id.textViewDetailTitle));
    }

    /**
     * A thumbnail comes from the web once and is then kept as a file, which later lists read
     * offline.
     */
    @Test
    public void thumbnailsAreCachedOnFirstLoadAndReadLocallyAfterwards() throws Exception {
        seed();
        // The counter is read on the test thread and incremented on Picasso's loader threads,
        // hence atomic.
        final AtomicInteger webLoads = new AtomicInteger();
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8 by 8 PNG, so Picasso can decode what the fake downloader returns.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Replaces Picasso's static singleton, so every later use of the shared Picasso goes
        // through this downloader.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, new Picasso.Builder(app).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) {
                webLoads.incrementAndGet();
                // False marks the response as not coming from a cache; the last argument is its
                // byte length.
                return new Response(new ByteArrayInputStream(png.toByteArray()), false, png.size());
            }

            @Override
            public void shutdown() {
            }
        }).build());

        grid(openList("Courses", false));
        File thumbnail = new File(FileUtils.getThumbnailPath(app, "2001"));
        // Up to 100 rounds of a real 50 ms sleep, for Picasso's background threads, plus 250 ms of
        // looper time each, which is about five seconds of wall time before the test gives up.
        for (int i = 0; i < 100 && !thumbnail.exists(); i++) {
            Thread.sleep(50);
            // Picasso batches its results for 200 ms of the looper clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(thumbnail.exists());

        // The load count after the first list, to compare with once the network is off.
        int loads = webLoads.get();
        network(false);
        // A new list opened offline must fill its first cell from the cached file.
        ImageView cell = (ImageView) grid(openList("Courses", false)).getChildAt(0)
                .findViewById(R.id.imageViewGalleryThumbnail);
        for (int i = 0; i < 100 && cell.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // Picasso's own drawable, not the error image that an offline miss shows
        assertEquals("PicassoDrawable", cell.getDrawable().getClass().getSimpleName());
        // No further web loads, so the second list read the thumbnail file.
        assertEquals(loads, webLoads.get());
    }

    /**
     * The favorite button works both ways; only adding counts in the cloud; a change made from the
     * Favorites list makes it reload.
     */
    @Test
    public void favoriteTogglesBothWaysAndTheFavoritesListReloads() {
        seed();
        int ramadan = BookDatabase.getBookByNo(2003).getId();
        int namaz = BookDatabase.getBookByNo(2007).getId();
        // Namaz is inserted second, and the list shows it as the first cell.
        BookDatabase.insertFavorite(new PearlRef(1, ramadan));
        BookDatabase.insertFavorite(new PearlRef(2, namaz));
        CategoryListActivity list = openList("Favorites", false);
        assertEquals(2, grid(list).getChildCount());

        LibraryDetailActivity detail = tapCell(list, 0, LibraryDetailActivity.class);
        View page = page(detail);
        assertEquals("Namaz Kay Ahkam", textOf(page, R.id.textViewDetailTitle));
        tap(page, R.id.fab);
        assertEquals("Removed from Favorites", snackbar(detail));
        assertEquals(0, BookDatabase.getFavoriteIdByBookId(namaz));
        tap(page, R.id.fab);
        assertEquals("Added to Favorites", snackbar(detail));
        assertTrue(BookDatabase.getFavoriteIdByBookId(namaz) > 0);
        // Adding raised the cloud counter for book 2007 to 1; the removal that follows leaves it
        // there.
        assertEquals(1L, cloud("library/stateList/2007/favorites"));
        tap(page, R.id.fab);
        assertEquals(0, BookDatabase.getFavoriteIdByBookId(namaz));
        assertEquals(1L, cloud("library/stateList/2007/favorites"));

        detail.onBackPressed();
        // Back sets RESULT_OK, and once the result is passed to the list it reloads without the
        // removed book, going from 2 cells to 1.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        returnResult(list, detail);
        assertEquals(1, grid(list).getChildCount());
    }

    @Test
    public void detailShowsTheBookAndAChipSwitchesToItsOtherLanguage() {
        seed();
        LibraryDetailActivity detail = tapCell(openList("Courses", false), 0, LibraryDetailActivity.class);
        View page = page(detail);
        assertEquals(QAIDA, textOf(page, R.id.textViewDetailTitle));
        assertEquals("Languages:", textOf(page, R.id.textViewDetailLanguageTitle));
        assertEquals("Urdu", textOf(page, R.id.textViewDetailLanguageDetail));
        assertEquals("Courses", textOf(page, R.id.textViewDetailCategory));
        assertEquals("48", textOf(page, R.id.textViewDetailPages));
        assertEquals("1.80 MB", textOf(page, R.id.textViewDetailSize));
        ViewGroup chips = (ViewGroup) page.findViewById(R.id.flowLayoutLanguages);
        // The chips list only the book's other languages, so the Urdu edition shows just English.
        assertEquals("English", text(chips));

        chips.getChildAt(0).findViewById(R.id.linearLayoutTag).performClick();
        idle();
        page = page(detail);
        // Switching language replaces the book on the same pager item instead of moving the pager.
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Madani Qaida English Edition", textOf(page, R.id.textViewDetailTitle));
        assertEquals("English", textOf(page, R.id.textViewDetailLanguageDetail));
        assertEquals("52", textOf(page, R.id.textViewDetailPages));
        // After the switch, the chips offer Urdu, the edition just left.
        assertEquals("Urdu", textOf(page, R.id.flowLayoutLanguages));
    }

    /**
     * A download is enqueued to the book's PDF path; Cancel removes it and the book leaves the
     * Downloads list; a finished download (file plus broadcast) turns the button to Delete.
     */
    @Test
    public void downloadCanBeCancelledAndFinishes() throws Exception {
        grantStorage();
        seed();
        LibraryDetailActivity detail = tapCell(openList("Courses", false), 0, LibraryDetailActivity.class);
        Book book = BookDatabase.getBookByNo(2001);
        // The preference key under which the app stores this book's download manager id.
        String key = book.getId() + ".pdf";
        View page = page(detail);
        tap(page, R.id.viewClickDetailDownload);
        assertEquals("Cancel", label(page));
        long id = prefs().getLong(key, -1);
        // The request must target the book's PDF path, its pdfUrl and its title.
        DownloadManager.Request request = downloads().getRequest(id);
        assertEquals(Uri.fromFile(new File(FileUtils.getPdfPath(QAIDA))), shadowOf(request).getDestination());
        assertEquals(book.getPdfUrl(), shadowOf(request).getUri().toString());
        assertEquals(QAIDA, shadowOf(request).getTitle());
        assertTrue(BookDatabase.getDownloadIdByBookId(book.getId()) > 0);
        // Starting a download raises the book's cloud download counter to 1.
        assertEquals(1L, cloud("library/stateList/2001/downloads"));

        // Marks the request as running, so the tap below cancels it instead of starting a new
        // download.
        setStatus(id, DownloadManager.STATUS_RUNNING);
        tap(page, R.id.viewClickDetailDownload);
        // Cancel removes the request from the manager, clears the stored id and resets the label;
        // the book also leaves the Downloads list.
        assertNull(downloads().getRequest(id));
        assertEquals("Download", label(page));
        assertFalse(prefs().contains(key));
        assertEquals(0, grid(openList("Downloads", false)).getChildCount());

        tap(page, R.id.viewClickDetailDownload);
        // A second download gets a new id, so the key is read again.
        id = prefs().getLong(key, -1);
        setStatus(id, DownloadManager.STATUS_RUNNING);
        // The file plus the completion step turn the label to Delete and put the book in
        // Downloads.
        finishDownload(id, "%PDF-1.4".getBytes("US-ASCII"));
        assertEquals("Delete", label(page(detail)));
        assertEquals(1, grid(openList("Downloads", false)).getChildCount());
    }

    /**
     * The page's download state comes from the id stored under "<bookId>.pdf" and the manager's
     * status for it; any status but pending, running or paused drops the stored id.
     */
    @Test
    public void downloadStateComesFromTheStoredIdAndTheManagerStatus() throws Exception {
        grantStorage();
        seed();
        LibraryDetailActivity detail = tapCell(openList("Courses", false), 0, LibraryDetailActivity.class);
        Book book = BookDatabase.getBookByNo(2001);
        String key = book.getId() + ".pdf";
        // Before any tap there is neither a stored id nor a file.
        assertEquals("pearl_not_available", detail.getDownloadState(book));
        tap(page(detail), R.id.viewClickDetailDownload);
        long id = prefs().getLong(key, -1);
        // Each in-progress status keeps the stored id.
        for (int status : new int[]{DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED}) {
            setStatus(id, status);
            assertEquals("pearl_downloading", detail.getDownloadState(book));
            assertEquals(id, prefs().getLong(key, -1));
        }
        setStatus(id, DownloadManager.STATUS_FAILED);
        assertEquals("pearl_not_available", detail.getDownloadState(book));
        assertFalse(prefs().contains(key));

        // an id the manager no longer knows goes the same way
        prefs().edit().putLong(key, id + 100).commit();
        assertEquals("pearl_not_available", detail.getDownloadState(book));
        assertFalse(prefs().contains(key));

        prefs().edit().putLong(key, id).commit();
        // Success with a file at the PDF path reads as available, and the stored id is removed as
        // well.
        setStatus(id, DownloadManager.STATUS_SUCCESSFUL);
        writeFile(FileUtils.getPdfPath(QAIDA), new byte[]{1});
        assertEquals("pearl_available", detail.getDownloadState(book));
        assertFalse(prefs().contains(key));
    }

    /**
     * Delete is deferred: Undo keeps the file and its record; letting the snackbar time out deletes
     * both, and the Downloads list reloads on back.
     */
    @Test
    public void deleteWithUndoKeepsTheFileAndATimeoutDeletesIt() throws Exception {
        grantStorage();
        seed();
        File pdf = downloaded();
        int bookId = BookDatabase.getBookByNo(2001).getId();
        CategoryListActivity list = openList("Downloads", false);
        LibraryDetailActivity detail = tapCell(list, 0, LibraryDetailActivity.class);
        View page = page(detail);
        // The record and file from downloaded() make the page offer Delete.
        assertEquals("Delete", label(page));

        tap(page, R.id.viewClickDetailDownload);
        // The label changes at once, while the file and the record stay until the snackbar is
        // gone.
        assertEquals("Download", label(page));
        assertEquals("Book removed!", snackbar(detail));
        // Undo is found by its exact label inside the snackbar view.
        find(snackbarView(detail), "Undo").performClick();
        // Waiting out the snackbar after Undo must leave both the file and the record in place.
        waitOutSnackbar();
        assertEquals("Delete", label(page));
        assertTrue(pdf.exists());
        assertTrue(BookDatabase.getDownloadIdByBookId(bookId) > 0);

        tap(page, R.id.viewClickDetailDownload);
        assertEquals("Book removed!", snackbar(detail));
        waitOutSnackbar();
        // Without Undo, the timeout deletes the PDF and the download id reads 0.
        assertFalse(pdf.exists());
        assertEquals(0, BookDatabase.getDownloadIdByBookId(bookId));
        assertEquals("Download", label(page));

        detail.onBackPressed();
        returnResult(list, detail);
        // The Downloads list reloads on the result and is now empty.
        assertEquals(0, grid(list).getChildCount());
    }

    /**
     * The media store as far as the app asks it: book 2001's file is row 7.
     */
    public static class MediaFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only an _id column is returned, with one row at most.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            // selectionArgs[0] is compared with the book's PDF path; any other path gives an empty
            // cursor. The array must not be null.
            if (selectionArgs[0].equals(FileUtils.getPdfPath(QAIDA))) {
                cursor.addRow(new Object[]{7});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods do nothing, since the tests here only query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * With the PDF Reader setting off, View hands the book's media store entry to an outside viewer,
     * or says that none is installed.
     */
    @Test
    public void readWithThePdfReaderOffOpensAnOutsideViewer() throws Exception {
        grantStorage();
        seed();
        setSetting("By name: A to Z", "reader_external");
        downloaded();
        // Registers MediaFiles under the authority "media", so the app's media store query reaches
        // it.
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        LibraryDetailActivity detail = tapCell(openList("Downloads", false), 0, LibraryDetailActivity.class);
        tap(page(detail), R.id.viewClickDetailSetas);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Row 7 from MediaFiles becomes the viewer's content URI.
        assertEquals("content://media/external/file/7", view.getDataString());
        assertEquals("application/pdf", view.getType());

        // From here on, Robolectric fails any start that no installed activity can handle, which
        // drives the app to its no-viewer message.
        shadowOf(app).checkActivities(true);
        tap(page(detail), R.id.viewClickDetailSetas);
        assertEquals("No application is found to view PDF file.", dialogMessage());
    }

    @Test
    public void shareSendsTheDownloadedPdfThroughTheFileProvider() throws Exception {
        grantStorage();
        seed();
        downloaded();
        LibraryDetailActivity detail = tapCell(openList("Downloads", false), 0, LibraryDetailActivity.class);
        tap(page(detail), R.id.viewClickDetailShare);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The file provider path encodes the space in the title as %20.
        assertEquals("content://com.quadetec.books.madaniphool.provider/library/Madani%20Qaida.pdf",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * No SD card and no network stop a download with a message; View and Share say the book must
     * be downloaded first, or that it is still downloading.
     */
    @Test
    public void messagesForNoSdCardNoNetworkAndABookNotDownloaded() {
        grantStorage();
        seed();
        LibraryDetailActivity detail = tapCell(openList("Courses", false), 0, LibraryDetailActivity.class);
        View page = page(detail);
        // Removed external storage is reported before the network is checked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(page, R.id.viewClickDetailDownload);
        assertEquals("SD card is not available.", dialogMessage());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        network(false);
        tap(page, R.id.viewClickDetailDownload);
        assertEquals("No Internet Connection.", dialogMessage());
        // Neither failed attempt reached the download manager.
        assertEquals(0, downloads().getRequestCount());

        tap(page, R.id.viewClickDetailSetas);
        // View before any download asks for one in a snackbar, not a dialog.
        assertEquals("Please download this book first.", snackbar(detail));
        network(true);
        tap(page, R.id.viewClickDetailDownload);
        // The running status makes Share answer with the still-downloading message.
        setStatus(prefs().getLong(BookDatabase.getBookByNo(2001).getId() + ".pdf", -1), DownloadManager.STATUS_RUNNING);
        tap(page, R.id.viewClickDetailShare);
        assertEquals("Please wait, while book is downloading.", snackbar(detail));
        // Neither View nor Share started an activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * Sizes are kilobytes shown as KB, MB or GB; counts above 10 show with K or M, others are
     * hidden. Cloud counts raise the stored ones and never lower them.
     */
    @Test
    public void detailPagesFormatSizesAndCountsAndCloudCountsOnlyRaiseThem() {
        seed();
        Book qaida = BookDatabase.getBookByNo(2001);
        // Stored counts of 1500 favorites and 2500000 downloads, above the cloud favorites of 1400
        // and below the cloud downloads of 3000000.
        qaida.setFavorites(1500);
        qaida.setDownloads(2500000);
        BookDatabase.updateBook(qaida);
        Book pamphlet = BookDatabase.getBookByNo(2009);
        // 10 favorites is not above 10, so its favorites row is hidden; 999 downloads shows as it
        // is.
        pamphlet.setFavorites(10);
        pamphlet.setDownloads(999);
        BookDatabase.updateBook(pamphlet);
        Book magazine = BookDatabase.getBookByNo(2010);
        // Sizes are in kilobytes: 2500000 / 1024 / 1024 ≈ 2.384, shown as "2.38 GB".
        magazine.setSize(2500000f);
        magazine.setFavorites(11);
        BookDatabase.updateBook(magazine);
        Map<String, Object> stats = new HashMap<>();
        stats.put("favorites", 1400);
        stats.put("downloads", 3000000);
        FirebaseDatabase.getInstance().getReference().child("library/stateList/2001").setValue(stats);

        // The Recent list opens on the magazine, book 2010.
        LibraryDetailActivity detail = tapCell(openList("Recent", false), 0, LibraryDetailActivity.class);
        View page = page(detail);
        assertEquals("Mahnama Faizan e Madina", textOf(page, R.id.textViewDetailTitle));
        assertEquals("2.38 GB", textOf(page, R.id.textViewDetailSize));
        // 11 is above 10, so it shows, and it is small enough to need no suffix.
        assertEquals("11", textOf(page, R.id.textViewDetailFavorites));
        assertEquals(View.GONE, page.findViewById(R.id.linearLayoutDetailDownloads).getVisibility());

        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        // Item 1 is book 2009; false skips the scroll animation, so the page is in place after
        // idle().
        pager.setCurrentItem(1, false);
        idle();
        page = page(detail);
        assertEquals("412.36 KB", textOf(page, R.id.textViewDetailSize));
        assertEquals(View.GONE, page.findViewById(R.id.linearLayoutDetailFavorites).getVisibility());
        assertEquals("999", textOf(page, R.id.textViewDetailDownloads));
        // A single language gives the singular heading and hides the chips.
        assertEquals("Language:", textOf(page, R.id.textViewDetailLanguageTitle));
        assertEquals(View.GONE, page.findViewById(R.id.flowLayoutLanguages).getVisibility());

        // Item 9 is book 2001.
        pager.setCurrentItem(9, false);
        idle();
        page = page(detail);
        assertEquals("1.80 MB", textOf(page, R.id.textViewDetailSize));
        // 1500 / 1000 gives "1.50 K" and 2500000 / 1000000 gives "2.50 M", so the page shows the
        // stored counts.
        assertEquals("1.50 K", textOf(page, R.id.textViewDetailFavorites));
        assertEquals("2.50 M", textOf(page, R.id.textViewDetailDownloads));
        // The cloud's 1400 favorites were lower and left the stored 1500; its 3000000 downloads
        // replaced 2500000.
        assertEquals(1500, BookDatabase.getBookByNo(2001).getFavorites());
        assertEquals(3000000, BookDatabase.getBookByNo(2001).getDownloads());
    }
}
