package app.device

/**
 * The stars of a lesson rating question. The label is the answer as one binary digit: "1" for a
 * good rating (four or five stars), "0" otherwise.
 */
enum class RatingLevel(val value: Int, val label: String) {
    ONE_STAR(1, "0"),
    TWO_STARS(2, "0"),
    THREE_STARS(3, "0"),
    FOUR_STARS(4, "1"),
    FIVE_STARS(5, "1")
}

/** The pages of the lesson rating pager, by position. */
enum class DialogType(val position: Int) {
    FIRST_RATING_DIALOG(0),
    SECOND_RATING_DIALOG(1),
    COMMENT_DIALOG(2)
}
