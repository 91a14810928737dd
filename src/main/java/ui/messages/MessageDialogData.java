/*
 * Immutable settings for a message dialog: whether it can be cancelled, whether a cancel button
 * shows, and the non-null title and message text.
 */
package ui.messages;

public final class MessageDialogData {
    /**
     * Kept separate from showCancelButton, so a dialog can be cancelable without a cancel button.
     */
    public final boolean cancelable;
    public final boolean showCancelButton;
    @androidx.annotation.NonNull
    public final java.lang.String title;
    @androidx.annotation.NonNull
    public final java.lang.String message;
    
    /**
     * Arguments are stored as given; the non-null annotations are not checked at runtime here.
     */
    public MessageDialogData(boolean cancelable, boolean showCancelButton, @androidx.annotation.NonNull
    java.lang.String title, @androidx.annotation.NonNull
    java.lang.String message) {
        this.cancelable = cancelable;
        this.showCancelButton = showCancelButton;
        this.title = title;
        this.message = message;
    }
    
    @androidx.annotation.NonNull
    public final java.lang.String getMessage() {
        return message;
    }
    
    @androidx.annotation.NonNull
    public final java.lang.String getTitle() {
        return title;
    }
    
    public final boolean isShowCancelButton() {
        return showCancelButton;
    }
    
    public final boolean isCancelable() {
        return cancelable;
    }
}
