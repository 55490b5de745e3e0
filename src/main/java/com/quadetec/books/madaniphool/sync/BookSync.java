/*
 * Applies incoming book, group, language and category records to the local BookDatabase. Each save
 * method checks the record and looks up the stored row by number. It then inserts a new row, or
 * updates the stored one only when a synced field differs; each remove method looks up by number
 * and deletes by the stored row id. A book is saved only after its group, language and category
 * numbers resolve to stored rows, so those must be synced first. When a stored book's title
 * changes, the downloaded PDF at the old title's path is renamed to the new title's path.
 */
package com.quadetec.books.madaniphool.sync;

import android.text.TextUtils;

import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.Category;
import com.quadetec.books.madaniphool.model.Group;
import com.quadetec.books.madaniphool.model.Language;

import java.io.File;

// Status codes: 0 = nothing changed, 1 = inserted, 2 = updated or deleted.
public class BookSync {
    private static final String TAG = "b";

    /**
     * Builds a fresh Book with id 0, favorites, downloads and recent page all zero, and the given
     * number and fields. The group, language and category arguments are stored row ids that
     * saveBook has already resolved, not incoming numbers. Returns 1 when the insert result is
     * above -1 and 0 otherwise.
     */
    private static int insertBook(int bookNo, int bookGroup, int bookLanguage, int bookCategory,
                                  String bookTitle, String bookSubTitle, float bookSize, int
                                          bookMaxPages, String bookPdfUrl, String bookThumbnailUrl) {
        int insertStatus = 0;

        Book bookData = new Book();
        bookData.setId(0);
        bookData.setNo(bookNo);
        bookData.setGroupId(bookGroup);
        bookData.setLanguageId(bookLanguage);
        bookData.setCategoryId(bookCategory);
        bookData.setTitle(bookTitle);
        bookData.setSubTitle(bookSubTitle);
        bookData.setSize(bookSize);
        bookData.setFavorites(0L);
        bookData.setDownloads(0L);
        bookData.setMaxPages(bookMaxPages);
        bookData.setRecentPage(0);
        bookData.setPdfUrl(bookPdfUrl);
        bookData.setThumbnailUrl(bookThumbnailUrl);

        long ans = BookDatabase.insertBook(bookData);
        return ans > -1L ? 1 : insertStatus;
    }

    /**
     * Same pattern as insertBook for a group: id 0 with the given number, title and detail,
     * returning 1 when the insert result is above -1, else 0.
     */
    private static int insertGroup(int groupNo, String groupTitle, String groupDetail) {
        Group groupData = new Group();
        groupData.setId(0);
        groupData.setNo(groupNo);
        groupData.setTitle(groupTitle);
        groupData.setDetail(groupDetail);

        long ans = BookDatabase.insertGroup(groupData);
        return ans > -1L ? 1 : 0;
    }

