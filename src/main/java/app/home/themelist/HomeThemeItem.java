package app.home.themelist;

import androidx.databinding.BaseObservable;

/**
 * A row of the theme list: the app-name header or a theme card.
 */
public abstract class HomeThemeItem extends BaseObservable {

    private String name;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
