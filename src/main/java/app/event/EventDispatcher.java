/*
 * A process-wide singleton hands each event an increasing time and the session id, saves it to the
 * default Realm, and on flush sends the saved rows from one background thread. Timed events wait
 * in the pending map under Companion.eventKey until enqueue removes them.
 */
package app.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.realm.RealmAnalyticsEvent;

import io.realm.Realm;
import io.realm.Sort;

import logging.Logger;

import org.meldafen.ecdc.data.connect.ApiClientDeveloper;
import org.meldafen.ecdc.data.connect.DeveloperApiClient;

import retrofit2.Response;

/**
 * Stores usage events in Realm and uploads them as CSV (POST analytics) on flush. Timed events wait
 * in memory under their key: a queued timed event is stored with its duration when it is deleted;
 * a consumed or loved event only when it is enqueued after its minimum time. In developer mode
 * each stored event is also logged.
 */
public final class EventDispatcher {

    public static final Companion Companion = new Companion();
    /**
     * One thread, so uploads run one after another in the order flush was called.
     */
    public static final ExecutorService uploader = Executors.newSingleThreadExecutor();
    private static EventDispatcher instance;

    /**
     * Fixed at construction, so all events of this instance share one session id.
     */
    private final long sessionId = System.currentTimeMillis();
    private final Map<String, Pending> pending = new HashMap<>();
    private boolean developerMode;
    private long lastEventId;

    public static final class Companion {

        public synchronized EventDispatcher getInstance(boolean developerMode) {
            if (instance == null) {
                instance = new EventDispatcher();
            }
            // Overwritten on every call, so the flag of the latest caller applies to all later
            // dispatches.
            instance.developerMode = developerMode;
            return instance;
        }

        public String eventKey(RealmAnalyticsEvent event) {
            // Two events equal in all eight fields share a key; a null field appears as "null".
            return event.getCategory() + ":" + event.getSubcategory() + ":" + event.getAction() + ":" + event.getDayNumber()
                    + ":" + event.getItemId() + ":" + event.getLanguage() + ":" + event.getPrimaryLabel() + ":" + event.getSecondaryLabel();
        }
    }

    private static final class Pending {
        final RealmAnalyticsEvent event;
        final long start = System.currentTimeMillis();
        final long minSeconds;

        Pending(RealmAnalyticsEvent event, long minSeconds) {
            this.event = event;
            this.minSeconds = minSeconds;
        }

        long seconds() {
            // Whole seconds, truncated: 1999 ms counts as 1.
            return (System.currentTimeMillis() - start) / 1000L;
        }
    }

    public synchronized void dispatch(RealmAnalyticsEvent event) {
        // Two dispatches in the same millisecond 1000 get 1000 and 1001; a clock moving back still
        // yields the last value plus one.
        lastEventId = Math.max(System.currentTimeMillis(), lastEventId + 1);
        event.storeTimestamp(lastEventId);
        event.setSessionId(sessionId);
        if (developerMode) {
            Logger.tag("analytics").log(event.toString());
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealm(event));
        }
    }

    public synchronized void queueTimed(RealmAnalyticsEvent event, String key) {
        // A later event with the same key replaces this one and restarts its time.
        pending.put(key, new Pending(event, 0));
    }

    public synchronized void addTime(RealmAnalyticsEvent event, int minSeconds, String key) {
        pending.put(key, new Pending(event, minSeconds));
    }

    public synchronized void delete(RealmAnalyticsEvent event) {
        // Only the key is taken from the argument; the event stored is the one that was queued.
        enqueue(Companion.eventKey(event));
    }

    public synchronized void enqueue(String key) {
        // Removed before the check, so an event ended too soon is dropped: with a minimum of 5,
        // ended after 3 s, nothing is stored.
        Pending timed = pending.remove(key);
        if (timed != null && timed.seconds() >= timed.minSeconds) {
            timed.event.setDurationSeconds(timed.seconds());
            dispatch(timed.event);
        }
    }

    public synchronized void cancel() {
        // Discards every waiting event without storing any.
        pending.clear();
    }

    /**
     * Uploads the stored events in the background and removes the ones the server took.
     */
    public void flush() {
        uploader.execute(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                List<RealmAnalyticsEvent> events = realm.copyFromRealm(
                        realm.where(RealmAnalyticsEvent.class).sort("timestamp", Sort.ASCENDING).findAll());
                if (events.isEmpty()) {
                    return;
                }
                // The bound is read before the upload; on success only rows with a timestamp up to
                // it are deleted.
                long lastId = events.get(events.size() - 1).getEventId();
                Response<?> response = DeveloperApiClient.INSTANCE.getAdapter().create(ApiClientDeveloper.class)
                        .saveAnalytics(System.currentTimeMillis(), EventCsvWriter.toCsv(events, false)).execute();
                if (response.isSuccessful()) {
                    realm.executeTransaction(r -> r.where(RealmAnalyticsEvent.class)
                            .lessThanOrEqualTo("timestamp", lastId).findAll().deleteAllFromRealm());
                }
            } catch (Exception e) {
                // On any failure the rows stay in Realm for the next flush.
                Logger.error(e, "EventDispatcher::flush");
            }
        });
    }
}
