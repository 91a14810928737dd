/*
 * Inflates one scrolling view per PagerDialogPage for a ViewPager, colouring it, filling its text
 * and image, and wiring its button. A page whose title equals the localized notification pager
 * title counts as the notification page: its button fires the notification listener, while any
 * other page reports its position. setPages replaces the list and asks the pager to re-read it.
 * The root view from instantiateItem is the key object that destroyItem removes and
 * isViewFromObject compares by identity.
 */
package onboarding.pager;

import callbacks.IndexCallback;
import callbacks.SimpleCallback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.databinding.DialogPagerItemBinding;

import app.resources2.StringResources;

import androidx.core.content.ContextCompat;

import androidx.viewpager.widget.PagerAdapter;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Pager adapter that shows the pages of the pager dialog.
 */
public final class NotificationPagerAdapter extends PagerAdapter {
    public final Context context;
    public final LayoutInflater layoutInflater;
    /**
     * Resolved once at construction; only title text equality with this string marks a page as the
     * notification page.
     */
    public final String notificationTitle;

    public SimpleCallback notificationClickListener;
    public IndexCallback pageSelectedListener;

    /**
     * Empty until setPages is called, so the pager shows nothing before then.
     */
    public List<PagerDialogPage> pages = CollectionsKt.emptyList();

    public NotificationPagerAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        String string = context.getString(StringResources.notification_pager_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        notificationTitle = string;
    }

    // The notification page calls the notification listener; every other page reports its position.
    public static final void onButtonClicked(PagerDialogPage page, NotificationPagerAdapter notificationPagerAdapter, int position, View view) {
        Intrinsics.checkNotNullParameter(page, "$page");
        Intrinsics.checkNotNullParameter(notificationPagerAdapter, "this$0");
        // Null-safe equality, so a page with a null title never counts as the notification page.
        if (Intrinsics.areEqual(page.getTitle(), notificationPagerAdapter.notificationTitle)) {
            SimpleCallback simpleCallback = notificationPagerAdapter.notificationClickListener;
            // Listeners are optional; a click is dropped while the matching one is unset.
            if (simpleCallback != null) {
                simpleCallback.call();
            }
        } else {
            IndexCallback indexCallback = notificationPagerAdapter.pageSelectedListener;
            if (indexCallback != null) {
                indexCallback.invoke(position);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        // object is the root view returned by instantiateItem for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        DialogPagerItemBinding binding = DialogPagerItemBinding.inflate(layoutInflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");

        // position must be inside pages, which the pager ensures by asking getCount first.
        final PagerDialogPage page = (PagerDialogPage) pages.get(position);
        binding.button.setBackgroundResource(page.getButtonDrawableRes());
        // Each view's lambda captures its own page and position, so clicks report the page that
        // was bound.
        binding.button.setOnClickListener(view -> NotificationPagerAdapter.onButtonClicked(page, NotificationPagerAdapter.this, position, view));
        // The page holds a colour resource id, resolved here to an actual colour.
        binding.contentContainer.setBackgroundColor(ContextCompat.getColor(context, page.getBackgroundColor()));
        // The title is hidden when the page has none.
        CharSequence title = page.getTitle();
        // Uses View.GONE for a null or empty title and View.VISIBLE otherwise, so an untitled page
        // leaves no blank space.
        binding.titleText.setVisibility(title == null || title.length() == 0 ? 8 : 0);
        binding.titleText.setText(page.getTitle());
        binding.messageText.setText(page.getMessage());
        binding.imageView.setImageResource(page.getDrawableRes());
        // The view is attached to the container here because instantiateItem must add it itself.
        container.addView(binding.getRoot());
        ScrollView root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        // Identity works because the key object returned by instantiateItem is the view itself.
        return view == object;
    }

    public final void setPageSelectedListener(IndexCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        pageSelectedListener = listener;
    }

    public final void setNotificationClickListener(SimpleCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        notificationClickListener = listener;
    }

    public final void setPages(List<PagerDialogPage> pages) {
        Intrinsics.checkNotNullParameter(pages, "pages");
        this.pages = pages;
        // Without this call the pager keeps the old count and views.
        notifyDataSetChanged();
    }
}
