package onboarding.pager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable value for one pager page: optional title and message, image, background-colour and
 * button-drawable resource ids, and a provider id. The adapter binds a view from it and tests the
 * title to spot the notification page. equals compares all six fields, strings null-safely;
 * hashCode folds them in the same order with multiplier 31, counting a null string as 0, so equal
 * pages hash alike. Two pages differing only in provider, 1 versus 2, are unequal and their hashes
 * differ by exactly 1. Provider has no getter and appears only in equals, hashCode and toString.
 */
public final class PagerDialogPage {
    public final int backgroundColor;
    public final int buttonDrawableRes;
    public final int drawableRes;
    public final int provider;
    public final String message;
    public final String title;

    public PagerDialogPage(String title, String message, int drawableRes, int backgroundColor, int buttonDrawableRes, int provider) {
        this.title = title;
        this.message = message;
        this.drawableRes = drawableRes;
        this.backgroundColor = backgroundColor;
        this.buttonDrawableRes = buttonDrawableRes;
        this.provider = provider;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final int getButtonDrawableRes() {
        return buttonDrawableRes;
    }

    public final int getDrawableRes() {
        return drawableRes;
    }

    public final String getMessage() {
        return message;
    }

    public final String getTitle() {
        return title;
    }

    public String toString() {
        return "PagerDialogPage(title=" + title + ", message=" + message + ", drawableRes=" + drawableRes + ", backgroundColor=" + backgroundColor + ", buttonDrawableRes=" + buttonDrawableRes + ", provider=" + provider + ")";
    }

    public int hashCode() {
        String title = this.title;
        int titleHash = (title == null ? 0 : title.hashCode()) * 31;
        String message = this.message;
        return ((((((((titleHash + (message != null ? message.hashCode() : 0)) * 31) + drawableRes) * 31) + backgroundColor) * 31) + buttonDrawableRes) * 31) + provider;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PagerDialogPage)) {
            return false;
        }
        PagerDialogPage pagerDialogPage = (PagerDialogPage) obj;
        return Intrinsics.areEqual(title, pagerDialogPage.title) && Intrinsics.areEqual(message, pagerDialogPage.message) && drawableRes == pagerDialogPage.drawableRes && backgroundColor == pagerDialogPage.backgroundColor && buttonDrawableRes == pagerDialogPage.buttonDrawableRes && provider == pagerDialogPage.provider;
    }
}
