/*
 * Gives ProfilePresenter its IdLabelMap by writing the field moduleProvider, replacing any earlier
 * value.
 */
package app.profile;

import app.files.IdLabelMap;

import dagger.MembersInjector;

public abstract class ProfilePresenterInjector implements MembersInjector {
    public static void injectModuleInfo(ProfilePresenter presenter, IdLabelMap idLabelMap) {
        presenter.moduleProvider = idLabelMap;
    }
}
