package events;

/**
 * Asks MainActivity to open the tutorial walkthrough.
 */
public final class OpenTutorialRequestEvent {
}
