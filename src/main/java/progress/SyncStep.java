/*
 * Holds one sync stage's completed and total units and turns them into a share of that stage's
 * weight.
 */
package progress;

import kotlin.jvm.internal.Intrinsics;

public final class SyncStep {
    public final int weight;
    public long totalUnits;
    public int stepId;
    public long completedUnits;

    public SyncStep(ProgressStep progressStepEnum) {
        Intrinsics.checkNotNullParameter(progressStepEnum, "progressStepEnum");
        this.stepId = progressStepEnum.getId();
        totalUnits =1L;
        weight = progressStepEnum.getWeight();
    }

    public final int getStepId() {
        return this.stepId;
    }

    public final int getWeightedProgress() {
        if (completedUnits == 0L) {
            return 0;
        } else if (completedUnits >= totalUnits) {
            return weight;
        } else {
            // Rounds up, so any progress shows: with weight 10, 1 of 3 units gives ceil(3.33) = 4.
            // Completing the total or more returns the full weight.
            return (int) Math.ceil((double) completedUnits * weight / (double) totalUnits);
        }
    }

    public final void incrementCompleted() {
        completedUnits += 1L;
    }

    public final void setTotal(long units, boolean add) {
        if (add) {
            totalUnits += units;
        } else {
            totalUnits = units;
        }
    }
}
