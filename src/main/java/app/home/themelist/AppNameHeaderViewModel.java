package app.home.themelist;

/**
 * The header above the theme cards, showing the app's name.
 */
public class AppNameHeaderViewModel extends HomeThemeItem {
}
