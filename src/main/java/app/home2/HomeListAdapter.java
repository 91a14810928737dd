/*
 * Recycler adapter for the home list, which mixes section titles, a today header and home list
 * items. getItemViewType sorts each item into one of four numeric types, and onCreateViewHolder
 * inflates a layout per type, further chosen by the display-type and custom-today config values.
 * The holder's bind reads the same config again to pick the binding that gets the item. setItems
 * replaces the list without notifying, so callers refresh through HomeListView, and row clicks go
 * to the single click listener with the item, its adapter position and its container.
 */
package app.home2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AbstractHomeListItemBinding;
import app.databinding.BaseHomeListItemBinding;
import app.databinding.NoCardHomeListItemBinding;
import app.databinding.TextItemBaseBinding;
import app.databinding.TodayHeaderBinding;
import app.databinding.TodayHomeListItemBinding;
import app.resources2.BoolRes;
import app.resources2.IdRes;
import resources.IntegerRes;
import app.resources2.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.ViewCompat;

import home.HomeItem;
import home.HomeListItem;
import home.TodayHeaderItem;
import textitem.TextItemViewModel;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ViewHolder> implements HomeListView {

    /**
     * Starts empty, so getItemCount is 0 before setItems; setItems swaps in the caller's list
     * reference.
     */
    public List<HomeItem> items = new ArrayList<>();
    /**
     * Created from the constructor's context and reused for every inflate.
     */
    public LayoutInflater inflater;
    /**
     * Stays null until setClickListener runs; onClick calls it without a null check, so it must be
     * set before rows can be clicked.
     */
    public ItemClickListener clickListener;

    public HomeListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;

        // Types 0 and 2 ignore the display-type config; types 1 and 3 go through the config
        // branches below.
        if (viewType == 0) { // header

            TextItemBaseBinding view =
                (TextItemBaseBinding) DataBindingUtil.inflate(
                    inflater, LayoutRes.main_home_list_section_title, parent, false);

            vh = new ViewHolder((ViewGroup) view.getRoot(), view);

        } else if (viewType == 2) {

            TodayHeaderBinding view =
                (TodayHeaderBinding) DataBindingUtil.inflate(
                    inflater, LayoutRes.main_home_list_today_header, parent, false);

            // The header image and subtitle are shown or removed once, when the holder is created,
            // not on each bind.
            if (parent.getContext().getResources().getBoolean(BoolRes.config_home_screen_show_header_image_and_subtitle)) {
                view.headerImage.setVisibility(View.VISIBLE);
                view.headerSubtitle.setVisibility(View.VISIBLE);
            } else {
                view.headerImage.setVisibility(View.GONE);
                view.headerSubtitle.setVisibility(View.GONE);
            }

            vh = new ViewHolder((ViewGroup) view.getRoot(), view);

        } else {

            // Both config values are read on every create, and bind reads them again; the two
            // reads must agree or the binding field bind picks can be null.
            int itemDisplayType = parent.getContext().getResources().getInteger(IntegerRes.config_home_screen_list_item_display_type);
            boolean showCustomToday = parent.getContext().getResources().getBoolean(BoolRes.config_home_screen_list_show_custom_today_item);

            // Card and no-card display types also apply to type 3, so a today item gets its own
            // layout only under display type 2.
            if (itemDisplayType == 1) { // card view
                AbstractHomeListItemBinding view =
                        (AbstractHomeListItemBinding) DataBindingUtil.inflate(
                                inflater, LayoutRes.main_home_list_item, parent, false);

                vh = new ViewHolder((ViewGroup) view.getRoot(), view);

            } else if (itemDisplayType == 3) { // no card view
                NoCardHomeListItemBinding view =
                        (NoCardHomeListItemBinding) DataBindingUtil.inflate(
                                inflater, LayoutRes.main_home_list_item_no_card, parent, false);

                vh = new ViewHolder((ViewGroup) view.getRoot(), view);

            } else if (viewType == 3 && showCustomToday && itemDisplayType == 2) { // today list item
                TodayHomeListItemBinding view =
                        (TodayHomeListItemBinding) DataBindingUtil.inflate(
                                inflater, LayoutRes.main_home_list_item_today, parent, false);

                vh = new ViewHolder((ViewGroup) view.getRoot(), view);

            } else { // icon view on the left
                // Any other display type, including 2 for a non-today item, uses the icon-left
                // layout.
                BaseHomeListItemBinding view =
                        (BaseHomeListItemBinding) DataBindingUtil.inflate(
                                inflater, LayoutRes.main_home_list_item_icon_left, parent, false);

                vh = new ViewHolder((ViewGroup) view.getRoot(), view);
            }
        }

        return vh;
    }

    /**
     * TextItemViewModel (a section title) maps to 0, TodayHeaderItem to 2, a today HomeListItem to 3 and everything
     * else to 1. These numbers must match the branches in onCreateViewHolder.
     */
    @Override public int getItemViewType(int position) {
        super.getItemViewType(position);

        HomeItem item = items.get(position);

        if (item instanceof TextItemViewModel) {
            return 0;
        } else if (item instanceof TodayHeaderItem) {
            return 2;
        } else if (item instanceof HomeListItem && ((HomeListItem)item).isToday()) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        HomeItem item = items.get(position);
        // The holder's own container context supplies the config values that bind reads.
        holder.bind(holder.itemContainer.getContext(), item);

        // Only type 1 items get a transition name, "HLI:" plus the item id, so id 42 gives HLI:42;
        // the null check covers holders that never set titleView, such as no-card rows.
        if (getItemViewType(position) == 1 && holder.titleView != null) {
            ViewCompat.setTransitionName(holder.titleView, "HLI:" + item.getId());
        }
    }

    @Override public List<HomeItem> getItems() {
        return items;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public void setClickListener(ItemClickListener mClickListener) {
        this.clickListener = mClickListener;
    }

    @Override public void setItems(List items) {
        timber.log.Timber.tag("testing").i("setItems");

        // The list is stored as given with no notify call, so the view refreshes only once the
        // caller calls notifyDataSetChanged.
        this.items = items;
    }

    /**
     * An inner class, so onClick can reach the adapter's items and clickListener. Each constructor
     * fills only its own binding field and leaves the others null, so bind must pick the binding
     * matching the layout that was inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewGroup itemContainer;
        public AbstractHomeListItemBinding cardBinding;
        public BaseHomeListItemBinding iconBinding;
        public NoCardHomeListItemBinding noCardBinding;
        public TodayHomeListItemBinding todayBinding;
        public TextItemBaseBinding sectionBinding;
        public TodayHeaderBinding todayHeaderBinding;

        /**
         * Set only by the no-card constructor.
         */
        public LinearLayout cardView;

        /**
         * titleView stays null for no-card, section and header holders; themeIcon is looked up
         * only in icon-left and today holders.
         */
        public View titleView;
        public ImageView themeIcon;

        public ViewHolder(ViewGroup itemContainer, AbstractHomeListItemBinding binding) {
            super(itemContainer);
            this.itemContainer = itemContainer;
            cardBinding = binding;
            titleView = itemContainer.findViewById(IdRes.text_title);

            // The click target is the item_container child, not the root, so every list item
            // layout needs a view with that id or findViewById returns null here.
            itemContainer.findViewById(IdRes.item_container).setOnClickListener(this);
        }

        public ViewHolder(ViewGroup itemContainer, BaseHomeListItemBinding binding) {
            super(itemContainer);
            this.itemContainer = itemContainer;
            iconBinding = binding;
            titleView = itemContainer.findViewById(IdRes.text_title);
            themeIcon = itemContainer.findViewById(IdRes.image_theme_icon);

            itemContainer.findViewById(IdRes.item_container).setOnClickListener(this);
        }

        public ViewHolder(ViewGroup itemContainer, NoCardHomeListItemBinding binding) {
            super(itemContainer);
            this.itemContainer = itemContainer;
            noCardBinding = binding;
            cardView = itemContainer.findViewById(IdRes.card_view);

            itemContainer.findViewById(IdRes.item_container).setOnClickListener(this);
        }

        public ViewHolder(ViewGroup itemContainer, TodayHomeListItemBinding binding) {
            super(itemContainer);
            this.itemContainer = itemContainer;
            todayBinding = binding;
            titleView = itemContainer.findViewById(IdRes.text_title);
            themeIcon = itemContainer.findViewById(IdRes.image_theme_icon);

            itemContainer.findViewById(IdRes.item_container).setOnClickListener(this);
        }

        /**
         * Section and today header holders register no click listener, which keeps the
         * HomeListItem cast in onClick valid.
         */
        public ViewHolder(ViewGroup itemContainer, TextItemBaseBinding binding) {
            super(itemContainer);
            this.itemContainer = itemContainer;
            sectionBinding = binding;
        }

        public ViewHolder(ViewGroup itemContainer, TodayHeaderBinding binding) {
            super(itemContainer);
            this.itemContainer = itemContainer;
            todayHeaderBinding = binding;
        }

        public void bind(Context context, HomeItem item) {
            if (item instanceof HomeListItem) {
                // Read again from resources; the values must match those onCreateViewHolder used,
                // or the binding chosen below is null for this holder.
                int itemDisplayType = context.getResources().getInteger(IntegerRes.config_home_screen_list_item_display_type);
                boolean showCustomToday = context.getResources().getBoolean(BoolRes.config_home_screen_list_show_custom_today_item);

                if (itemDisplayType == 1) {
                    cardBinding.setItem((HomeListItem) item);
                    cardBinding.executePendingBindings();

                } else if (((HomeListItem)item).isToday() && showCustomToday && itemDisplayType == 2) {
                    todayBinding.setItem((HomeListItem) item);
                    todayBinding.executePendingBindings();

                } else if (itemDisplayType == 3) {
                    noCardBinding.setItem((HomeListItem) item);
                    noCardBinding.executePendingBindings();

                } else {
                    iconBinding.setItem((HomeListItem) item);
                    iconBinding.executePendingBindings();
                }

            } else if (item instanceof TodayHeaderItem) {
                todayHeaderBinding.setItem((TodayHeaderItem) item);
                todayHeaderBinding.executePendingBindings();

            } else {
                sectionBinding.setData((TextItemViewModel) item);
                sectionBinding.executePendingBindings();
            }
        }

        @Override public void onClick(View v) {
            // Skips the click when getAdapterPosition() gives NO_POSITION. The cast holds because only list item
            // holders register this listener.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemClick((HomeListItem) items.get(getAdapterPosition()),
                        getAdapterPosition(), itemContainer);
            }
        }
    }

}
