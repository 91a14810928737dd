/*
 * Two policy kinds; getEntries returns an EnumEntries list built once from values(), in
 * declaration order.
 */
package org.meldafen.ecdc.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// Defines the different policy types
public enum  PolicyTypes {
    PRIVACY_POLICY,
    TERMS_AND_CONDITIONS;

    private static final EnumEntries<PolicyTypes> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PolicyTypes> getEntries() {
        return $ENTRIES;
    }
}
