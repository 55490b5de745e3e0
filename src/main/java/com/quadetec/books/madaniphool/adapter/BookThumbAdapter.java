/*
 * Shows each Book as a thumbnail row and reports taps to a BookViewListener. The constructor
 * resolves the theme's selectableItemBackground once, and every inflated row gets that background.
 * Binding stores the book on its holder, asks ImageLoader to fill the image and progress bar from
 * the book's thumbnail URL, installs a click handler, and plays a rubber-band animation the first
 * time a row appears while scrolling forward.
 */
package com.quadetec.books.madaniphool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.components.ImageLoader;
import com.quadetec.books.madaniphool.listener.BookViewListener;
import com.quadetec.books.madaniphool.model.Book;

import java.util.List;

public class BookThumbAdapter extends RecyclerView.Adapter {

    /**
     * Reused only in the constructor to read the resolved resource id.
     */
    private final TypedValue typedValue = new TypedValue();

    /**
     * Starts at -1 so that position 0 qualifies for the first animation.
     */
    private int lastAnimatedPosition = -1;

    private int backgroundRes;

    private Context context;
    private List<Book> items;
    private BookViewListener listener;

    public BookThumbAdapter(Context context, BookViewListener listener, List<Book> modelList) {
        this.context = context;
        this.context.getTheme().resolveAttribute(R.attr.selectableItemBackground, this.typedValue, true);
        this.listener = listener;
        this.backgroundRes = typedValue.resourceId;
        this.items = modelList;
    }

    /**
     * A row animates only when its position is above the highest one animated so far. For example,
     * after scrolling to position 10 and back, position 5 does not animate again.
     */
    private void animateRubberBand(View view, int position) {
        if (position > lastAnimatedPosition) {
            YoYo.with(Techniques.RubberBand)
                    .duration(500)
                    .playOn(view);
            lastAnimatedPosition = position;
        }
    }

    public ThumbHolder createThumbHolder(final ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.item_list_pearl, parent, false);

        view.setBackgroundResource(backgroundRes);
        return new ThumbHolder(view);
    }

    public void bindThumbHolder(final ThumbHolder holder, final int position) {
        // The book is kept on the holder, and the click handler reads holder.item when the tap
        // happens, so a recycled holder reports the book it is currently bound to.
        holder.item = items.get(position);

        final int no = holder.item.getNo();

        String url = holder.item.getThumbnailUrl();

        // The book number is converted to a String for ImageLoader, and R.drawable.ic_web is
        // passed along with the URL.
        ImageLoader.loadImageAndCache(context, holder.thumbnailView, holder.progressBar, String.valueOf(no), url, R.drawable.ic_web);

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBookViewClick(v, holder.item);
            }
        });
        animateRubberBand(holder.root, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds because onCreateViewHolder only ever returns a ThumbHolder.
        bindThumbHolder((BookThumbAdapter.ThumbHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createThumbHolder(parent, viewType);
    }

    /**
     * Looks up the row's views once per inflated layout so binding does not repeat findViewById.
     */
    public static class ThumbHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final View clickArea;

        public final ImageView thumbnailView;
        public final ProgressBar progressBar;
        public Book item;

        public ThumbHolder(View view) {
            super(view);
            this.root = view;
            this.clickArea = view.findViewById(R.id.viewClickItem);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBarGalleryThumbnail);
            this.thumbnailView = (ImageView) view.findViewById(R.id.imageViewGalleryThumbnail);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

}
