/*
 * Builds the onboarding page list inside the constructor: translated tutorial pages come first,
 * then an optional notification-permission page, then the theme typed arrays are recycled. The
 * page-adding methods and getNotificationIcon read those arrays, so they only work before
 * recycleTypedArrays runs at the end of the constructor. Callers then set the finish and
 * permission callbacks, check hasPages and call showDialog, which hands the pages and callbacks to
 * the fragment under the tag that dismissDialog later looks up.
 */
package onboarding.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.device.PermissionHelper;
import app.device.SchemaFlags;

import app.resources2.DrawableRes;
import app.resources2.ModuleIds;
import app.resources2.StringResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import translation.TranslationContext;
import translation.TranslationService;

import java.util.ArrayList;
import java.util.List;

import org.meldafen.ecdc.data.model.creche.ContentProviderType;
import org.meldafen.ecdc.data.model.creche.Creche;
import org.meldafen.ecdc.data.model.user.UserProfile;

import unnamed.PagerDialogFragment;

/**
 * Builds and presents the onboarding/tutorial pager dialog.
 *
 * This builder collects pages based on the app variant, device capabilities,
 * and user settings, then displays them in a {@link unnamed.PagerDialogFragment}.
 */
public final class PagerDialogBuilder {
    /**
     * The companion declares no members.
     */
    public static final Companion Companion = new Companion(null);
    public PermissionHelper permissionHelper;
    public SchemaFlags appModuleUtils;
    public List<PagerDialogPage> pages;
    public final Context context;

    public final TypedArray colors;
    public final TypedArray buttonIcons;
    public final TypedArray images;

    public UserProfile userProfile;
    public TranslationService translator;
    public final boolean skipTutorial;
    public Function0<Unit> onPermissionRequest;
    public Function0<Unit> onFinished;

