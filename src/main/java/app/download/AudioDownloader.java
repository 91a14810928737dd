/*
 * Downloads the media files of audio content pages that are not yet on disk, in parallel, and
 * reports progress to an optional SyncProgress listener. downloadAudioFiles gathers pages from
 * three queries and turns each missing file into a DownloadRequest. It tells the listener the
 * total step count, then hands each request to a thread pool whose workers share one OkHttpClient
 * and one CountDownLatch. Each worker calls downloadAudio, which reports a step only when a
 * download succeeds but always counts the latch down, so the caller waits until every request has
 * been attempted.
 */
package app.download;

import android.content.Context;

import app.common.Cancellable;
import app.device.FileUtils;
import app.download2.DownloadRequest;
import app.download2.DownloadResult;
import app.download2.FileDownloader;
import app.files.ContentPageUtils;
import db.ContentPageQueries;
import app.resources2.BoolRes;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.meldafen.ecdc.data.model.content.ContentPage;

import progress.SyncProgress;

public class AudioDownloader {

    public Context context;
    public SyncProgress listener;
    public int streamId;
    public FileDownloader fetcher;
    public boolean timed;

    public AudioDownloader(Context context, Cancellable cancellable, SyncProgress listener, int streamId) {
        this.fetcher = new FileDownloader(cancellable);
        this.context = context;
        this.listener = listener;
        this.streamId = streamId;
        // timed is the inverse of the stream_untimed_pages_audio resource flag and is passed to
        // findAudioPages to choose which audio pages are queried.
        this.timed = !context.getResources().getBoolean(BoolRes.stream_untimed_pages_audio);
    }

    public boolean downloadAudioFiles(Realm realm, String lang, boolean showAdult, int stage) throws InterruptedException {
        List<ContentPage> pages = new ArrayList<>(
                ContentPageQueries.findAudioPages(realm, lang, stage, timed));
        // Pages of types 9 and 16 in the same language are appended after the audio pages, each
        // query passing -1 as its last argument.
        pages.addAll(ContentPageQueries.queryPagesByTypes(realm, new Integer[]{9}, new String[]{lang}, -1));
        pages.addAll(ContentPageQueries.queryPagesByTypes(realm, new Integer[]{16}, new String[]{lang}, -1));
        List<DownloadRequest> requests = new ArrayList<>();
        for (ContentPage page : pages) {
            String targetDirectory = ContentPageUtils.getAudioDirectory(context, page.getId());
            for (String file : page.getMediaFilesAsList()) {
                File targetFile = new File(targetDirectory, FileUtils.sanitizeFileName(file));
                // A file is requested only when no regular file exists at its sanitized target
                // path; the request itself carries the page id and the file name as stored on the
                // page.
                if (!targetFile.isFile()) {
                    requests.add(new DownloadRequest(page.getId(), file, targetDirectory));
                }
            }
        }
        // The step total is reported only when at least one download is pending, so a device that
        // already has every file gets no updateStep call.
        if (listener != null && requests.size() > 0) {
            listener.updateStep(streamId, requests.size(), true);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Audio files to load: ");
        sb.append(requests.size());
        // Core and maximum pool size are both twice the processor count, so 4 cores give 8
        // threads; the unbounded queue holds any requests beyond that.
        int threads = Runtime.getRuntime().availableProcessors();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                threads * 2, threads * 2, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        final OkHttpClient fetchService = new OkHttpClient();
        // The latch starts at the request count, so with zero requests await returns at once and
        // no task is submitted.
        final CountDownLatch latch = new CountDownLatch(requests.size());
        for (final DownloadRequest request : requests.toArray(new DownloadRequest[requests.size()])) {
            threadPoolExecutor.execute(new Runnable() {
                public void run() {
                    downloadAudio(fetchService, request, latch);
                }
            });
        }
        try {
            // The finally block shuts the pool down even when await is interrupted, and the
            // InterruptedException then reaches the caller; shutdown still lets queued tasks run.
            latch.await();
        } finally {
            threadPoolExecutor.shutdown();
        }
        // The result is true whether or not the individual downloads succeeded.
        return true;
    }

    private void downloadAudio(OkHttpClient fetchService, DownloadRequest request, CountDownLatch latch) {
        DownloadResult downloadResult = fetcher.download(fetchService, request);
        // Failed downloads are not reported, so the completed steps can end below the total passed
        // to updateStep.
        if (downloadResult.isDownloaded() && listener != null) {
            listener.completeStep(streamId);
        }
        // Every request must count down once, otherwise latch.await in downloadAudioFiles would
        // not return.
        latch.countDown();
    }
}
