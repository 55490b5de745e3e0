/*
 * Shows mixed search results in one RecyclerView. Book and Photo matches share the search row
 * layout, a BookTags entry renders its tags as tappable chips in a FlowLayout, and any other entry
 * is shown as a no-data message row. getItemViewType maps each element's class to a number,
 * onCreateViewHolder turns that number into the matching holder, and onBindViewHolder dispatches
 * on the holder's class to a bind method that casts the element back. Result taps and tag taps go
 * to a MixedItemListener, and rows slide in from the left the first time each position is bound.
 */
package com.quadetec.books.madaniphool.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.components.ImageLoader;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.listener.MixedItemListener;
import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.BookTags;
import com.quadetec.books.madaniphool.model.ListItem;
import com.quadetec.books.madaniphool.model.Photo;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final TypedValue backgroundValue = new TypedValue();
    private MixedItemListener listener;
    private int backgroundResId;
    private Context context;
    private List<Object> items;
    /**
     * Highest position already animated; -1 means none, so the first bind of position 0 plays.
     */
    private int lastAnimatedPosition = -1;

    public SearchAdapter(Context context, MixedItemListener listener, List<Object> items) {
        this.context = context;
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, backgroundValue, true);
        this.listener = listener;
        this.backgroundResId = backgroundValue.resourceId;
        this.items = items;
    }

    // Animates each position only the first time it is shown.
    private void animateItemEntrance(View itemView, int position) {
        // For example, with rows 0 to 4 shown the mark is 4, so rebinding row 2 while scrolling
        // back does nothing, and row 5 animates and sets the mark to 5.
        if (position > lastAnimatedPosition) {
            YoYo.with(Techniques.BounceInLeft)
                    .duration(500L)
                    .playOn(itemView);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in the order Book, Photo, BookTags. Anything else becomes type 3, which
        // is bound as a ListItem, so an element of any other class fails at the cast in
        // bindContentNoDataHolder.
        if (items.get(position) instanceof Book)
            return 0;
        else if (items.get(position) instanceof Photo)
            return 1;
        else if (items.get(position) instanceof BookTags)
            return 2;
        else
            return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 inflate the same row layout but need different holders, because books and
        // photos differ in item type, category lookup and click callback.
        if (viewType == 0) {// book
            View searchLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search, parent, false);
            searchLayout.setBackgroundResource(backgroundResId);

            return new BookResultViewHolder(searchLayout);
        } else if (viewType == 1) { // photo
            View searchLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_search, parent, false);
            searchLayout.setBackgroundResource(backgroundResId);

            return new PhotoResultViewHolder(searchLayout);
        } else if (viewType == 2) { // tag
            View tagsLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_tags, parent, false);
            tagsLayout.setBackgroundResource(backgroundResId);

            return new TagsViewHolder(tagsLayout);
        } else { // no data
            // No-data rows use the same layout as NoDataAdapter, so the same view ids are looked
            // up.
            View noDataLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data, parent, false);
            noDataLayout.setBackgroundResource(backgroundResId);
            return new ContentNoDataViewHolder(noDataLayout);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView;
        // Dispatch uses the holder's class rather than the view type; this works because each view
        // type from onCreateViewHolder maps to exactly one holder class.
        if (holder instanceof BookResultViewHolder) {
            BookResultViewHolder bookHolder = (BookResultViewHolder) holder;
            bindBookResultHolder(bookHolder, position);
            itemView = bookHolder.rootView;
        } else if (holder instanceof PhotoResultViewHolder) {
            PhotoResultViewHolder imageHolder = (PhotoResultViewHolder) holder;
            bindPhotoResultHolder(imageHolder, position);
            itemView = imageHolder.rootView;
        } else if (holder instanceof TagsViewHolder) {
            TagsViewHolder tagsHolder = (TagsViewHolder) holder;
            bindTagsHolder(tagsHolder, position);
            itemView = tagsHolder.rootView;
        } else {
            ContentNoDataViewHolder noDataHolder = (ContentNoDataViewHolder) holder;
            bindContentNoDataHolder(noDataHolder, position);
            itemView = noDataHolder.rootView;
        }

        // The animation starts after binding, so the view already shows its new content when it
        // moves.
        animateItemEntrance(itemView, position);
    }

    private void bindBookResultHolder(final BookResultViewHolder holder, int position) {
        // The cast holds only because getItemViewType routed Book elements to this holder type.
        holder.item = (Book) items.get(position);

        int bookNo = holder.item.getNo();
        int catId = holder.item.getCategoryId();
        String bookTitle = holder.item.getTitle();
        // The category title comes from a BookDatabase lookup by the book's category id, not from
        // the book itself.
        String categoryName = BookDatabase.getCategoryById(catId).getTitle();

        holder.titleView.setText(bookTitle);
        holder.categoryView.setText(categoryName);
        // The book number becomes the image key for the thumbnail, e.g. book 12 loads "12".
        String imageNo = String.valueOf(bookNo);

        ImageLoader.loadThumbnail(context, holder.thumbnailView, imageNo, R.drawable.flower);


        // Book results report clicks through onBookItemClick, whereas photo results use
        // onPhotoItemClick.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBookItemClick(v, holder.item);
            }
        });
    }

    private void bindPhotoResultHolder(final PhotoResultViewHolder holder, int position) {
        holder.item = (Photo) items.get(position);

        // A photo's number is already a String and serves directly as its thumbnail key, unlike a
        // book's int number, which is converted first.
        String photoFileName = holder.item.getNo();
        int albumId = holder.item.getAlbumId();

        String photoTitle = holder.item.getTitle();
        // Photos fill the category slot with their album title, fetched from ImageDatabase by
        // album id.
        String categoryName = ImageDatabase.getAlbum(albumId).getTitle();

        holder.titleView.setText(photoTitle);
        holder.categoryView.setText(categoryName);

        ImageLoader.loadThumbnail(context, holder.thumbnailView, photoFileName, R.drawable.flower);

        // The listener reads holder.item at tap time, so a recycled holder reports whichever photo
        // it was last bound to.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoItemClick(v, holder.item);
            }
        });
    }

    private void bindContentNoDataHolder(final ContentNoDataViewHolder holder, int position) {
        holder.item = (ListItem) items.get(position);

        String title = holder.item.getTitle();
        String detail = holder.item.getDetail();
        int resId = holder.item.getIconId();
        Drawable icon = context.getResources().getDrawable(resId);

        holder.titleView.setText(title);
        holder.detailView.setText(detail);
        holder.iconView.setImageDrawable(icon);
        // The divider is set on every bind, so a recycled holder cannot keep a different
        // visibility.
        holder.bottomDivider.setVisibility(View.VISIBLE);

        // onBindViewHolder calls animateItemEntrance again for this row; by then
        // lastAnimatedPosition equals position, so that second call plays nothing.
        animateItemEntrance(holder.rootView, position);
    }

    private void bindTagsHolder(final TagsViewHolder holder, int position) {
        holder.item = (BookTags) items.get(position);

        // A rebound holder still shows the tags of its previous bind.
        holder.tagsLayout.removeAllViews();

        // Each tag gets its own inflated chip; a BookTags with an empty list leaves the FlowLayout
        // empty.
        ArrayList<String> tags = holder.item.getTagsList();
        for (int i = 0; i < tags.size(); i++) {
            // The tag is final so the anonymous listener captures this iteration's value.
            final String tag = tags.get(i);

            // Inflating with a null parent drops the root's layout_ attributes, which is why
            // layout params are set explicitly before the chip is added.
            final View tagLayout = LayoutInflater.from(context).inflate(R.layout.item_list_tag, null);
            final LinearLayout tagViewLayout = (LinearLayout) tagLayout.findViewById(R.id.linearLayoutTag);
            final TextView tagTitleView = (TextView) tagLayout.findViewById(R.id.textViewTagTitle);
            tagTitleView.setText(tag);

            tagViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tag tap is reported as a new query text, not as an item click.
                    listener.onQueryChanged(tag);
                }
            });

            // WRAP_CONTENT lets each chip take the width of its text, so the FlowLayout can place
            // several chips on a line.
            tagLayout.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.tagsLayout.addView(tagLayout);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BookResultViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final View clickArea;
        public final ImageView thumbnailView;
        public final TextView titleView;
        public final TextView categoryView;
        /**
         * Reassigned on every bind; the click listener reads it at tap time.
         */
        public Book item;

        public BookResultViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.clickArea = rootView.findViewById(R.id.viewClickItem);
            this.thumbnailView = (ImageView) rootView.findViewById(R.id.imageViewSearchThumbnail);
            this.titleView = (TextView) rootView.findViewById(R.id.textViewSearchTitle);
            this.categoryView = (TextView) rootView.findViewById(R.id.textViewSearchCategory);
        }

        @Override
        public String toString() {
            return super.toString() + ", " + categoryView.getText() + ", " + titleView.getText();
        }
    }

    public static class PhotoResultViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final View clickArea;
        public final ImageView thumbnailView;
        public final TextView titleView;
        public final TextView categoryView;
        public Photo item;

        public PhotoResultViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.clickArea = rootView.findViewById(R.id.viewClickItem);
            this.thumbnailView = (ImageView) rootView.findViewById(R.id.imageViewSearchThumbnail);
            this.titleView = (TextView) rootView.findViewById(R.id.textViewSearchTitle);
            this.categoryView = (TextView) rootView.findViewById(R.id.textViewSearchCategory);
        }

        @Override
        public String toString() {
            return super.toString() + ", " + categoryView.getText() + ", " + titleView.getText();
        }
    }

    public static class ContentNoDataViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final View bottomDivider;
        public final ImageView iconView;
        public final TextView titleView;
        public final TextView detailView;
        public ListItem item;

        public ContentNoDataViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.bottomDivider = rootView.findViewById(R.id.viewBottom);
            this.titleView = (TextView) rootView.findViewById(R.id.textViewNoConnectionItemTitle);
            this.detailView = (TextView) rootView.findViewById(R.id.textViewNoConnectionItemDetail);
            this.iconView = (ImageView) rootView.findViewById(R.id.imageViewNoConnectionItemIcon);
        }

        @Override
        public String toString() {
            return super.toString() + ", " + titleView.getText();
        }
    }

    public static class TagsViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final FlowLayout tagsLayout;
        public BookTags item;

        public TagsViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tagsLayout = (FlowLayout) rootView.findViewById(R.id.flowLayoutTags);

        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