    /**
     * userProfile may be null, which suppresses tutorial pages and falls back to the default
     * provider id.
     */
    public PagerDialogBuilder(Context context, UserProfile userProfile, SchemaFlags appModuleUtils, PermissionHelper permissionHelper, boolean skipTutorial) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appModuleUtils, "appModuleUtils");
        Intrinsics.checkNotNullParameter(permissionHelper, "permissionHelper");
        this.context = context;
        this.userProfile = userProfile;
        this.appModuleUtils = appModuleUtils;
        this.permissionHelper = permissionHelper;
        this.skipTutorial = skipTutorial;
        this.pages = new ArrayList<>();
        TypedArray buttonArray = context.getResources().obtainTypedArray(ModuleIds.tutorial_buttons);
        Intrinsics.checkNotNullExpressionValue(buttonArray, "obtainTypedArray(...)");
        this.buttonIcons = buttonArray;
        TypedArray colorArray = context.getResources().obtainTypedArray(ModuleIds.tutorial_colors);
        Intrinsics.checkNotNullExpressionValue(colorArray, "obtainTypedArray(...)");
        this.colors = colorArray;
        TypedArray imageArray = context.getResources().obtainTypedArray(ModuleIds.tutorial_images);
        Intrinsics.checkNotNullExpressionValue(imageArray, "obtainTypedArray(...)");
        this.images = imageArray;
        // Tutorial pages are added before the notification page so it always comes last, and
        // recycling waits until both have read the arrays.
        addTutorialPages();
        addNotificationPage();
        recycleTypedArrays();
    }

    public final void addNotificationPage() {
        // The notification page is only added on API 33 and above, where POST_NOTIFICATIONS is a
        // runtime permission, and only while it is not granted.
        if (Build.VERSION.SDK_INT >= 33 && !permissionHelper.hasPermission("android.permission.POST_NOTIFICATIONS")) {
            String title = context.getString(StringResources.notification_pager_title);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            String message = context.getString(StringResources.notification_pager_message);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            Creche creche = userProfile != null ? userProfile.getCreche() : null;
            // This page takes index 0 of the colour and button arrays; getResourceId yields -1
            // when an entry is not a resource.
            addPage(new PagerDialogPage(title, message, getNotificationIcon(), colors.getResourceId(0, -1), buttonIcons.getResourceId(0, -1), creche != null ? creche.getProvider() : ContentProviderType.DEFAULT.getId()));
        }
    }

    public final void addPage(PagerDialogPage page) {
        pages.add(page);
    }

    public final void dismissDialog(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        // Looks up the tag used by showDialog; nothing happens if no fragment has it or it is
        // another type.
        Fragment fragment = fragmentManager.findFragmentByTag("ECDPagerDialogFragment");
        if (fragment instanceof PagerDialogFragment) {
            ((PagerDialogFragment) fragment).dismiss();
        }
    }

    public final int getNotificationIcon() {
        // Flags are tested in order and the first true one picks the icon. CareUp and Singa take
        // the images entry at the button array's last index, e.g. index 4 with five buttons, and
        // with no flag set the last image is used.
        return appModuleUtils.isMathsUp() ? DrawableRes.notification_mathsup_image : appModuleUtils.isCareUp() ? images.getResourceId(buttonIcons.length() - 1, -1) : appModuleUtils.isWordWorks() ? DrawableRes.notification_wordworks_image : appModuleUtils.isSinga() ? images.getResourceId(buttonIcons.length() - 1, -1) : appModuleUtils.isBirdSeed() ? DrawableRes.ic_global_notification : images.getResourceId(images.length() - 1, -1);
    }

    public final void addTutorialPages() {
        // Tutorial pages need a profile for the language and translation, and are skipped on
        // request.
        if (!skipTutorial && userProfile != null) {
            TranslationService translationService = new TranslationService(new TranslationContext(context), userProfile.getCurrentLanguage());
            this.translator = translationService;

            String[] titles = context.getResources().getStringArray(TranslationContext.getTitlesArrayId(userProfile.getCurrentLanguage()));
            Intrinsics.checkNotNullExpressionValue(titles, "getStringArray(...)");
            String[] messages = context.getResources().getStringArray(TranslationContext.getMessagesArrayId(userProfile.getCurrentLanguage()));
            Intrinsics.checkNotNullExpressionValue(messages, "getStringArray(...)");
            // If any array differs in length from messages, no tutorial page is added at all: for
            // example 4 titles, 4 messages and 5 images give none.
            if (areTutorialArraysValid(titles, messages, images, colors, buttonIcons)) {
                int length = messages.length;
                for (int i = 0; i < length; i++) {
                    // translator was set just above, so these calls run for every entry; each
                    // string is translated for the current user.
                    String title = translator != null ? translator.translate(titles[i], userProfile) : null;
                    String message = translator != null ? translator.translate(messages[i], userProfile) : null;
                    // Index i lines up image, colour and button with the i-th title and message,
                    // which the length check allows.
                    int drawableRes = images.getResourceId(i, -1);
                    int backgroundColor = colors.getResourceId(i, -1);
                    int buttonDrawableRes = buttonIcons.getResourceId(i, -1);
                    // A missing creche falls back to the default provider id.
                    Creche creche = userProfile != null ? userProfile.getCreche() : null;
                    addPage(new PagerDialogPage(title, message, drawableRes, backgroundColor, buttonDrawableRes, creche != null ? creche.getProvider() : ContentProviderType.DEFAULT.getId()));
                }
            }
        }
    }

    /**
     * Runs when the dialog goes away, finished or cancelled.
     */
    public final void setOnFinished(Function0<Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        onFinished = listener;
    }

    public final boolean hasPages() {
        return !pages.isEmpty();
    }

    public final void recycleTypedArrays() {
        // A recycled TypedArray must not be read again, so this only belongs after the last page
        // has been built.
        images.recycle();
        colors.recycle();
        buttonIcons.recycle();
    }

    /**
     * Runs when the notification page's button is tapped.
     */
    public final void setOnPermissionRequest(Function0<Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        onPermissionRequest = listener;
    }

    public final PagerDialogFragment showDialog(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        // The builder's own page list is passed along with the two callbacks, either of which may
        // still be null.
        PagerDialogFragment fragment = PagerDialogFragment.Companion.newInstance(pages, onFinished, onPermissionRequest);
        // The tag is the one dismissDialog searches for.
        fragment.show(fragmentManager, "ECDPagerDialogFragment");
        return fragment;
    }

    public final boolean areTutorialArraysValid(String[] titles, String[] messages, TypedArray imageArray, TypedArray colorArray, TypedArray buttonArray) {
        // True only when all five arrays have the same length as messages.
        return titles.length == messages.length && imageArray.length() == messages.length && colorArray.length() == messages.length && buttonArray.length() == messages.length;
    }

    public static final class Companion {
        /**
         * The marker argument is unused and just delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
