/*
 * Shows messages from a Realm collection in a RecyclerView, inflating one data-bound card per row.
 * Each holder formats its Message through the mapper using the adapter's current font size, so a
 * new size only appears once the rows are rebound. The adapter also implements MessageListView,
 * which lets the presenter push data and font size without depending on the adapter type.
 */
package app.messages;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.MessageListItemCardBinding;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import io.realm.RealmRecyclerViewAdapter;

import org.meldafen.ecdc.data.model.message.Message;

import ui.message.MessageItemMapper;

public class MessageListAdapter extends RealmRecyclerViewAdapter implements MessageListView {

    /**
     * inflater to create layout with data binding
     */
    public LayoutInflater inflater;

    /**
     * message item mapper used to format message list items for display
     */
    public MessageItemMapper formatter;

    /**
     * text size for text items
     */
    public int fontSize;


    public MessageListAdapter(Context context, MessageItemMapper formatter, int fontSize) {
        // The adapter starts with no data, which arrives later through updateData; the true flag
        // tells Realm's adapter to redraw automatically when the collection changes.
        super(null, true);
        this.inflater = LayoutInflater.from(context);
        this.formatter = formatter;
        this.fontSize = fontSize;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // This cast holds because onCreateViewHolder only ever creates MessageViewHolder.
        MessageViewHolder holder = (MessageViewHolder) h;
        bindMessage(holder, position);
    }

    public void bindMessage(MessageViewHolder holder, int position) {
        Message item = (Message) getItem(position);
        holder.bind(holder.container.getContext(), item);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches each row to the parent itself.
        MessageListItemCardBinding binding = DataBindingUtil.inflate(inflater, LayoutRes.message_list_item_card, parent, false);
        return new MessageViewHolder((ViewGroup) binding.getRoot(), binding);
    }

    @Override
    public void setFontSize(int fontSize) {
        // Only stores the new size; rows already on screen keep the old one until they are
        // rebound, which is why applyFontSize in the presenter calls notifyDataSetChanged right
        // after this.
        this.fontSize = fontSize;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public MessageListItemCardBinding binding;
        public ViewGroup container;

        public MessageViewHolder(ViewGroup container, MessageListItemCardBinding binding) {
            super(container);
            this.container = container;
            this.binding = binding;

            textView = (TextView) container.findViewById(IdRes.text_message);
            // LinkMovementMethod makes links inside the message text respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void bind(Context context, Message item) {
            // executePendingBindings applies the new item immediately rather than on the next
            // frame, so a recycled row never shows the previous message's content.
            binding.setMessageItem(formatter.createMessageItem(context, item, fontSize));
            binding.executePendingBindings();
        }

    }
}
