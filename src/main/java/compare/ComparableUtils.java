package compare;

/**
 * Compare that handles nulls easily.
 */
public abstract class ComparableUtils {

    /**
     * Compare two objects, handles nulls by putting them first.
     *
     * @param left the left object.
     * @param right the right object.
     */
    public static final int compareNullsFirst(Comparable left, Comparable right)  {
        // Same reference, including both null, compares equal before any null check.
        if (left == right) {
            return 0;
        }
        if (left == null) {
            return -1;
        }
        if (right == null) {
            return 1;
        }
        return left.compareTo(right);
    }
}
