package model;

/**
 * Posted when the user has finished rating a lesson.
 */
public final class RatingFinishEvent {
}
