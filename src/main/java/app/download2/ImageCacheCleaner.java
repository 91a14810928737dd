/*
 * Deletes cached theme image folders, with their contents, under the app's internal files
 * directory. The folders are chosen either by content page id or from theme objects that resolve
 * their own local folder.
 */
package app.download2;

import android.content.Context;

import java.io.File;
import java.util.List;

import org.meldafen.ecdc.data.model.content.ContentPageTheme;

import app.files.ContentPageUtils;

import app.device.FileUtils;

public class ImageCacheCleaner {

    public void deleteThemeImagesById(Context context, List<Integer> pageIds) {
        for (Integer pageId : pageIds) {
            // The folder path is built from the files-directory path and the page id, the same
            // base directory that deleteThemeImages hands to each theme.
            File imageFolder = new File(ContentPageUtils.getImageDirectory(context.getFilesDir().toString(), pageId));
            FileUtils.deleteRecursively(imageFolder);
        }
    }

    public void deleteThemeImages(Context context, List<ContentPageTheme> themes) {
        for (ContentPageTheme theme : themes) {
            File imageFolder = new File(theme.getLocalImageFolder(context.getFilesDir().toString()));
            FileUtils.deleteRecursively(imageFolder);
        }
    }

}
