/*
 * Seeds the image database with its albums and, through three other loaders, its photos, and
 * reports how many of each the seed produces. registerPhotos and getPhotoCount call the same three
 * loaders, so the photo total follows whatever those loaders insert. The album total is a fixed
 * number kept in step with registerAlbums by hand. Favorite and download counts are fixed at zero.
 */
package com.quadetec.books.madaniphool.categories;

import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.model.Section;

public class ContentCategories {

    /**
     * Runs the three photo loaders in a fixed order: the two image lists first, then the gallery.
     */
    public static void registerPhotos() {
        ImageGroup.registerImages();
        ImageSeries.registerImages();
        GalleryLoader.populateGallery();
    }

    /**
     * Sums the per-loader counts, so it stays right only while each loader's count matches its own
     * inserts; loaders reporting 10, 20 and 30 would give 60.
     */
    public static int getPhotoCount() {
        return ImageGroup.getImageCount()
                + ImageSeries.getImageCount()
                + GalleryLoader.getImageCount();
    }

    /**
     * Must equal the number of albums inserted by registerAlbums, currently 23.
     */
    public static int getAlbumCount() {
        return 23;
    }

    /**
     * Ids run from 1001 to 1023, and each id is passed twice. The third argument does not follow
     * id order: 1022 and 1023 take 5 and 4. Values 1 to 23 each appear exactly once, so a new
     * album needs a free value here and a bump to getAlbumCount.
     */
    public static void registerAlbums() {
        ImageDatabase.insertAlbum(new Section (1001, 1001 , 1, "Ajaib ul Quran", "-"));
        ImageDatabase.insertAlbum(new Section (1002, 1002 , 2, "Hadiths", "-"));
        ImageDatabase.insertAlbum(new Section (1003, 1003 , 3, "Aqaid e Ahle Sunnat", "-"));
        ImageDatabase.insertAlbum(new Section (1004, 1004 , 6, "Rohani Ilaj","-"));
        ImageDatabase.insertAlbum(new Section (1005, 1005 , 7, "Arabic Madani Pearls", "-"));
        ImageDatabase.insertAlbum(new Section (1006, 1006 , 8, "English Madani Pearls", "-"));
        ImageDatabase.insertAlbum(new Section (1007, 1007 , 9, "Sharai Istilahaat",  "-"));
        ImageDatabase.insertAlbum(new Section (1008, 1008 , 10, "Faizan e Jumua",  "-"));
        ImageDatabase.insertAlbum(new Section (1009, 1009 , 11, "Muharram ul Haram",  "-"));
        ImageDatabase.insertAlbum(new Section (1010, 1010 , 12, "Safar ul Muzaffar",  "-"));
        ImageDatabase.insertAlbum(new Section (1011, 1011 , 13, "Rabi ul Awal",  "-"));
        ImageDatabase.insertAlbum(new Section (1012, 1012 , 14, "Rabi ul Aakhir",  "-"));
        ImageDatabase.insertAlbum(new Section (1013, 1013 , 15, "Jamadi ul Awal",  "-"));
        ImageDatabase.insertAlbum(new Section (1014, 1014 , 16, "Jamadi ul Aakhir",  "-"));
        ImageDatabase.insertAlbum(new Section (1015, 1015 , 17, "Rajab ul Murajjab",  "-"));
        ImageDatabase.insertAlbum(new Section (1016, 1016 , 18, "Shaban ul Muazzam",  "-"));
        ImageDatabase.insertAlbum(new Section (1017, 1017 , 19, "Ramadan ul Mubarak",  "-"));
        ImageDatabase.insertAlbum(new Section (1018, 1018 , 20, "Shawal ul Mukarram",  "-"));
        ImageDatabase.insertAlbum(new Section (1019, 1019 , 21, "Zulqaida tul Haram",  "-"));
        ImageDatabase.insertAlbum(new Section (1020, 1020 , 22, "Zulhijja tul Haram",  "-"));
        ImageDatabase.insertAlbum(new Section (1021, 1021 , 23, "Miscellaneous",  "-"));
        ImageDatabase.insertAlbum(new Section (1022, 1022 , 5, "Dar ul Ifta Ahlesunnat",  "-"));
        ImageDatabase.insertAlbum(new Section (1023, 1023 , 4, "Farameen e Ameer e Ahlesunnat",  "-"));
    }

    /**
     * Neither favorites nor downloads are seeded, so both counts stay at zero.
     */
    public static int getFavoriteCount() {
        return 0;
    }

    public static int getDownloadCount() {
        return 0;
    }

}
