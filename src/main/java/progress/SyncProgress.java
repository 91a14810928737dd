/*
 * Tracks a content sync as weighted steps and pushes the combined percentage to the sync
 * notification. init must run first. It stores the context and sync state, creates one SyncStep
 * per stage in stepList, indexes them by id in steps and sets the first seven stages to one unit
 * each. Callers then raise totals with updateStep and record finished units with completeStep,
 * which re-sums the weighted progress and notifies only when it changed. reset posts 100, sends a
 * finish notification, re-indexes the step list and zeroes the stored progress.
 */
package progress;

import android.content.Context;
import android.util.SparseArray;

import logging.Logger;
import app.sync.SyncNotificationSender;
import app.sync.SyncServiceManager;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.meldafen.ecdc.data.sync.UserContentSyncState;

public final class SyncProgress {
    public Context context;
    /**
     * Step lookup by id, filled from stepList in init and reset.
     */
    public final SparseArray steps = new SparseArray();
    public UserContentSyncState syncState;

    /**
     * Steps in creation order; the same objects are stored in steps.
     */
    public List stepList = new ArrayList();
    public int progress;

    public final void reset() {
        // Announces 100 before the finish notification; schedule sends it only while a sync is
        // running.
        schedule(100);
        SyncNotificationSender notificationSender = SyncNotificationSender.INSTANCE;
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        notificationSender.sendFinishNotification(context, true);
        steps.clear();
        Iterator iterator = this.stepList.iterator();
        while (iterator.hasNext()) {
            SyncStep step = (SyncStep) iterator.next();
            this.steps.put(step.getStepId(), step);
        }
        this.progress = 0;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final int computeProgress() {
        int i = 0;
        int progress = 0;
        try {
            int size = this.steps.size();
            while (i < size) {
                SyncStep step = (SyncStep) this.steps.valueAt(i);
                // Each step adds between 0 and its weight, so the total equals the sum of all
                // weights once every step is complete.
                progress += step.getWeightedProgress();
                i++;
            }
        } catch (Exception e) {
            String str = "Steps size " + this.steps.size() + ", lastAccessedIndex " + i;
            Logger.error(e, str);
        }
        return progress;
    }

    public final void init(Context context, UserContentSyncState userContentSyncState) {
        Intrinsics.checkNotNullParameter(userContentSyncState, "userContentSyncState");
        this.context = context;
        this.syncState = userContentSyncState;
        this.stepList.add(new SyncStep(ProgressStep.STEP_THEMES));
        this.stepList.add(new SyncStep(ProgressStep.STEP_CATEGORIES));
        this.stepList.add(new SyncStep(ProgressStep.STEP_MESSAGES));
        this.stepList.add(new SyncStep(ProgressStep.STEP_TIMED_PAGES));
        this.stepList.add(new SyncStep(ProgressStep.STEP_UNTIMED_PAGES));
        this.stepList.add(new SyncStep(ProgressStep.STEP_SAVED_STATES));
        this.stepList.add(new SyncStep(ProgressStep.STEP_BOOKMARKS));
        this.stepList.add(new SyncStep(ProgressStep.STEP_IMAGES));
        this.stepList.add(new SyncStep(ProgressStep.STEP_AUDIO));
        Iterator iterator = this.stepList.iterator();
        while (iterator.hasNext()) {
            SyncStep step = (SyncStep) iterator.next();
            this.steps.put(step.getStepId(), step);
        }
        // These set the first seven stages to one unit; images and audio keep the constructor's
        // total, which is also one.
        updateStep(ProgressStep.STEP_THEMES.getId(), 1, false);
        updateStep(ProgressStep.STEP_CATEGORIES.getId(), 1, false);
        updateStep(ProgressStep.STEP_MESSAGES.getId(), 1, false);
        updateStep(ProgressStep.STEP_TIMED_PAGES.getId(), 1, false);
        updateStep(ProgressStep.STEP_UNTIMED_PAGES.getId(), 1, false);
        updateStep(ProgressStep.STEP_SAVED_STATES.getId(), 1, false);
        updateStep(ProgressStep.STEP_BOOKMARKS.getId(), 1, false);
    }

    public final void publishProgress() {
        schedule(this.progress);
    }

    public final void updateProgress() {
        int progress = this.computeProgress();
        // Only changes are published, so completions that leave the sum unchanged send no
        // notification.
        if (this.progress != progress) {
            this.progress = progress;
            this.publishProgress();
        }
    }

    public final void schedule(int progress) {
        // Context and syncState must already be set by init, or the null checks throw.
        if (SyncServiceManager.INSTANCE.isSyncing()) {
            SyncNotificationSender notificationSender = SyncNotificationSender.INSTANCE;
            Context context = this.context;
            Intrinsics.checkNotNull(context);
            UserContentSyncState syncState = this.syncState;
            Intrinsics.checkNotNull(syncState);
            notificationSender.sendUpdateNotification(context, progress, syncState);
        }
    }

    public final void updateStep(int stepId, int units, boolean add) {
        SyncStep step = (SyncStep) this.steps.get(stepId);
        // Unknown ids are ignored; add true adds units to the total, false replaces it.
        if (step != null && step.getStepId() == stepId) {
            step.setTotal(units, add);
        }

    }

    public final void completeStep(int stepId) {
        SyncStep step = (SyncStep) this.steps.get(stepId);
        if (step != null && step.getStepId() == stepId) {
            step.incrementCompleted();
            updateProgress();
        }

    }

}
