/*
 * Drives the search screen through the real activity flow. Each test first clears the active
 * network, seeds the databases through the base class, starts the main screen and taps the search
 * menu item. It then types into the search field and reads the list rows back as text. Setting the
 * field text is followed directly by assertions, with no idle step between them. A tapped result
 * row is checked through the "arg_detail_model" extra that the next detail activity receives. The
 * last two tests change stored rows first, to cover quotes in titles.
 */
package com.quadetec.books.madaniphool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quadetec.books.madaniphool.activities.GalleryDetailActivity;
import com.quadetec.books.madaniphool.activities.LibraryDetailActivity;
import com.quadetec.books.madaniphool.activities.MainActivity;
import com.quadetec.books.madaniphool.activities.SearchActivity;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.BookCategory;
import com.quadetec.books.madaniphool.model.Category;
import com.quadetec.books.madaniphool.model.Language;
import com.quadetec.books.madaniphool.model.Photo;
import com.quadetec.books.madaniphool.model.PhotoAlbum;
import com.quadetec.books.madaniphool.model.Section;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/**
 * Search screen, opened from the main screen's menu: tags for an empty query, books and photos
 * whose title holds the query, a no-data row when nothing matches.
 */
public class SearchTest extends AppTestBase {

    /**
     * Captured once per test in openSearch, so every test reads the list and field of this same
     * SearchActivity instance.
     */
    private SearchActivity search;
    private RecyclerView list;
    private EditText field;

    @Before
    public void openSearch() {
        // Clears the active network before anything starts, so start-up and search both run with
        // no connection; it must come before startMainScreen for the main screen to see it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        seed();
        MainActivity main = startMainScreen();
        // Search is opened the way a user opens it, through the main screen's options menu; follow
        // then returns the SearchActivity that main started.
        shadowOf(main).clickMenuItem(R.id.action_search);
        search = follow(main, SearchActivity.class);
        list = (RecyclerView) search.findViewById(R.id.recyclerView);
        field = (EditText) search.findViewById(R.id.editTextSearch);
    }

    @Test
    public void typedPartOfATitleListsTheBookAndThePhotoAndOpensThem() {
        // A lower-case query against mixed-case titles, so matching ignores case; it hits both a
        // book and a photo.
        field.setText("ramadan");

        // Each row reads as its title followed by its second line, which is why both rows begin
        // with the same title Faizan e Ramadan; the book row comes before the photo row.
        assertEquals(Arrays.asList("Faizan e Ramadan Islamic Months", "Faizan e Ramadan Ramadan ul Mubarak"), rows(list));

        // Tapping the book row opens the library detail, whose extra holds a BookCategory with
        // just the tapped book.
        row(list, "Faizan e Ramadan Islamic Months").findViewById(R.id.viewClickItem).performClick();
        LibraryDetailActivity library = follow(search, LibraryDetailActivity.class);
        BookCategory books = (BookCategory) library.getIntent().getSerializableExtra("arg_detail_model");
        assertEquals("Faizan e Ramadan", books.getBookModel().getTitle());
        assertEquals(1, books.getBookList().size());

        // The photo row opens the gallery detail instead, with a PhotoAlbum holding one photo.
        row(list, "Faizan e Ramadan Ramadan ul Mubarak").findViewById(R.id.viewClickItem).performClick();
        GalleryDetailActivity gallery = follow(search, GalleryDetailActivity.class);
        PhotoAlbum photos = (PhotoAlbum) gallery.getIntent().getSerializableExtra("arg_detail_model");
        assertEquals("Faizan e Ramadan", photos.getPhotoModel().getTitle());
        assertEquals(1, photos.getPhotoList().size());
    }

