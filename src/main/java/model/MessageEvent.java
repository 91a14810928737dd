package model;

/**
 * Posted on the EventBus when a push message has been stored.
 */
public class MessageEvent {
}
