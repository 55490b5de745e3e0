/*
 * Checks start-up by launching through StartApp.launchMainScreen, often more than once in a test,
 * then reading the databases and the main list. Upgrade tests first write an older database file
 * by hand with raw SQL and setVersion, so the app opens an older schema version on launch.
 * Settings restore is driven through AppState fields set before launch, and freshInstall is called
 * between the cases of one test. Counts asserted here are the totals of the seeded data.
 */
package com.quadetec.books.madaniphool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;

import com.quadetec.books.madaniphool.activities.MainActivity;
import com.quadetec.books.madaniphool.adapter.MainAdapter;
import com.quadetec.books.madaniphool.common.AppState;
import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.model.AppSettings;
import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.CategoryItem;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Start-up (splash seeding and upgrades) and the main screen it opens.
 */
public class StartupTest extends AppTestBase {

    @Test
    public void freshInstallSeedsEveryTableAndOpensMainScreen() throws Exception {
        StartApp.launchMainScreen();

        // One settings row and the seeded total of each table; favorites and downloads both start
        // at zero.
        assertEquals(1, SettingsDatabase.countSettings());
        assertEquals(227, BookDatabase.countGroups());
        assertEquals(13, BookDatabase.countLanguages());
        assertEquals(8, BookDatabase.countCategories());
        assertEquals(10, BookDatabase.countBooks());
        assertEquals(23, ImageDatabase.getAlbumCount());
        assertEquals(147, ImageDatabase.getPhotoCount());
        assertEquals(0, BookDatabase.countFavorites() + BookDatabase.countDownloads());
        assertEquals("By name: A to Z", SettingsDatabase.loadSettings().getSort());
    }

    @Test
    public void mainScreenListsHeadersSectionsCategoriesAndAlbums() throws Exception {
        MainActivity main = (MainActivity) StartApp.launchMainScreen();
        List<String> rows = rows((RecyclerView) main.findViewById(R.id.recyclerView));

        // The book section comes first: the library header with its book count, then Recent,
        // Favorites and Downloads.
        assertEquals("Books Library 10 books", rows.get(0));
        assertEquals("Recent", rows.get(1));
        assertEquals("Favorites", rows.get(2));
        assertEquals("Downloads", rows.get(3));
        assertTrue(rows.contains("Courses 2 books"));
        assertTrue(rows.contains("Pamphlets 1 book"));
        int gallery = rows.indexOf("Photo Gallery 147 photos");
        // 4 book rows plus the 8 categories counted at seed put the gallery header at index 12.
        assertEquals(4 + 8, gallery);
        // The gallery has Recent at +1, an unchecked row at +2 and Downloads at +3; albums start
        // at +4.
        assertEquals("Recent", rows.get(gallery + 1));
        assertEquals("Downloads", rows.get(gallery + 3));
        // albums in their display order, each with its photo count
        assertEquals("Ajaib ul Quran 2 photos", rows.get(gallery + 4));
        assertTrue(rows.contains("Faizan e Jumua 23 photos"));
        // All 23 albums follow those four rows, and nothing comes after the last album.
        assertEquals(gallery + 4 + 23, rows.size());

        // a list whose first entry is a category binds that row too
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Swapping in a one-item adapter checks position 0 on its own, with no header row before
        // it.
        list.setAdapter(new MainAdapter(main, main, new ArrayList<Object>(Arrays.asList(
                new CategoryItem(1, "Courses", "2 books", R.mipmap.ic_book_white_48dp)))));
        assertEquals(Arrays.asList("Courses 2 books"), rows(list));
    }

