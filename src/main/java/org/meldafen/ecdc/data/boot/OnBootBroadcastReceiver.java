/*
 * Turns boot-completed and package-replaced broadcasts into a one-time run of
 * EcdcPlanAlarmsWorker. After a package replacement it also marks the device info as not saved at
 * the server.
 */
package org.meldafen.ecdc.data.boot;

import app.prefs.AppPreferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import logging.Logger;

public class OnBootBroadcastReceiver extends BroadcastReceiver {

    public final void enqueueAlarmWork(Context  context) {
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(EcdcPlanAlarmsWorker.class).build();
        // Unique work is named after the worker class. With APPEND_OR_REPLACE, a new request
        // queues behind a pending run of the same name, or starts a fresh chain if that run failed
        // or was cancelled.
        WorkManager.getInstance(context).enqueueUniqueWork(EcdcPlanAlarmsWorker.class.getName(), ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    // A null intent or null action is logged and otherwise ignored.
    if(intent == null || intent.getAction() == null){
        Logger.error("Error, intent or action null " + intent);
        return;
    }

        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equalsIgnoreCase(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            enqueueAlarmWork(context);
        } else {
            intent.toString();
        }

        if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            AppPreferences.DeviceInstallPrefs.setDeviceInfoSavedAtServer(context, false);
        }
    }
}
