/*
 * Contract for content that holds a list of images and a flag that records whether they have been
 * downloaded.
 */
package app.download;

import java.util.List;

public interface ImageDownloadItem {

    boolean isImagesDownloaded();

    void setIsImagesDownloaded(boolean flag);

    List getImagesToDownloadAsList();

    String getLocalImageFolder(String rootDir);
}
