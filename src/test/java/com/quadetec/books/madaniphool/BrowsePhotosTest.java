/*
 * Robolectric tests that walk the photo screens as a user would: each test seeds the catalogue,
 * opens a row of the main screen, taps a grid cell into GalleryDetailActivity and then acts on the
 * pager's current page. After each tap they check the local ImageDatabase, the cloud tree under
 * gallery/stateList and Robolectric's DownloadManager. The order matters: seed must run before any
 * lookup by photo number, and the page must be fetched again after the pager moves. The downloaded
 * helper stands in for a finished download without going through the manager, so share, view and
 * delete can be tested on their own.
 */
package com.quadetec.books.madaniphool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.quadetec.books.madaniphool.activities.CategoryListActivity;
import com.quadetec.books.madaniphool.activities.GalleryDetailActivity;
import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.model.PearlLink;
import com.quadetec.books.madaniphool.model.PearlRef;
import com.quadetec.books.madaniphool.model.Photo;
import com.quadetec.books.madaniphool.model.PhotoAlbum;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Photo lists (an album or a gallery section of the main screen) and the photo detail pager with
 * its favorite, download, share, set-as and view actions.
 */
public class BrowsePhotosTest extends BrowseTestBase {

    /**
     * The first photo of the album "Ajaib ul Quran" (newest first).
     */
    private static final String KAHF = "50000011127";

    /**
     * The download button's text tells the tests which state the page is in: "Download" when
     * nothing is stored, "Cancel" while a request is queued or running, and "Delete" once the file
     * and its download row exist.
     */
    private static String label(View page) {
        return textOf(page, R.id.textViewDetailDownload);
    }

    /**
     * Builds a finished download by hand: it writes a one-byte file at the photo's image path and
     * adds a download row for the photo's database id. seed must have run, because
     * getPhotoByNumber looks the photo up in the seeded table.
     */
    private File downloaded(String no) throws Exception {
        File image = new File(FileUtils.getImagePath(no));
        writeFile(image.getPath(), new byte[]{1});
        // The row is what makes the Downloads list show the photo and the detail page offer
        // Delete. The file is what share, set-as and view open through the provider URI.
        ImageDatabase.insertDownload(new PearlLink(1, ImageDatabase.getPhotoByNumber(no).getId()));
        return image;
    }

