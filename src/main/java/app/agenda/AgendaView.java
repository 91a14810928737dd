/*
 * List operations the agenda presenter drives, implemented by AgendaAdapter.
 */
package app.agenda;

import java.util.List;

import app.listitem.ListItemViewModel;

public interface AgendaView
{
    void setItems(List<ListItemViewModel> loadContentPages);

    int getItemCount();

    void notifyDataSetChanged();
}