    /**
     * Returns 1 when a new row is inserted and 2 when a stored row is changed. It returns 0 when
     * the record is null or fails the checks, when its group, language or category is not stored,
     * or when it matches the stored row exactly.
     */
    public static int saveBook(Book bookData) {
        int updateStatus = 0;
        if (bookData != null) {
            // The incoming id is used as the book number: it is looked up by number below and
            // passed as the number on insert.
            int bookNo = bookData.getId();
            int bookGroup = bookData.getGroupId();
            int bookLanguage = bookData.getLanguageId();
            int bookCategory = bookData.getCategoryId();
            String bookTitle = bookData.getTitle();
            String bookSubTitle = bookData.getSubTitle();
            float bookSize = bookData.getSize();
            int bookMaxPages = bookData.getMaxPages();
            String bookPdfUrl = bookData.getPdfUrl();
            String bookThumbnailUrl = bookData.getThumbnailUrl();
            // Every id and max pages must be at least 1, size at least 1.0, and every string
            // non-empty; a size of 0.5 or an empty subtitle rejects the whole record with status
            // 0.
            if (bookNo >= 1 && bookGroup >= 1 && bookLanguage >= 1 && bookCategory >= 1 &&
                    bookTitle != null && !TextUtils.isEmpty(bookTitle) && bookSubTitle != null &&
                    !TextUtils.isEmpty(bookSubTitle) && !(bookSize < 1.0F) && bookMaxPages >= 1 &&
                    bookPdfUrl != null && !TextUtils.isEmpty(bookPdfUrl) && bookThumbnailUrl !=
                    null && !TextUtils.isEmpty(bookThumbnailUrl)) {
                // Each lookup result is dereferenced at once, so this code relies on getting an
                // object back, with an id of 0 or less standing for no stored row.
                Book databaseBookData = BookDatabase.getBookByNo(bookNo);
                int databaseBookId = databaseBookData.getId();
                Group groupData = BookDatabase.getGroupByNo(bookGroup);
                int databaseGroupId = groupData.getId();
                Language languageData = BookDatabase.getLanguageByNo(bookLanguage);
                int databaseLanguageId = languageData.getId();
                Category categoryData = BookDatabase.getCategoryByNo(bookCategory);
                int databaseCategoryId = categoryData.getId();
                // A book's group, language and category fields hold the stored row ids, not the
                // incoming numbers; for example, group number 3 stored at row id 7 gives the book
                // group id 7. If any of the three is not stored, the book is skipped.
                if (databaseGroupId > 0 && databaseLanguageId > 0 && databaseCategoryId > 0) {
                    if (databaseBookId > 0) {
                        updateStatus = updateBook(databaseBookData, databaseGroupId,
                                databaseLanguageId, databaseCategoryId, bookTitle, bookSubTitle,
                                bookSize, bookMaxPages, bookPdfUrl, bookThumbnailUrl);
                    } else {
                        updateStatus = insertBook(bookNo, databaseGroupId, databaseLanguageId,
                                databaseCategoryId, bookTitle, bookSubTitle, bookSize, bookMaxPages,
                                bookPdfUrl, bookThumbnailUrl);
                    }
                }
            }
        }
        return updateStatus;
    }

    /**
     * Compares the stored book with the resolved ids and incoming fields. Number, favorites,
     * downloads and recent page are not compared, so a difference only in those never causes a
     * write. On any difference the stored object is overwritten in place and written back,
     * returning 2; otherwise 0.
     */
    private static int updateBook(Book databaseBookData, int dataGroupId, int dataLanguageId,
                                  int dataCategoryId, String dataBookTitle, String
                                          dataBookSubTitle, float dataBookSize, int dataBookMaxPages,
                                  String dataBookPdfUrl, String dataBookThumbnailUrl) {
        int databaseGroupId = databaseBookData.getGroupId();
        int databaseLanguageId = databaseBookData.getLanguageId();
        int databaseCategoryId = databaseBookData.getCategoryId();
        String databaseBookTitle = databaseBookData.getTitle();
        String databaseBookSubTitle = databaseBookData.getSubTitle();
        float databaseBookSize = databaseBookData.getSize();
        // Favorites, downloads and recent page are read here and set back unchanged below, so an
        // update keeps the locally kept counts and reading position.
        long databaseBookFavorites = databaseBookData.getFavorites();
        long databaseBookDownloads = databaseBookData.getDownloads();
        int databaseBookMaxPages = databaseBookData.getMaxPages();
        int databaseBookRecentPages = databaseBookData.getRecentPage();
        String databaseBookPdfUrl = databaseBookData.getPdfUrl();
        String databaseBookThumbnailUrl = databaseBookData.getThumbnailUrl();
        int updateStatus = 0;
        // Sizes use exact float equality, so 12.5 against 12.5 matches while any other value
        // counts as a change. The last clause is true when either the PDF URL or the thumbnail URL
        // differs.
        if (databaseGroupId != dataGroupId || databaseLanguageId != dataLanguageId || databaseCategoryId
                != dataCategoryId || !(TextUtils.equals(databaseBookTitle, dataBookTitle)) || !(TextUtils
                .equals(databaseBookSubTitle, dataBookSubTitle)) || databaseBookSize != dataBookSize
                || databaseBookMaxPages != dataBookMaxPages || !(TextUtils.equals(databaseBookPdfUrl,
                dataBookPdfUrl) && TextUtils.equals(databaseBookThumbnailUrl, dataBookThumbnailUrl))) {
            databaseBookData.setGroupId(dataGroupId);
            databaseBookData.setLanguageId(dataLanguageId);
            databaseBookData.setCategoryId(dataCategoryId);
            databaseBookData.setTitle(dataBookTitle);
            databaseBookData.setSubTitle(dataBookSubTitle);
            databaseBookData.setSize(dataBookSize);
            databaseBookData.setFavorites(databaseBookFavorites);
            databaseBookData.setDownloads(databaseBookDownloads);
            databaseBookData.setMaxPages(dataBookMaxPages);
            databaseBookData.setRecentPage(databaseBookRecentPages);
            databaseBookData.setPdfUrl(dataBookPdfUrl);
            databaseBookData.setThumbnailUrl(dataBookThumbnailUrl);

            // Status 2 is set after this call whatever it returns.
            BookDatabase.updateBook(databaseBookData);

            updateStatus = 2;

            // Keep the downloaded PDF in step with the new title
            if (!databaseBookTitle.equals(dataBookTitle)) {
                // Runs only after the row is written; the rename result is ignored, so a missing
                // PDF still leaves the row updated and status 2.
                renameFile(databaseBookTitle, dataBookTitle);
            }
        }
        return updateStatus;
    }

