/*
 * Maps an ordered list of step names to wizard pages. getItem creates the fragment for a name, and
 * getItemPosition matches a live fragment by its class's simple name, so the names must be those
 * simple names. setItems only replaces the list; the pager redraws after notifyDataSetChanged.
 */
package registration;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.meldafen.ecdc.ui.register.child.RegisterChildFragment;
import org.meldafen.ecdc.ui.register.creche.RegisterCrecheFragment;
import org.meldafen.ecdc.ui.register.language.RegisterLanguageFragment;
import org.meldafen.ecdc.ui.register.user.RegisterUserFragment;

/**
 * The registration steps, one page per step fragment named by its class's simple name.
 */
public class RegisterPagerAdapter extends FragmentPagerAdapter {
    private final boolean askPhoneNumber;
    private final List<String> items = new ArrayList<>();

    public RegisterPagerAdapter(FragmentManager fragmentManager, Context context, boolean askPhoneNumber) {
        super(fragmentManager);
        this.askPhoneNumber = askPhoneNumber;
    }

    public void setItems(List<String> names) {
        items.clear();
        items.addAll(names);
    }

    /** 0 when the step is not in the list. */
    public int indexOfFragment(String name) {
        return Math.max(0, items.indexOf(name));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** Pages are kept per step, so a step keeps its fragment when steps are added or removed. */
    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        int position = items.indexOf(object.getClass().getSimpleName());
        // A fragment whose step has left the list returns POSITION_NONE, so the pager removes its
        // page.
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public Fragment getItem(int position) {
        String name = items.get(position);
        if (name.equals(RegisterLanguageFragment.class.getSimpleName())) {
            return new RegisterLanguageFragment();
        } else if (name.equals(RegisterCrecheFragment.class.getSimpleName())) {
            return RegisterCrecheFragment.newInstance(1, false, null);
        } else if (name.equals(RegisterChildFragment.class.getSimpleName())) {
            return RegisterChildFragment.newInstance(false);
        }
        // Reached both for the user step's own name and for any name not matched above;
        // askPhoneNumber is passed through to it.
        return RegisterUserFragment.newInstance(false, askPhoneNumber);
    }
}
