/*
 * Tests how the app syncs its catalogue with the Firebase Realtime Database under Robolectric.
 * cloud() writes or removes records under library/ and gallery/ paths and then runs the looper, so
 * the app's listeners copy them into BookDatabase and ImageDatabase. The tests then read the main
 * screen rows or the local rows. Every test calls seed() first, so counts start from the seeded
 * catalogue (10 books and 147 photos, as the removal checks show). Most tests then start the main
 * screen and call offline(). Detail screens are reached through openFirst and currentPage, and
 * counters the app writes are read back with cloudValue.
 */
package com.quadetec.books.madaniphool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quadetec.books.madaniphool.activities.CategoryListActivity;
import com.quadetec.books.madaniphool.activities.GalleryDetailActivity;
import com.quadetec.books.madaniphool.activities.LibraryDetailActivity;
import com.quadetec.books.madaniphool.activities.MainActivity;
import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.BookCategory;
import com.quadetec.books.madaniphool.model.Group;
import com.quadetec.books.madaniphool.model.Photo;
import com.quadetec.books.madaniphool.model.PhotoAlbum;
import com.quadetec.books.madaniphool.model.Section;
import com.quadetec.books.madaniphool.sync.BookSync;
import com.quadetec.books.madaniphool.sync.ContentSync;

import org.junit.Test;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud database: the main screen's catalogue update (BookSync, ContentSync) and the favorite,
 * download and view counters of the detail screens.
 */
public class CloudSyncTest extends AppTestBase {

    /**
     * Adding a group, a Courses book, an album and a photo in the cloud raises each matching main
     * screen count by one and puts the book into the Courses grid. Removing them again brings back
     * the seeded counts.
     */
    @Test
    public void cloudRecordsAppearOnMainScreenAndInTheirListAndGoWhenRemoved() {
        seed();
        MainActivity main = startMainScreen();
        // The main screen has already started, so from here on the app sees no active network.
        offline();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);

        // The group goes in before the book that points at it (groupId 1099), because a book whose
        // parent is not stored is not saved.
        cloud("library/groupList/1099", record("id", 1099, "title", "Cloud Group", "detail", "-"));
        cloud("library/bookList/2099", book(2099, 1099, 102, "Cloud Qaida"));
        // The chapter comes before the photo for the same reason: the photo's albumId is this
        // chapter's number 1099.
        cloud("gallery/chapterList/1099", record("no", 1099, "order", 99, "title", "Cloud Album", "detail", "-"));
        cloud("gallery/imageList/50000099001", photo("50000099001", 1099));

        List<String> rows = rows(list);
        // Seeded counts plus one each: Books Library 10 to 11, Courses 2 to 3, Photo Gallery 147
        // to 148. The new album shows as the last row with the singular "1 photo".
        assertEquals("Books Library 11 books", rows.get(0));
        assertTrue(rows.contains("Courses 3 books"));
        assertTrue(rows.contains("Photo Gallery 148 photos"));
        assertEquals("Cloud Album 1 photo", rows.get(rows.size() - 1));

        row(list, "Courses").findViewById(R.id.viewClickItem).performClick();
        CategoryListActivity courses = follow(main, CategoryListActivity.class);
        RecyclerView grid = (RecyclerView) courses.findViewById(R.id.recyclerView);
        assertEquals(3, rows(grid).size());
        // The first tile is the book just added, as the title in its detail intent shows.
        grid.getChildAt(0).findViewById(R.id.viewClickItem).performClick();
        LibraryDetailActivity detail = follow(courses, LibraryDetailActivity.class);
        assertEquals("Cloud Qaida", ((BookCategory) detail.getIntent().getSerializableExtra("arg_detail_model"))
                .getBookModel().getTitle());

        // Writing null removes a record. Book and photo are removed before their chapter, and
        // group 1099 is left in place.
        cloud("library/bookList/2099", null);
        cloud("gallery/imageList/50000099001", null);
        cloud("gallery/chapterList/1099", null);

