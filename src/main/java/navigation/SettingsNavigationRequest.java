package navigation;

/**
 * A settings request that can ask the settings screen to open its language download dialog.
 */
public class SettingsNavigationRequest extends NavigationRequest {
    private boolean openLanguages;

    public SettingsNavigationRequest(NavigationItem navigationItem, boolean addToBackStack) {
        super(navigationItem, addToBackStack);
    }

    public void setOpenLanguages(boolean openLanguages) {
        this.openLanguages = openLanguages;
    }

    public boolean showLanguageDownloadDialog() {
        return openLanguages;
    }
}
