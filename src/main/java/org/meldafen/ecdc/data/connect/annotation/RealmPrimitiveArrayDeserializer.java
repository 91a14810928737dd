package org.meldafen.ecdc.data.connect.annotation;

import java.lang.reflect.Type;

import xa.i_2;
import xa.j_2;
import xa.k_2;
import xa.o_2;

/**
 * Flattens an array of values into one comma-separated string, with null for no usable value.
 */
public class RealmPrimitiveArrayDeserializer implements j_2 {

    private static final String KOMMA = ",";

    @Override
    public String deserialize(k_2 json, Type type, i_2 context) throws o_2 {
        // Handled first, so this case returns null before any array or element check runs.
        if (json.s()) {
            return null;
        }
        if (json.r()) {
            // Stays null until an element passes the check, so an array where no element does
            // yields null, not "".
            StringBuilder builder = null;

            for (k_2 e : (Iterable<k_2>) json.i()) {
                if (e.v()) {
                    if (builder == null) {
                        builder = new StringBuilder();
                    }

                    builder.append(e.q());
                    // Every accepted element adds a trailing KOMMA; with n elements the result
                    // keeps n-1 separators once the last is dropped.
                    builder.append(KOMMA);
                }
            }

            if (builder != null && builder.length() > 0) {
                builder.deleteCharAt(builder.length()-1);  // get rid of last KOMMA
                return builder.toString();
            } else {
                return null;
            }
        }
        // Any value that is not an array falls through to its own text.
        return json.q();
    }
}
