/*
 * Tests CustomReaderActivity against generated PDF files. downloaded() stores a book's recent
 * page, writes a PDF with the book's page count to its path and records the download. The reader
 * is then opened either through the Downloads list and the detail screen, or started directly with
 * the book id. Page labels show the zero-based recent page plus one, and leaving by back or Up
 * stores the page reached, again zero-based.
 */
package com.quadetec.books.madaniphool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.quadetec.books.madaniphool.activities.CategoryListActivity;
import com.quadetec.books.madaniphool.activities.CustomReaderActivity;
import com.quadetec.books.madaniphool.activities.LibraryDetailActivity;
import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.model.AppSettings;
import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.PearlLink;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in PDF reader: opened from a downloaded book's page, one page at a time from the
 * book's recent page, storing the page reached on leaving.
 *
 * Under Robolectric here PdfRenderer cannot open a file (no native PDF library), so the reader
 * falls back to the book's stored page count; the test PDFs hold that many pages, so the counts
 * are the same either way.
 */
public class ReaderTest extends BrowseTestBase {

    /**
     * A valid PDF of blank pages, with its cross-reference table.
     */
    private static byte[] pdf(int pages) throws Exception {
        // Objects are numbered from 1: the catalog is 1, the page tree is 2, and pages start at 3.
        // For example, pages = 2 gives kids "3 0 R 4 0 R ".
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(i + 3).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 400] >>");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // The cross-reference count includes the free entry 0, so it is the object count plus one.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            // The offset is taken before the object is appended, so each entry points at its own
            // object. The text is ASCII, so characters count as bytes.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        // The byte offset of the xref table, written after startxref.
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes("US-ASCII");
    }

    /**
     * The book as downloaded, with the recent page it was left at.
     */
    private Book downloaded(int no, int recentPage) throws Exception {
        Book book = BookDatabase.getBookByNo(no);
        book.setRecentPage(recentPage);
        BookDatabase.updateBook(book);
        // The PDF has exactly as many pages as the book's stored page count, so the page labels
        // match whichever count the reader uses.
        writeFile(FileUtils.getPdfPath(book.getTitle()), pdf(book.getMaxPages()));
        // Records the book as downloaded, so it appears in the Downloads list.
        BookDatabase.insertDownload(new PearlLink(1, book.getId()));
        return book;
    }

    private static String pageText(Activity reader) {
        return textOf(reader.getWindow().getDecorView(), R.id.textViewReaderPage);
    }

    private static boolean keptAwake(Activity reader) {
        return (reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void readerOpensAtTheRecentPageAndStoresThePageReached() throws Exception {
        grantStorage();
        seed();
        Book book = downloaded(2001, 4);
        CategoryListActivity list = openList("Downloads", false);
        LibraryDetailActivity detail = tapCell(list, 0, LibraryDetailActivity.class);
        tap(page(detail), R.id.viewClickDetailSetas);
        ShadowActivity.IntentForResult started = shadowOf(detail).peekNextStartedActivityForResult();
        // The reader is started for a result with request code 1109, and the book's row id is
        // passed as arg_book_id.
        assertEquals(1109, started.requestCode);
        assertEquals(book.getId(), started.intent.getIntExtra("arg_book_id", 0));

        CustomReaderActivity reader = follow(detail, CustomReaderActivity.class);
        assertEquals("Madani Qaida", ((Toolbar) reader.findViewById(R.id.toolbar)).getTitle());
        assertTrue(keptAwake(reader));
        // Recent page 4 is zero-based, so the label shows 4 + 1 = 5 out of the book's 48 pages.
        assertEquals("5 / 48", pageText(reader));
        tap(reader.getWindow().getDecorView(), R.id.buttonReaderNext);
        tap(reader.getWindow().getDecorView(), R.id.buttonReaderNext);
        tap(reader.getWindow().getDecorView(), R.id.buttonReaderPrevious);
        // Page 5 plus two Next taps minus one Previous gives shown page 6.
        assertEquals("6 / 48", pageText(reader));

        reader.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        // Shown page 6 is stored as the zero-based 5.
        assertEquals(5, BookDatabase.getBookById(book.getId()).getRecentPage());
        // the detail screen reloads and tells its list that the data changed
        returnResult(detail, reader);
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /**
     * A recent page past the end opens the last page; the buttons stop at either end; keep-awake
     * follows its setting; the Up arrow stores the page as back does.
     */
    @Test
    public void readerStaysInsideTheBookAndFollowsKeepAwake() throws Exception {
        seed();
        AppSettings settings = SettingsDatabase.loadSettings();
        // Switches keep-awake off before the reader starts, so the screen flag must be missing.
        settings.setStayAwake("awake_no");
        SettingsDatabase.updateSettings(settings);
        Book book = downloaded(2009, 20);
        CustomReaderActivity reader = Robolectric.buildActivity(CustomReaderActivity.class,
                new Intent().putExtra("arg_book_id", book.getId())).setup().get();
        assertFalse(keptAwake(reader));
        // Recent page 20 is past this 16-page book, so the reader opens on its last page.
        assertEquals("16 / 16", pageText(reader));
        assertFalse(reader.findViewById(R.id.buttonReaderNext).isEnabled());
        tap(reader.getWindow().getDecorView(), R.id.buttonReaderNext);
        assertEquals("16 / 16", pageText(reader));

        // Fifteen taps reach page 1. The sixteenth is ignored, because Previous is disabled on the
        // first page.
        for (int i = 0; i < 16; i++) {
            tap(reader.getWindow().getDecorView(), R.id.buttonReaderPrevious);
        }
        assertEquals("1 / 16", pageText(reader));
        assertFalse(reader.findViewById(R.id.buttonReaderPrevious).isEnabled());
        assertTrue(reader.findViewById(R.id.buttonReaderNext).isEnabled());

        shadowOf(reader).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        // Page 1 is stored as 0, the same way leaving with back stores the page.
        assertEquals(0, BookDatabase.getBookById(book.getId()).getRecentPage());
    }
}
