package app.progressdetails;

import org.meldafen.ecdc.ui.main.progress.details.ProgressDetailsPresenter;

import app.files.IdLabelMap;

public abstract class ProgressDetailsInjector {
    /**
     * Replaces any earlier moduleFormatter on the presenter; a null map is stored unchecked.
     */
    public static void injectModuleInfo(ProgressDetailsPresenter presenter, IdLabelMap labels) {
        presenter.moduleFormatter = labels;
    }
}
