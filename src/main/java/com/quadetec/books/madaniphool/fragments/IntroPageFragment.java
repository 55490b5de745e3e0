/*
 * Shows one page of the intro pager: the title, detail text and image of a single CardItem.
 * newInstance stores the item in the arguments, and onCreateView reads it back under the same key
 * before binding the views.
 */
package com.quadetec.books.madaniphool.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.model.CardItem;

public class IntroPageFragment extends Fragment {

	private ImageView largeImage;
	TextView titleText, detailText;

	private CardItem item;

	/**
	 * The item goes through the arguments bundle, so it must be Serializable, and the key must
	 * match the one read in onCreateView.
	 */
	public static IntroPageFragment newInstance(CardItem item) {
		IntroPageFragment fragment = new IntroPageFragment();

		Bundle args = new Bundle();
		args.putSerializable("arg_intro_item_model", item);
		fragment.setArguments(args);

		return fragment;
	}

	private void bindContent() {
		String title = item.getTitle();
		String detail = item.getDetail();
		int drawable = item.getDrawable();

		titleText.setText(title);
		detailText.setText(detail);

		// Integer.valueOf makes Glide load the value as a drawable resource id, cropped to fill
		// the image view.
		Glide.with(this).load(Integer.valueOf(drawable)).centerCrop().into(largeImage);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_intro_pager, container, false);

		// initialize views
		titleText = (TextView) rootView.findViewById(R.id.textViewIntroTitle);
		detailText = (TextView) rootView.findViewById(R.id.textViewIntroDetail);
		largeImage = (ImageView) rootView.findViewById(R.id.imageViewIntroLarge);

		// get params
		item = (CardItem) getArguments().getSerializable("arg_intro_item_model");

		// bind screen content
		bindContent();

		return rootView;
	}
}
