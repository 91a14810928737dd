/*
 * Downloads missing images for content pages and activities in parallel, and marks items whose
 * images are all present as downloaded in Realm. downloadImages collects both kinds of item and
 * builds a DownloadRequest for each image file absent from the item's folder under the app files
 * directory. When an item has nothing missing, its flag is set inside a Realm transaction. The
 * pending requests then run on a thread pool sharing one OkHttpClient and one CountDownLatch;
 * downloadImage reports each successful download to the optional listener and counts the latch
 * down so the caller can wait for all of them.
 */
package app.download;

import android.content.Context;

import app.common.Cancellable;
import app.device.FileUtils;
import app.download2.DownloadRequest;
import app.download2.DownloadResult;
import app.download2.FileDownloader;
import db.ContentPageQueries;
import app.database.MediaQueries;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import progress.SyncProgress;

public class ImageDownloader {

    public Context context;
    public SyncProgress listener;
    public int streamId;
    public FileDownloader fetcher;

    public ImageDownloader(Context context, Cancellable cancellable, SyncProgress listener, int streamId) {
        this.fetcher = new FileDownloader(cancellable);
        this.context = context;
        this.listener = listener;
        this.streamId = streamId;
    }

    public boolean downloadImages(final Realm realm, String lang, int stage, boolean showAdult)
            throws InterruptedException {
        List pages = ContentPageQueries.findPages(realm, lang, stage, true, false);
        List activities = MediaQueries.findActivities(realm, lang, false);
        List<ImageDownloadItem> images = new ArrayList<>();
        // Both query results are added as ImageDownloadItem without a checked cast, so every
        // element must implement that interface or the loop below throws ClassCastException.
        images.addAll(pages);
        images.addAll(activities);
        List<DownloadRequest> requests = new ArrayList<>();
        for (ImageDownloadItem download : images) {
            List<DownloadRequest> itemRequests = new ArrayList<>();
            for (String image : (List<String>) download.getImagesToDownloadAsList()) {
                // The folder depends only on the item and the files directory root, so every image
                // of one item lands in the same directory.
                String targetDirectory = download.getLocalImageFolder(context.getFilesDir().toString());
                File targetFile = new File(targetDirectory, FileUtils.sanitizeFileName(image));
                if (!targetFile.isFile()) {
                    // Image requests carry 0 in the id position where audio requests carry the
                    // page id.
                    itemRequests.add(new DownloadRequest(0, image, targetDirectory));
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("No need to download, already downloaded: ");
                    sb.append(image);
                }
            }
            // An item is flagged only when none of its images is missing and the flag is not yet
            // set, so an item with an empty image list is flagged too; items with pending
            // downloads are left unflagged in this pass.
            if (itemRequests.isEmpty() && !download.isImagesDownloaded()) {
                // The setter runs inside a write transaction on realm, as Realm requires for
                // changes to managed objects.
                realm.executeTransaction(tempRealm -> markImagesDownloaded(download, tempRealm));
            }
            if (!itemRequests.isEmpty()) {
                requests.addAll(itemRequests);
            }
        }
        if (listener != null && requests.size() > 0) {
            listener.updateStep(streamId, requests.size(), true);
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Images to load: ");
        sb2.append(requests.size());
        sb2.append(", out of ");
        sb2.append(images.size());
        int threads = Runtime.getRuntime().availableProcessors();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                threads * 2, threads * 2, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        final OkHttpClient fetchService = new OkHttpClient();
        final CountDownLatch latch = new CountDownLatch(requests.size());
        for (final DownloadRequest request : requests.toArray(new DownloadRequest[requests.size()])) {
            threadPoolExecutor.execute(new Runnable() {
                public void run() {
                    downloadImage(fetchService, request, latch);
                }
            });
        }
        // Calling shutdown before await still lets every submitted task run; the pool only stops
        // accepting new work.
        threadPoolExecutor.shutdown();
        latch.await();
        return true;
    }

    private void downloadImage(OkHttpClient fetchService, DownloadRequest request, CountDownLatch latch) {
        DownloadResult downloadResult = fetcher.download(fetchService, request);
        if (downloadResult.isDownloaded() && listener != null) {
            listener.completeStep(streamId);
        }
        latch.countDown();
    }

    /**
     * tempRealm is not used; the change relies on this being called within the transaction opened
     * by the caller.
     */
    public static void markImagesDownloaded(ImageDownloadItem download, Realm tempRealm) {
        download.setIsImagesDownloaded(true);
    }
}
