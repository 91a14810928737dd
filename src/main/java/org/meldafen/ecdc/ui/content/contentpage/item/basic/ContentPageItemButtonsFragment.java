/*
 * Builds a content page with up to six tappable content buttons and one "lets go" button, and
 * passes their taps to a TodayPagePresenter. The presenter drives the page back through the
 * TodayPageView and HelpTipsView callbacks, which set icons, labels, colours, visibility and
 * layout by button index. onCreateView must run before any callback, because it fills the
 * container fields and then builds contentButtonViewHolders from them in a fixed order.
 * Page-visibility changes tell the presenter when to log and close the page.
 */
package org.meldafen.ecdc.ui.content.contentpage.item.basic;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import app.binding.TouchBindings;
import kotlin.collections.ArraysKt;
import app.device.ColorResolver;
import app.help.HelpTipsView;
import helptips.HelpTipsFactory;
import app.resources2.BoolRes;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.IdRes;
import showcase.ShowCase;
import app.today.ContentButtonViews;
import app.today.TodayPagePresenter;
import app.today.TodayPageView;

import java.util.ArrayList;
import java.util.List;

public final class ContentPageItemButtonsFragment extends ContentPageItemFragment implements TodayPageView, HelpTipsView {
    public static final ContentPageItemFragment newInstance() {
        return Companion.createFragment();
    }

    /**
     * Static companion holding the factory used by newInstance; it carries no state.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        public final ContentPageItemFragment createFragment() {
            return new ContentPageItemButtonsFragment();
        }
    }

    /**
     * Help-tips overlay from the last showHelpTips call; it stays null until then, and also when
     * the factory returns none.
     */
    private ShowCase showCase;

    private Button buttonLetsGo;
    private ViewGroup bottomButtonContainer1;
    private ViewGroup bottomButtonContainer2;
    private ViewGroup bottomButtonContainer3;
    private ViewGroup bottomButtonContainer4;
    private ViewGroup bottomButtonContainer5;
    private ViewGroup bottomButtonContainer6;
    /**
     * One holder per distinct container, in container order; each holder's list position is the
     * index the presenter uses for that button.
     */
    private List<ContentButtonViews> contentButtonViewHolders;

