/*
 * Downloads URLs into files on disk with OkHttp, either one request at a time through download or
 * as a batch through downloadAll. In a batch, each request goes to a flatMap that runs it on its
 * own new thread, with a cap on concurrent downloads, and each emits a DownloadResult that carries
 * the request's position. Both routes go through downloadResult. It returns early when the shared
 * cancellation signal is set or the target file already exists, and otherwise calls downloadFile
 * to stream the response body into the file.
 */
package app.download2;

import java.io.File;
import java.io.IOException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observable;


import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import org.meldafen.ecdc.data.connect.ApiClient;

import app.common.Cancellable;

import app.device.FileUtils;

import app.scheduling.Schedulers;

import logging.Logger;

public class FileDownloader {

    public Cancellable cancellationSignal;

    public FileDownloader(Cancellable signal) {
        cancellationSignal = signal;
    }

    private DownloadResult downloadItem(OkHttpClient client, DownloadRequest item) {
        return downloadResult(client, item.getUrl(), item.getDestinationFolder(), item.getPosition());
    }

    /**
     * Wraps one request so that its blocking download runs on a fresh thread when flatMap
     * subscribes to it, instead of on the subscriber's thread.
     */
    private Observable downloadItemObservable(OkHttpClient client, DownloadRequest item) {
        return Observable.just(item)
                         .subscribeOn(Schedulers.newThread())
                         .map(request -> downloadItem(client, (DownloadRequest) request));
    }

    /**
     * Returns true only when a successful response body was written in full to destination; an
     * invalid URL, an HTTP error, a missing body, cancellation or an IOException all give false.
     */
    public final boolean downloadFile(OkHttpClient httpClient, String video, File destination) {
        HttpUrl httpURL = HttpUrl.parse(video);

        ResponseBody body = null;
        BufferedSink sink = null;
        try {
            // HttpUrl.parse returns null for a string it cannot parse, so such a URL is logged and
            // reported to Crashlytics instead of being passed to Request.Builder.
            if (httpURL == null) {
                String error = "failed to download file invalidURL " + video;
                Logger.tag("DownloadFile").log(error);
                Exception exception = new Exception(error);
                FirebaseCrashlytics.getInstance().recordException(exception);
                return false;
            } else {
                Logger.tag("DownloadFile").log("doDownloadFile::validURL::" + video);
            }

            Request request = new Request.Builder().url(video).build();
            Response response = httpClient.newCall(request).execute();
            // A non-2xx response is closed here because the finally block only closes the body,
            // and body is still null on this path.
            if (!response.isSuccessful()) {
                response.close();
                return false;
            } else {
                body = response.body();
            }

            // Cancellation is checked once, just before writing, so a download already streaming
            // is not interrupted.
            if (body != null && !isCancelled()) {
                sink = Okio.buffer(Okio.sink(destination));
                sink.writeAll(body.source());
                sink.close();
            } else {
                return false;
            }
        } catch (IOException ignored) {
            //clean partial download
            isCancelled();
            // Deletes the partly written file; downloadResult treats any existing file as already
            // downloaded, so a leftover would count as a success next time.
            destination.delete();
            ApiClient.clearCacheForUrl(video);
            return false;
        } finally {
            // The body is closed on every path that got one, including the cancelled and failed
            // ones.
            if (body != null) {
                body.close();
            }

            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException ignored) {
                }
            }
        }
        return true;
    }

    public final DownloadResult downloadResult(OkHttpClient httpClient, String url, String destFolder, int requestId) {

        // The result starts as not downloaded, so returning it early on cancellation reports a
        // failure for that position.
        DownloadResult item = new DownloadResult(requestId, false);
        if (isCancelled()) {
            return item;
        }

        FileUtils.ensureParentDirectory(destFolder);
        // The file name comes from the sanitized URL, so the same URL in the same folder always
        // maps to the same file; that is what makes the existing-file check below work.
        File destination = new File(destFolder, FileUtils.sanitizeFileName(url));

        if (destination.isFile()) {
            //already downloaded
            item.setDownloaded(true);
        } else {
            item.setDownloaded(downloadFile(httpClient, url, destination));
        }
        return item;
    }

    public DownloadResult download(OkHttpClient httpClient, DownloadRequest item) {
        return downloadResult(httpClient, item.getUrl(), item.getDestinationFolder(), item.getPosition());
    }

    public final boolean isCancelled() {
        // A null signal means the download can never be cancelled.
        return cancellationSignal != null && cancellationSignal.isCancelled();
    }

    public Observable downloadAll(DownloadRequest[] requests, boolean sequential) {
        // flatMap's maxConcurrency caps how many requests run at once: 2 when sequential is set,
        // otherwise 25.
        int maxThread = (sequential ? 2 : 25);
        // One client is created per batch and shared by all of its downloads.
        OkHttpClient httpClient = new OkHttpClient();
        return Observable
                .fromArray(requests)
                .flatMap(download -> downloadItemObservable(httpClient, (DownloadRequest) download), maxThread);
    }
}
