package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.page.PageViewModel;

/**
 * Base of the content page layouts that hold the basic content item in a scroll view.
 */
public abstract class ContentPageFragmentBaseBinding extends ViewDataBinding {
    @NonNull
    public final ScrollView scrollView;
    @Nullable
    public PageViewModel data;

    public ContentPageFragmentBaseBinding(Object bindingComponent, View root, int localFieldCount, ScrollView scrollView) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
    }

    public abstract void setData(@Nullable PageViewModel Data);
}
