/*
 * Declares an abstract data binding base that holds the views of a progress layout framed by four
 * constraint guidelines. It declares no binding variables, so subclasses have no model to set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ProgressGuidelineBaseBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button button;
    /**
     * A guideline is a layout anchor inside its constraint layout and draws nothing.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineLeft;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineRight;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineTop;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineBottom;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final org.meldafen.ecdc.ui.common.CircularProgressBar progressBar;
    @NonNull
    public final android.widget.FrameLayout frame;
    @NonNull
    public final android.widget.TextView label;

    /**
     * Subclasses pass the views already cast from their mapped views, in this parameter order;
     * localFieldCount is the count of observer slots they register.
     */
    public ProgressGuidelineBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.Button Button, androidx.constraintlayout.widget.Guideline GuidelineLeft, androidx.constraintlayout.widget.Guideline GuidelineRight, androidx.constraintlayout.widget.Guideline GuidelineTop, androidx.constraintlayout.widget.Guideline GuidelineBottom, android.widget.ImageView Icon, org.meldafen.ecdc.ui.common.CircularProgressBar ProgressBar, android.widget.FrameLayout Frame, android.widget.TextView Label
        ) {
        super(bindingComponent, root, localFieldCount);
        this.button = Button;
        this.guidelineLeft = GuidelineLeft;
        this.guidelineRight = GuidelineRight;
        this.guidelineTop = GuidelineTop;
        this.guidelineBottom = GuidelineBottom;
        this.icon = Icon;
        this.progressBar = ProgressBar;
        this.frame = Frame;
        this.label = Label;
    }
}
