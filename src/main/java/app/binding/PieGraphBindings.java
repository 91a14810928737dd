/*
 * Forwards a percentage to a PieGraph's progress setter without checking its range.
 */
package app.binding;

import org.meldafen.ecdc.ui.common.view.PieGraph;

public abstract class PieGraphBindings {

    public static void setPieProgress(PieGraph pieGraph, int progressPercent) {
        pieGraph.setProgressPercent(progressPercent);
    }

}
