package messages;

/**
 * Posted by MainActivity when a sync it follows reports done.
 */
public final class SyncInitialProgressDoneEvent {
}
