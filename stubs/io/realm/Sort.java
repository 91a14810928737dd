// Stand-in for io.realm.Sort: the order of a sorted query.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING;

    public boolean getValue() {
        return this == ASCENDING;
    }
}