    /**
     * Same flow as saveBook without parent lookups: the incoming id is used as the category
     * number, title and detail must be non-empty, and the result is 1 for an insert, 2 for a
     * changed row, 0 otherwise.
     */
    public static int saveCategory(Category categoryData) {
        int updateStatus = 0;
        if (categoryData != null) {
            int categoryNo = categoryData.getId();
            String categoryTitle = categoryData.getTitle();
            String categoryDetail = categoryData.getDetail();
            if (categoryNo >= 1 && categoryTitle != null && !TextUtils.isEmpty(categoryTitle) &&
                    categoryDetail != null && !TextUtils.isEmpty(categoryDetail)) {
                Category databaseCategoryData = BookDatabase.getCategoryByNo(categoryNo);
                int databaseCategoryId = databaseCategoryData.getId();
                if (databaseCategoryId > 0) {
                    updateStatus = updateCategory(databaseCategoryData, categoryTitle, categoryDetail);
                } else {
                    updateStatus = insertCategory(categoryNo, categoryTitle, categoryDetail);
                }
            }
        }
        return updateStatus;
    }

    /**
     * Only title and detail are compared and written. String.equals is case-sensitive, so changing
     * 'Poems' to 'poems' rewrites the row and returns 2.
     */
    private static int updateCategory(Category databaseCategoryData, String dataCategoryTitle,
                                      String dataCategoryDetail) {
        String databaseCategoryTitle = databaseCategoryData.getTitle();
        String databaseCategoryDetail = databaseCategoryData.getDetail();
        int updateStatus = 0;
        if (!(databaseCategoryTitle.equals(dataCategoryTitle)) || !(databaseCategoryDetail.equals
                (dataCategoryDetail))) {
            databaseCategoryData.setTitle(dataCategoryTitle);
            databaseCategoryData.setDetail(dataCategoryDetail);

            BookDatabase.updateCategory(databaseCategoryData);

            updateStatus = 2;
        }
        return updateStatus;
    }

    /**
     * Mirrors saveCategory for groups, reading the group number from the incoming id. A group must
     * be stored before saveBook accepts any book that names it.
     */
    public static int saveGroup(Group groupData) {
        int updateStatus = 0;
        if (groupData != null) {
            int groupNo = groupData.getId();
            String groupTitle = groupData.getTitle();
            String groupDetail = groupData.getDetail();
            if (groupNo >= 1 && groupTitle != null && !TextUtils.isEmpty(groupTitle) && groupDetail
                    != null && !TextUtils.isEmpty(groupDetail)) {
                Group databaseGroupData = BookDatabase.getGroupByNo(groupNo);
                int databaseGroupId = databaseGroupData.getId();
                if (databaseGroupId > 0) {
                    updateStatus = updateGroup(databaseGroupData, groupTitle, groupDetail);
                } else {
                    updateStatus = insertGroup(groupNo, groupTitle, groupDetail);
                }
            }
        }
        return updateStatus;
    }