    /**
     * The empty query shows one row of chips: the book titles, then the most frequent photo titles;
     * a chip runs its own text as the query, and clearing the field brings the chips back.
     */
    @Test
    public void emptyQueryShowsTopTitlesAsChipsAndAChipSearchesForItsText() {
        // With the field untouched the query is empty, so the list holds a single row that hosts
        // every chip.
        assertEquals(1, rows(list).size());
        ViewGroup chips = (ViewGroup) list.getChildAt(0).findViewById(R.id.flowLayoutTags);
        // 10 book chips plus 10 photo chips; child index 10 is therefore the first photo chip.
        assertEquals(10 + 10, chips.getChildCount());
        assertTrue(text(chips).contains("Madani Qaida English Edition"));
        // The first photo chip sits at index 10, which shows that the books fill indices 0 to 9
        // before any photo begins.
        assertEquals("Farman e Ameer e AhleSunnat", text(chips.getChildAt(10)));

        ((View) find(list.getChildAt(0), "Juma Ki Fazilat").getParent()).performClick();

        // The chip's text goes into the field with the cursor placed at its end, and the list
        // narrows to the one match.
        assertEquals("Juma Ki Fazilat", field.getText().toString());
        assertEquals(field.length(), field.getSelectionStart());
        assertEquals(Arrays.asList("Juma Ki Fazilat Pamphlets"), rows(list));

        // A blank query of only spaces acts as empty, so the single chip row returns with all 20
        // chips.
        field.setText("  ");
        assertEquals(1, rows(list).size());
        assertEquals(20, ((ViewGroup) list.getChildAt(0).findViewById(R.id.flowLayoutTags)).getChildCount());
    }

    @Test
    public void queryWithoutMatchShowsOneNoDataRow() {
        field.setText("zzz");

        // The no-data row echoes the query inside quotes, here "zzz".
        assertEquals(Arrays.asList("No results found! Nothing matches \"zzz\"."), rows(list));
        // The row takes a click but starts nothing, so no activity is queued after it.
        list.getChildAt(0).performClick();
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    /**
     * Titles are stored with their quotes escaped; a query holding a quote still finds them.
     */
    @Test
    public void quoteInTheQueryFindsTheTitleThatHoldsIt() {
        // Puts an apostrophe into one stored book title, then adds a photo whose title holds one,
        // reusing an existing photo's album and urls so it shows in that same album.
        Book book = BookDatabase.getBookByNo(2009);
        book.setTitle("Juma's Fazilat");
        BookDatabase.updateBook(book);
        Photo photo = ImageDatabase.getPhotoByNumber("50000011134");
        ImageDatabase.insertPhoto(new Photo(0, "50000099999", photo.getAlbumId(), "Juma's Smile", "-",
                photo.getThumbnailUrl(), photo.getImageUrl(), 1f, "600 x 600", 0, 0));

        // The query is lower case and holds the quote, so the match must both ignore case and cope
        // with the quote inside the query.
        field.setText("juma's");

        // The book row comes before the photo row, the same order as in the first test.
        assertEquals(Arrays.asList("Juma's Fazilat Pamphlets", "Juma's Smile English Madani Pearls"), rows(list));
    }

    /**
     * A language, category or album whose title holds a quote is found by its title too.
     */
    @Test
    public void titleLookupsFindTitlesThatHoldAQuote() {
        // Each insert returns the new row id, and the title lookups below must give back that id.
        long language = BookDatabase.insertLanguage(new Language(0, 199, "Queen's English", "-"));
        long category = BookDatabase.insertCategory(new Category(0, 399, "Children's Books", "-"));
        long album = ImageDatabase.insertAlbum(new Section(0, 1099, 99, "Saint's Days", "-"));

        // This title is in lower case, so the language lookup also ignores case; the other two
        // lookups use the stored case.
        assertEquals(language, BookDatabase.getLanguageIdByTitle("queen's english"));
        assertEquals(category, BookDatabase.getCategoryIdByTitle("Children's Books"));
        assertEquals(album, ImageDatabase.getAlbumIdByTitle("Saint's Days"));
    }
}
