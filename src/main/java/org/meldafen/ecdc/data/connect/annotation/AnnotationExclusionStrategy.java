package org.meldafen.ecdc.data.connect.annotation;

import xa.b_2;
import xa.c_2;

/**
 * Lets fields marked with ExcludeServer be left out of (un)serialization while every class stays
 * included.
 */
public class AnnotationExclusionStrategy implements b_2 {

    @Override
    public boolean shouldSkipClass(Class<?> cls) {
        // No class is ever skipped as a whole; exclusion works field by field only.
        return false;
    }

    @Override
    public boolean shouldSkipField(c_2 attr) {
        // Is excluded from (un)serialization
        return attr.a(ExcludeServer.class) != null;
    }
}
