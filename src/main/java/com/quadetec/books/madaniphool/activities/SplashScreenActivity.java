/*
 * Runs at launch to make sure the local databases hold the full catalog before the main screen
 * opens. A background thread opens the settings, book and image databases, then compares each
 * stored count with the total the catalog code reports. If the settings count differs or any other
 * count is short, every table is emptied and refilled, values kept in AppState from an earlier
 * database version are restored, and the counts must then match exactly. On both paths, downloaded
 * files on disk are matched back to download rows before MainActivity starts. A count mismatch
 * after refilling, or any exception, shows a toast and closes the screen instead.
 */
package com.quadetec.books.madaniphool.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.catalog.CatalogLoader;
import com.quadetec.books.madaniphool.categories.ContentCategories;
import com.quadetec.books.madaniphool.components.ActivityLauncher;
import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.common.AppState;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.model.AppSettings;
import com.quadetec.books.madaniphool.model.PearlLink;
import com.quadetec.books.madaniphool.model.PearlRef;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SplashScreenActivity extends AppCompatActivity {

    private static final String TAG = "SplashScreenActivity";

    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Set on every launch, before any database work starts.
        AppState.isLoggedIn = true;

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        initDatabase();
    }

    /**
     * Shows the message and closes this screen. It is called from the worker thread, so showToast
     * posts the toast to the UI thread.
     */
    private void finishWithError(String msg) {
        showToast(msg);
        finish();
    }

    private void showToast(final String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initDatabase() {
        // All database work runs on this thread so onCreate returns at once, and every later step,
        // including the start of MainActivity, is triggered from here.
        new Thread() {
            @Override
            public void run() {
                try {
                    Context context = getApplicationContext();

                    SettingsDatabase.init(context);
                    BookDatabase.initialize(context);
                    ImageDatabase.init(context);

                    // Expected totals come from CatalogLoader and ContentCategories. The stored
                    // counts below come from the three databases.
                    int totalSettings = CatalogLoader.getSettingsTotal();
                    int totalGroups = CatalogLoader.getGroupTotal();
                    int totalLanguages = CatalogLoader.getLanguageTotal();
                    int totalCategories = CatalogLoader.getSubjectTotal();
                    int totalBooks = CatalogLoader.getBookTotal();
                    int totalDownloads = CatalogLoader.getDownloadTotal();
                    int totalFavorites = CatalogLoader.getFavoriteTotal();

                    int totalAlbums = ContentCategories.getAlbumCount();
                    int totalPhotos = ContentCategories.getPhotoCount();
                    int totalPhotoDownloads = ContentCategories.getDownloadCount();
                    int totalPhotoFavorites = ContentCategories.getFavoriteCount();

                    int totalSettingsStored = SettingsDatabase.countSettings();
                    int totalGroupsStored = BookDatabase.countGroups();
                    int totalLanguagesStored = BookDatabase.countLanguages();
                    int totalCategoriesStored = BookDatabase.countCategories();
                    int totalBooksStored = BookDatabase.countBooks();
                    int totalDownloadsStored = BookDatabase.countDownloads();
                    int totalFavoritesStored = BookDatabase.countFavorites();

                    int totalAlbumsStored = ImageDatabase.getAlbumCount();
                    int totalPhotosStored = ImageDatabase.getPhotoCount();
                    int totalPhotoDownloadsStored = ImageDatabase.getDownloadCount();
                    int totalPhotoFavoritesStored = ImageDatabase.getFavoriteCount();

                    // Settings must match exactly, while the other tables only need at least the
                    // expected count. For example, 100 books expected and 99 stored triggers a
                    // full rebuild, but 101 stored does not.
                    if ((totalSettingsStored != totalSettings) || (totalGroupsStored < totalGroups) || (totalLanguagesStored < totalLanguages)
                            || (totalCategoriesStored < totalCategories) || (totalBooksStored < totalBooks) || (totalDownloadsStored < totalDownloads)
                            || (totalFavoritesStored < totalFavorites) || (totalAlbumsStored < totalAlbums)
                            || (totalPhotosStored < totalPhotos) || (totalPhotoDownloadsStored < totalPhotoDownloads) || (totalPhotoFavoritesStored < totalPhotoFavorites)) {

                        // All eleven tables are emptied before loading, so the counts checked
                        // afterwards come only from this reload.
                        SettingsDatabase.clearSettings();
                        BookDatabase.deleteAllGroups();
                        BookDatabase.deleteAllLanguages();
                        BookDatabase.deleteAllCategories();
                        BookDatabase.deleteAllBooks();
                        BookDatabase.deleteAllDownloads();
                        BookDatabase.deleteAllFavorites();
                        ImageDatabase.deleteAlbums();
                        ImageDatabase.deletePhotos();
                        ImageDatabase.deleteDownloads();
                        ImageDatabase.deleteFavorites();

                        // The rebuild path pauses 1 s here, 2 s after loading and 1 s after
                        // counting, 4 s in all; the other path waits 3 s.
                        sleep(1000);

                        // save settings
                        restoreSettings();

                        // save catalog
                        CatalogLoader.loadGroups();
                        CatalogLoader.loadLanguages();
                        CatalogLoader.loadSubjects();
                        CatalogLoader.loadBooks();

                        // save image albums
                        ContentCategories.registerAlbums();
                        ContentCategories.registerPhotos();

                        sleep(2000);

                        // After reloading, every count must equal its expected total exactly.
                        // Anything else ends with the Error:1 toast, and the main screen is never
                        // opened.
                        int totalSettingsNow = SettingsDatabase.countSettings();
                        int totalGroupsNow = BookDatabase.countGroups();
                        int totalLanguagesNow = BookDatabase.countLanguages();
                        int totalCategoriesNow = BookDatabase.countCategories();
                        int totalBooksNow = BookDatabase.countBooks();
                        int totalDownloadsNow = BookDatabase.countDownloads();
                        int totalFavoritesNow = BookDatabase.countFavorites();

                        int totalAlbumsNow = ImageDatabase.getAlbumCount();
                        int totalPhotosNow = ImageDatabase.getPhotoCount();
                        int totalPhotoDownloadsNow = ImageDatabase.getDownloadCount();
                        int totalPhotoFavoritesNow = ImageDatabase.getFavoriteCount();

                        sleep(1000);

                        if ((totalSettingsNow == totalSettings) && (totalGroupsNow == totalGroups) && (totalLanguagesNow == totalLanguages) && (totalCategoriesNow == totalCategories)
                                && (totalBooksNow == totalBooks) && (totalDownloadsNow == totalDownloads) && (totalFavoritesNow == totalFavorites)
                                && (totalAlbumsNow == totalAlbums) && (totalPhotosNow == totalPhotos) && (totalPhotoDownloadsNow == totalPhotoDownloads) && (totalPhotoFavoritesNow == totalPhotoFavorites)) {

                            // restore favorites
                            restoreIds();
                            // Favorites and downloads are restored only after the counts are
                            // confirmed, since their lookups read the book and photo rows that
                            // were just reloaded.
                            restoreDownloads();
                            openMainActivity();
                        } else {
                            finishWithError("Error:1! Database is not available");
                        }
                    } else {

                        // Counts are already sufficient, so nothing is reloaded and favorites are
                        // not restored. Only files on disk are matched to download rows.
                        sleep(3000);
                        restoreDownloads();
                        openMainActivity();
                    }
                } catch (Exception e) {
                    // Any exception in the steps above ends here: it is logged, and the screen
                    // closes with the Error:2 toast.
                    Log.e(TAG, "initDatabase > Exception: " + e.toString());
                    finishWithError("Error:2! Database is not available");
                }
            }
        }.start();
    }

    /**
     * One settings row is restored from AppState.oldSettings only when isSettingsUpgraded is set
     * and settingsOldVersion is 1 to 4. Versions 1 to 3 need 8 comma-separated fields with the
     * last two ignored, and 4 needs exactly 6. Fields run id, sort, stayAwake, version,
     * autoUpdate, readerType. StringTokenizer skips empty fields, so "1,,x" counts 2 tokens. A
     * non-numeric id throws and ends in "Error:2". The cache is cleared whenever
     * isSettingsUpgraded is set, even if nothing is restored.
     */
    private void restoreSettings() {
        if (AppState.isSettingsUpgraded) {
            FileUtils.clearCache(this);
            if (AppState.settingsOldVersion == 1 || AppState.settingsOldVersion == 2 || AppState.settingsOldVersion == 3) {
                if (null != AppState.oldSettings) {
                    StringTokenizer tokens = new StringTokenizer(AppState.oldSettings, ",");
                    int total = tokens.countTokens();
                    if (total == 8) {
                        int id = Integer.parseInt(tokens.nextToken());
                        String sort = tokens.nextToken();
                        String stayAwake = tokens.nextToken();
                        String version = tokens.nextToken();
                        String autoUpdate = tokens.nextToken();
                        String readerType = tokens.nextToken();
                        tokens.nextToken();
                        tokens.nextToken();

                        AppSettings setting = new AppSettings();
                        setting.setId(id);
                        setting.setSort(sort);
                        setting.setStayAwake(stayAwake);
                        setting.setVersion(version);
                        setting.setAutoUpdate(autoUpdate);
                        setting.setReaderType(readerType);

                        SettingsDatabase.insertSettings(setting);
                        return;
                    }
                }
            } else if (AppState.settingsOldVersion == 4) {
                if (null != AppState.oldSettings) {
                    StringTokenizer tokens = new StringTokenizer(AppState.oldSettings, ",");
                    int total = tokens.countTokens();
                    if (total == 6) {
                        int id = Integer.parseInt(tokens.nextToken());
                        String sort = tokens.nextToken();
                        String stayAwake = tokens.nextToken();
                        String version = tokens.nextToken();
                        String autoUpdate = tokens.nextToken();
                        String readerType = tokens.nextToken();

                        AppSettings setting = new AppSettings();
                        setting.setId(id);
                        setting.setSort(sort);
                        setting.setStayAwake(stayAwake);
                        setting.setVersion(version);
                        setting.setAutoUpdate(autoUpdate);
                        setting.setReaderType(readerType);

                        SettingsDatabase.insertSettings(setting);
                        return;
                    }
                }
            }
        }
        // reached only when no saved settings were restored
        CatalogLoader.registerSettings();
    }

    /**
     * Recreates favorite rows numbered in list order, starting at 1. Books are restored only when
     * isBookDatabaseUpgraded is set and bookDatabaseOldVersion is 1 to 5. Photos are restored only
     * when isImageDatabaseUpgraded is set and imageDatabaseOldVersion is 2 to 4, the versions
     * ImageDatabase recovers from. Existing favorites are skipped, so reruns add no duplicates.
     */
    private void restoreIds() {
        if (AppState.isBookDatabaseUpgraded) {
            ArrayList<Integer> bookNos = new ArrayList<>();
            // For any other old version, the new empty list stays empty and no books are restored.
            // The matching branch uses AppState.favoriteBookNos itself rather than a new list.
            if (AppState.bookDatabaseOldVersion == 1 || AppState.bookDatabaseOldVersion == 2 || AppState.bookDatabaseOldVersion == 3 || AppState.bookDatabaseOldVersion == 4 || AppState.bookDatabaseOldVersion == 5) {
                bookNos = AppState.favoriteBookNos;
            } else {
                bookNos.clear();
            }
            for (int i = 0; i < bookNos.size(); i++) {
                // The number is the entry's position in the saved list, so a skipped entry still
                // uses up a number. With entries A, B and C where B is not found, A gets 1 and C
                // gets 3.
                int number = i + 1;
                int bookId = BookDatabase.getBookByNo(bookNos.get(i)).getId();
                // Only an id above 0 counts as a found book, and a favorite is added only if none
                // exists yet for that book.
                if (bookId > 0) {
                    int favId = BookDatabase.getFavoriteIdByBookId(bookId);
                    if (favId <= 0) {
                        BookDatabase.insertFavorite(new PearlRef(number, bookId));
                    }
                }
            }
        }

        if (AppState.isImageDatabaseUpgraded) {
            ArrayList<String> photoNos = new ArrayList<>();
            if (AppState.imageDatabaseOldVersion == 2 || AppState.imageDatabaseOldVersion == 3 || AppState.imageDatabaseOldVersion == 4) {
                photoNos = AppState.favoritePhotoNos;
            } else {
                photoNos.clear();
            }
            for (int i = 0; i < photoNos.size(); i++) {
                // Uses the same position numbering and the same checks as the book loop, looked up
                // by photo number strings.
                int number = i + 1;
                int photoId = ImageDatabase.getPhotoByNumber(photoNos.get(i)).getId();
                if (photoId > 0) {
                    int favId = ImageDatabase.getFavoriteIdByPhoto(photoId);
                    if (favId <= 0) {
                        ImageDatabase.insertFavorite(new PearlRef(number, photoId));
                    }
                }
            }
        }
    }

    /**
     * Runs only with storage permission; without it, no file is matched and nothing is deleted.
     * Each PDF or image file found is linked to a download row, and a file whose name matches no
     * record is removed from disk.
     */
    private void restoreDownloads() {
        boolean hasPermission = hasStoragePermission();
        if (hasPermission) {
            ArrayList<String> pdfFiles = FileUtils.listPdfFiles();
            for (int i = 0; i < pdfFiles.size(); i++) {
                String pdfName = pdfFiles.get(i);
                // The title is the text before the first dot, so "Book.pdf" gives "Book" and
                // "A.B.pdf" gives "A". Leading dots are skipped as delimiters.
                StringTokenizer tokens = new StringTokenizer(pdfName, ".");
                String bookTitle = tokens.nextToken();
                int bookId = BookDatabase.getBookByTitle(bookTitle).getId();
                if (bookId > 0) {
                    int downloadId = BookDatabase.getDownloadIdByBookId(bookId);
                    if (downloadId <= 0) {
                        // The row number is the file's index in the list plus 1, counted over all
                        // files, including ones skipped or deleted.
                        BookDatabase.insertDownload(new PearlLink((i + 1), bookId));
                    }
                } else {
                    // delete invalid pdf
                    String path = FileUtils.getPdfPath(pdfName.substring(0, pdfName.length() - 4));
                    // The last four characters are dropped before the path is built, so "Book.pdf"
                    // becomes "Book"; this relies on a four-character extension.
                    FileUtils.deleteRecursive(path);
                }
            }

            ArrayList<String> imageFiles = FileUtils.listImageFiles();
            for (int i = 0; i < imageFiles.size(); i++) {
                String imageName = imageFiles.get(i);
                StringTokenizer tokens = new StringTokenizer(imageName, ".");
                // Image files are looked up by the text before the first dot, used as the photo
                // number string.
                String photoNumber = tokens.nextToken();
                int photoId = ImageDatabase.getPhotoByNumber(photoNumber).getId();
                if (photoId > 0) {
                    int downloadId = ImageDatabase.getDownloadIdByPhoto(photoId);
                    if (downloadId <= 0) {
                        ImageDatabase.insertDownload(new PearlLink((i + 1), photoId));
                    }
                } else {
                    // delete invalid image
                    String path = FileUtils.getImagePath(imageName.substring(0, imageName.length() - 4));
                    // Uses the same four-character trim as for PDFs, so "12.jpg" becomes "12".
                    FileUtils.deleteRecursive(path);
                }
            }
        }
    }

    private void openMainActivity() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        ActivityLauncher.startActivityWithAnimation(this, mainIntent, 0, coordinatorLayout);
        // finish() removes the splash screen from the back stack, so going back from MainActivity
        // does not return here.
        finish();
    }

    public boolean hasStoragePermission() {
        // Runtime permission checks exist from API 23 (M); below that, a declared permission is
        // granted at install, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * Back does nothing here, so this screen is left only through finish, called from the worker
     * thread's outcome.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }
}
