package org.meldafen.ecdc.data.model.message;

/**
 * Message type ids. 2: synced from the server, 11: survey, 12: from the creche, 13: finance,
 * 14: default push message, 8 and 9: rich messages.
 */
public final class MessageType {

    /** The types shown in the home list. */
    public static final Integer[] ALL_TO_DISPLAY = {2, 8, 9, 12, 13, 14};
    /** Chat messages, notified only when creche messages are on. */
    public static final Integer[] CHAT_MESSAGES = {12};
    /** Bodies of JSON {"from", "text"}, parsed when the message is created. */
    public static final Integer[] SIMPLE_JSON_MESSAGES = {12, 13};
    /** JSON bodies stored as they came, parsed only for the notification. */
    public static final Integer[] FANCY_JSON_MESSAGES = {8, 9};

    private MessageType() {
    }
}
