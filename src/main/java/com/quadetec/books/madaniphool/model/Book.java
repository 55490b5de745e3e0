/*
 * Holds one book's catalogue data: ids for the book, its group, language and category, a title and
 * subtitle, a size, download and favourite counts, thumbnail and PDF addresses, a page count and
 * the most recent page. It is a mutable value object with no validation, so any value, including
 * null strings or negative counts, is stored as given. Implementing Serializable lets whole
 * objects be passed or stored in serialized form.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

/**
 * Book item content
 */
public class Book implements Serializable {

    /**
     * Fixed at 1; changing it makes Book objects serialized earlier fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int no;
    private int groupId;
    private int languageId;
    private int categoryId;
    private String title;
    private String subTitle;
    private float size;
    private long downloads;
    private long favorites;
    private String thumbnailUrl;
    private String pdfUrl;
    private int maxPages;
    /**
     * Nothing here ties recentPage to maxPages; either field accepts any int.
     */
    private int recentPage;

    /**
     * Sets every number to 0 and every string to an empty string, so the getters of a new Book
     * return no nulls until a setter stores one.
     */
    public Book() {
        this.id = 0;
        this.no = 0;
        this.groupId = 0;
        this.languageId = 0;
        this.categoryId = 0;
        this.title = "";
        this.subTitle = "";
        this.size = 0;
        this.downloads = 0;
        this.favorites = 0;
        this.maxPages = 0;
        this.recentPage = 0;
        this.pdfUrl = "";
        this.thumbnailUrl = "";
    }

    /**
     * Parameters follow toString order, not field order: after favorites come maxPages,
     * recentPage, pdfUrl and then thumbnailUrl, so swapping the two trailing strings compiles but
     * stores each URL in the other's field.
     */
    public Book(int id, int no, int groupId, int languageId, int categoryId, String title, String subTitle, float size, long downloads, long favorites, int maxPages, int recentPage, String pdfUrl, String thumbnailUrl) {

        this.id = id;
        this.no = no;
        this.groupId = groupId;
        this.languageId = languageId;
        this.categoryId = categoryId;
        this.title = title;
        this.subTitle = subTitle;
        this.size = size;
        this.downloads = downloads;
        this.favorites = favorites;
        this.maxPages = maxPages;
        this.recentPage = recentPage;
        this.pdfUrl = pdfUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    // copy constructor
    public Book(Book other) {
        // Every field is a primitive or an immutable String, so the copy shares no mutable state
        // with the source; a null source throws NullPointerException.
        this.id = other.id;
        this.no = other.no;
        this.groupId = other.groupId;
        this.languageId = other.languageId;
        this.categoryId = other.categoryId;
        this.title = other.title;
        this.subTitle = other.subTitle;
        this.size = other.size;
        this.downloads = other.downloads;
        this.favorites = other.favorites;
        this.maxPages = other.maxPages;
        this.recentPage = other.recentPage;
        this.pdfUrl = other.pdfUrl;
        this.thumbnailUrl = other.thumbnailUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public long getDownloads() {
        return downloads;
    }

    public long getFavorites() {
        return favorites;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public int getLanguageId() {
        return languageId;
    }

    public int getMaxPages() {
        return maxPages;
    }

    public int getNo() {
        return no;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public int getRecentPage() {
        return recentPage;
    }

    public float getSize() {
        return size;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDownloads(long downloads) {
        this.downloads = downloads;
    }

    public void setFavorites(long favorites) {
        this.favorites = favorites;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setRecentPage(int recentPage) {
        this.recentPage = recentPage;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Joins all fields with ", " in constructor order; e.g. new Book(1, 2, 0, 3, 4, "T", "S",
        // 1.5f, 10, 5, 100, 7, "p", "t") gives 1, 2, 0, 3, 4, T, S, 1.5, 10, 5, 100, 7, p, t, and
        // a null string prints as null.
        String output = id + ", " + no + ", " + groupId + ", " + languageId + ", " + categoryId + ", " + title + ", " + subTitle + ", " + size + ", " + downloads + ", " + favorites + ", " + maxPages+ ", " + recentPage + ", " + pdfUrl + ", " + thumbnailUrl;
        return output;
    }
}
