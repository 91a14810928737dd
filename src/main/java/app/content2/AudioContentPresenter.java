/*
 * Drives the audio page of a content module: refresh loads the page for the user's current
 * language from the local database, and the download flow asks the user to confirm, shows a
 * progress dialog, fetches the audio file on a background thread and reports the outcome. Control
 * runs from confirmDownload to startDownload once the user taps OK, then to download, whose
 * observer calls onDownloadFinished on the main thread. refresh fills contentPage and download
 * reads its id, so a page must have been loaded before a download starts.
 */
package app.content2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.meldafen.ecdc.data.model.content.ContentPage;

import app.base.BasePresenterImpl;
import app.common.Callback2;
import app.download2.DownloadRequest;
import app.download2.DownloadResult;
import app.download2.FileDownloader;
import logging.Logger;
import db.ContentPageQueries;
import app.resources2.StringResources;
import app.ui.dialog.DialogBuilder;
import app.ui.dialog.ProgressDialog;

public class AudioContentPresenter extends BasePresenterImpl {

    public int pageId;
    public int moduleId;
    /**
     * Null until refresh finds a page, and replaced when the profile's language changes.
     */
    public ContentPage contentPage;

    public AudioContentPresenter(Context context, ContentView view, int moduleId, int pageId) {
        super(context, view);
        this.moduleId = moduleId;
        this.pageId = pageId;
    }

    /**
     * The toast and the dismissal happen only when a progress dialog was requested and is still on
     * screen. The callback gets the result in every other case, but after disposal nothing runs at
     * all, the callback included.
     */
    public final void onDownloadFinished(boolean showProgress, ProgressDialog progressDialog,
                                         boolean success, Callback2 callback) {
        if (isDisposed()) return;

        if (showProgress && progressDialog != null && progressDialog.isShowing()) {
            showDownloadResult(success);
            progressDialog.dismiss();
        }
        callback.onResult(success);
    }

    /**
     * The single request is keyed by the loaded page's id, so contentPage must be non-null here or
     * a NullPointerException is thrown before anything is subscribed.
     */
    public void download(String contentId, String hash, ProgressDialog progressDialog,
                         boolean showProgress, Callback2 callback) {
        DownloadRequest request = new DownloadRequest(contentPage.getId(), hash, contentId);
        // The work runs on a fresh thread and results arrive on the main thread, which the dialog
        // and toast in onDownloadFinished need.
        new FileDownloader(null).downloadAll(new DownloadRequest[]{request}, false)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object value) {
                        onDownloadResult((DownloadResult) value);
                    }

                    public void onDownloadResult(DownloadResult result) {
                        onDownloadFinished(showProgress, progressDialog, result.isDownloaded(), callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        onDownloadFinished(showProgress, progressDialog, false, callback);
                    }
                });
    }

    private void startDownload(String contentId, String hash, Callback2 callback) {
        if (isDisposed()) return;
        ProgressDialog progressDialog = createProgressDialog();
        download(contentId, hash, progressDialog, true, callback);
    }

    /**
     * This method takes hash before contentId, while startDownload and download take contentId
     * first, and the lambda swaps them back. Nothing is downloaded unless the OK listener fires.
     */
    public void confirmDownload(String hash, String contentId, Callback2 callback) {
        new DialogBuilder(getContext(), StringResources.audio_file_not_found_download_message)
                .setShowCancelButton(true)
                .setOkayListener(() -> startDownload(contentId, hash, callback))
                .show();
    }

    /**
     * Creates and shows a dialog for the download progress.
     */
    public final ProgressDialog createProgressDialog() {
        ProgressDialog dlg = new DialogBuilder(getContext(), StringResources.audio_file_downloading_message)
                .setShowCancelButton(true)
                .setShowOkayButton(false)
                .show();

        dlg.setProgressBarVisible(true);
        dlg.setProgress(100);
        return dlg;
    }

    public final void showDownloadResult(boolean success) {
        Toast.makeText(getContext(), success ? StringResources.audio_download_success :
                        StringResources.audio_error_downloading,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refresh(boolean updatePagedData) {
        if (isDisposed()) return;
        // The page is reloaded only when none is cached or its language differs from the profile's
        // current one, and TextUtils.equals treats two nulls as equal. Example: a page cached in
        // en while the profile now says fr triggers findByGroupId(pageId, fr), and an unchanged
        // language keeps the cached page.
        if (contentPage == null ||
                !TextUtils.equals(contentPage.getLanguage(), getUserProfile().getCurrentLanguage()))
            contentPage = ContentPageQueries.findByGroupId(getRealm(), pageId, getUserProfile().getCurrentLanguage());
    }
}
