/*
 * Gson deserializer that turns one JSON value into a single String. A JSON array of primitives
 * becomes their comma-joined text, JSON null becomes null, and any other element is read with
 * getAsString.
 */
package org.meldafen.ecdc.data.connect.annotation;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class RealmPrimitiveArrayDeserializer implements JsonDeserializer<String> {

    private static final String KOMMA = ",";

    @Override
    public String deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull()) {
            return null;
        }
        if (json.isJsonArray()) {
            // The builder is created lazily, so an array with no primitive elements yields null
            // rather than an empty string.
            StringBuilder builder = null;

            for (JsonElement e : json.getAsJsonArray()) {
                if (e.isJsonPrimitive()) {
                    if (builder == null) {
                        builder = new StringBuilder();
                    }

                    builder.append(e.getAsString());
                    // Each primitive adds a trailing comma. For example, [1,"a",{}] builds "1,a,"
                    // because the object element is skipped.
                    builder.append(KOMMA);
                }
            }

            if (builder != null && builder.length() > 0) {
                // Trimming the one trailing comma turns "1,a," into "1,a".
                builder.deleteCharAt(builder.length()-1);  // get rid of last KOMMA
                return builder.toString();
            } else {
                return null;
            }
        }
        // A plain primitive such as 5 or true is returned as its string form, "5" or "true".
        return json.getAsString();
    }
}
