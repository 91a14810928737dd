/*
 * Shows bookmark view models as cards in a RecyclerView and reports taps and long presses on them
 * to a SelectionListener. A caller fills the list through setItems or addItem. onCreateViewHolder
 * inflates a card through data binding and gives it the shared listener and text color.
 * onBindViewHolder loads the item's image into two views and hands the item to the card's binding.
 * The holder reads the adapter's list again on each click, so a click sees the list the adapter
 * holds at that moment.
 */
package app.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.databinding.BookmarkCardBinding;
import app.binding.ImageBindings;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import org.meldafen.ecdc.ui.bookmark.viewmodel.BookmarkViewModel;
import selectable.SelectableItem;
import selectable.SelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for bookmark cards. The raw List is expected to hold only BookmarkViewModel values; they are
 * cast when bound and when clicked, so any other element type throws ClassCastException there.
 */
public class BookmarkAdapter extends RecyclerView.Adapter implements BookmarkListView
{
    /**
     * Created once in the constructor from the given Context and reused for every card.
     */
    public LayoutInflater       layoutInflater;
    /**
     * Shared by every holder; it may be null, in which case the holders ignore clicks and long
     * presses.
     */
    public SelectionListener    listener;
    /**
     * Raw list shared by reference with whoever called setItems; it starts as an empty ArrayList
     * so the item count is 0 before any setItems.
     */
    public List                 items;

    /**
     * A resolved ARGB color value, not a resource id; it is applied to each card's title when the
     * card is created.
     */
    public int                  textColor;

    public BookmarkAdapter(Context context,
                           SelectionListener listener,
                           int textColorResId)
    {
        this.items = new ArrayList();

        this.layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
        // getColor resolves the resource once here, so every card uses the color in effect at
        // construction.
        this.textColor = ContextCompat.getColor(context, textColorResId);
    }

    @Override
    public void setItems(List /* List<BookmarkViewModel> */ items)
    {
        // Keeps the caller's list itself, not a copy, and does not notify the RecyclerView, so
        // follow it with notifyDataChanged; passing null makes getItemCount throw
        // NullPointerException.
        this.items = items;
    }

    @Override
    public List getItems()
    {
        return items;
    }

    @Override
    public void addItem(int position, BookmarkViewModel item)
    {
        // Needs 0 <= position <= size, or List.add throws IndexOutOfBoundsException.
        items.add(position, item);
        // Runs after the insert so the RecyclerView sees the new size; it animates only the new
        // row and shifts later positions by one.
        notifyItemInserted(position);
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToParent is false because RecyclerView adds the view itself; parent is still
        // passed so the root gets matching layout params.
        BookmarkCardBinding binding =
            DataBindingUtil.inflate(layoutInflater,
                                        LayoutRes.bookmark_item_card,
                                        parent,
                                        false);

        // The binding root must be a ViewGroup, or this cast throws ClassCastException.
        BookmarkViewHolder holder =
            new BookmarkViewHolder((ViewGroup) binding.getRoot(), binding, listener);

        // Set once per created card rather than on each bind, which works because the color is the
        // same for every row.
        holder.titleView.setTextColor(textColor);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder creates the holders this adapter receives.
        bindItem((BookmarkViewHolder) holder, position);
    }

    public void bindItem(BookmarkViewHolder holder, int position)
    {
        BookmarkViewModel item = (BookmarkViewModel) items.get(position);

        // The same image goes to both views; only the flag passed to ImageBindings differs.
        ImageBindings.loadImage(holder.imageFront, item.getImage(), true);
        ImageBindings.loadImage(holder.imageBack, item.getImage(), false);

        holder.bind(item);
    }

    @Override
    public void notifyDataChanged()
    {
        // Rebinds all visible rows with no item animations; use it after setItems or after any
        // change made directly to the list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Holds one card's views and forwards clicks on the whole card, by adapter position, to the
     * listener.
     */
    public class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                                                                               View.OnLongClickListener
    {
        public  ImageView             imageFront;
        public  ImageView             imageBack;
        public  TextView              titleView;

        public  ViewGroup             cardView;
        public  SelectionListener     listener;
        public  BookmarkCardBinding   binding;

        public BookmarkViewHolder(ViewGroup    cardView,
                                  BookmarkCardBinding binding,
                                  SelectionListener    listener)
        {
            super(cardView);

            this.cardView = cardView;
            this.binding = binding;

            // Looked up once per card, so later binds and clicks do not search the view tree
            // again.
            this.imageFront = cardView.findViewById(IdRes.image_front);
            this.imageBack  = cardView.findViewById(IdRes.image_back);

            this.titleView = (TextView) cardView.findViewById(IdRes.text_title);

            this.listener = listener;

            // Both listeners sit on the card root, so a tap anywhere on the card counts.
            cardView.setOnClickListener(this);
            cardView.setOnLongClickListener(this);
        }

        public void bind(BookmarkViewModel item)
        {
            binding.setItem(item);
            // Applies the new item at once instead of at the next frame, so a recycled card does
            // not show the previous bookmark when it is laid out.
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or
            // before layout catches up; without this check get(-1) would throw.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            {
                // The element must also implement SelectableItem, or this cast throws
                // ClassCastException.
                listener.onSelectableClicked(
                        (SelectableItem)getItems(BookmarkAdapter.this).get(getAdapterPosition()));
            }
        }

        @Override
        public boolean onLongClick(View v)
        {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            {
                listener.onSelectableLongClicked(
                        (SelectableItem)getItems(BookmarkAdapter.this).get(getAdapterPosition()));
                // Returning true consumes the long press, so no click is delivered for the same
                // touch.
                return true;
            }

            // With no listener or no valid position, the long press is left unhandled.
            return false;
        }
    }

    /**
     * Returns the same list object as the instance getItems; the holder uses it to reach its
     * adapter's list.
     */
    public static List getItems(BookmarkAdapter bookmarkAdapter)
    {
        return bookmarkAdapter.items;
    }
}
