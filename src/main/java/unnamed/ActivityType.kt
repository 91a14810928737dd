package unnamed

/** The page types of the bird-seed lesson activities and of their info pages. */
enum class ActivityType(val value: Int) {
    HANDS_ON_STEM(12),
    EXPRESSION_SESSION(13),
    STORY_AND_FUN(14),
    SENSORY(20),
    CREATIVE(21),
    MOVEMENT(22),
    MATERIALS(26),
    PREPARATION(27),
    UNDERSTANDING(28)
}