    /**
     * Rewrites and returns 2 when title or detail differs by exact string comparison, otherwise
     * returns 0 without touching the database.
     */
    private static int updateGroup(Group databaseGroupData, String dataGroupTitle, String
            dataGroupDetail) {
        String databaseGroupTitle = databaseGroupData.getTitle();
        String databaseGroupDetail = databaseGroupData.getDetail();
        int updateStatus = 0;
        if (!(databaseGroupTitle.equals(dataGroupTitle)) || !(databaseGroupDetail.equals
                (dataGroupDetail))) {
            databaseGroupData.setTitle(dataGroupTitle);
            databaseGroupData.setDetail(dataGroupDetail);

            BookDatabase.updateGroup(databaseGroupData);

            updateStatus = 2;
        }
        return updateStatus;
    }

    /**
     * Mirrors saveCategory for languages; a language must be stored before any book naming it can
     * be saved.
     */
    public static int saveLanguage(Language languageData) {
        int updateStatus = 0;
        if (languageData != null) {
            int languageNo = languageData.getId();
            String languageTitle = languageData.getTitle();
            String languageDetail = languageData.getDetail();
            if (languageNo >= 1 && languageTitle != null && !TextUtils.isEmpty(languageTitle) &&
                    languageDetail != null && !TextUtils.isEmpty(languageDetail)) {
                Language databaseLanguageData = BookDatabase.getLanguageByNo(languageNo);
                int databaseLanguageId = databaseLanguageData.getId();
                if (databaseLanguageId > 0) {
                    updateStatus = updateLanguage(databaseLanguageData, languageTitle, languageDetail);
                } else {
                    updateStatus = insertLanguage(languageNo, languageTitle, languageDetail);
                }
            }
        }
        return updateStatus;
    }

    /**
     * Same compare-then-write rule as updateGroup, for a stored language's title and detail.
     */
    private static int updateLanguage(Language databaseLanguageData, String dataLanguageTitle,
                                      String dataLanguageDetail) {
        String databaseLanguageTitle = databaseLanguageData.getTitle();
        String databaseLanguageDetail = databaseLanguageData.getDetail();
        int updateStatus = 0;
        if (!(databaseLanguageTitle.equals(dataLanguageTitle)) || !(databaseLanguageDetail.equals
                (dataLanguageDetail))) {
            databaseLanguageData.setTitle(dataLanguageTitle);
            databaseLanguageData.setDetail(dataLanguageDetail);

            BookDatabase.updateLanguage(databaseLanguageData);

            updateStatus = 2;
        }
        return updateStatus;
    }

    /**
     * Both paths come from FileUtils.getPdfPath, keyed by title. Returns false when either title
     * fails isSingleFileName or no regular file exists at the old path; otherwise returns what
     * File.renameTo reports.
     */
    private static boolean renameFile(String databaseBookTitle, String dataBookTitle) {
        boolean result = false;
        // Titles become file names, so a title such as 'Part 1/2' is refused here before any path
        // is built from it.
        if (!isSingleFileName(databaseBookTitle) || !isSingleFileName(dataBookTitle)) {
            return result;
        }
        String databasePdfPath = FileUtils.getPdfPath(databaseBookTitle);
        File f = new File(databasePdfPath);
        if (f.isFile()) {
            // The file is made writable before the move; the result of setWritable is not checked.
            f.setWritable(true);
            String update = FileUtils.getPdfPath(dataBookTitle);
            result = f.renameTo(new File(update));
        }
        return result;
    }

    /**
     * True only for a non-null title with no forward slash, backslash or platform separator
     * character; 'Part 1' passes, 'Part 1/2' does not.
     */
    private static boolean isSingleFileName(String title) {
        return title != null && title.indexOf('/') < 0 && title.indexOf('\\') < 0
                && title.indexOf(File.separatorChar) < 0;
    }

