/*
 * Lets a screen supply integer status bar and toolbar colors.
 */
package app.main;

public interface ToolbarColors {
      public int getStatusbarColor();
      public int getToolbarColor();
}
