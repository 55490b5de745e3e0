/*
 * Adds eleven fixed photo rows to ImageDatabase in one static pass, so the albums must exist
 * before registerImages runs. Each Photo is built from literals, one album id resolved at the
 * start of the pass, and the two shared timestamp fields. Nothing inserted is read back.
 * getImageCount lets a caller know how many rows the pass adds without running it, and it is kept
 * in step with the insert calls by hand.
 */
package com.quadetec.books.madaniphool.categories;

import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.model.Photo;

/**
 * Seeds ImageDatabase with photos for the topical albums 1001 to 1007, which GalleryLoader leaves
 * empty. It resolves album ids once, then inserts 11 photo rows with ids 1126 through 1136 in
 * ascending order, continuing after GalleryLoader's last id.
 */
public class ImageGroup {

    /**
     * Left at 0 like the pair in GalleryLoader; every row gets the same two values.
     */
    private static long updatedAt;
    /**
     * Not final, so an assignment before registerImages would change the value stored in every row
     * it inserts.
     */
    private static long syncedAt;

    /**
     * Must equal the number of insertPhoto calls in registerImages.
     */
    public static int getImageCount() {
        // Example: ids 1126 through 1136 give 1136 - 1126 + 1 = 11 rows.
        return 11;
    }

    public static void registerImages() {

        // Every album lookup runs before the first insert. Photos store the id returned by getId,
        // not the album number.
        int quranAlbumId = ImageDatabase.getAlbumByNumber(1001).getId();
        int hadithAlbumId = ImageDatabase.getAlbumByNumber(1002).getId();
        int aqaidAlbumId = ImageDatabase.getAlbumByNumber(1003).getId();
        int rohaniAlbumId = ImageDatabase.getAlbumByNumber(1004).getId();
        int arabicPearlsAlbumId = ImageDatabase.getAlbumByNumber(1005).getId();
        int englishPearlsAlbumId = ImageDatabase.getAlbumByNumber(1006).getId();
        int istilahaatAlbumId = ImageDatabase.getAlbumByNumber(1007).getId();

        // Arguments as in GalleryLoader. The file number in both URLs is the photo id plus 10000,
        // and the photo number is "500000" followed by that file number, which keeps it 11 digits
        // and apart from the numbers GalleryLoader uses.
        ImageDatabase.insertPhoto(new Photo(1126, "50000011126", quranAlbumId, "Ajaib ul Quran Kashti e Nuh", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11126.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11126.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 96.42f, "600 x 600", updatedAt, syncedAt));
        // Worked example: id 1127 + 10000 gives file 11127, and "500000" followed by "11127" gives
        // 50000011127, which is 6 + 5 = 11 digits. Each row's second text field is "-", as in
        // every row of this pass.
        ImageDatabase.insertPhoto(new Photo(1127, "50000011127", quranAlbumId, "Ajaib ul Quran Ashab e Kahf", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11127.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11127.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 88.17f, "600 x 600", updatedAt, syncedAt));
        // Each album's photos sit next to each other, so ids rise album by album.
        ImageDatabase.insertPhoto(new Photo(1128, "50000011128", hadithAlbumId, "Hadees e Pak Muskurana Sadqa Hai", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11128.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11128.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 74.35f, "600 x 600", updatedAt, syncedAt));
        ImageDatabase.insertPhoto(new Photo(1129, "50000011129", hadithAlbumId, "Hadees e Pak Salam Ko Aam Karo", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11129.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11129.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 69.08f, "600 x 600", updatedAt, syncedAt));
        ImageDatabase.insertPhoto(new Photo(1130, "50000011130", aqaidAlbumId, "Aqeeda e Khatm e Nubuwwat", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11130.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11130.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 81.63f, "600 x 600", updatedAt, syncedAt));
        // Sizes are stored in KB as floats and range here from 59.12 to 102.44.
        ImageDatabase.insertPhoto(new Photo(1131, "50000011131", rohaniAlbumId, "Rohani Ilaj Sar Dard Kay Liye", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11131.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11131.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 65.90f, "600 x 600", updatedAt, syncedAt));
        // Both photos of this album are 850 x 850, and every other photo in this pass is 600 x
        // 600. Titles are stored exactly as written.
        ImageDatabase.insertPhoto(new Photo(1132, "50000011132", arabicPearlsAlbumId, "فضل الصدقة", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11132.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11132.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 102.44f, "850 x 850", updatedAt, syncedAt));
        ImageDatabase.insertPhoto(new Photo(1133, "50000011133", arabicPearlsAlbumId, "بر الوالدين", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11133.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11133.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 98.71f, "850 x 850", updatedAt, syncedAt));
        // Each of the two photos of this album follows the same id, number and URL pattern as the
        // rows above.
        ImageDatabase.insertPhoto(new Photo(1134, "50000011134", englishPearlsAlbumId, "Smile Is a Charity", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11134.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11134.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 77.26f, "600 x 600", updatedAt, syncedAt));
        ImageDatabase.insertPhoto(new Photo(1135, "50000011135", englishPearlsAlbumId, "Respect Your Parents", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11135.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11135.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 72.54f, "600 x 600", updatedAt, syncedAt));
        // Last id of this pass. ImageSeries starts at 1137, so an extra photo here would take 1137
        // and the ImageSeries ids would have to shift up by one.
        ImageDatabase.insertPhoto(new Photo(1136, "50000011136", istilahaatAlbumId, "Sharai Istilah Farz o Wajib", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11136.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11136.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 59.12f, "600 x 600", updatedAt, syncedAt));
    }
}
