/*
 * Screen contract adding navigation to a page overview with a day range.
 */
package app.units;

import android.util.Pair;

import app.base.BaseView;

public interface UnitsView extends BaseView {
    void openPageOverview(int pageId, int visibleUnitsCount, Pair<Integer, Integer> displayPeriod);
}
