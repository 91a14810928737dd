/*
 * Lets a screen supply its toolbar title and subtitle strings.
 */
package app.main;

public interface ToolbarTitles {
      public String getTitleString();
      public String getSubTitleString();
}
