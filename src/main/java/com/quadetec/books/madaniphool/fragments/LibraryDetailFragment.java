/*
 * Shows one book's details and passes its click actions, including switching to another language,
 * to the host activity. onAttach keeps the host as a BookActionListener and onDetach clears it;
 * each forwarding helper acts only while it is set. onCreateView inflates the layout, wires the
 * listeners and reads the Book from the arguments. It then runs, in order, the host report, the
 * favorite icon, the download state with its image load, and the details. The details include one
 * clickable tag per other language in the book's group. formatSize, formatCount and padDecimals
 * turn raw numbers into short labels.
 */
package com.quadetec.books.madaniphool.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.components.ImageLoader;
import com.quadetec.books.madaniphool.listener.BookActionListener;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.model.Book;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class LibraryDetailFragment extends Fragment {

	private ImageView detailImage;
	private TextView downloadText, favoritesText, downloadsText, titleText, languageTitleText, languageDetailText,
			categoryText, pagesText, sizeText;
	private FloatingActionButton favoriteButton;
	private ProgressBar progressBar;
	/**
	 * Read from the arguments in onCreateView; every bind method dereferences it, so they must run
	 * after that.
	 */
	private Book book;
	/**
	 * Set in onAttach and cleared in onDetach; each method that uses it checks for null, so
	 * actions after detach are dropped.
	 */
	private BookActionListener callbacks;
	private ImageView downloadImage;
	private LinearLayout favoritesLayout, downloadsLayout;
	private FlowLayout languagesFlow;

	/**
	 * Treats the input as kilobytes and picks the unit from the digits before the point: up to 3
	 * stays KB, up to 6 becomes MB (divided by 1024), up to 9 becomes GB (divided by 1024*1024).
	 * Values are rounded to two decimals, so 3072.0 gives "3.00 MB".
	 */
	private String formatSize(float fileSize) {
		String size = "" + fileSize;
		String sizeChunk = new StringTokenizer(size, ".").nextToken();
		int fileLength = sizeChunk.length();

		if (fileLength <= 0) {
			return "";

		} else if (fileLength <= 3) {
			float value = ((float) Math.round(fileSize * 100)) / 100;
			return padDecimals(value) + " KB";

		} else if (fileLength <= 6) {
			float value = ((float) Math.round((fileSize / 1024) * 100)) / 100;
			return padDecimals(value) + " MB";

		} else if (fileLength <= 9) {
			float value = ((float) Math.round((fileSize / (1024 * 1024)) * 100)) / 100;
			return padDecimals(value) + " GB";

		}
		return "";
	}

	/**
	 * Picks the suffix from the decimal digit count (over 9 G, over 6 M, over 3 K), dividing by
	 * 1e9, 1e6 or 1000 and rounding to two decimals. For example, 2500000 has 7 digits and gives
	 * "2.50 M"; up to 3 digits is returned unchanged.
	 */
	private String formatCount(long count) {
		String downs = (count) + "";
		int d = downs.length();

		if (d > 9) {
			float value = Math.round((count) / 1e9f * 100);
			value = value / 100;

			return padDecimals(value) + " G";
		}

		if (d > 6) {
			float value = Math.round((count) / 1e6f * 100);
			value = value / 100;

			return padDecimals(value) + " M";
		}

		if (d > 3) {
			float value = Math.round(count / 1000f * 100);
			value = value / 100;

			return padDecimals(value) + " K";
		}

		return downs;
	}

	private void reportView() {
		if (callbacks != null) {
			callbacks.onStateSync(book);
		}
	}

	/**
	 * The host receives the clicked language title along with the current book.
	 */
	private void onLanguageClick(String language) {
		if (callbacks != null) {
			callbacks.onLanguageChange(book, language);
		}
	}

	private void onShareClick(View view) {
		if (callbacks != null) {
			callbacks.onShareClick(view, book);
		}
	}

	/**
	 * Appends a zero when the fraction after the point has one digit, so 3.0 becomes "3.00". The
	 * text must contain a point, or the second nextToken throws NoSuchElementException.
	 */
	private String padDecimals(float value) {
		String size = value + "";
		StringTokenizer tokens = new StringTokenizer(size, ".");
		tokens.nextToken();

		String fraction = tokens.nextToken();

		if (fraction.length() < 2) {
			size += "0";
		}

		return size;
	}

	/**
	 * A favorite id above zero shows the filled icon; zero or below shows the border icon.
	 */
	private void updateFavoriteIcon() {
		// get favorites row id
		int index = BookDatabase.getFavoriteIdByBookId(book.getId());
		if (index > 0) {
			favoriteButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_favorite_white_48dp));
		} else {
			favoriteButton
					.setImageDrawable(getResources().getDrawable(R.mipmap.ic_favorite_border_white_48dp));
		}
	}

	private void onReadClick(View view) {
		if (callbacks != null) {
			callbacks.onReadClick(view, book);
		}
	}

	/**
	 * "pearl_downloading" shows Cancel and loads nothing. "pearl_available" shows Delete and loads
	 * the thumbnail through loadImageAndCache, keyed by the book id as text. Any other status, or
	 * no host, falls through to Download and a plain web load of the thumbnail URL.
	 */
	private void bindDownloadState() {
		if (callbacks != null) {
			String id = String.valueOf(book.getId());

			String url = book.getThumbnailUrl();
			String status = callbacks.getDownloadState(book);

			if (status.equals("pearl_downloading")) {
				downloadText.setText("Cancel");
				downloadImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_clear_black_48dp));
				return;

			} else if (status.equals("pearl_available")) {
				downloadText.setText("Delete");
				downloadImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_delete_black_48dp));
				ImageLoader.loadImageAndCache(getActivity(), detailImage, progressBar, id, url,
						R.drawable.ic_web);
				return;
			}
		}

		downloadText.setText("Download");
		downloadImage.setImageDrawable(getResources().getDrawable(
				R.mipmap.ic_file_download_black_48dp));

		String url = book.getThumbnailUrl();
		ImageLoader.loadWebImage(getActivity(), detailImage, progressBar, url, null);
	}

	private void onDownloadClick(View view) {
		if (callbacks != null) {
			callbacks.onDownloadClick(book, downloadImage, downloadText);
		}
	}

	/**
	 * Title, language, category, page count and size are written first. Then come the language
	 * tags and the favorites and downloads rows, which are shown only above 10 and hidden at 10 or
	 * below.
	 */
	private void bindDetails() {
		String bookTitle = book.getTitle();
		int groupId = book.getGroupId();
		int languageId = book.getLanguageId();
		int categoryId = book.getCategoryId();
		int maxPages = book.getMaxPages();
		float size = book.getSize();

		String language = BookDatabase.getLanguageById(languageId).getTitle();
		String category = BookDatabase.getCategoryById(categoryId).getTitle();

		long favorites = book.getFavorites();
		long downloads = book.getDownloads();

		// reformat texts
		String pages = String.valueOf(maxPages);
		String formattedSize = formatSize(size);

		titleText.setText(bookTitle);
		languageDetailText.setText(language);
		categoryText.setText(category);
		pagesText.setText(pages);
		sizeText.setText(formattedSize);

		// bind languages
		ArrayList<String> languages = BookDatabase.getLanguageTitlesByGroup(groupId);
		// Removes the book's own language, first match only, so the tags list just the other
		// languages in the group. If one other language exists, one tag is added and the label
		// reads "Languages:".
		languages.remove(language);

		if (languages.isEmpty()) {

			languagesFlow.setVisibility(View.GONE);
			languageTitleText.setText("Language:");
		} else {
			languageTitleText.setText("Languages:");
			languagesFlow.setVisibility(View.VISIBLE);

			for (int i = 0; i < languages.size(); i++) {
				// Declared final so the click listener created in this pass keeps this pass's
				// title.
				final String language2 = languages.get(i);
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_language, null);
				LinearLayout lang = (LinearLayout) view.findViewById(R.id.linearLayoutTag);
				TextView langTitle = (TextView) view.findViewById(R.id.textViewTagTitle);
				langTitle.setText(language2);
				lang.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onLanguageClick(language2);
					}
				});
				FlowLayout.LayoutParams layoutParam = new FlowLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(layoutParam);
				// Each call adds to the flow, so the tags stay single only because this runs once
				// per freshly inflated view.
				languagesFlow.addView(view);
			}
		}

		if (favorites > 10) {
			favoritesText.setText(formatCount(favorites));
			favoritesLayout.setVisibility(View.VISIBLE);
		} else {
			favoritesLayout.setVisibility(View.GONE);
		}

		if (downloads > 10) {
			downloadsText.setText(formatCount(downloads));
			downloadsLayout.setVisibility(View.VISIBLE);
		} else {
			downloadsLayout.setVisibility(View.GONE);
		}
	}

	private void onFavoriteClick(View view) {
		if (callbacks != null) {
			callbacks.onFavoriteClick(favoriteButton, book);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host must implement BookActionListener. Otherwise attach fails here instead of on
		// the first click.
		try {
			callbacks = (BookActionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement FragmentLibraryCallbacks.");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_library, container, false);

		// initialize views
		View shareView = rootView.findViewById(R.id.viewClickDetailShare);
		// The view with the set-as id serves as the read action here.
		View readView = rootView.findViewById(R.id.viewClickDetailSetas);
		View downloadView = rootView.findViewById(R.id.viewClickDetailDownload);

		favoritesLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutDetailFavorites);
		downloadsLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutDetailDownloads);
		languagesFlow = (FlowLayout) rootView.findViewById(R.id.flowLayoutLanguages);

		downloadImage = (ImageView) rootView.findViewById(R.id.imageViewDetailDownload);

		titleText = (TextView) rootView.findViewById(R.id.textViewDetailTitle);
		downloadText = (TextView) rootView.findViewById(R.id.textViewDetailDownload);
		languageTitleText = (TextView) rootView.findViewById(R.id.textViewDetailLanguageTitle);
		languageDetailText = (TextView) rootView.findViewById(R.id.textViewDetailLanguageDetail);
		categoryText = (TextView) rootView.findViewById(R.id.textViewDetailCategory);
		pagesText = (TextView) rootView.findViewById(R.id.textViewDetailPages);
		sizeText = (TextView) rootView.findViewById(R.id.textViewDetailSize);
		favoritesText = (TextView) rootView.findViewById(R.id.textViewDetailFavorites);
		downloadsText = (TextView) rootView.findViewById(R.id.textViewDetailDownloads);

		detailImage = (ImageView) rootView.findViewById(R.id.imageViewDetail);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarDetail);
		favoriteButton = (FloatingActionButton) rootView.findViewById(R.id.fab);

		// hide the image view
		detailImage.setVisibility(View.GONE);

		// handle menu options
		shareView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onShareClick(v);
			}
		});
		readView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onReadClick(v);
			}
		});
		downloadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDownloadClick(v);
			}
		});
		favoriteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFavoriteClick(v);
			}
		});

		// get params
		book = (Book) getArguments().getSerializable("arg_book_model");

		// notify the callbacks
		reportView();

		// bind favorite icon
		updateFavoriteIcon();

		// bind download state
		bindDownloadState();

		// bind other details
		bindDetails();

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// With the host gone, every click helper, including language taps, becomes a no-op.
		callbacks = null;
	}
}
