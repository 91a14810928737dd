/*
 * Contract the messages presenter uses to drive the list: push a Realm collection, set the font
 * size and refresh or count the rows.
 */
package app.messages;

import io.realm.OrderedRealmCollection;

public interface MessageListView {

    void setFontSize(int size);

    void notifyDataSetChanged();

    int getItemCount();

    void updateData(OrderedRealmCollection data);

}