    /**
     * Builds a Language with id 0 and the given number, title and detail; returns 1 when the
     * insert result is above -1, else 0.
     */
    private static int insertLanguage(int languageNo, String dataLanguageTitle, String
            dataLanguageDetail) {
        Language languageData = new Language();
        languageData.setId(0);
        languageData.setNo(languageNo);
        languageData.setTitle(dataLanguageTitle);
        languageData.setDetail(dataLanguageDetail);

        long insertId = BookDatabase.insertLanguage(languageData);
        return insertId > -1L ? 1 : 0;
    }

    /**
     * Looks up by the incoming id, which saveBook stores as the book number. Returns 2 when a
     * stored book exists and its delete reports more than 0, otherwise 0.
     */
    public static int removeBook(Book bookData) {
        int deleteStatus = 0;
        if (bookData != null) {
            int bookNo = bookData.getId();
            Book databaseBookData = BookDatabase.getBookByNo(bookNo);
            int databaseBookId = databaseBookData.getId();
            if (databaseBookId > 0) {
                deleteStatus = 2;
                // Deletes by the stored row id, not by the number; a count of 0 or less resets the
                // status to 0.
                int deleteId = BookDatabase.deleteBook(databaseBookId);
                if (deleteId <= 0) {
                    deleteStatus = 0;
                }
            }
        }
        return deleteStatus;
    }

    /**
     * Like removeBook: the incoming id is used as the category number, the stored row is deleted
     * by row id, and 2 is returned only for a delete count above 0.
     */
    public static int removeCategory(Category categoryData) {
        int deleteStatus = 0;
        if (categoryData != null) {
            int categoryNo = categoryData.getId();
            Category databaseCategoryData = BookDatabase.getCategoryByNo(categoryNo);
            int databaseCategoryId = databaseCategoryData.getId();
            if (databaseCategoryId > 0) {
                deleteStatus = 2;
                int deleteId = BookDatabase.deleteCategory(databaseCategoryId);
                if (deleteId <= 0) {
                    deleteStatus = 0;
                }
            }
        }
        return deleteStatus;
    }

    /**
     * Deletes only the group row; book rows holding its id are not changed by this method.
     */
    public static int removeGroup(Group groupData) {
        int deleteStatus = 0;
        if (groupData != null) {
            int groupNo = groupData.getId();
            Group databaseGroupData = BookDatabase.getGroupByNo(groupNo);
            int databaseGroupId = databaseGroupData.getId();
            if (databaseGroupId > 0) {
                deleteStatus = 2;
                int deleteId = BookDatabase.deleteGroup(databaseGroupId);
                if (deleteId <= 0) {
                    deleteStatus = 0;
                }
            }
        }
        return deleteStatus;
    }

    /**
     * Looks up the language by the number in the incoming id and deletes by stored row id; returns
     * 2 on a positive delete count, 0 otherwise or when no row matches.
     */
    public static int removeLanguage(Language languageData) {
        int deleteStatus = 0;
        if (languageData != null) {
            int languageNo = languageData.getId();
            Language databaseLanguageData = BookDatabase.getLanguageByNo(languageNo);
            int databaseLanguageId = databaseLanguageData.getId();
            if (databaseLanguageId > 0) {
                deleteStatus = 2;
                int deleteId = BookDatabase.deleteLanguage(databaseLanguageId);
                if (deleteId <= 0) {
                    deleteStatus = 0;
                }
            }
        }
        return deleteStatus;
    }

    /**
     * Builds a Category with id 0 and the given number, title and detail; returns 1 when the
     * insert result is above -1, else 0.
     */
    private static int insertCategory(int categoryNo, String dataCategoryTitle, String
            dataCategoryDetail) {
        Category categoryData = new Category();
        categoryData.setId(0);
        categoryData.setNo(categoryNo);
        categoryData.setTitle(dataCategoryTitle);
        categoryData.setDetail(dataCategoryDetail);

        long insertId = BookDatabase.insertCategory(categoryData);
        return insertId > -1L ? 1 : 0;
    }
}
