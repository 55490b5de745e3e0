/*
 * Adds eleven fixed photo rows to ImageDatabase in one static pass, so the albums must exist
 * before registerImages runs. Each Photo is built from literals, one album id resolved at the
 * start of the pass, and the two shared timestamp fields. Nothing is read back. getImageCount
 * reports the row count without running the pass and is kept equal to the number of insertPhoto
 * calls by hand.
 */
package com.quadetec.books.madaniphool.categories;

import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.model.Photo;

/**
 * Seeds ImageDatabase with photos for the month albums that GalleryLoader leaves empty: 1009 and
 * 1013 to 1020. It resolves album ids once, then inserts 11 photo rows with ids 1137 through 1147
 * in ascending order, continuing after the last ImageGroup id.
 */
public class ImageSeries {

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
        // Example: ids 1137 through 1147 give 1147 - 1137 + 1 = 11 rows.
        return 11;
    }

    public static void registerImages() {

        // Every album lookup runs before the first insert. Photos store the id returned by getId,
        // not the album number.
        int muharramAlbumId = ImageDatabase.getAlbumByNumber(1009).getId();
        // Nine albums yield eleven rows, because 1009 and 1017 get two photos each and the other
        // seven get one.
        int jamadiAwalAlbumId = ImageDatabase.getAlbumByNumber(1013).getId();
        int jamadiAakhirAlbumId = ImageDatabase.getAlbumByNumber(1014).getId();
        int rajabAlbumId = ImageDatabase.getAlbumByNumber(1015).getId();
        int shabanAlbumId = ImageDatabase.getAlbumByNumber(1016).getId();
        int ramadanAlbumId = ImageDatabase.getAlbumByNumber(1017).getId();
        int shawalAlbumId = ImageDatabase.getAlbumByNumber(1018).getId();
        int zulqaidaAlbumId = ImageDatabase.getAlbumByNumber(1019).getId();
        int zulhijjaAlbumId = ImageDatabase.getAlbumByNumber(1020).getId();

        // Arguments as in GalleryLoader. The file number in both URLs is the photo id plus 10000,
        // and the photo number is "500000" followed by that file number, which keeps it 11 digits
        // and apart from the numbers GalleryLoader uses.
        ImageDatabase.insertPhoto(new Photo(1137, "50000011137", muharramAlbumId, "Faizan e Muharram", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11137.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11137.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 84.33f, "600 x 600", updatedAt, syncedAt));
        // Worked example: id 1138 + 10000 gives file 11138, and "500000" followed by "11138" gives
        // the 11-digit number 50000011138.
        ImageDatabase.insertPhoto(new Photo(1138, "50000011138", muharramAlbumId, "Ashura Ka Roza", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11138.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11138.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 79.05f, "600 x 600", updatedAt, syncedAt));
        ImageDatabase.insertPhoto(new Photo(1139, "50000011139", jamadiAwalAlbumId, "Jamadi ul Awal Ki Yadgarain", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11139.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11139.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 63.48f, "600 x 600", updatedAt, syncedAt));
        ImageDatabase.insertPhoto(new Photo(1140, "50000011140", jamadiAakhirAlbumId, "Urs e Siddiq e Akbar", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11140.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11140.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 70.96f, "600 x 600", updatedAt, syncedAt));
        // Sizes are stored in KB as floats and range here from 58.90 to 95.83.
        ImageDatabase.insertPhoto(new Photo(1141, "50000011141", rajabAlbumId, "Faizan e Rajab", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11141.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11141.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 66.21f, "600 x 600", updatedAt, syncedAt));
        // The only 850 x 850 photo in this pass.
        ImageDatabase.insertPhoto(new Photo(1142, "50000011142", shabanAlbumId, "Shab e Baraat Ki Fazilat", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11142.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11142.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 91.37f, "850 x 850", updatedAt, syncedAt));
        ImageDatabase.insertPhoto(new Photo(1143, "50000011143", ramadanAlbumId, "Faizan e Ramadan", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11143.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11143.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 88.64f, "600 x 600", updatedAt, syncedAt));
        // Second photo of album 1017, so its id follows the first with no gap.
        ImageDatabase.insertPhoto(new Photo(1144, "50000011144", ramadanAlbumId, "Sehri Ki Barkat", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11144.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11144.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 61.72f, "600 x 600", updatedAt, syncedAt));
        ImageDatabase.insertPhoto(new Photo(1145, "50000011145", shawalAlbumId, "Shawal Kay Chay Rozay", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11145.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11145.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 58.90f, "600 x 600", updatedAt, syncedAt));
        ImageDatabase.insertPhoto(new Photo(1146, "50000011146", zulqaidaAlbumId, "Zulqaida tul Haram Ki Hurmat", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11146.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11146.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 62.15f, "600 x 600", updatedAt, syncedAt));
        // "850 x 600" is the only dimension string in this pass with two different sides. It is
        // stored as text, so nothing checks it. A further photo would take id 1148 and file 11148,
        // and getImageCount would become 12.
        ImageDatabase.insertPhoto(new Photo(1147, "50000011147", zulhijjaAlbumId, "Qurbani Kay Madani Phool", "-", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fthumbnails%2F11147.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/gallery%2Fphotos%2F11147.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", 95.83f, "850 x 600", updatedAt, syncedAt));
    }
}
