/*
 * File-system and file-name helpers: creating a directory path, deleting a directory tree, reading
 * a lower-cased extension through Android's MimeTypeMap, testing for SVG, and reducing a name to a
 * limited character set and length.
 */
package app.device;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

import logging.Logger;

public abstract class FileUtils {

    public static synchronized boolean ensureParentDirectory(String destPath) {
        // mkdirs runs on destPath itself, so the full path is created as directories. A path that
        // already exists, of any kind, returns true.
        File destFile = new File(destPath);
        if (!destFile.exists()) {
            boolean result = destFile.mkdirs();
            if (!result) {
                new StringBuilder()
                        .append("Creation of directory failed for folder of file: ")
                        .append(destPath);
                return false;
            }
        }
        return true;
    }

    public static void deleteRecursively(File folder) {
        // Works depth first, removing children before their folder, because File.delete cannot
        // remove a non-empty directory. Delete results are not checked, and a null listing deletes
        // nothing.
        if (folder.isDirectory()) {
            String[] children = folder.list();
            if (children == null) return;
            for (String child : children) {
                File subFolder = new File(folder, child);
                if (subFolder.isDirectory()) {
                    subFolder.getPath();
                    deleteRecursively(subFolder);
                }
                else {
                    subFolder.getPath();
                    subFolder.delete();
                }
            }
        }
        folder.delete();
    }

    public static String getFileExtension(String filename) {
        String extension;
        filename = filename.toLowerCase();
        try {
            extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        } catch (Exception exception) {
            Logger.error(exception);
            extension = "";
        }
        return extension;
    }

    public static boolean isSvg(String filename) {
        String extension = getFileExtension(filename);
        return TextUtils.equals("svg", extension) || TextUtils.equals("svgz", extension);
    }

    public static String sanitizeFileName(String filename) {
        String sanitized = filename.replaceAll("[^a-zA-Z0-9.-]", "_");
        final int fileNameMaxLength = 125;
        if (sanitized.length() > fileNameMaxLength) {
            // Keeps the last 125 characters so the extension survives. For example, "my file
            // (1).png" first becomes "my_file__1_.png".
            sanitized = sanitized.substring(sanitized.length() - fileNameMaxLength);
        }
        return sanitized;
    }
}
