/*
 * Binds a list of ResourceItem wrappers around content pages into RecyclerView rows, each showing
 * a title on a background color and a header image. onCreateViewHolder inflates a card or plain
 * row layout once per holder and applies size and crop settings. onBindViewHolder then delegates
 * to bindItem, which fills in the title, color and image for a position. Items arrive only through
 * setItems, and a row click is resolved back to its item by adapter position and forwarded to the
 * ResourceClickListener.
 */
package org.meldafen.ecdc.ui.content.resources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import app.resources2.DimenRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import com.bumptech.glide.Glide;

import itemlist.PageList;

import java.util.ArrayList;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageDisplayType;

import app.files.ContentPageUtils;

import com.bumptech.glide.request.RequestOptions;

import app.images.ImageLoader;

/**
 * Adapter for ContentPage list instances
 */
public class ResourcesAdapter extends RecyclerView.Adapter implements PageList {

    public interface ResourceClickListener {
        void onResourceItemClicked(int contentId, int groupId, View sharedElement, int bgColor, ContentPageDisplayType displayType);
    }

    /**
     * Color resource id resolved through ContextCompat, both for each row's title background and
     * for the color passed on click.
     */
    public int colorIndex;
    /**
     * Raw list that must hold only ResourceItem objects, because bindItem and onClick cast each
     * element; it starts empty, so getItemCount is 0 before setItems.
     */
    public List items;
    public ResourceClickListener listener;
    /**
     * cardLayout and centerCropImages are read only in onCreateViewHolder, so changing them later
     * affects only holders created afterwards.
     */
    public boolean cardLayout;
    public boolean centerCropImages;

    public ResourcesAdapter(ResourceClickListener listener, int colorIndex, boolean cardLayout, boolean centerCropImages) {
        this.items = new ArrayList();
        this.listener = listener;
        this.cardLayout = cardLayout;
        this.centerCropImages = centerCropImages;
        this.colorIndex = colorIndex;
    }

    /**
     * Every position yields the same color, resolved from colorIndex, so a row and its click
     * report identical values.
     */
    public final int getItemBackgroundColor(Context ctx, int index) {
        return ContextCompat.getColor(ctx, colorIndex);
    }

    /**
     * groupId is unboxed for the comparisons, so it must be non-null; 10 and 20 map to their own
     * icons, and any other value, such as 30, falls back to the wellbeing icon.
     */
    public final Integer getPlaceholderIcon(Integer groupId) {
        if (groupId == 10) {
            return DrawableRes.ic_language_literacy_creative_expression;
        } else if (groupId == 20) {
            return DrawableRes.ic_maths_scientific_reasoning;
        } else {
            return DrawableRes.ic_physical_social_emotional_wellbeing;
        }
    }

    /**
     * Picks the header image in priority order. First, a header URL resolved against the app files
     * directory, loaded with a placeholder shown until it arrives. Next, for pages of type 1000,
     * an icon chosen from the page id. Otherwise, the generic header placeholder.
     */
    public final void bindHeaderImage(Context ctx, ResourceItem item, ResourceViewHolder holder) {
        if (item.page.getHeaderImageUrl() != null) {
            String imgUrl = ContentPageUtils.getImageUrl(ctx.getFilesDir().toString(), item.page.getId(), item.page.getHeaderImageUrl());
            RequestOptions options = new RequestOptions()
                    .placeholder(DrawableRes.activity_placeholder_img);
            ImageLoader.load(ctx, imgUrl).apply(options).into(holder.headerImage);
        } else if (item.page.getType() == 1000) {
            Glide.with(ctx).load(getPlaceholderIcon(item.page.getId())).into(holder.headerImage);
        } else {
            bindPlaceholderImage(ctx, holder);
        }
    }

    public final void bindPlaceholderImage(Context ctx, ResourceViewHolder holder) {
        Glide.with(ctx).load(DrawableRes.img_resources_toc_header_placeholder).into(holder.headerImage);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ResourceViewHolder) holder, position);
    }

    @Override
    public ResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain views with the ids header_image and titel_tv, which
        // ResourceViewHolder looks up.
        int itemLayout = cardLayout
            ? LayoutRes.resources_toc_item_default_card
            : LayoutRes.resources_toc_item_default;
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
         ResourceViewHolder holder = new ResourceViewHolder((ViewGroup) v);
        // getDimension returns pixels as a float, which is truncated here; a non-positive result
        // leaves the layout's own size in place, so 0 keeps the XML height.
        int imgHeight = (int) v.getContext().getResources().getDimension(DimenRes.story_overview_image_height);
        int imgWidth = (int) v.getContext().getResources().getDimension(DimenRes.story_overview_image_width);

        if (imgHeight > 0) {
            holder.headerImage.getLayoutParams().height = imgHeight;
        }
        if (imgWidth > 0) {
            holder.headerImage.getLayoutParams().width = imgWidth;
        }

        // Without the flag the scale type stays as set in the layout; because holders are
        // recycled, this runs once per holder rather than on every bind.
        if (centerCropImages) {
            holder.headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return holder;
    }

    public void bindItem(ResourceViewHolder holder, int position) {
        // The cast requires setItems to supply only ResourceItem elements; RecyclerView supplies a
        // position below items.size().
        ResourceItem item = (ResourceItem) items.get(position);
        Context ctx = holder.titleView.getContext();

        // set title
        holder.titleView.setText(item.page.getTitle());

        // set title background color
        int bgColor = getItemBackgroundColor(ctx, position);
        holder.titleView.setBackgroundColor(bgColor);

        // bind header image
        bindHeaderImage(ctx, item, holder);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void refresh() {
    }

    @Override
    public void setItems(List items) {
        // The given list is stored by reference, and notifyDataSetChanged rebinds every row
        // because no diff is computed.
        this.items = items;
        notifyDataSetChanged();
    }

    public static class ResourceItem {
        public ContentPage page;

        public ResourceItem(ContentPage page) {
            this.page = page;
        }
    }

    public class ResourceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewGroup root;
        public ImageView headerImage;
        public TextView titleView;

        public ResourceViewHolder(ViewGroup itemView) {
            super(itemView);
            root = itemView;
            headerImage = itemView.findViewById(IdRes.header_image);
            titleView = itemView.findViewById(IdRes.titel_tv);

            itemView.setOnClickListener(this);
        }

        // When item (row) is clicked, notify the listener
        @Override
        public void onClick(View v) {
            // A click can arrive after the item was removed or before layout, when the position is
            // NO_POSITION; indexing items with it would fail.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            ResourceItem item = (ResourceItem) items.get(getAdapterPosition());
            // The title view is passed as sharedElement, and the color is recomputed so the
            // receiver gets the same one shown on the row.
            if (item != null && item.page != null) {
                int bgColor = getItemBackgroundColor(v.getContext(), getAdapterPosition());
                ResourcesAdapter.this.listener.onResourceItemClicked(item.page.getId(),
                    item.page.getGroupId(), this.titleView, bgColor, item.page.getDisplayType());
            }
        }
    }
}
