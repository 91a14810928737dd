/*
 * Shows a list of ContentPage items in a RecyclerView, with each row inflated from one layout
 * holding a title and three button areas. Binding a row sets its title, reports a tap on the row
 * to the activity listener, and reports a tap on each button to the action listener with a fixed
 * action code of 26, 27 or 28. Both listeners are optional, and taps do nothing until they are
 * set. The view references for the most recently bound row are kept in instance fields, and
 * bindButtons reads those fields straight after bindPage fills them.
 */
package app.activitylist;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPage;

public final class ActivityListAdapter extends RecyclerView.Adapter {
    /**
     * Receives the tapped row's page. It stays null until setActivityListener is called, and until
     * then row taps are ignored.
     */
    public Function1 activityListener;
    public final Context context;
    /**
     * This field and the two after it are overwritten on every bindPage call, so they always refer
     * to the buttons of the row bound last.
     */
    public LinearLayout materialsButton;
    public LinearLayout preparationButton;
    public LinearLayout understandingButton;
    public TextView titleView;
    /**
     * The adapter keeps this reference rather than a copy, and getItemCount and every position
     * lookup read it directly.
     */
    public final List activities;
    /**
     * Receives the action code and the page for a button tap. While it is null, button taps are
     * ignored.
     */
    public Function2 actionListener;

    public ActivityListAdapter(Context context, List activities) {
        Intrinsics.checkNotNullParameter(activities, "activities");
        this.context = context;
        this.activities = activities;
    }

    /**
     * Runs when the materials button is tapped and sends action code 26 for the position that was
     * captured when the row was bound.
     */
    public static final void onMaterialsClicked$lambda$2(ActivityListAdapter activityListAdapter, int position, View view) {
        Intrinsics.checkNotNullParameter(activityListAdapter, "this$0");
        activityListAdapter.dispatchPageAction(26, position);
    }

    /**
     * Runs when the preparation button is tapped and sends action code 27 for the position
     * captured at bind time.
     */
    public static final void onPreparationClicked$lambda$1(ActivityListAdapter activityListAdapter, int position, View view) {
        Intrinsics.checkNotNullParameter(activityListAdapter, "this$0");
        activityListAdapter.dispatchPageAction(27, position);
    }

    /**
     * Runs when the understanding button is tapped and sends action code 28 for the position
     * captured at bind time.
     */
    public static final void onUnderstandingClicked$lambda$0(ActivityListAdapter activityListAdapter, int position, View view) {
        Intrinsics.checkNotNullParameter(activityListAdapter, "this$0");
        activityListAdapter.dispatchPageAction(28, position);
    }

    /**
     * Runs when the row is tapped. The page was captured when the row was bound, so the tap
     * reports the page that was displayed, without looking it up again by position.
     */
    public static final void onPageClicked$lambda$3(ActivityListAdapter activityListAdapter, ContentPage contentPage, View view) {
        Intrinsics.checkNotNullParameter(activityListAdapter, "this$0");
        Intrinsics.checkNotNullParameter(contentPage, "$page");
        Function1 listener = activityListAdapter.activityListener;
        if (listener != null) {
            listener.invoke(contentPage);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only ever creates ActivityViewHolder, so this cast holds for every
        // holder this adapter made.
        bindPage((ActivityViewHolder) viewHolder, position);
    }

    /**
     * Sets click handlers on whichever button views the fields currently hold, and skips any field
     * that is null because the view was not found in the row. The position is copied into each
     * handler: a row bound at position 3 dispatches activities.get(3) when tapped later, even if
     * the list has changed since.
     */
    public final void bindButtons(int position) {
        LinearLayout linearLayout = this.materialsButton;
        if (linearLayout != null) {
            linearLayout.setOnClickListener(view -> onMaterialsClicked$lambda$2(this, position, view));
        }
        LinearLayout linearLayout2 = this.preparationButton;
        if (linearLayout2 != null) {
            linearLayout2.setOnClickListener(view -> onPreparationClicked$lambda$1(this, position, view));
        }
        LinearLayout linearLayout3 = this.understandingButton;
        if (linearLayout3 != null) {
            linearLayout3.setOnClickListener(view -> onUnderstandingClicked$lambda$0(this, position, view));
        }
    }

    /**
     * Looks up the page for this position, then finds the row's four views and stores them in the
     * fields before using them. bindButtons depends on this order. A null title is shown as empty
     * text, so a recycled row never keeps the previous page's title.
     */
    public void bindPage(ActivityViewHolder activityViewHolder, int position) {
        Intrinsics.checkNotNullParameter(activityViewHolder, "holder");
        ContentPage contentPage = (ContentPage) this.activities.get(position);
        this.titleView = (TextView) activityViewHolder.itemView.findViewById(IdRes.tv_activity);
        this.understandingButton = (LinearLayout) activityViewHolder.itemView.findViewById(IdRes.btn_understanding);
        this.preparationButton = (LinearLayout) activityViewHolder.itemView.findViewById(IdRes.btn_preparation);
        this.materialsButton = (LinearLayout) activityViewHolder.itemView.findViewById(IdRes.btn_materials);
        TextView textView = this.titleView;
        if (textView != null) {
            String realmGet$title = contentPage.getTitle();
            textView.setText(realmGet$title != null ? realmGet$title : "");
        }
        // Replaces any listener left on this recycled row view by its previous binding.
        activityViewHolder.itemView.setOnClickListener(view -> onPageClicked$lambda$3(this, contentPage, view));
        bindButtons(position);
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Passing false for attachToRoot leaves adding the view to RecyclerView, while the parent
        // still supplies the layout params.
        View inflate = LayoutInflater.from(this.context).inflate(LayoutRes.birdseed_activity_item, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new ActivityViewHolder(inflate);
    }

    public final void dispatchPageAction(int actionType, int position) {
        // The page is read before the listener is checked, so a position outside the list throws
        // from List.get even when no listener is set.
        ContentPage contentPage = (ContentPage) this.activities.get(position);
        Function2 suspendAction = this.actionListener;
        if (suspendAction != null) {
            suspendAction.invoke(actionType, contentPage);
        }
    }

    /**
     * Only one action listener is kept, and a new one replaces the old.
     */
    public final void setActionListener(Function2<? super Integer, ? super ContentPage, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.actionListener = listener;
    }

    /**
     * Only one activity listener is kept, and a new one replaces the old.
     */
    public final void setActivityListener(Function1<? super ContentPage, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.activityListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.activities.size();
    }

    public final class ActivityViewHolder extends RecyclerView.ViewHolder {
        public ActivityViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }
}
