/*
 * Turns a mixed list of elements into three row layouts and sends taps to a CategoryClickListener.
 * Category rows call onCategoryClick, no-data rows call onSectionClick, and header rows have no
 * click handler. getItemViewType picks the type from each element's class, onCreateViewHolder
 * inflates the matching layout with the theme's selectable background, and onBindViewHolder
 * dispatches on the holder's class to a bind method that casts the element. Every row type shares
 * one lastAnimatedPosition, so the bounce plays once per position as the list scrolls forward.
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

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.listener.CategoryClickListener;
import com.quadetec.books.madaniphool.model.CategoryItem;
import com.quadetec.books.madaniphool.model.InfoItem;
import com.quadetec.books.madaniphool.model.ListItem;

import java.util.List;

/**
 * Mixed list. InfoItem entries become headers (type 0), CategoryItem entries become items (type 1),
 * and anything else becomes a no-data row (type 2), which bindNoData casts to ListItem.
 */
public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final TypedValue typedValue = new TypedValue();
    /**
     * The MATERIAL generator picks a palette colour from the key's hash, so a given category id
     * always gets the same colour.
     */
    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

    /**
     * One counter serves all three row types, so a header at position 0 uses up that position's
     * animation.
     */
    private int lastAnimatedPosition = -1;

    private int backgroundRes;

    private Context context;
    private List<Object> items;
    private CategoryClickListener listener;

    public MainAdapter(Context context, CategoryClickListener listener, List<Object> modelList) {
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, this.typedValue, true);
        this.context = context;
        this.listener = listener;
        this.backgroundRes = typedValue.resourceId;
        this.items = modelList;
    }

    /**
     * Unlike the bounce animation, this has no position check, so it plays on every bind,
     * including rebinds while scrolling back.
     */
    private void animateRotateIn(View view) {
        YoYo.with(Techniques.RotateIn)
                .duration(500)
                .playOn(view);
    }

    private void animateBounceIn(View view, int position) {
        if (position > lastAnimatedPosition) {
            YoYo.with(Techniques.BounceInLeft)
                    .duration(500)
                    .playOn(view);
            lastAnimatedPosition = position;
        }
    }

    private void bindHeader(final HeaderHolder holder, final int position) {
        // This cast holds because getItemViewType returns 0 only for InfoItem elements, and only
        // header holders reach this method.
        holder.item = (InfoItem) items.get(position);

        String title = holder.item.getTitle();
        String detail = holder.item.getDetail();
        int drawableId = holder.item.getDrawable();
        Drawable drawable = context.getResources().getDrawable(drawableId);

        holder.backgroundView.setImageDrawable(drawable);
        holder.titleText.setText(title);
        holder.detailText.setText(detail);
    }

    private void bindItem(final ItemHolder holder, final int position) {
        holder.item = (CategoryItem) items.get(position);

        int id = holder.item.getId();
        String title = holder.item.getTitle();
        String detail = holder.item.getDetail();
        int drawableId = holder.item.getDrawable();

        holder.titleText.setText(title);
        holder.detailText.setText(detail);
        holder.thumbnailView.setImageDrawable(context.getResources().getDrawable(drawableId));

        // The rectangle has no text and is filled with a colour derived from the id string; for
        // example, two items with id 3 get the same colour.
        TextDrawable backgroundDrawable = TextDrawable.builder().buildRect("", colorGenerator.getColor(String.valueOf(id)));
        holder.thumbnailContainer.setBackground(backgroundDrawable);

        animateRotateIn(holder.thumbnailView);

        // Show the top divider only when the previous row is also a category
        holder.topView.setVisibility(position > 0 && items.get(position - 1) instanceof CategoryItem ? View.VISIBLE : View.GONE);

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the row's root view rather than the clicked view v.
                listener.onCategoryClick(holder.root, holder.item);
            }
        });
    }

    /**
     * The element's detail is read but never shown, because a no-data row displays only its title
     * and icon.
     */
    private void bindNoData(final NoDataHolder holder, final int position) {
        holder.item = (ListItem) items.get(position);

        String title = holder.item.getTitle();
        String detail = holder.item.getDetail();
        int drawableId = holder.item.getIconId();
        Drawable drawable = context.getResources().getDrawable(drawableId);

        holder.titleText.setText(title);
        holder.iconView.setImageDrawable(drawable);

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSectionClick(holder.root, holder.item);
            }
        });
        // This animates first. The later call in onBindViewHolder then finds the position no
        // longer above lastAnimatedPosition and does nothing.
        animateBounceIn(holder.root, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * For example, the list [InfoItem, CategoryItem, CategoryItem, ListItem] gives the types 0, 1,
     * 1, 2; any element that is neither of the first two classes falls to 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof InfoItem) {
            return 0;
        } else if (items.get(position) instanceof CategoryItem) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final View view;
        // The holder's class always matches the type from onCreateViewHolder, so checking the
        // class picks the right bind method.
        if (holder instanceof HeaderHolder) {
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            this.bindHeader(headerHolder, position);
            view = headerHolder.root;
        } else if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            this.bindItem(itemHolder, position);
            view = itemHolder.root;
        } else {
            final NoDataHolder noDataHolder = (NoDataHolder) holder;
            this.bindNoData(noDataHolder, position);
            view = noDataHolder.root;
        }
        // This single call covers header and category rows; no-data rows have already been
        // animated in bindNoData.
        animateBounceIn(view, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 0 or 1 gets the no-data layout, matching the type 2 fallback in
        // getItemViewType.
        if (viewType == 0) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_main_header, parent, false);
            view.setBackgroundResource(backgroundRes);
            return new HeaderHolder(view);
        } else if (viewType == 1) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_main_item, parent, false);
            view.setBackgroundResource(backgroundRes);
            return new ItemHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_main_no_data, parent, false);
            view.setBackgroundResource(backgroundRes);
            return new NoDataHolder(view);
        }
    }

    /**
     * Header rows keep no click area, so bindHeader sets no handler.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final ImageView backgroundView;
        public final TextView titleText;
        public final TextView detailText;
        public InfoItem item;

        public HeaderHolder(View view) {
            super(view);
            this.root = view;
            this.backgroundView = (ImageView) view.findViewById(R.id.imageViewMainHeaderBackground);
            this.titleText = (TextView) view.findViewById(R.id.textViewMainHeaderTitle);
            this.detailText = (TextView) view.findViewById(R.id.textViewMainHeaderDetail);
        }

        @Override
        public String toString() {
            return super.toString() + ", " +
                    titleText.getText() + ", " +
                    detailText.getText();
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public final View root;
        /**
         * This is the divider that bindItem shows or hides depending on the previous element.
         */
        public final View topView;

        public final View clickArea;

        public final LinearLayout thumbnailContainer;
        public final ImageView thumbnailView;

        public final TextView titleText;
        public final TextView detailText;
        public CategoryItem item;

        public ItemHolder(View view) {
            super(view);
            this.root = view;
            this.topView = view.findViewById(R.id.viewTop);

            this.clickArea = view.findViewById(R.id.viewClickItem);

            this.thumbnailContainer = (LinearLayout) view.findViewById(R.id.linearLayoutMainItemThumbnail);
            this.thumbnailView = (ImageView) view.findViewById(R.id.imageViewMainItemThumbnail);

            this.titleText = (TextView) view.findViewById(R.id.textViewMainItemTitle);
            this.detailText = (TextView) view.findViewById(R.id.textViewMainItemDetail);
        }

        @Override
        public String toString() {
            return super.toString() + ", " +
                    titleText.getText() + ", " +
                    detailText.getText();
        }
    }

    /**
     * No detail view is looked up, which is why bindNoData shows only the title.
     */
    public static class NoDataHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final View clickArea;

        public final ImageView iconView;
        public final TextView titleText;
        public ListItem item;

        public NoDataHolder(View view) {
            super(view);
            this.root = view;
            this.clickArea = view.findViewById(R.id.viewClickItem);
            this.titleText = (TextView) view.findViewById(R.id.textViewNoDataItemTitle);
            this.iconView = (ImageView) view.findViewById(R.id.imageViewNoDataItemThumbnail);
        }

        @Override
        public String toString() {
            return super.toString() + ", " +
                    titleText.getText();
        }
    }

}
