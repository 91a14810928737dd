package app.analytics;

import android.content.Context;

import java.util.Objects;

import logging.Logger;

/**
 * Logs message open/close as a timed event in category 7, subcategory 2.
 */
public final class MessageLogger {
    public static final MessageLogger INSTANCE = new MessageLogger();

    /**
     * The message number goes into the day slot. Context and language must both be non-null, or
     * this throws before anything is stopped.
     */
    public static void onClosed(
            final Context context,
            final int messageId,
            final int messageNumber,
            final String currentLanguageCode) {
        // Log.
        Logger.tag("analytics").info("AnalMessage::onClosed");

        // Enqueue event.
        Objects.requireNonNull(context);
        Objects.requireNonNull(currentLanguageCode);
        TimedEventController.stopTimedEvent(
                context, // Context
                7, // Event category
                2, // Subcategory
                messageNumber, // Message number
                messageId, // Item ID
                null, // Item title
                null, // Parent title
                currentLanguageCode); // Current language code
    }

    /**
     * The same messageId, number and language must later reach onClosed so that the rebuilt events
     * match.
     */
    public static void onOpened(
            final Context context,
            final int messageId,
            final int messageNumber,
            final String currentLanguageCode) {
        // Log.
        Logger.tag("analytics").info("AnalMessage::onOpened");

        // Enqueue event.
        Objects.requireNonNull(context);
        Objects.requireNonNull(currentLanguageCode);
        TimedEventController.startTimedEvent(
                context, // Context
                7, // Event category
                2, // Subcategory
                messageNumber, // Message number
                messageId, // Item ID
                null, // Item title
                null, // Parent title
                currentLanguageCode); // Current language code
    }
}
