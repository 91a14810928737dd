/*
 * Supplies the fragments and labels of the message tabs. The pager calls getCount and getItem, and
 * each tab is a MessageListFragment made with its position. The tab strip builds labels with
 * createTabView, which reads the position last stored by setSelectedPosition.
 */
package vg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.resources2.StringResources;

import org.meldafen.ecdc.ui.content.message.list.MessageListFragment;

/**
 * The message tabs: general messages (type 0) and, for users with a creche, creche messages
 * (type 1).
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final boolean showMyCreche;
    private int selectedPosition;

    public MessagePagerAdapter(Context context, FragmentManager fragmentManager, boolean showMyCreche) {
        // Only the visible page's fragment is resumed; the other pages stay at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.showMyCreche = showMyCreche;
    }

    @Override
    public int getCount() {
        // Position 1 exists only when showMyCreche is true, so getItem and getPageTitle only ever
        // see 0, or 0 and 1.
        return showMyCreche ? 2 : 1;
    }

    @Override
    public Fragment getItem(int position) {
        return MessageListFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the creche title.
        return context.getString(position == 0 ? StringResources.messages_tab_all_title : StringResources.messages_tab_creche_title);
    }

    /**
     * Redraws nothing; the labels show the new bold tab only after createTabView is called again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * The tab label, bold while its tab is selected.
     */
    public View createTabView(Context context, View convertView, int position) {
        // A convertView is reused only when it is already a TextView; otherwise a new one is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getPageTitle(position));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTypeface(null, position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