        rows = rows(list);
        assertEquals("Books Library 10 books", rows.get(0));
        assertTrue(rows.contains("Courses 2 books"));
        assertTrue(rows.contains("Photo Gallery 147 photos"));
        assertFalse(rows.get(rows.size() - 1).startsWith("Cloud Album"));
        // getBookByNo gives back a book with id 0 when none is stored, which is how these tests
        // check that a row is absent.
        assertEquals(0, BookDatabase.getBookByNo(2099).getId());
    }

    /**
     * Groups, languages and categories are handled before books (chapters before images), so a
     * book waiting in the cloud with its new language is saved at start; a book or image whose
     * parent is not stored is not saved.
     */
    @Test
    public void recordIsSavedOnlyWhenItsParentsAreStored() {
        seed();
        // The book is written before its language 199 exists. Both wait in the cloud until the
        // main screen starts, and at start languages are handled before books.
        cloud("library/bookList/2098", book(2098, 1001, 199, "Madani Qaida Sindhi"));
        cloud("library/languageList/199", record("id", 199, "title", "Sindhi", "detail", "-"));
        MainActivity main = startMainScreen();
        assertTrue(BookDatabase.getBookByNo(2098).getId() > 0);

        // Language 198 and chapter 1098 are never written, so neither record has its parent
        // stored.
        cloud("library/bookList/2097", book(2097, 1001, 198, "Madani Qaida Pashto"));
        cloud("gallery/imageList/50000099002", photo("50000099002", 1098));

        assertEquals(0, BookDatabase.getBookByNo(2097).getId());
        assertEquals(0, ImageDatabase.getPhotoByNumber("50000099002").getId());
        // 10 seeded books plus book 2098. The two orphans add nothing.
        assertEquals("Books Library 11 books", rows((RecyclerView) main.findViewById(R.id.recyclerView)).get(0));
    }

    /**
     * Saving a record again unchanged writes nothing (0); a changed title updates the row (2),
     * keeps its counters and renames the downloaded PDF.
     */
    @Test
    public void onlyRealChangesAreWrittenAndATitleChangeRenamesThePdf() throws Exception {
        seed();
        Book cloudBook = new Book(2099, 2099, 1001, 102, 301, "Cloud Qaida", "s", 100f, 0, 0, 10, 0, "p", "t");
        // The first save inserts and returns 1. Saving the same book again finds no difference and
        // returns 0.
        assertEquals(1, BookSync.saveBook(cloudBook));
        assertEquals(0, BookSync.saveBook(cloudBook));
        Group group = BookDatabase.getGroupByNo(1001);
        // Cloud groups carry an id equal to their number, so the stored group is given that id to
        // look exactly like the cloud form.
        group.setId(1001);
        assertEquals(0, BookSync.saveGroup(group));
        Section chapter = ImageDatabase.getAlbumByNumber(1001);
        assertEquals(0, ContentSync.saveChapter(chapter));
        Photo image = ImageDatabase.getPhotoByNumber("30432174184");
        // Locally a photo's albumId is the album row id, while the cloud form carries the chapter
        // number. It is swapped for the number so the record matches what the cloud would send and
        // saving writes nothing.
        image.setAlbumId(ImageDatabase.getAlbum(image.getAlbumId()).getNo());
        assertEquals(0, ContentSync.saveImage(image));

        Book stored = BookDatabase.getBookByNo(2099);
        // A local favorite count that the title change below must keep (checked on the last line).
        stored.setFavorites(4);
        BookDatabase.updateBook(stored);
        File oldPdf = new File(FileUtils.getPdfPath("Cloud Qaida"));
        // An empty file at the old title's PDF path. Saving under the new title has to move it to
        // the new path.
        assertTrue(oldPdf.createNewFile());
        cloudBook.setTitle("Cloud Qaida Revised");

        assertEquals(2, BookSync.saveBook(cloudBook));
        assertFalse(oldPdf.exists());
        assertTrue(new File(FileUtils.getPdfPath("Cloud Qaida Revised")).isFile());
        assertEquals("Cloud Qaida Revised", BookDatabase.getBookByNo(2099).getTitle());
        assertEquals(4, BookDatabase.getBookByNo(2099).getFavorites());
    }

    /**
     * Only adding a favorite counts, in a transaction that starts at 1.
     */
    @Test
    public void favoriteAddedRemovedAndAddedAgainCountsTwoInTheCloud() {
        seed();
        MainActivity main = startMainScreen();
        // Cuts the network after the main screen has started. The favorite taps below must still
        // reach the cloud counters read through cloudValue.
        offline();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);

        LibraryDetailActivity library = openFirst(main, list, "Courses", LibraryDetailActivity.class);
        View fab = currentPage(library).findViewById(R.id.fab);
        // Add, remove, add. Only the two additions raise the cloud counter, from absent to 1 and
        // then to 2.
        fab.performClick();
        fab.performClick();
        fab.performClick();
        // Lets the pending database transactions and their callbacks finish before the counter is
        // read.
        idle();
        int no = ((BookCategory) library.getIntent().getSerializableExtra("arg_detail_model")).getBookModel().getNo();
        assertEquals(2L, cloudValue("library/stateList/" + no + "/favorites"));

        GalleryDetailActivity gallery = openFirst(main, list, "Faizan e Jumua", GalleryDetailActivity.class);
        fab = currentPage(gallery).findViewById(R.id.fab);
        // The same add, remove, add sequence on the gallery's first photo must also leave its
        // counter at 2.
        fab.performClick();
        fab.performClick();
        fab.performClick();
        idle();
        String photoNo = ((PhotoAlbum) gallery.getIntent().getSerializableExtra("arg_detail_model")).getPhotoModel().getNo();
        assertEquals(2L, cloudValue("gallery/stateList/" + photoNo + "/favorites"));
    }

    /**
     * A page opened once signed in reads its counts from the cloud: cloud 7 raises a local 5,
     * cloud 3 leaves a local 5.
     */
    @Test
    public void openedPageRaisesLocalCountsFromTheCloudButNeverLowersThem() {
        seed();
        Book english = BookDatabase.getBookByNo(2002);
        english.setFavorites(5);
        english.setDownloads(5);
        BookDatabase.updateBook(english);
        // Cloud favorites (7) are above the local 5 and cloud downloads (3) are below it, so one
        // count should rise and the other stay.
        cloud("library/stateList/2002", record("favorites", 7, "downloads", 3));
        // The fourth photo of album 1008. The gallery pager is moved to position 3 below to open
        // this photo's page.
        Photo photo = ImageDatabase.getPhotosByAlbum(ImageDatabase.getAlbumByNumber(1008).getId()).get(3);
        photo.setFavorites(5);
        photo.setDownloads(5);
        ImageDatabase.updatePhoto(photo);
        cloud("gallery/stateList/" + photo.getNo(), record("favorites", 7, "downloads", 3));
        MainActivity main = startMainScreen();
        offline();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);

        // the Urdu edition's page switches to the English one, whose page then opens
        LibraryDetailActivity library = openFirst(main, list, "Courses", LibraryDetailActivity.class);
        currentPage(library).findViewById(R.id.linearLayoutTag).performClick();
        idle();
        assertEquals(7, BookDatabase.getBookByNo(2002).getFavorites());
        // Downloads stay at the local 5 because the cloud's 3 is lower.
        assertEquals(5, BookDatabase.getBookByNo(2002).getDownloads());

        GalleryDetailActivity gallery = openFirst(main, list, "Faizan e Jumua", GalleryDetailActivity.class);
        ((ViewPager) gallery.findViewById(R.id.viewpager)).setCurrentItem(3);
        idle();
        assertEquals(7, ImageDatabase.getPhotoByNumber(photo.getNo()).getFavorites());
        // Same rule for the photo: favorites are raised to 7 and downloads keep 5.
        assertEquals(5, ImageDatabase.getPhotoByNumber(photo.getNo()).getDownloads());
    }

    //  region Helpers  ---------------------------------------------

    private void offline() {
        // Removing the active network info makes connectivity checks report no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Writes a value (null removes it) into the cloud and lets the listeners run.
     */
    private static void cloud(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        // Without this the database listeners would not run before the caller's next assertion.
        idle();
    }

    /**
     * Reads a value once through a single-value listener. The callback runs inside idle(), so
     * value[0] is set before the return. The one-element array exists because an anonymous class
     * can only capture effectively final locals. The method returns null if the path is empty or
     * the read is cancelled, and numbers come back as Long (hence 2L in the assertions).
     */
    private static Object cloudValue(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    /**
     * Takes alternating key, value arguments: the keys must be Strings, and an odd count throws on
     * the last key. A later duplicate key overwrites the earlier one.
     */
    private static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    /**
     * A cloud book record of category 301 (Courses); its id is its number, as for groups.
     */
    private static Map<String, Object> book(int no, int groupNo, int languageNo, String title) {
        // The category is always 301, so every book made here lands in the Courses list.
        return record("id", no, "groupId", groupNo, "languageId", languageNo, "categoryId", 301,
                "title", title, "subTitle", "From the cloud", "size", 1200.5, "maxPages", 12,
                "pdfUrl", "https://example.invalid/" + no + ".pdf", "thumbnailUrl", "https://example.invalid/" + no + ".jpg");
    }

    /**
     * The photo number is a String, and albumId is the chapter's number rather than a local row
     * id.
     */
    private static Map<String, Object> photo(String no, int chapterNo) {
        return record("no", no, "albumId", chapterNo, "title", "Cloud Photo", "detail", "-",
                "thumbnailUrl", "https://example.invalid/" + no + ".jpg", "imageUrl", "https://example.invalid/" + no + ".png",
                "size", 300.25, "dimension", "600 x 600");
    }

    /**
     * Opens the main screen row, then the first tile of its grid.
     */
    private static <T extends Activity> T openFirst(MainActivity main, RecyclerView list, String row, Class<T> detail) {
        // Empties the started-activity queue, so that a second call in the same test follows only
        // what this click starts.
        shadowOf(main).clearNextStartedActivities();
        row(list, row).findViewById(R.id.viewClickItem).performClick();
        CategoryListActivity category = follow(main, CategoryListActivity.class);
        RecyclerView grid = (RecyclerView) category.findViewById(R.id.recyclerView);
        // Called for its effect on the grid before getChildAt(0); its result is not used.
        rows(grid);
        grid.getChildAt(0).findViewById(R.id.viewClickItem).performClick();
        return follow(category, detail);
    }

    /**
     * The view of the page the detail screen shows.
     */
    private static View currentPage(Activity detail) {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        // On a FragmentStatePagerAdapter, instantiateItem for a position that already has a
        // fragment gives back that fragment, so this returns the page on screen rather than a new
        // one.
        return ((android.support.v4.app.Fragment) adapter.instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    //  endregion  ---------------------------------------------
}
