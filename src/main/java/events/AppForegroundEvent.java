package events;

/**
 * Posted on the EventBus when the app comes to the foreground.
 */
public class AppForegroundEvent {
}
