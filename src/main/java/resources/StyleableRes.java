package resources;

import app.R;

/**
 * Styleable attribute tables the code reads, taken from the generated R.
 */
public final class StyleableRes {
    public static final int[] PieGraph = R.styleable.PieGraph;
    public static final int PieGraph_pieBackgroundColor = R.styleable.PieGraph_pieBackgroundColor;
    public static final int PieGraph_pieProgressColor = R.styleable.PieGraph_pieProgressColor;
    public static final int PieGraph_pieProgressPercent = R.styleable.PieGraph_pieProgressPercent;
}
