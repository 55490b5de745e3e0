/*
 * Holds one photo's data: an id, a string no, its album's id, title and detail text, thumbnail and
 * image addresses, a float size, a dimension string, and favourite and download counts. It is a
 * mutable Serializable value object with no validation. Every field is a primitive or a String, so
 * the copy constructor yields an independent object.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

public class Photo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Unlike Book's int no, this no is a String, and its default is an empty string rather than 0.
     */
    private String no;
    private int albumId;
    private String title;
    private String detail;
    private String thumbnailUrl;
    private String imageUrl;
    private float size;
    /**
     * dimension is kept as a String and is never parsed here.
     */
    private String dimension;
    private long favorites;
    private long downloads;

    /**
     * Sets strings to empty and numbers to 0, so no getter returns null on a new Photo.
     */
    public Photo() {
        super();
        this.id = 0;
        this.no = "";
        this.albumId = 0;
        this.title = "";
        this.detail = "";
        this.thumbnailUrl = "";
        this.imageUrl = "";
        this.size = 0;
        this.dimension = "";
        this.favorites = 0;
        this.downloads = 0;
    }

    /**
     * The counts come in the order favorites then downloads, the reverse of Book's constructor;
     * both are longs, so a swap compiles without error.
     */
    public Photo(int id, String no, int albumId, String title, String detail, String thumbnailUrl, String imageUrl, float size, String dimension, long favorites, long downloads) {
        super();
        this.id = id;
        this.no = no;
        this.albumId = albumId;
        this.title = title;
        this.detail = detail;
        this.thumbnailUrl = thumbnailUrl;
        this.imageUrl = imageUrl;
        this.size = size;
        this.dimension = dimension;
        this.favorites = favorites;
        this.downloads = downloads;
    }

    // copy constructor
    public Photo(Photo source) {
        super();
        this.id = source.id;
        this.no = source.no;
        this.albumId = source.albumId;
        this.title = source.title;
        this.detail = source.detail;
        this.thumbnailUrl = source.thumbnailUrl;
        this.imageUrl = source.imageUrl;
        this.size = source.size;
        this.dimension = source.dimension;
        this.favorites = source.favorites;
        this.downloads = source.downloads;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getDetail() {
        return detail;
    }

    public String getDimension() {
        return dimension;
    }

    public long getDownloads() {
        return downloads;
    }

    public long getFavorites() {
        return favorites;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNo() {
        return no;
    }

    public float getSize() {
        return size;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setDownloads(long downloads) {
        this.downloads = downloads;
    }

    public void setFavorites(long favorites) {
        this.favorites = favorites;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints the fields in constructor order; e.g. id 1, no "A1", album 2, size 0.5 and empty
        // strings elsewhere give 1, A1, 2, , , , , 0.5, , 0, 0.
        String output = id + ", " + no + ", " + albumId + ", " + title + ", " + detail + ", " + thumbnailUrl +
                ", " + imageUrl + ", " + size + ", " + dimension + ", " + favorites + ", " + downloads;
        return output;
    }
}
