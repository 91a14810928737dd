/*
 * Holds one notification's content and tap target as values fixed at construction. The one
 * exception is summary, which may be set afterwards and stays null until then.
 */
package app.notification;

import navigation.NavigationRequest;

/**
 * What one notification shows and where a tap leads. id is the notification id, messageId the
 * stored message (-1: none).
 */
public class NotificationData {

    private final int id;
    /**
     * NotificationBuilder.build passes the stored message's id both here and as id, so the
     * notification id equals the message id.
     */
    private final int messageId;
    private final int dayNumber;
    private final String title;
    private final String message;
    /**
     * Null unless setSummary is called; NotificationBuilder sets it to the linked page's title
     * only when there is a page.
     */
    private String summary;
    /**
     * NotificationBuilder.build passes true here for each stored message it builds.
     */
    private final boolean snoozable;
    private final int type;
    private final NavigationRequest navigationRequest;
    private final String language;
    /**
     * NotificationBuilder.build stores 1 when the message's action is 2 and 0 for any other
     * action.
     */
    private final int actionType;

    public NotificationData(int id, int messageId, int dayNumber, String title, String message, boolean snoozable,
                            int type, NavigationRequest navigationRequest, String language, int actionType) {
        this.id = id;
        this.messageId = messageId;
        this.dayNumber = dayNumber;
        this.title = title;
        this.message = message;
        this.snoozable = snoozable;
        this.type = type;
        this.navigationRequest = navigationRequest;
        this.language = language;
        this.actionType = actionType;
    }

    public int getId() {
        return id;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isSnoozable() {
        return snoozable;
    }

    public int getType() {
        return type;
    }

    public NavigationRequest getNavigationRequest() {
        return navigationRequest;
    }

    public String getLanguage() {
        return language;
    }

    public int getActionType() {
        return actionType;
    }

}
