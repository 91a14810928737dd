/*
 * Snackbar callback whose shown and dismissed hooks only check that the snackbar argument is
 * non-null and do nothing else; BookmarkFragment attaches it to its undo snackbar.
 */
package org.meldafen.ecdc.ui.bookmark;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarCallback extends Snackbar.Callback {
    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        Intrinsics.checkNotNullParameter(snackbar, "snackbar");

    }
    @Override
    public void onShown(Snackbar snackbar) {
        Intrinsics.checkNotNullParameter(snackbar, "snackbar");

    }
}
