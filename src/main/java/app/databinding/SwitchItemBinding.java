/*
 * Holds the switch and summary views of a toggle row, along with title, subtitle and enabled
 * values that subclasses fill in and bind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class SwitchItemBinding extends ViewDataBinding {

    /**
     * These three fields start out as false, null and null. This class never writes them.
     */
    public boolean mEnabled;
    public String mSubtitle;
    public String mTitle;

    public final SwitchCompat toggle;

    public final TextView summary;

    public SwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SwitchCompat toggle
        , TextView summary
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toggle = toggle;
        this.summary = summary;
    }
}
