/*
 * Applies incoming chapter records (Section) and image records (Photo) to ImageDatabase, where
 * chapters are stored as albums and images as photos. The save methods check the record, look up
 * the stored row by number, then insert it or rewrite it only when a synced field differs. The
 * remove methods look up by number and delete by stored row id. An image is saved only when its
 * chapter number resolves to a stored chapter, whose row id becomes the image's album id, so
 * chapters must be synced before their images.
 */
package com.quadetec.books.madaniphool.sync;

import android.text.TextUtils;

import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.model.Photo;
import com.quadetec.books.madaniphool.model.Section;

// Status codes: 0 = nothing changed, 1 = inserted, 2 = updated or deleted.
public class ContentSync {
    private static final String TAG = "a";

    /**
     * Creates a Section with id 0 and the given number, order, title and detail, stored through
     * insertAlbum; returns 1 when the result is above -1, else 0.
     */
    private static int insertChapter(int chapterNo, int chapterOrder,
                                     String chapterTitle, String chapterDetail) {
        Section chapterData = new Section();
        chapterData.setId(0);
        chapterData.setOrder(chapterOrder);
        chapterData.setNo(chapterNo);
        chapterData.setTitle(chapterTitle);
        chapterData.setDetail(chapterDetail);

        long insertId = ImageDatabase.insertAlbum(chapterData);
        return insertId > -1L ? 1 : 0;
    }

    /**
     * Here the number is read with getNo, not getId as in the book sync. Number and order must be
     * at least 1 and title and detail non-empty; returns 1 on insert, 2 on a changed row, 0
     * otherwise.
     */
    public static int saveChapter(Section chapterData) {
        int updateStatus = 0;
        if (chapterData != null) {
            int chapterNo = chapterData.getNo();
            int chapterOrder = chapterData.getOrder();
            String chapterTitle = chapterData.getTitle();
            String chapterDetail = chapterData.getDetail();
            if (chapterNo >= 1 && chapterOrder >= 1 && chapterTitle != null && !TextUtils.isEmpty
                    (chapterTitle) && chapterDetail != null && !TextUtils.isEmpty(chapterDetail)) {
                // The result is dereferenced at once; an id above 0 marks a stored chapter and
                // sends the record to updateChapter.
                Section databaseChapterData = ImageDatabase.getAlbumByNumber(chapterNo);
                int databaseChapterId = databaseChapterData.getId();
                if (databaseChapterId > 0) {
                    updateStatus = updateChapter(databaseChapterData, chapterOrder, chapterTitle,
                            chapterDetail);
                } else {
                    updateStatus = insertChapter(chapterNo, chapterOrder, chapterTitle, chapterDetail);
                }
            }
        }
        return updateStatus;
    }

    /**
     * Compares order, title and detail; a move from order 3 to order 4 alone is enough to rewrite
     * the row and return 2.
     */
    private static int updateChapter(Section databaseChapterData, int dataChapterOrder,
                                     String dataChapterTitle, String dataChapterDetail) {
        int databaseChapterOrder = databaseChapterData.getOrder();
        String databaseChapterTitle = databaseChapterData.getTitle();
        String databaseChapterDetail = databaseChapterData.getDetail();
        int updateStatus = 0;
        if (databaseChapterOrder != dataChapterOrder || !(databaseChapterTitle.equals
                (dataChapterTitle)) || !(databaseChapterDetail.equals(dataChapterDetail))) {
            databaseChapterData.setOrder(dataChapterOrder);
            databaseChapterData.setTitle(dataChapterTitle);
            databaseChapterData.setDetail(dataChapterDetail);

            ImageDatabase.updateAlbum(databaseChapterData);

            updateStatus = 2;
        }
        return updateStatus;
    }

    /**
     * Image numbers are strings, and the album id of the incoming Photo carries the chapter
     * number, not a row id. Size must be at least 1.0 and every string non-empty. A chapter number
     * with no stored album gives 0 even when the image itself is stored.
     */
    public static int saveImage(Photo imageData) {
        int updateStatus = 0;
        if (imageData != null) {
            String imageNo = imageData.getNo();
            int imageChapterNo = imageData.getAlbumId();
            String imageTitle = imageData.getTitle();
            String imageDetail = imageData.getDetail();
            String imageThumbnailUrl = imageData.getThumbnailUrl();
            String imageUrl = imageData.getImageUrl();
            float imageSize = imageData.getSize();
            String imageDimension = imageData.getDimension();
            if (imageNo != null && !TextUtils.isEmpty(imageNo) && imageChapterNo >= 1 &&
                    imageTitle != null && !TextUtils.isEmpty(imageTitle) && imageDetail != null &&
                    !TextUtils.isEmpty(imageDetail) && imageThumbnailUrl != null && !TextUtils.isEmpty
                    (imageThumbnailUrl) && imageUrl != null && !TextUtils.isEmpty(imageUrl) &&
                    !(imageSize < 1.0F) && imageDimension != null && !TextUtils.isEmpty(imageDimension)) {
                Photo databaseImageData = ImageDatabase.getPhotoByNumber(imageNo);
                int databaseImageId = databaseImageData.getId();
                Section chapterData = ImageDatabase.getAlbumByNumber(imageChapterNo);
                int databaseChapterId = chapterData.getId();
                // From here on the chapter's row id, not its number, is passed on; chapter number
                // 2 stored at row id 9 gives album id 9.
                if (databaseChapterId > 0) {
                    if (databaseImageId > 0) {
                        updateStatus = updateImage(databaseImageData, databaseChapterId, imageTitle,
                                imageDetail, imageThumbnailUrl, imageUrl, imageSize, imageDimension);
                    } else {
                        updateStatus = insertImage(imageNo, databaseChapterId, imageTitle, imageDetail,
                                imageThumbnailUrl, imageUrl, imageSize, imageDimension);
                    }
                }
            }
        }
        return updateStatus;
    }

