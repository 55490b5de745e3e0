/*
 * Displays a downloaded book's PDF one page at a time with previous and next buttons, and
 * remembers where the reader stopped. onCreate loads the book by id and applies the keep-awake
 * setting. It then opens the renderer, which also fixes pageCount, and only after that clamps the
 * starting page and draws it. The renderer and its file descriptor stay open for the whole
 * activity and are closed in onDestroy. Every page change goes through showPage, which renders the
 * page, updates the counter text and sets the buttons.
 */
package com.quadetec.books.madaniphool.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.model.Book;

import java.io.File;
import java.io.IOException;

/**
 * Built-in PDF reader showing one page of a downloaded book at a time. It is started for a result
 * with the int extra "arg_book_id". pageIndex is 0-based, as in PdfRenderer, and is stored as the
 * book's recent page on leaving; the user sees it 1-based.
 */
public class CustomReaderActivity extends AppCompatActivity {

    private static final String TAG = "CustomReaderActivity";
    private ImageView pageImageView;
    private Button previousButton;
    private Button nextButton;
    private TextView pageTextView;
    private Book book;

    /**
     * Both fields are null whenever the PDF is not open, and showPage checks pdfRenderer before it
     * renders.
     */
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer pdfRenderer;
    /**
     * Taken from the renderer, or from the book's stored page count when the file cannot be
     * opened, so it can be 0.
     */
    private int pageCount;
    private int pageIndex;

    //  region Private  ---------------------------------------------

    /**
     * Opens the book's PDF read-only. The renderer stays null when the file is missing or cannot be
     * read, and the page count then falls back to the book's stored number of pages, so paging
     * and the stored recent page keep working without a picture.
     */
    private void openRenderer() {
        // The path is derived from the book's title, so the file must have been saved under that
        // same title.
        String pathPdf = FileUtils.getPdfPath(book.getTitle());

        try {
            fileDescriptor = ParcelFileDescriptor.open(new File(pathPdf),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(fileDescriptor);
            pageCount = pdfRenderer.getPageCount();
        } catch (IOException | RuntimeException | LinkageError e) {
            // IOException for a missing or broken file, SecurityException for a protected one,
            // and a LinkageError where the native PDF library is not there.
            Log.e(TAG, "openRenderer", e);
            closeRenderer();
            // closeRenderer runs first, so a descriptor opened before a failing PdfRenderer
            // constructor is released and both fields are null again.
            pageCount = book.getMaxPages();

            showMessage("Message!", "This book could not be opened.");
        }
    }

    /**
     * Closes the renderer first. Closing it also closes the descriptor it was given, and a second
     * close of the descriptor does nothing.
     */
    private void closeRenderer() {
        if (pdfRenderer != null) {
            pdfRenderer.close();
            pdfRenderer = null;
        }

        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                Log.e(TAG, "closeRenderer", e);
            }
            fileDescriptor = null;
        }
    }

    /**
     * Renders the current page into a bitmap as wide as the screen, keeping the page's aspect
     * ratio. Only one page may be open at a time, so it is closed right after rendering.
     */
    private void renderPage() {
        // pageIndex must lie in 0 .. pageCount - 1. The clamp in onCreate and the guards in both
        // click handlers keep it there.
        PdfRenderer.Page page = pdfRenderer.openPage(pageIndex);
        try {
            int width = getResources().getDisplayMetrics().widthPixels;
            // Multiplying before dividing keeps the integer result close. For example, a
            // 1080-pixel screen and a 612 x 792 page give 1080 * 792 / 612 = 1397.
            int height = width * page.getHeight() / page.getWidth();

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Pages without a background would otherwise show as transparent
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            pageImageView.setImageBitmap(bitmap);
        } finally {
            page.close();
        }
    }

    /**
     * Shows the page at pageIndex: the picture when the renderer is open, "page / pages" 1-based,
     * e.g. index 0 of 12 gives "1 / 12", and the buttons disabled at either end.
     */
    private void showPage() {
        // The pageCount check keeps openPage from being called on a document that has no pages.
        if (pdfRenderer != null && pageCount > 0) {
            renderPage();
        }

        // With no pages the text reads "0 / 0" instead of "1 / 0".
        int pageNumber = pageCount > 0 ? pageIndex + 1 : 0;
        pageTextView.setText(String.valueOf(pageNumber) + " / " + String.valueOf(pageCount));

        previousButton.setEnabled(pageIndex > 0);
        // With pageCount 0 both buttons end up disabled, because 0 > 0 and 0 < -1 are both false.
        nextButton.setEnabled(pageIndex < pageCount - 1);
    }

    private void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void applyKeepAwake() {
        String keepAwake = SettingsDatabase.loadSettings().getStayAwake();
        // Any value other than "awake_yes" clears the flag
        if (keepAwake.equals("awake_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    //  region Public  ---------------------------------------------

    /**
     * Stores the page reached as the book's 0-based recent page and reports RESULT_OK, so the
     * detail screen reloads its pages.
     */
    @Override
    public void onBackPressed() {
        book.setRecentPage(pageIndex);
        // updateBook writes the changed book back, so the next opening starts from this page.
        BookDatabase.updateBook(book);

        // The result is set before super.onBackPressed finishes the activity; otherwise the caller
        // would get the default result.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        pageImageView = (ImageView) findViewById(R.id.imageViewReaderPage);
        previousButton = (Button) findViewById(R.id.buttonReaderPrevious);
        nextButton = (Button) findViewById(R.id.buttonReaderNext);
        pageTextView = (TextView) findViewById(R.id.textViewReaderPage);

        // Both databases must be ready before the book and the settings are read below
        if (!BookDatabase.isInitialized()) {
            BookDatabase.initialize(this);
        }

        if (!SettingsDatabase.isInitialized()) {
            SettingsDatabase.init(this);
        }

        // A missing extra gives id 0, which is passed on to getBookById as it is.
        int bookId = getIntent().getIntExtra("arg_book_id", 0);
        book = BookDatabase.getBookById(bookId);

        String title = book.getTitle();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }

        applyKeepAwake();

        // openRenderer must run before the clamp below, because it is what sets pageCount.
        openRenderer();

        // Start from the recent page, kept inside 0 .. pageCount - 1
        pageIndex = book.getRecentPage();
        // The upper clamp runs first. With 0 pages it gives -1, which the lower clamp then raises
        // to 0. A recent page of 15 in a 12-page book becomes 11.
        if (pageIndex > pageCount - 1) {
            pageIndex = pageCount - 1;
        }
        if (pageIndex < 0) {
            pageIndex = 0;
        }

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard repeats the button's enabled state, so a click can never move
                // pageIndex out of range.
                if (pageIndex > 0) {
                    pageIndex--;
                    showPage();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageIndex < pageCount - 1) {
                    pageIndex++;
                    showPage();
                }
            }
        });

        showPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the renderer and the descriptor held since onCreate. Leaving with back does not
        // close them; only destruction does.
        closeRenderer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow goes through onBackPressed, so the page is stored the same way
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //  endregion  ---------------------------------------------
}
