/*
 * Holds the outcome of one download: the position taken from its request and whether the file
 * ended up on disk.
 */
package app.download2;

public class DownloadResult {

    public int position;
    public boolean downloaded;

    public DownloadResult(int position, boolean downloaded) {
        this.position = position;
        this.downloaded = downloaded;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
