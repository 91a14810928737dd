package app.download2;

/**
 * One file to fetch: its URL, the folder it goes to, and the position echoed in the result.
 */
public class DownloadRequest {

    public final int position;
    public final String url;
    public final String destinationFolder;

    public DownloadRequest(int position, String url, String destinationFolder) {
        this.position = position;
        this.url = url;
        this.destinationFolder = destinationFolder;
    }

    public int getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public String getDestinationFolder() {
        return destinationFolder;
    }
}
