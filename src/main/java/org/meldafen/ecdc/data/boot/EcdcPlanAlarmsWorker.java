/*
 * Runs as a WorkManager job that schedules the next alarm through NotificationBuilder while the
 * default Realm instance is held open, then closes that instance. When scheduling returns
 * normally, startWork hands back a future already completed with success. When scheduling throws,
 * the exception leaves startWork after the Realm is closed, and no future is returned.
 */
package org.meldafen.ecdc.data.boot;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;

import kotlin.Unit;

import app.notification.NotificationBuilder;

import kotlin.io.CloseableKt;

import logging.Logger;

public final class EcdcPlanAlarmsWorker extends ListenableWorker {

    /**
     * Resolver for CallbackToFutureAdapter.getFuture that completes the future at once with
     * Result.success(). The boolean from set is returned only as the resolver's tag.
     */
    public static Object completeWithSuccess(CallbackToFutureAdapter.Completer completer) {
         Intrinsics.checkNotNullParameter(completer, "it");
        Logger.info("EcdcPlanAlarmsWorker CallbackToFutureAdapter");
        return completer.set(ListenableWorker.Result.success());
    }

    public EcdcPlanAlarmsWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);

    }

    @NonNull
    @Override
    public ListenableFuture startWork() {
        Logger.info("EcdcPlanAlarmsWorker startWork");
        Realm realm = Realm.getDefaultInstance();
        // The Realm is closed afterwards, passing along any failure of the setup
        Throwable error = null;
        try {
            NotificationBuilder.scheduleNextAlarm(getApplicationContext());
            Unit unit = Unit.INSTANCE;
        } catch (Throwable e) {
            error = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(realm, error);
        }
        return CallbackToFutureAdapter.getFuture(EcdcPlanAlarmsWorker::completeWithSuccess);
    }
}