    @Test
    public void bookFavoritesSurviveAnUpgradeFromVersion5() throws Exception {
        // Writes a version-5 book database by hand under the app's database name, with only the
        // old books table and a favorites table keyed by book_id.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("DB_Book_Madani_Pearls"), null);
        old.execSQL("create table table_books_01(book_id integer primary key autoincrement, book_no integer not null, "
                + "book_group_no integer not null, language_id integer not null, category_id integer not null, "
                + "book_title text not null, book_sub_title text not null, book_size float not null, "
                + "book_downloads long not null, book_favorites long not null, book_max_pages integer not null, "
                + "book_recent_page integer not null, book_pdf_url text not null, book_thumbnail_url text not null)");
        old.execSQL("create table table_favorites(favorite_id integer primary key autoincrement, book_id integer not null)");
        // last_insert_rowid ties each favorite to the book just inserted, so books 2003 and 2007
        // each get one favorite.
        for (int no : new int[]{2003, 2007}) {
            old.execSQL("insert into table_books_01 values(null, " + no + ", 1, 1, 1, 't" + no + "', 's', 1, 0, 0, 1, 0, 'u', 'u')");
            old.execSQL("insert into table_favorites values(null, last_insert_rowid())");
        }
        // Version 5 makes the app upgrade this file when it next opens it.
        old.setVersion(5);
        old.close();

        StartApp.launchMainScreen();

        // Both favorites come back, listed in reverse of insertion order, and the book count shows
        // the full seed of ten after the upgrade.
        ArrayList<Book> favorites = BookDatabase.getBooksBySection("Favorites");
        assertEquals(2, favorites.size());
        assertEquals(2007, favorites.get(0).getNo());
        assertEquals(2003, favorites.get(1).getNo());
        assertEquals(10, BookDatabase.countBooks());
    }

    @Test
    public void photoFavoritesSurviveAnUpgradeFromVersion4() throws Exception {
        // The version-4 photo layout; rows go in through ContentValues so that insert returns each
        // photo_id for its favorite.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("DB_Images_Madani_Pearls"), null);
        old.execSQL("create table table_photos_01(photo_id integer primary key autoincrement, photo_no text not null, "
                + "album_id integer not null, photo_title text not null, photo_detail text not null, "
                + "photo_thumbnail text not null, photo_image_url text not null, photo_size float not null, "
                + "photo_dimension text not null, photo_favorites long not null, photo_downloads long not null)");
        old.execSQL("create table table_favorites(favorite_id integer primary key autoincrement, photo_id integer not null)");
        for (String no : new String[]{"30432174184", "44091554981"}) {
            ContentValues photo = new ContentValues();
            photo.put("photo_no", no);
            photo.put("album_id", 1);
            // Every text column is NOT NULL, so each one gets a dash.
            for (String column : new String[]{"photo_title", "photo_detail", "photo_thumbnail", "photo_image_url", "photo_dimension"}) {
                photo.put(column, "-");
            }
            photo.put("photo_size", 1f);
            photo.put("photo_favorites", 0);
            photo.put("photo_downloads", 0);
            ContentValues favorite = new ContentValues();
            favorite.put("photo_id", old.insert("table_photos_01", null, photo));
            old.insert("table_favorites", null, favorite);
        }
        old.setVersion(4);
        old.close();

        StartApp.launchMainScreen();

        // Both favorites are found again through each photo's number.
        assertEquals(2, ImageDatabase.getFavoriteCount());
        assertTrue(ImageDatabase.getFavoriteIdByPhoto(ImageDatabase.getPhotoByNumber("30432174184").getId()) > 0);
        assertTrue(ImageDatabase.getFavoriteIdByPhoto(ImageDatabase.getPhotoByNumber("44091554981").getId()) > 0);
    }

    /**
     * Version 1 has nothing to recover: the first start rebuilds it and opens the main screen.
     */
    @Test
    public void galleryVersion1IsRebuiltOnTheFirstStart() throws Exception {
        // A version-1 layout holding only a photo number, with one favorite pointing at that
        // photo.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("DB_Images_Madani_Pearls"), null);
        old.execSQL("create table table_photos(photo_id integer primary key autoincrement, photo_no text not null)");
        old.execSQL("create table table_favorites(favorite_id integer primary key autoincrement, photo_id integer not null)");
        old.execSQL("insert into table_photos values(null, '30432174184')");
        old.execSQL("insert into table_favorites values(null, last_insert_rowid())");
        old.setVersion(1);
        old.close();

        StartApp.launchMainScreen();

        // The full 147 photos are present, but no favorite is carried over.
        assertEquals(147, ImageDatabase.getPhotoCount());
        assertEquals(0, ImageDatabase.getFavoriteCount());
    }

