/*
 * Gson exclusion strategy that leaves out any field carrying the ExcludeServer annotation, both
 * when writing and when reading JSON, and never skips a whole class.
 */
package org.meldafen.ecdc.data.connect.annotation;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class AnnotationExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipClass(Class<?> cls) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes attr) {
        // Is excluded from (un)serialization
        return attr.getAnnotation(ExcludeServer.class) != null;
    }
}
