/*
 * Reads the app's schema name and a country setting from resources once, at construction, and
 * exposes them as fixed boolean flags. Each schema flag is true when the configured name equals
 * one AppSchema entry's name, so callers can branch on the flavour without comparing strings. The
 * isFlavorWithMaxVersion accessors return the same five fields again under other names.
 */
package app.device;

import android.content.Context;

import app.resources2.BoolRes;
import app.resources2.StringResources;

import kotlin.jvm.internal.Intrinsics;

public final class SchemaFlags {
    public final String appSchema;
    public final boolean birdSeed;
    public final boolean careUp;
    public final boolean mathsUp;
    public final boolean wordWorks;
    public final boolean singa;
    /** Without the country input, the profile's country defaults to South Africa. */
    public final boolean defaultCountry;

    public SchemaFlags(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String appSchema = context.getResources().getString(StringResources.app_schema);
        // The check throws if the resource string is null, before any flag is set.
        Intrinsics.checkNotNullExpressionValue(appSchema, "getString(...)");

        this.appSchema = appSchema;
        // An unknown schema name leaves all five schema flags false. A new instance is needed to
        // see changed resources.
        this.birdSeed = Intrinsics.areEqual(this.appSchema, AppSchema.BIRD_SEED.getName());
        this.careUp = Intrinsics.areEqual(this.appSchema, AppSchema.CARE_UP.getName());
        this.mathsUp = Intrinsics.areEqual(this.appSchema, AppSchema.MATHS_UP.getName());
        this.wordWorks = Intrinsics.areEqual(this.appSchema, AppSchema.WORD_WORKS.getName());
        this.singa = Intrinsics.areEqual(this.appSchema, AppSchema.SINGAKWENZA.getName());
        // The value is inverted: the flag is true when the location country setting is off.
        this.defaultCountry = !context.getResources().getBoolean(BoolRes.config_show_location_country);
    }

    public final boolean isBirdSeed() {
        return birdSeed;
    }

    public final boolean isCareUp() {
        return careUp;
    }

    public final boolean isMathsUp() {
        return mathsUp;
    }

    public final boolean isWordWorks() {
        return wordWorks;
    }

    public final boolean isSinga() { return singa; }

    public final boolean isDefaultCountryEnabled() {
        return defaultCountry;
    }

    /**
     * The flavours AppMigration gives a highest recoverable version code, in the order above.
     */
    public final boolean isFlavorWithMaxVersion6() { return birdSeed; }

    public final boolean isFlavorWithMaxVersion13() { return careUp; }

    public final boolean isFlavorWithMaxVersion41() { return mathsUp; }

    public final boolean isFlavorWithMaxVersion52() { return wordWorks; }

    public final boolean isFlavorWithMaxVersion32() { return singa; }
}