    /**
     * Version 4 kept six fields, which come back as they were; versions 1 to 3 kept eight fields
     * of another layout, and only the first six positions are read.
     */
    @Test
    public void settingsRestoreReadsSixFieldsFromVersion4AndEightFromOlder() throws Exception {
        // Sets the upgrade flag, the old version and the saved settings string directly, so the
        // launch restores from them.
        AppState.isSettingsUpgraded = true;
        AppState.settingsOldVersion = 4;
        // Six comma-separated fields: the second is the sort, the third stay-awake and the sixth
        // the reader type.
        AppState.oldSettings = "1,By ID,awake_no,2.0,auto_update_no,reader_external";
        StartApp.launchMainScreen();
        AppSettings restored = SettingsDatabase.loadSettings();
        assertEquals("By ID", restored.getSort());
        assertEquals("awake_no", restored.getStayAwake());
        assertEquals("reader_external", restored.getReaderType());

        // a field count that does not fit the version falls back to the defaults
        freshInstall();
        AppState.isSettingsUpgraded = true;
        // Version 2 expects eight fields, so this six-field string is not used and the sort keeps
        // its default.
        AppState.settingsOldVersion = 2;
        AppState.oldSettings = "1,By ID,awake_no,2.0,auto_update_no,reader_external";
        StartApp.launchMainScreen();
        assertEquals("By name: A to Z", SettingsDatabase.loadSettings().getSort());

        freshInstall();
        AppState.isSettingsUpgraded = true;
        AppState.settingsOldVersion = 3;
        // Eight fields in the older layout; only the second, the sort, is checked here.
        AppState.oldSettings = "1,By name: Z to A,list,grid,2,3,4,1.0";
        StartApp.launchMainScreen();
        assertEquals("By name: Z to A", SettingsDatabase.loadSettings().getSort());
        // Restoring still leaves exactly one settings row.
        assertEquals(1, SettingsDatabase.countSettings());
    }

    /**
     * A stored count at or above the expected one skips the reseed, so favorites stay; a table
     * that falls short reseeds everything.
     */
    @Test
    public void splashReseedsOnlyWhenATableFallsShort() throws Exception {
        // The first launch seeds the tables; a favorite added afterwards must then survive a
        // second launch, because every count is already met.
        StartApp.launchMainScreen();
        int bookId = BookDatabase.getBookByNo(2001).getId();
        BookDatabase.insertFavorite(new com.quadetec.books.madaniphool.model.PearlRef(1, bookId));

        StartApp.launchMainScreen();
        assertEquals(1, BookDatabase.countFavorites());

        // Deleting one book leaves 9, below the expected 10, so the next launch reseeds
        // everything: the favorite is lost and the count is back to 10.
        BookDatabase.deleteBook(bookId);
        StartApp.launchMainScreen();
        assertEquals(0, BookDatabase.countFavorites());
        assertEquals(10, BookDatabase.countBooks());
    }

    /**
     * Downloaded files are relinked to their records by title or number; a file that matches no
     * record is deleted.
     */
    @Test
    public void startUpRelinksDownloadedFilesAndDeletesStrayOnes() throws Exception {
        // Storage is granted before both launches.
        grantStorage();
        StartApp.launchMainScreen();
        // File names follow the app's own path rules: a pdf is named by book title, an image by
        // photo number.
        File book = new File(FileUtils.getPdfPath("Madani Qaida"));
        File strayBook = new File(FileUtils.getPdfPath("No Such Book"));
        File photo = new File(FileUtils.getImagePath("30432174184"));
        File strayPhoto = new File(FileUtils.getImagePath("123"));
        for (File file : new File[]{book, strayBook, photo, strayPhoto}) {
            assertTrue(file.createNewFile());
        }

        // This second launch sees the four files: the two matching ones gain download records, and
        // the two strays are deleted.
        StartApp.launchMainScreen();

        assertEquals(1, BookDatabase.countDownloads());
        assertEquals("Madani Qaida", BookDatabase.getBooksBySection("Downloads").get(0).getTitle());
        assertEquals(1, ImageDatabase.getDownloadCount());
        assertTrue(book.exists());
        assertTrue(photo.exists());
        assertFalse(strayBook.exists());
        assertFalse(strayPhoto.exists());
    }
}
