package res;

import app.R;

/**
 * Array resource ids the code reads, taken from the generated R so they stay compile-time constants.
 */
public final class ArrayRes {
    public static final int resource_tocs_expandable_page_types = R.array.resource_tocs_expandable_page_types;
}
