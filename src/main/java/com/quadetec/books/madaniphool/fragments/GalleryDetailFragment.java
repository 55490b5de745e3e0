/*
 * Shows one photo's details and passes its click actions to the host activity. onAttach keeps the
 * host as a PhotoActionListener and onDetach clears it; each forwarding helper acts only while it
 * is set. onCreateView inflates the layout, wires the click listeners and reads the Photo from the
 * arguments. It then runs, in order, the host report, the favorite icon, the download state with
 * its image load, and the text details. formatSize, formatCount and padDecimals turn raw numbers
 * into short labels for those details.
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
import com.quadetec.books.madaniphool.listener.PhotoActionListener;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.model.Photo;

import java.util.StringTokenizer;

public class GalleryDetailFragment extends Fragment {

	private ImageView detailImage;
	private TextView downloadText, favoritesText, downloadsText, titleText, albumText,
			sizeText, dimensionText;
	private FloatingActionButton favoriteButton;
	private ProgressBar progressBar;
	/**
	 * Read from the arguments in onCreateView; every bind method reads it, so none of them may run
	 * before that point.
	 */
	private Photo photo;
	/**
	 * Set in onAttach and cleared in onDetach; every method that uses it checks for null first, so
	 * a click after detach does nothing.
	 */
	private PhotoActionListener callbacks;
	private ImageView downloadImage;
	private LinearLayout favoritesLayout, downloadsLayout;

	/**
	 * Picks the unit from the number of digits before the point in the float's text and treats the
	 * input as kilobytes. Up to 3 digits stays KB, up to 6 is divided by 1024 into MB, and up to 9
	 * by 1024*1024 into GB, each rounded to two decimals. For example, 2560.0 has 4 digits and
	 * 2560/1024 = 2.5, giving "2.50 MB"; 512.25 gives "512.25 KB".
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
	 * Picks the suffix from the decimal digit count: over 9 digits is divided by 1e9 (G), over 6
	 * by 1e6 (M) and over 3 by 1000 (K), rounded to two decimals. Up to 3 digits returns the plain
	 * number. For example, 15320 has 5 digits and 15320/1000 = 15.32, giving "15.32 K"; 1500 gives
	 * "1.50 K".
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

	/**
	 * Tells the host which photo is on screen before the icon, download state and details are
	 * bound.
	 */
	private void reportView() {
		if (callbacks != null) {
			callbacks.onStateSync(photo);
		}
	}

	private void onImageClick(View view) {
		if (callbacks != null) {
			callbacks.onPhotoClick(view, photo);
		}
	}

	/**
	 * Splits the float's text at the point and appends a zero when the fraction has one digit, so
	 * 2.5 becomes "2.50" and 2.0 becomes "2.00". The text must contain a point, or the second
	 * nextToken throws NoSuchElementException.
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
	 * Only a row index above zero counts as a favorite and gets the filled icon; zero or below
	 * gets the border icon.
	 */
	private void updateFavoriteIcon() {
		// get favorites row id
		int index = ImageDatabase.getFavoriteRowByPhoto(photo.getId());
		if (index > 0) {
			favoriteButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_favorite_white_48dp));
		} else {
			favoriteButton
					.setImageDrawable(getResources().getDrawable(R.mipmap.ic_favorite_border_white_48dp));
		}
	}

	private void onShareClick(View view) {
		if (callbacks != null) {
			callbacks.onShareClick(view, photo);
		}
	}

	/**
	 * "pearl_downloading" shows Cancel and loads no image. "pearl_available" shows Delete and
	 * loads from the gallery by the photo's number. Any other status, or no host, falls through to
	 * Download and loads the web URL. The early returns stop that fallback from overwriting the
	 * first two cases.
	 */
	private void bindDownloadState() {
		if (callbacks != null) {
			String status = callbacks.getDownloadState(photo);
			String no = photo.getNo();

			if (status.equals("pearl_downloading")) {
				downloadText.setText("Cancel");
				downloadImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_clear_black_48dp));
				return;

			} else if (status.equals("pearl_available")) {
				downloadText.setText("Delete");
				downloadImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_delete_black_48dp));
				ImageLoader.loadGalleryImage(getActivity(), detailImage, progressBar, no,
						R.drawable.ic_web, null);
				return;
			}
		}

		downloadText.setText("Download");
		downloadImage.setImageDrawable(getResources().getDrawable(
				R.mipmap.ic_file_download_black_48dp));

		String url = photo.getImageUrl();
		ImageLoader.loadWebImage(getActivity(), detailImage, progressBar, url, null);
	}

	private void onSetAsClick(View view) {
		if (callbacks != null) {
			callbacks.onSetAsClick(view, photo);
		}
	}

	/**
	 * Favorites and downloads are shown only above 10. At 10 or below the whole row is hidden, so
	 * 11 shows "11" and 10 shows nothing.
	 */
	private void bindDetails() {
		int albumId = photo.getAlbumId();
		float size = photo.getSize();
		String dimension = photo.getDimension();
		long favorites = photo.getFavorites();
		long downloads = photo.getDownloads();

		String album = ImageDatabase.getAlbum(albumId).getTitle();

		// reformat texts
		String formattedSize = formatSize(size);

		albumText.setText(album);
		sizeText.setText(formattedSize);
		dimensionText.setText(dimension);

		if (favorites > 10) {
			favoritesText.setText(formatCount(favorites));
		} else {
			favoritesLayout.setVisibility(View.GONE);
		}

		if (downloads > 10) {
			downloadsText.setText(formatCount(downloads));
		} else {
			downloadsLayout.setVisibility(View.GONE);
		}
	}

	private void onDownloadClick(View view) {
		if (callbacks != null) {
			callbacks.onDownloadClick(photo, downloadImage, downloadText);
		}
	}

	private void onFavoriteClick(View view) {
		if (callbacks != null) {
			callbacks.onFavoriteButtonClick(favoriteButton, photo);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host must implement PhotoActionListener. A host that does not fails here at attach
		// instead of on the first click.
		try {
			callbacks = (PhotoActionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement FragmentGalleryCallbacks.");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);

		// initialize views
		View shareView = rootView.findViewById(R.id.viewClickDetailShare);
		View setAsView = rootView.findViewById(R.id.viewClickDetailSetas);
		View downloadView = rootView.findViewById(R.id.viewClickDetailDownload);

		favoritesLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutDetailFavorites);
		downloadsLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutDetailDownloads);

		downloadImage = (ImageView) rootView.findViewById(R.id.imageViewDetailDownload);

		titleText = (TextView) rootView.findViewById(R.id.textViewDetailTitle);
		downloadText = (TextView) rootView.findViewById(R.id.textViewDetailDownload);
		albumText = (TextView) rootView.findViewById(R.id.textViewDetailAlbum);
		sizeText = (TextView) rootView.findViewById(R.id.textViewDetailSize);
		dimensionText = (TextView) rootView.findViewById(R.id.textViewDetailDimension);
		favoritesText = (TextView) rootView.findViewById(R.id.textViewDetailFavorites);
		downloadsText = (TextView) rootView.findViewById(R.id.textViewDetailDownloads);

		detailImage = (ImageView) rootView.findViewById(R.id.imageViewDetail);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarDetail);
		favoriteButton = (FloatingActionButton) rootView.findViewById(R.id.fab);

		// hide the image view
		detailImage.setVisibility(View.GONE);

		// handle menu options
		detailImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onImageClick(v);
			}
		});
		shareView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onShareClick(v);
			}
		});
		setAsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSetAsClick(v);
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
		photo = (Photo) getArguments().getSerializable("arg_photo_model");
		if (photo != null) {
			titleText.setText(photo.getTitle());
		}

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

		// With the host gone, every click helper and reportView becomes a no-op.
		callbacks = null;
	}
}
