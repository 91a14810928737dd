/*
 * Lets a view show given help tip strings and dismiss them.
 */
package app.help;

public interface HelpTipsView {
    void showHelpTips(String... strings);

    void dismissHelpTips();
}
