/*
 * Hands a label map to an overview presenter through one static method.
 */
package app.progress;

import org.meldafen.ecdc.ui.main.progress.overview.ProgressOverviewPresenter;

import app.files.IdLabelMap;

public abstract class ProgressOverviewHelper implements app.di.AppInjector {
    public static void bindState (ProgressOverviewPresenter presenter, IdLabelMap labels){
        // Shares the map reference rather than copying it.
        presenter.moduleInfo = labels;
    }
}
