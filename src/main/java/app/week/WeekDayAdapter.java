/*
 * Drives a RecyclerView of day rows, one per DayPlan in days. Each row shows the day name, focus
 * text, a badge and six content-type icons. Binding a row stores that row's view binding in the
 * shared binding field, and applyIconStates, updateBadgeVisibility and bindClickListeners all read
 * that field. They therefore only touch the row bound last and must run after it is set. Icons
 * whose content type has no page that day are tinted and disabled. Tapping a type looks up the
 * first matching page of that day and hands it, or null, to the listener set through
 * setPageListener.
 */
package app.week;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.WeekDayItemBinding;

import app.device.HomeModule;

import app.plan.DayPlan;

import app.resources2.DrawableRes;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.meldafen.ecdc.data.model.content.ContentPage;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

public final class WeekDayAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Rows to show, one DayPlan each. The list starts empty, so nothing is shown until setDays is
     * called.
     */
    public List days;
    /**
     * Binding of the row last created or bound. The icon, badge and listener helpers read this
     * rather than a holder, so it is only correct for the row currently being bound.
     */
    public WeekDayItemBinding binding;
    /**
     * Receives the page chosen by a tap, which may be null. It stays null until setPageListener is
     * called, and until then taps do nothing.
     */
    public Function1 pageClickListener;
    public int position;

    /**
     * Set together with the day list; updateBadgeVisibility picks each row's badge from it.
     */
    public int weekOffset;

    public WeekDayAdapter(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.days = CollectionsKt.emptyList();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This adapter's onCreateViewHolder only returns DayViewHolder instances, so the cast
        // holds for every holder RecyclerView passes back.
        bindDay((DayViewHolder) holder, position);
    }

    /**
     * Loads the icon and tints it with color over its own pixels (SRC_ATOP). mutate() gives this
     * drawable its own state, so the tint does not spread to other drawables made from the same
     * resource. A resource that cannot be loaded yields null.
     */
    public final Drawable createTintedDrawable(int iconRes, int color) {
        Drawable drawable = ResourcesCompat.getDrawable(this.context.getResources(), iconRes, (Resources.Theme)null);
        if (drawable != null) {
            drawable = drawable.mutate();
        } else {
            drawable = null;
        }

        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        return drawable;
    }

    // Greys out and disables every icon whose content type has no page on this day.
    public final void applyIconStates(DayPlan dayPlan) {
        // Example: if a day's pages have types 21 and 12, creative and steam stay enabled, while
        // both movement icons, sensory, story fun and expression are greyed out and disabled.
        Iterable typesSource;
        Set enabledTypes;
        // Tint for locked icons: alpha 204 of 255, about 80% opaque.
        int lockedColor = Color.argb(204, 112, 128, 144);
        collectTypes: {
            // Collects the distinct content types of the day's pages. A null page list gives an
            // empty set, which locks every icon.
            List pages = dayPlan.getPages();
            if (pages != null) {
                Iterable pageIterable = (Iterable)pages;
                Collection types = new ArrayList(CollectionsKt.collectionSizeOrDefault(pageIterable, 10));
                Iterator pageIterator = pageIterable.iterator();

                while(pageIterator.hasNext()) {
                    Object item = pageIterator.next();
                    ContentPage page = (ContentPage)item;
                    types.add(page.getType());
                }

                Set typeSet = CollectionsKt.toSet(types);
                if (typeSet != null) {
                    typesSource = (Iterable)typeSet;
                    break collectTypes;
                }
            }

            typesSource = (Iterable)SetsKt.emptySet();
        }

        enabledTypes = (Set)typesSource;
        // Both movement icons share type 22; the map keeps only the last one, the other is handled below.
        Iterable iconsByType = MapsKt.mapOf(new Pair[]{TuplesKt.to(21, binding.creativeIcon), TuplesKt.to(22, binding.movementIcon), TuplesKt.to(22, binding.movementIconAlt), TuplesKt.to(20, binding.sensoryIcon), TuplesKt.to(14, binding.storyFunIcon), TuplesKt.to(13, binding.expressionIcon), TuplesKt.to(12, binding.steamIcon)}).entrySet();
        // Each pass first unlocks the icon, restoring its image and stroke, so a recycled row
        // never keeps the locked look of a previous day. The do-while then moves on while the type
        // has a page, and only falls through to the locking code when the type has none.
        Iterator entryIterator = iconsByType.iterator();

        while(true) {
            Map.Entry entry;
            int type;
            ShapeableImageView icon;
            do {
                if (!entryIterator.hasNext()) {
                    return;
                }

                entry = (Map.Entry)entryIterator.next();
                type = ((Number)entry.getKey()).intValue();
                icon = (ShapeableImageView)entry.getValue();
                this.unlockIcon(icon, type);
                // The map holds only movementIconAlt for type 22, so movementIcon is reset here by
                // hand.
                if (type == 22) {
                    this.unlockIcon(binding.movementIcon, type);
                }
            } while(enabledTypes.contains(type));

            // Type 22 locks both movement icons. The general lock below then repeats this for
            // movementIconAlt and also sets its stroke.
            if (type == 22 && !enabledTypes.contains(type)) {
                binding.movementIcon.setEnabled(false);
                binding.movementIconAlt.setEnabled(false);
                binding.movementIcon.setImageDrawable(this.createTintedDrawable(this.getIconResource(type), lockedColor));
                binding.movementIconAlt.setImageDrawable(this.createTintedDrawable(this.getIconResource(type), lockedColor));
            }

            icon.setEnabled(false);
            icon.setImageDrawable(this.createTintedDrawable(this.getIconResource(type), lockedColor));
            // The original stroke colour is saved in the tag only on the first lock. Later locks
            // therefore do not overwrite it with the grey, and unlockIcon can restore it.
            if (icon.getTag() == null) {
                icon.setTag(icon.getStrokeColor());
            }
            icon.setStrokeColor(ColorStateList.valueOf(lockedColor));
        }
    }

    /**
     * Re-enables the icon and resets it to the untinted resource. The stroke is restored only if
     * an earlier lock saved a ColorStateList in the tag.
     */
    private void unlockIcon(ShapeableImageView icon, int type) {
        icon.setEnabled(true);
        icon.setImageResource(this.getIconResource(type));
        if (icon.getTag() instanceof ColorStateList) {
            icon.setStrokeColor((ColorStateList) icon.getTag());
        }
    }

    /**
     * Maps a content type to its drawable: 12 steam, 13 expression, 14 story fun, 20 sensory, 21
     * creative, 22 movement. Any other type gives 0.
     */
    public final int getIconResource(int type) {
        int iconRes;
        switch(type) {
            case 12:
                iconRes = DrawableRes.ic_steam;
                break;
            case 13:
                iconRes = DrawableRes.ic_expression;
                break;
            case 14:
                iconRes = DrawableRes.ic_story_fun;
                break;
            default:
                switch(type) {
                    case 20:
                        iconRes = DrawableRes.ic_sensory;
                        break;
                    case 21:
                        iconRes = DrawableRes.ic_creative;
                        break;
                    case 22:
                        iconRes = DrawableRes.ic_movement;
                        break;
                    default:
                        iconRes = 0;
                }
        }

        return iconRes;
    }

    /**
     * Gives each of the seven row items a listener for its fixed type, and both movement items
     * open type 22. Each lambda captures the position argument, so a tap opens that day's page
     * even after the shared binding field has moved on to another row.
     */
    public final void bindClickListeners(int position) {
        WeekDayItemBinding currentBinding = this.binding;
        WeekDayItemBinding lastBinding = null;
        if (currentBinding == null) {
            // Throws when no binding has been set yet, so listeners are never attached through a
            // null binding.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.creativeItem.setOnClickListener(view -> {
            this.openPage(21, position);
        });
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.movementItem.setOnClickListener(view -> {
            this.openPage(22, position);
        });
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.movementItemAlt.setOnClickListener(view -> {
            this.openPage(22, position);
        });
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.sensoryItem.setOnClickListener(view -> {
            this.openPage(20, position);
        });
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.steamItem.setOnClickListener(view -> {
            this.openPage(12, position);
        });
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.expressionItem.setOnClickListener(view -> {
            this.openPage(13, position);
        });
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            lastBinding = currentBinding;
        }

        lastBinding.storyFunItem.setOnClickListener(view -> {
            this.openPage(14, position);
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setDays supplies a list.
        return this.days.size();
    }

    /**
     * Stores the holder's binding in the shared field before anything else, because
     * applyIconStates, the text setters, updateBadgeVisibility and bindClickListeners all read it.
     * The click listeners capture the position passed in here, not the stored adapter position.
     */
    public void bindDay(DayViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        DayPlan dayPlan = (DayPlan)this.days.get(position);
        this.binding = holder.binding;
        this.position = holder.getBindingAdapterPosition();
        this.applyIconStates(dayPlan);
        WeekDayItemBinding currentBinding = this.binding;
        WeekDayItemBinding lastBinding = null;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.dayNameText.setText(dayPlan.getDayName());
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            lastBinding = currentBinding;
        }

        lastBinding.focusText.setText(dayPlan.getFocus());
        this.updateBadgeVisibility();
        this.bindClickListeners(position);
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        WeekDayItemBinding currentBinding = WeekDayItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(currentBinding, "inflate(...)");
        // The new binding also becomes the shared binding until the next bind replaces it.
        this.binding = currentBinding;
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        return new DayViewHolder(currentBinding);
    }

    /**
     * Finds the first page in that day's list whose type equals type and passes it to
     * pageClickListener. When the day has no pages or none matches, the listener gets null.
     * Example: tapping the steam item calls this with 12 and the row's position.
     */
    public final void openPage(int type, int position) {
        Object movementType = 22;

        // Debug log of the requested type next to the movement type 22.
        timber.log.Timber.tag("openPageType").i("openPageType::type::" + type + "::MOVEMENT::" + movementType);
        List pages = ((DayPlan)this.days.get(position)).getPages();
        ContentPage matchingPage;
        if (pages != null) {
            Iterator pageIterator = pages.iterator();

            search: {
                while(pageIterator.hasNext()) {
                    Object element = pageIterator.next();
                    ContentPage page = (ContentPage)element;
                    if (page.getType() == type) {
                        matchingPage = (ContentPage)element;
                        break search;
                    }
                }

                matchingPage = null;
            }
        } else {
            matchingPage = null;
        }

        // With no listener set, the tap is dropped.
        Function1 listener = this.pageClickListener;
        if (listener != null) {
            listener.invoke(matchingPage);
        }

    }

    /**
     * Replaces the whole list and the offset, then redraws every row, so all badges pick up the
     * new weekOffset.
     */
    public final void setDays(java.util.List daysOfWeek, int weekOffset) {
        Intrinsics.checkNotNullParameter(daysOfWeek, "daysOfWeek");
        this.days = daysOfWeek;
        this.weekOffset = weekOffset;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener. Rows already bound use the new one, since openPage reads the
     * field at tap time.
     */
    public final void setPageListener(Function1<? super ContentPage, kotlin.Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.pageClickListener = listener;
    }

    public final void updateBadgeVisibility() {
        // A weekOffset equal to the BLUE_HOME or GREEN_HOME id shows homeModuleBadge; any other
        // value shows defaultBadge. The other badge is hidden.
        boolean isHomeModule = CollectionsKt.arrayListOf(new Integer[]{HomeModule.BLUE_HOME.getId(), HomeModule.GREEN_HOME.getId()}).contains(this.weekOffset);
        // Starts null. The throwing branch never returns, so the binding is only dereferenced
        // after it has been assigned.
        WeekDayItemBinding currentBinding = null;
        if (isHomeModule) {
            WeekDayItemBinding homeBinding = this.binding;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                currentBinding = homeBinding;
            }

            currentBinding.homeModuleBadge.setVisibility(View.VISIBLE);
            currentBinding.defaultBadge.setVisibility(View.GONE);
        } else {
            WeekDayItemBinding defaultBinding = this.binding;
            if (defaultBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                currentBinding = defaultBinding;
            }

            currentBinding.defaultBadge.setVisibility(View.VISIBLE);
            currentBinding.homeModuleBadge.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps each row's binding so bindDay can make it the shared binding.
     */
    public final class DayViewHolder extends RecyclerView.ViewHolder {
        final WeekDayItemBinding binding;

        public DayViewHolder(WeekDayItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }
}
