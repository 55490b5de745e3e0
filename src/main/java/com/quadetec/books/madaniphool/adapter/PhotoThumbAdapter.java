/*
 * Shows each Photo as a thumbnail row and forwards taps to a PhotoViewListener. The theme's
 * selectableItemBackground is resolved once in the constructor and applied to every inflated row.
 * Binding keeps the photo on its holder, passes the photo's number and thumbnail URL to
 * ImageLoader together with the image and progress views, sets a click handler, and plays a
 * rubber-band animation when a row first appears during forward scrolling.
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
import com.quadetec.books.madaniphool.listener.PhotoViewListener;
import com.quadetec.books.madaniphool.model.Photo;

import java.util.List;

public class PhotoThumbAdapter extends RecyclerView.Adapter {

    /**
     * Read only in the constructor, to extract the background resource id.
     */
    private final TypedValue typedValue = new TypedValue();

    /**
     * The initial -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;

    private int backgroundRes;

    private Context context;
    private List<Photo> items;
    private PhotoViewListener listener;

    public PhotoThumbAdapter(Context context, PhotoViewListener listener, List<Photo> modelList) {
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, this.typedValue, true);
        this.listener = listener;
        this.backgroundRes = typedValue.resourceId;
        this.context = context;
        this.items = modelList;
    }

    /**
     * Animates a row only when its position exceeds every position animated before; after
     * scrolling down to 8 and back up to 3, position 3 stays still.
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
        // Keeping the photo on the holder lets the click handler read holder.item at tap time, so
        // it always reports the photo currently bound.
        holder.item = items.get(position);

        // The photo number is already a String and is passed to ImageLoader as it is.
        final String no = holder.item.getNo();

        String url = holder.item.getThumbnailUrl();

        ImageLoader.loadImageAndCache(context, holder.thumbnailView, holder.progressBar, no, url, R.drawable.ic_web);

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoViewClick(v, holder.item);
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
        // The cast always succeeds because onCreateViewHolder returns only ThumbHolder instances.
        bindThumbHolder((ThumbHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createThumbHolder(parent, viewType);
    }

    /**
     * Finds the row's views once per inflated layout, so each bind only assigns data to them.
     */
    public static class ThumbHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final View clickArea;

        public final ImageView thumbnailView;
        public final ProgressBar progressBar;
        public Photo item;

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