    @Override
    public void createPresenter(Bundle savedInstanceState) {
        // The fragment is passed twice, once as the page view and once as the help-tips view. The
        // buttons presenter is set before the superclass call, so it exists by the time that call
        // returns.
        setButtonsPresenter(new TodayPagePresenter(getActivity(), this, getPageGroupId(), this));
        super.createPresenter(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Needed so the help-tips action reaches onOptionsItemSelected.
        setHasOptionsMenu(true);

        initView(view);
        // Must follow initView, because it reads the container fields that initView assigns.
        initContentButtons();

        return view;
    }

    private void initView(View rootView) {
        bottomButtonContainer1 = rootView == null ? null : rootView.findViewById(IdRes.bottom_button_container_1);
        bottomButtonContainer2 = rootView == null ? null : rootView.findViewById(IdRes.bottom_button_container_2);
        bottomButtonContainer3 = rootView == null ? null : rootView.findViewById(IdRes.bottom_button_container_3);
        bottomButtonContainer4 = rootView == null ? null : rootView.findViewById(IdRes.bottom_button_container_4);
        bottomButtonContainer5 = rootView == null ? null : rootView.findViewById(IdRes.bottom_button_container_5);
        bottomButtonContainer6 = rootView == null ? null : rootView.findViewById(IdRes.bottom_button_container_6);

        buttonLetsGo = rootView == null ? null : rootView.findViewById(IdRes.button_lets_go_to);

        buttonLetsGo.setOnClickListener(v -> {
            onLetsGoClicked();
        });
    }

    private void initContentButtons() {
        // First collect the content button containers into a list
        List<ViewGroup> contentButtonContainers = new ArrayList<>(ArraysKt.toSet(
                new ViewGroup[]{bottomButtonContainer1, bottomButtonContainer2, bottomButtonContainer3, bottomButtonContainer4, bottomButtonContainer5, bottomButtonContainer6}
        ));

        // Now create the holder objects that will get held on to for each of these buttons
        contentButtonViewHolders = new ArrayList<>();
        for (ViewGroup container : contentButtonContainers) {
            ContentButtonViews buttonViews = new ContentButtonViews(
                    container,
                    container == null ? null : container.findViewById(IdRes.image_bottom_button),
                    container == null ? null : container.findViewById(IdRes.text_bottom_button)
            );

            // The holder count before this add, so the first container gets index 0 and the sixth
            // gets 5; the captured value is unboxed when the click handler runs.
            Integer contentButtonIndex = contentButtonViewHolders == null ? null : contentButtonViewHolders.size();
            // A resource flag chooses the touch target: either only the icon or the whole
            // container scales on touch and takes the click.
            if (getResources().getBoolean(BoolRes.config_today_content_button_bounce_icon_only)) {
                TouchBindings.enableScaleTouch(buttonViews.getImage(), true);
                buttonViews.getImage().setOnClickListener(v -> onContentButtonClicked(contentButtonIndex));
            } else {
                TouchBindings.enableScaleTouch(buttonViews.getContainer(), true);
                buttonViews.getContainer().setOnClickListener(v -> onContentButtonClicked(contentButtonIndex));
            }

            contentButtonViewHolders.add(buttonViews);
        }
    }

    private void onContentButtonClicked(int contentButtonIndex) {
        // Taps that arrive while no presenter is set are ignored.
        if (getButtonsPresenter() != null) {
            getButtonsPresenter().onButtonClick(contentButtonIndex);
        }
    }

    private void onLetsGoClicked() {
        if (getButtonsPresenter() != null) {
            getButtonsPresenter().onLetsGoClicked();
        }
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();

        // With no presenter this is false, so the page-opened event is still logged.
        boolean doNotlogOpenedPage = getButtonsPresenter() == null ? false : getButtonsPresenter().hasOpenedPage();
        if (!doNotlogOpenedPage) {
            analyticsLogPageOpened();
        }

        // Called on every visible transition, after the logging decision has used hasOpenedPage.
        if (getButtonsPresenter() != null) {
            getButtonsPresenter().closePage();
        }
    }

    @Override
    public void onBecameInvisible() {
        super.onBecameInvisible();

        if (getButtonsPresenter() != null) {
            // The presenter's opened-page logging happens when the page leaves view.
            getButtonsPresenter().logOpenedPage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == IdRes.action_help_tips) {
            if (getButtonsPresenter() != null) {
                getButtonsPresenter().showHelpTips();
            }

            // The help-tips item is consumed even when no presenter is set; other items go to the
            // superclass.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showHelpTips(@NonNull String... replacementStrings) {
        // Needs at least five content holders and two replacement strings, otherwise get or the
        // array access throws. Only the first five icons are highlighted; the sixth button is not
        // passed.
        showCase = HelpTipsFactory.create(
                this,
                getScrollView(),
                getTitleTv(),
                requireActivity().findViewById(IdRes.action_translate),
                requireActivity().findViewById(IdRes.action_help_tips),
                buttonLetsGo,
                contentButtonViewHolders.get(0).getImage(),
                contentButtonViewHolders.get(1).getImage(),
                contentButtonViewHolders.get(2).getImage(),
                contentButtonViewHolders.get(3).getImage(),
                contentButtonViewHolders.get(4).getImage(),
                replacementStrings[0],
                replacementStrings[1]
        );


        // The factory may return no show case
        if (showCase != null)
            showCase.show();
    }

    @Override
    public void dismissHelpTips() {
        // Safe to call before any tips were shown, since showCase is null then.
        if (showCase != null) {
            showCase.dismiss();
        }
    }

    @Override
    public void setLetsGoButtonConsumedState(boolean isConsumed) {
        // Background and text colours switch together between the consumed and unconsumed resource
        // pairs.
        buttonLetsGo.setBackgroundColor(ContextCompat.getColor(requireContext(), isConsumed ? ColorRes.letsGoButtonBgConsumed : ColorRes.letsGoButtonBgUnConsumed));
        buttonLetsGo.setTextColor(ContextCompat.getColor(requireContext(), isConsumed ? ColorRes.letsGoButtonTextConsumed : ColorRes.letsGoButtonTextUnConsumed));
    }

    @Override
    public void setButtonLetsGoText(@NonNull String text) {
        buttonLetsGo.setText(text);
    }

    @Override
    public void showButtonLetsGo(boolean show) {
        buttonLetsGo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setContentButtonIcon(int contentButtonIndex, int drawableResId) {
        // The index comes from the presenter and must be within the holder list, or get throws.
        contentButtonViewHolders.get(contentButtonIndex).getImage().setImageResource(drawableResId);
    }

    @Override
    public void setContentButtonConsumedState(int contentButtonIndex, boolean isConsumed) {
        setContentButtonConsumedState(contentButtonViewHolders.get(contentButtonIndex).getImage(), isConsumed);
    }

    private void setContentButtonConsumedState(ImageView imageButton, boolean isConsumed) {
        // MULTIPLY multiplies the icon's pixels by the chosen colour, so white areas take that
        // colour and transparent areas stay transparent.
        imageButton.setColorFilter(ContextCompat.getColor(requireContext(), isConsumed ? ColorRes.contentPageIconConsumed : ColorRes.contentPageIconUnConsumed), android.graphics.PorterDuff.Mode.MULTIPLY);
        imageButton.setBackgroundResource(isConsumed ? DrawableRes.button_content_done : DrawableRes.button_content_undone);
    }

    @Override
    public void setContentButtonMainBackground(int contentButtonIndex, int mainColor) {
        // The drawable is looked up again on every call; if it cannot be resolved, the container
        // background is left as it was.
        @Nullable Drawable drawable = ContextCompat.getDrawable(requireContext(), DrawableRes.bg_main_content_button);
        if (drawable != null) {
            drawable = ColorResolver.tint(drawable, mainColor);
            ColorResolver.setBackground(contentButtonViewHolders.get(contentButtonIndex).getContainer(), drawable);
        }
    }

    @Override
    public void setContentButtonText(int contentButtonIndex, @Nullable String text) {
        TextView textView = contentButtonViewHolders.get(contentButtonIndex).getLabel();

        // A null label hides the text but keeps the icon's previous content description.
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);

            // The icon's content description mirrors the label so screen readers announce the
            // button.
            contentButtonViewHolders.get(contentButtonIndex).getImage().setContentDescription(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showContentButton(int contentButtonIndex, boolean show) {
        ContentButtonViews buttonViews = contentButtonViewHolders.get(contentButtonIndex);

        // Both the container and the icon are hidden, which also covers the case where the icon is
        // the click target.
        buttonViews.getContainer().setVisibility(show ? View.VISIBLE : View.GONE);
        buttonViews.getImage().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showContentButtonsOnTwoLines() {
        // Only buttons 1, 3, 4 and 5 (indices 0, 2, 3, 4) are rewired; buttons 2 and 6 keep their
        // cloned constraints.
        int b1Id = contentButtonViewHolders.get(0).getContainer().getId();
        int b3Id = contentButtonViewHolders.get(2).getContainer().getId();
        int b4Id = contentButtonViewHolders.get(3).getContainer().getId();
        int b5Id = contentButtonViewHolders.get(4).getContainer().getId();

        ConstraintSet constraints = new ConstraintSet();

        // Cloning copies the container's current constraints, so the edits below change only the
        // listed edges and leave the rest alone.
        constraints.clone(getButtonContainer());

        int tableContainerId = getButtonContainer().getId();
        constraints.connect(b3Id, ConstraintSet.RIGHT, tableContainerId, ConstraintSet.RIGHT);
        // Buttons 4 and 5 both sit directly below button 1, forming a second row.
        constraints.connect(b4Id, ConstraintSet.TOP, b1Id, ConstraintSet.BOTTOM);
        constraints.connect(b4Id, ConstraintSet.LEFT, tableContainerId, ConstraintSet.LEFT);
        constraints.connect(b5Id, ConstraintSet.TOP, b1Id, ConstraintSet.BOTTOM);
        constraints.connect(b5Id, ConstraintSet.RIGHT, tableContainerId, ConstraintSet.RIGHT);
        // Clearing the opposite edges pins button 4 to the left edge and button 5 to the right
        // edge instead of centring them between both sides.
        constraints.clear(b4Id, ConstraintSet.RIGHT);
        constraints.clear(b5Id, ConstraintSet.LEFT);
        // The edits take effect only once they are applied back to the container.
        constraints.applyTo(getButtonContainer());
    }
}
