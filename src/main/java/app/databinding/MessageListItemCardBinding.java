/*
 * Shows one message in a card: icon, sender, date, title and body are copied from a MessageItem
 * into five views on each bind. The item is registered as observed slot 0, so a property change in
 * it marks the binding dirty and leads to a rebind without a new setMessageItem call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.resources2.BR;
import ui.message.MessageItem;

/**
 * Data binding for message_list_item_card: a message's icon, sender, date, title and body.
 */
public class MessageListItemCardBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array built by mapBindings; slot 0 is the root, so
     * there are 6 slots in all.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_message_icon, 1);
        sViewsWithIds.put(R.id.text_message_sender, 2);
        sViewsWithIds.put(R.id.text_message_date, 3);
        sViewsWithIds.put(R.id.text_message_title, 4);
        sViewsWithIds.put(R.id.text_message, 5);
    }

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView sender;
    @NonNull
    public final TextView date;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView body;
    @Nullable
    public MessageItem messageItem;
    /**
     * All bits set at first, so a bind is pending before executeBindings has ever run.
     */
    public long mDirtyFlags = -1L;

    public MessageListItemCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private MessageListItemCardBinding(DataBindingComponent bindingComponent, View root, Object[] b) {
        // The 1 is the number of observed fields; setMessageItem uses slot 0.
        super(bindingComponent, root, 1);
        icon = (ImageView) b[1];
        sender = (TextView) b[2];
        date = (TextView) b[3];
        title = (TextView) b[4];
        body = (TextView) b[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.messageItem != variableId) {
            return false;
        }
        setMessageItem((MessageItem) variable);
        return true;
    }

    public void setMessageItem(@Nullable MessageItem messageItem) {
        // Moves the change listener from the old item to the new one before storing it; passing
        // null only removes the listener.
        updateRegistration(0, messageItem);
        this.messageItem = messageItem;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change in the observed item marks everything dirty, and returning true asks for a
        // rebind.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // With a null item the icon and every text are cleared to null.
        MessageItem item = messageItem;
        icon.setImageDrawable(item == null ? null : item.getIcon());
        sender.setText(item == null ? null : item.getSender());
        date.setText(item == null ? null : item.getDate());
        title.setText(item == null ? null : item.getTitle());
        body.setText(item == null ? null : item.getBody());
    }
}