    /**
     * Compares album id, title, detail, both URLs, dimension and exact float size; number,
     * favorites and downloads are not compared. On a difference the stored Photo is overwritten in
     * place, with favorites and downloads carried over unchanged, written back, and 2 is returned.
     */
    private static int updateImage(Photo databaseImageData, int dataChapterId, String dataTitle,
                                   String dataDetail, String dataThumbnailUrl, String dataUrl,
                                   float dataSize, String dataDimension) {
        int databaseChapterId = databaseImageData.getAlbumId();
        String databaseTitle = databaseImageData.getTitle();
        String databaseDetail = databaseImageData.getDetail();
        String databaseThumbnailUrl = databaseImageData.getThumbnailUrl();
        String databaseUrl = databaseImageData.getImageUrl();
        float databaseSize = databaseImageData.getSize();
        long databaseFavorites = databaseImageData.getFavorites();
        long databaseDownloads = databaseImageData.getDownloads();
        String databaseDimension = databaseImageData.getDimension();
        int updateStatus = 0;
        if (databaseChapterId != dataChapterId || !(TextUtils.equals(databaseTitle, dataTitle)) ||
                !(TextUtils.equals(databaseDetail, dataDetail)) || !(TextUtils.equals
                (databaseThumbnailUrl, dataThumbnailUrl)) || !(TextUtils.equals(databaseUrl, dataUrl)) ||
                databaseSize != dataSize || !(TextUtils.equals(databaseDimension,
                dataDimension))) {
            databaseImageData.setAlbumId(dataChapterId);
            databaseImageData.setTitle(dataTitle);
            databaseImageData.setDetail(dataDetail);
            databaseImageData.setThumbnailUrl(dataThumbnailUrl);
            databaseImageData.setImageUrl(dataUrl);
            databaseImageData.setSize(dataSize);
            databaseImageData.setFavorites(databaseFavorites);
            databaseImageData.setDownloads(databaseDownloads);
            databaseImageData.setDimension(dataDimension);

            ImageDatabase.updatePhoto(databaseImageData);

            updateStatus = 2;
        }
        return updateStatus;
    }

    /**
     * New photos start with id 0 and zero favorites and downloads; returns 1 when the insert
     * result is above -1, else 0.
     */
    private static int insertImage(String imageNo, int imageChapterId, String imageTitle,
                                   String imageDetail, String imageThumbnailUrl, String imageUrl,
                                   float imageSize, String imageDimension) {
        Photo imageData = new Photo();
        imageData.setId(0);
        imageData.setNo(imageNo);
        imageData.setAlbumId(imageChapterId);
        imageData.setTitle(imageTitle);
        imageData.setDetail(imageDetail);
        imageData.setThumbnailUrl(imageThumbnailUrl);
        imageData.setImageUrl(imageUrl);
        imageData.setSize(imageSize);
        imageData.setFavorites(0L);
        imageData.setDownloads(0L);
        imageData.setDimension(imageDimension);

        long insertId = ImageDatabase.insertPhoto(imageData);

        return insertId > -1L ? 1 : 0;
    }

    /**
     * Deletes only the album row found by chapter number; photos whose album id points at it are
     * not removed here. Returns 2 only for a delete count above 0.
     */
    public static int removeChapter(Section chapterData) {
        int deleteStatus = 0;
        if (chapterData != null) {
            int chapterNo = chapterData.getNo();
            Section databaseChapterData = ImageDatabase.getAlbumByNumber(chapterNo);
            int databaseChapterId = databaseChapterData.getId();
            if (databaseChapterId > 0) {
                deleteStatus = 2;
                int deleteId = ImageDatabase.deleteAlbum(databaseChapterId);
                if (deleteId <= 0) {
                    deleteStatus = 0;
                }
            }
        }
        return deleteStatus;
    }

    /**
     * Looks up by the string image number and deletes by stored row id, returning 2 on a positive
     * delete count and 0 otherwise, including when no row matches.
     */
    public static int removeImage(Photo imageData) {
        int deleteStatus = 0;
        if (imageData != null) {
            String imageNo = imageData.getNo();
            Photo databaseImageData = ImageDatabase.getPhotoByNumber(imageNo);
            int databaseImageId = databaseImageData.getId();
            if (databaseImageId > 0) {
                deleteStatus = 2;
                int deleteId = ImageDatabase.deletePhoto(databaseImageId);
                if (deleteId <= 0) {
                    deleteStatus = 0;
                }
            }
        }
        return deleteStatus;
    }
}
