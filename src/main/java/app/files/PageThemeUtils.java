/*
 * Helpers for content page themes: deleting cached theme images, building a fallback theme and a
 * theme key, and building file paths under contentPageThemes/<theme>/img/.
 */
package app.files;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.device.FileUtils;

import app.download2.ImageCacheCleaner;

import app.resources2.ColorRes;
import app.resources2.StringResources;

import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPageTheme;

public abstract class PageThemeUtils {

	public static void persistThemes(Context context, List<ContentPageTheme> themes) {
		// Null or empty lists return before a cleaner is created.
		if (themes == null || themes.size() == 0) {
			return;
		}
		ImageCacheCleaner cleaner = new ImageCacheCleaner();
		cleaner.deleteThemeImages(context.getApplicationContext(), themes);
	}

	public static String buildThemeKey(int id, String name) {
		// Example: id 5 and name "blue" give "5_blue".
		return id + "_" + name;
	}

	public static ContentPageTheme createTheme(Context context, int id, String themeName) {
		String defaultLabel = "General";
		if (context != null) {
			defaultLabel = context.getString(StringResources.page_theme_unkown);
		}
		String color = "cccccc";
		if (context != null) {
			int intColor = ContextCompat.getColor(context, ColorRes.mainBackground);
			// Masking with 0xFFFFFF drops alpha, and %06X pads to six uppercase hex digits, so
			// 0xFF00A0FF becomes "00A0FF". With a null context the color stays "cccccc".
			color = String.format("%06X", (0xFFFFFF & intColor));
		}
		return new ContentPageTheme(id, themeName, defaultLabel, "#" + color);
	}

	public static String getThemesDirectory(String parentPath) {
		return parentPath + "/contentPageThemes/";
	}

	public static String getThemeImageUrl(String contentRootPath, String theme, String filename) {
		return "file://" + getThemeImageDirectory(contentRootPath, theme) + FileUtils.sanitizeFileName(filename);
	}

	public static String getThemeImageDirectory(String contentRootPath, String theme) {
		return getThemeDirectory(contentRootPath, theme) + "img/";
	}

	public static String getThemeDirectory(String parentPath, String theme) {
		return getThemesDirectory(parentPath) + theme + "/";
	}
	
}