    @Test
    public void albumListOpensTheTappedPhotoInDetail() {
        // The album holds two photos, so the grid has two cells, the model's list has two entries,
        // and cell 0 is KAHF.
        seed();
        CategoryListActivity list = openList("Ajaib ul Quran", true);
        assertEquals("Ajaib ul Quran", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
        assertEquals(2, grid(list).getChildCount());

        GalleryDetailActivity detail = tapCell(list, 0, GalleryDetailActivity.class);
        // The detail screen gets the album as a serialized PhotoAlbum extra. It carries the tapped
        // photo and the whole list that the pager pages through.
        PhotoAlbum model = (PhotoAlbum) detail.getIntent().getSerializableExtra("arg_detail_model");
        assertEquals(ImageDatabase.getAlbumByNumber(1001).getId(), model.getId());
        assertEquals("Ajaib ul Quran", model.getAlbumTitle());
        assertEquals(KAHF, model.getPhotoModel().getNo());
        assertEquals(2, model.getPhotoList().size());
        assertEquals("Contains 2 photos", ((Toolbar) detail.findViewById(R.id.toolbar)).getSubtitle());
        View page = page(detail);
        assertEquals("Ajaib ul Quran Ashab e Kahf", textOf(page, R.id.textViewDetailTitle));
        assertEquals("Ajaib ul Quran", textOf(page, R.id.textViewDetailAlbum));
        assertEquals("88.17 KB", textOf(page, R.id.textViewDetailSize));
        assertEquals("600 x 600", textOf(page, R.id.textViewDetailDimension));
        // The label is "Download" because no file or download row exists yet.
        assertEquals("Download", label(page));
    }

    @Test
    public void favoriteTogglesBothWaysAndTheFavoritesListReloads() {
        seed();
        int photoId = ImageDatabase.getPhotoByNumber(KAHF).getId();
        // With this row in place, the Favorites list shows one cell and the detail page starts as
        // a favorite, so the first fab tap removes it.
        ImageDatabase.insertFavorite(new PearlRef(1, photoId));
        CategoryListActivity list = openList("Favorites", true);
        assertEquals(1, grid(list).getChildCount());

        GalleryDetailActivity detail = tapCell(list, 0, GalleryDetailActivity.class);
        View page = page(detail);
        tap(page, R.id.fab);
        assertEquals("Removed from Favorites", snackbar(detail));
        assertEquals(0, ImageDatabase.getFavoriteRowByPhoto(photoId));
        tap(page, R.id.fab);
        assertEquals("Added to Favorites", snackbar(detail));
        assertTrue(ImageDatabase.getFavoriteRowByPhoto(photoId) > 0);
        // Adding a favorite raises the cloud count to 1.
        assertEquals(1L, cloud("gallery/stateList/" + KAHF + "/favorites"));
        tap(page, R.id.fab);
        assertEquals(0, ImageDatabase.getFavoriteRowByPhoto(photoId));
        // Removing the favorite leaves the cloud count at 1, so removal never lowers it.
        assertEquals(1L, cloud("gallery/stateList/" + KAHF + "/favorites"));

        // Back finishes with RESULT_OK. Handing that result to the list makes it reload, and the
        // removed favorite no longer appears.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        returnResult(list, detail);
        assertEquals(0, grid(list).getChildCount());
    }

    /**
     * Offline the download stops with a message; online it is enqueued to the photo's image path;
     * Cancel removes it and its record; a finished download turns the button to Delete.
     */
    @Test
    public void downloadCanBeCancelledAndFinishes() throws Exception {
        grantStorage();
        seed();
        Photo photo = ImageDatabase.getPhotoByNumber(KAHF);
        // The app keeps the DownloadManager id in the default shared preferences under "<photo
        // id>.jpg". The lookup below returns -1 if nothing was enqueued.
        String key = photo.getId() + ".jpg";
        GalleryDetailActivity detail = tapCell(openList("Ajaib ul Quran", true), 0, GalleryDetailActivity.class);
        View page = page(detail);
        // Offline, the tap only shows a dialog and enqueues no request.
        network(false);
        tap(page, R.id.viewClickDetailDownload);
        assertEquals("No Internet Connection.", dialogMessage());
        assertEquals(0, downloads().getRequestCount());

        network(true);
        tap(page, R.id.viewClickDetailDownload);
        assertEquals("Cancel", label(page));
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong(key, -1);
        DownloadManager.Request request = downloads().getRequest(id);
        // The request's destination is the same path that FileUtils gives for the photo number, so
        // a finished download lands where downloaded() writes.
        assertEquals(Uri.fromFile(new File(FileUtils.getImagePath(KAHF))), shadowOf(request).getDestination());
        assertEquals(photo.getImageUrl(), shadowOf(request).getUri().toString());
        assertTrue(ImageDatabase.getDownloadIdByPhoto(photo.getId()) > 0);
        // The cloud download count rises when the request is enqueued, before the download
        // finishes.
        assertEquals(1L, cloud("gallery/stateList/" + KAHF + "/downloads"));

        // Robolectric gives a request no status, so it is set here. getDownloadState then reports
        // "pearl_downloading", and the next tap cancels the request and deletes its download row.
        setStatus(id, DownloadManager.STATUS_RUNNING);
        assertEquals("pearl_downloading", detail.getDownloadState(photo));
        tap(page, R.id.viewClickDetailDownload);
        assertNull(downloads().getRequest(id));
        assertEquals("Download", label(page));
        assertEquals(0, ImageDatabase.getDownloadIdByPhoto(photo.getId()));

        tap(page, R.id.viewClickDetailDownload);
        // A new enqueue gets a new id, so the stored id is read again.
        id = PreferenceManager.getDefaultSharedPreferences(app).getLong(key, -1);
        setStatus(id, DownloadManager.STATUS_RUNNING);
        finishDownload(id, new byte[]{1});
        assertEquals("Delete", label(page(detail)));
        // The finished download now appears in the Downloads list.
        assertEquals(1, grid(openList("Downloads", true)).getChildCount());
    }

    @Test
    public void deleteWithUndoKeepsTheImageAndATimeoutDeletesIt() throws Exception {
        grantStorage();
        seed();
        File image = downloaded(KAHF);
        int photoId = ImageDatabase.getPhotoByNumber(KAHF).getId();
        CategoryListActivity list = openList("Downloads", true);
        GalleryDetailActivity detail = tapCell(list, 0, GalleryDetailActivity.class);
        View page = page(detail);
        assertEquals("Delete", label(page));

        // Delete flips the label to "Download" at once and offers Undo. Undo restores the Delete
        // label and keeps the file.
        tap(page, R.id.viewClickDetailDownload);
        assertEquals("Download", label(page));
        assertEquals("Photo removed!", snackbar(detail));
        find(snackbarView(detail), "Undo").performClick();
        waitOutSnackbar();
        assertEquals("Delete", label(page));
        assertTrue(image.exists());

        // Without Undo, the snackbar timing out removes the file and the download row.
        tap(page, R.id.viewClickDetailDownload);
        waitOutSnackbar();
        assertFalse(image.exists());
        assertEquals(0, ImageDatabase.getDownloadIdByPhoto(photoId));
        assertEquals("Download", label(page));

        detail.onBackPressed();
        // The list reloads from the returned result and no longer shows the deleted photo.
        returnResult(list, detail);
        assertEquals(0, grid(list).getChildCount());
    }

    /**
     * A downloaded photo is shared, offered to "set as" and opened through the FileProvider; one
     * not downloaded cannot be shared and opens from the web.
     */
    @Test
    public void shareSetAsAndViewUseTheDownloadedImage() throws Exception {
        grantStorage();
        seed();
        downloaded(KAHF);
        GalleryDetailActivity detail = tapCell(openList("Ajaib ul Quran", true), 0, GalleryDetailActivity.class);
        // The FileProvider URI for KAHF's file, which share, set-as and view all use once it is
        // downloaded.
        String uri = "content://com.quadetec.books.madaniphool.provider/gallery/" + KAHF + ".jpg";
        View page = page(detail);
        tap(page, R.id.viewClickDetailShare);
        // Share starts a chooser, and the real ACTION_SEND intent is carried in its EXTRA_INTENT.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        tap(page, R.id.viewClickDetailSetas);
        // Set-as goes through a chooser started for a result. Feeding RESULT_OK back to the
        // activity shows the success snackbar.
        ShadowActivity.IntentForResult chooser = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1105, chooser.requestCode);
        Intent setAs = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(uri, setAs.getDataString());
        shadowOf(detail).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("Set successfully.", snackbar(detail));

        tap(page, R.id.imageViewDetail);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getDataString());
        assertEquals("image/*", view.getType());

        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Page 1 is the album's other photo, which has no file, so share refuses it and view falls
        // back to its web URL. idle lets the new page's fragment be built before it is read.
        idle();
        page = page(detail);
        tap(page, R.id.viewClickDetailShare);
        assertEquals("Please download this photo first.", snackbar(detail));
        tap(page, R.id.imageViewDetail);
        assertEquals(ImageDatabase.getPhotoByNumber("50000011126").getImageUrl(),
                shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /**
     * Counts above 10 show with K or M; cloud counts raise the stored ones and never lower them.
     */
    @Test
    public void photoPageFormatsCountsAndCloudCountsOnlyRaiseThem() {
        seed();
        // the fourth of the newest photos: its page is built once the detail screen is signed in
        Photo photo = ImageDatabase.getPhotosByCategory("Recent").get(3);
        // The stored counts are 1500 and 2500000, and the cloud has 1400 and 3000000. The higher
        // cloud download count replaces the stored one, but the lower favorites count does not.
        photo.setFavorites(1500);
        photo.setDownloads(2500000);
        ImageDatabase.updatePhoto(photo);
        Map<String, Object> stats = new HashMap<>();
        stats.put("favorites", 1400);
        stats.put("downloads", 3000000);
        FirebaseDatabase.getInstance().getReference().child("gallery/stateList/" + photo.getNo()).setValue(stats);

        GalleryDetailActivity detail = tapCell(openList("Recent", true), 0, GalleryDetailActivity.class);
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        idle();
        View page = page(detail);
        assertEquals(photo.getTitle(), textOf(page, R.id.textViewDetailTitle));
        // The page formats the stored values: 1500 / 1000 gives "1.50 K" and 2500000 / 1000000
        // gives "2.50 M". The database afterwards holds the raised 3000000.
        assertEquals("1.50 K", textOf(page, R.id.textViewDetailFavorites));
        assertEquals("2.50 M", textOf(page, R.id.textViewDetailDownloads));
        assertEquals(1500, ImageDatabase.getPhotoById(photo.getId()).getFavorites());
        assertEquals(3000000, ImageDatabase.getPhotoById(photo.getId()).getDownloads());
    }
}
