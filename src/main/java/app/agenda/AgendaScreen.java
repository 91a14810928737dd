/*
 * Screen callbacks the agenda presenter needs beyond BaseView.
 */
package app.agenda;

import app.base.BaseView;

public interface AgendaScreen extends BaseView
{
    void setHeaderText(String s);

    void closeScreen();
}
