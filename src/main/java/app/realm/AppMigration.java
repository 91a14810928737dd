/*
 * Opens the app's Realm database at schema version 6 and upgrades older files step by step through
 * RealmMigration. The companion's initRealm first stores the default module id from resources. It
 * then opens the file dynamically to drop an empty version 0 file, then opens it typed, which
 * hands older files to migrate. migrate runs each versioned step in order, each adding missing
 * fields, classes or links, and ends with migrateToLatest. The per-object static helpers run
 * inside schema transforms and read the shared static defaultModuleId, so it must be set before
 * any migration runs.
 */
package app.realm;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import app.device.AppMaintenance;
import app.device.SchemaFlags;
import app.files.PageThemeUtils;
import app.prefs.AppPreferences.MigrationPrefs;
import app.R;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.exceptions.RealmMigrationNeededException;

import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.data.model.user.UserProfile;

import kotlin.jvm.internal.DefaultConstructorMarker;

import logging.Logger;

/**
 * Contains migration logic for Realm databases.
 */
public final class AppMigration implements RealmMigration {
    /**
     * Module id written into rows during migration by linkContentPageTheme and
     * setCurrentModuleDefault; it stays 0 until initRealm sets it from the
     * config_default_module_id integer resource.
     */
    public static int defaultModuleId = 0;

    /**
     * Static holder for initRealm and isRecoverable.
     */
    public static final Companion Companion = new Companion(null);


    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Sets up Realm and installs the default configuration, so it must run before any typed
         * Realm access that relies on that configuration. When a RealmMigrationNeededException
         * escapes the try block, it is rethrown unless isRecoverable accepts this build. In that
         * case a flag is stored so a migration dialog is shown, and no Realm is left open.
         */
        public final void initRealm(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");

            // Set before the configuration is used, because the migration transforms read
            // defaultModuleId; opening first would write 0 into migrated rows.
            AppMigration.setDefaultModuleId(context.getResources().getInteger(R.integer.config_default_module_id));
            Realm realm = null;
            try {
                Realm.init(context);

                AppMigration appMigration = new AppMigration();
                // Schema version 6 is the target passed to migrate as newVersion; writes on the UI
                // thread are allowed for every Realm opened with this default configuration.
                RealmConfiguration config = new RealmConfiguration.Builder().allowWritesOnUiThread(true).schemaVersion(6L).migration(appMigration).build();

                Realm.setDefaultConfiguration(config);
                // A DynamicRealm opens the file without checking it against the typed model
                // classes, so its version and class list can be read even when the file is older.
                DynamicRealm dynamicRealm = DynamicRealm.getInstance(config);
                // Only an empty file at version 0, as the open above makes for a new install, is
                // deleted; a version 0 file that holds classes is migrated by the typed open.
                boolean isEmptyVersionZero = dynamicRealm.getVersion() == 0 && dynamicRealm.getSchema().getAll().isEmpty();
                dynamicRealm.close();
                // An empty file reporting schema version 0 is deleted before opening
                if (isEmptyVersionZero) {
                    Realm.deleteRealm(config);
                }
                // Opening typed runs migrate when the stored version is below 6; the instance is
                // opened only for that and is closed below.
                realm = Realm.getInstance(config);
            } catch (RealmMigrationNeededException e) {

                if (!isRecoverable(context)) {
                    throw e;
                }

                // Reached only for recoverable builds; realm stays null, so nothing is closed
                // below.
                MigrationPrefs.setShowMigrationDialog(context, true);
            }
            if (realm != null) {
                realm.close();
            }
        }

        /**
         * Picks a ceiling from the first flavor flag that is set, checked in the order 6, 13, 41,
         * 52, 32, and compares the installed version code with it. Example: a flavor with max
         * version 13 at version code 12 returns true, and at 14 returns false. With no flag set
         * the ceiling stays 0, so only a version code of 0 or below counts as recoverable.
         */
        public final boolean isRecoverable(Context context) {

            SchemaFlags flags = new SchemaFlags(context);

            int maxVersion = 0;
            if (flags.isFlavorWithMaxVersion6()) {
                maxVersion = 6;
            } else if (flags.isFlavorWithMaxVersion13()) {
                maxVersion = 13;
            } else if (flags.isFlavorWithMaxVersion41()) {
                maxVersion = 41;
            } else if (flags.isFlavorWithMaxVersion52()) {
                maxVersion = 52;
            } else if (flags.isFlavorWithMaxVersion32()) {
                maxVersion = 32;
            }

            // App versions up to maxVersion recover from a needed migration
            return AppMaintenance.INSTANCE.getVersionCode(context) <= maxVersion;
        }

        public Companion() {
        }
    }

    /**
     * Upgrades a version 0 file. Every field add or remove is guarded by hasField, so on a file
     * that already has some of these fields only what is missing changes. ContentPage rows get a
     * groupId equal to their own id, and each Bookmark gets the id of the ContentPage that shares
     * its dayNumber.
     */
    public final void migrateFromVersion0(RealmSchema realmSchema, DynamicRealm dynamicRealm) {
        RealmObjectSchema savedStateSchema;
        RealmObjectSchema bookmarkSchema;
        RealmObjectSchema locationSchema;
        RealmObjectSchema contentPageSchema;
        if (realmSchema.contains("ContentPage") && (contentPageSchema = realmSchema.get("ContentPage")) != null) {
            if (!contentPageSchema.hasField("groupId")) {
                contentPageSchema.addField("groupId", Integer.TYPE);
            }
            if (!contentPageSchema.hasField("tools")) {
                contentPageSchema.addField("tools", String.class);
            }
            if (!contentPageSchema.hasField("displayType")) {
                contentPageSchema.addField("displayType", Integer.TYPE);
            }
            if (!contentPageSchema.hasField("images")) {
                contentPageSchema.addField("images", String.class);
            }
            if (!contentPageSchema.hasField("urls")) {
                contentPageSchema.addField("urls", String.class);
            }
            if (!contentPageSchema.hasField("durationSeconds")) {
                contentPageSchema.addField("durationSeconds", Integer.TYPE);
            }
            if (!contentPageSchema.hasField("activityLocationId")) {
                contentPageSchema.addField("activityLocationId", Integer.TYPE);
            }
            if (!contentPageSchema.hasField("reference")) {
                contentPageSchema.addField("reference", String.class);
            }
            if (!contentPageSchema.hasField("groupSize")) {
                contentPageSchema.addField("groupSize", Integer.TYPE);
            }
            if (contentPageSchema.hasField("isHeaderImageDownloaded")) {
                contentPageSchema.removeField("isHeaderImageDownloaded");
            }
            if (!contentPageSchema.hasField("isImagesDownloaded")) {
                contentPageSchema.addField("isImagesDownloaded", Boolean.TYPE);
            }
            // Runs after groupId exists and copies each row's int id, so a page with id 7 gets
            // groupId 7.
            contentPageSchema.transform(obj -> setGroupIdFromId(obj));
        }
        if (realmSchema.contains("Location")) {
            RealmObjectSchema location = realmSchema.get("Location");
            Intrinsics.checkNotNull(location);
            if (!location.hasField("provinceName") && (locationSchema = realmSchema.get("Location")) != null) {
                locationSchema.addField("provinceName", String.class);
            }
        }
        if (realmSchema.contains("Bookmark") && (bookmarkSchema = realmSchema.get("Bookmark")) != null) {
            if (!bookmarkSchema.hasField("groupId")) {
                bookmarkSchema.addField("groupId", Integer.TYPE);
            }
            // Must run before dayNumber is removed below, since the lookup reads each bookmark's
            // dayNumber. A bookmark whose dayNumber matches no ContentPage keeps the groupId it
            // already had.
            bookmarkSchema.transform(obj -> setGroupIdFromContentPage(dynamicRealm, obj));
            if (bookmarkSchema.hasField("dayNumber")) {
                bookmarkSchema.removeField("dayNumber");
            }
        }
        if (realmSchema.contains("SavedState") && (savedStateSchema = realmSchema.get("SavedState")) != null) {
            if (!savedStateSchema.hasField("userComment")) {
                savedStateSchema.addField("userComment", String.class);
            }
            if (savedStateSchema.hasField("lastEditTimeStampSeconds")) {
                // renameField keeps the stored numbers as they are; only the field name changes.
                savedStateSchema.renameField("lastEditTimeStampSeconds", "lastEditTimeStampMs");
            }
        }
    }

    /**
     * Upgrades a version 1 file. The theme and category classes are created with their fields if
     * absent, or fetched if present, before ContentPage links to them; a null schema for either
     * means that link field is not added. The transform then links each ContentPage to a theme
     * built from its themeId, after which themeId is dropped.
     */
    public final void migrateFromVersion1(RealmSchema realmSchema, DynamicRealm dynamicRealm) {
        RealmObjectSchema themeSchema;
        RealmObjectSchema categorySchema;
        RealmObjectSchema userSchema;
        RealmObjectSchema savedStateSchema;

        if (!realmSchema.contains("ContentPageTheme")) {
            themeSchema = realmSchema.create("ContentPageTheme");
            if (themeSchema != null) {
                themeSchema.addField("id", String.class, FieldAttribute.PRIMARY_KEY);
                themeSchema.addField("colorHex", String.class);
                themeSchema.addField("imageUrl", String.class);
                themeSchema.addField("title", String.class);
                themeSchema.addField("language", String.class);
                themeSchema.addField("serverId", Integer.TYPE);
                themeSchema.addField("description", String.class);
                themeSchema.addField("isImagesDownloaded", Boolean.TYPE);
            }
        } else {
            themeSchema = realmSchema.get("ContentPageTheme");
        }
        if (!realmSchema.contains("ContentPageCategory")) {
            categorySchema = realmSchema.create("ContentPageCategory");
            if (categorySchema != null) {
                categorySchema.addField("id", String.class, FieldAttribute.PRIMARY_KEY);
                categorySchema.addField("title", String.class);
                categorySchema.addField("language", String.class);
                categorySchema.addField("serverId", Integer.TYPE);
            }
        } else {
            categorySchema = realmSchema.get("ContentPageCategory");
        }
        if (realmSchema.contains("SavedState")) {
            savedStateSchema = realmSchema.get("SavedState");
            if (savedStateSchema != null) {
                if (!savedStateSchema.hasField("viewed")) {
                    savedStateSchema.addField("viewed", Boolean.TYPE);
                }
                if (!savedStateSchema.hasField("currentModule")) {
                    savedStateSchema.addField("currentModule", Integer.TYPE);
                }
                // Writes defaultModuleId into currentModule on every SavedState row, including
                // rows that already held a value.
                savedStateSchema.transform(obj -> setCurrentModuleDefault(obj));
            }
        }

        if (realmSchema.contains(User.TABLE_NAME)) {
            RealmObjectSchema user = realmSchema.get(User.TABLE_NAME);
            Intrinsics.checkNotNull(user);
            if (!user.hasField("forceMigrateSync") && (userSchema = realmSchema.get(User.TABLE_NAME)) != null) {
                userSchema.addField("forceMigrateSync", Boolean.TYPE);
            }
        }

        if (realmSchema.contains("Child")) {
            RealmObjectSchema child = realmSchema.get("Child");
            Intrinsics.checkNotNull(child);
            if (!child.hasField("modules")) {
                RealmObjectSchema childSchema = realmSchema.get("Child");
                if (childSchema != null) {
                    childSchema.addField("modules", String.class);
                }
            }
        }

        if (realmSchema.contains("ContentPage")) {
            RealmObjectSchema contentPageSchema = realmSchema.get("ContentPage");

            if (contentPageSchema != null) {
                if (!contentPageSchema.hasField("theme") && themeSchema != null) {
                    // addRealmObjectField makes a link to the theme class, which the transform
                    // below fills.
                    contentPageSchema.addRealmObjectField("theme", themeSchema);
                }
                if (!contentPageSchema.hasField("category") && categorySchema != null) {
                    contentPageSchema.addRealmObjectField("category", categorySchema);
                }
                // Must run while themeId still exists, since linkContentPageTheme reads it; the
                // removal follows.
                contentPageSchema.transform(obj -> linkContentPageTheme(dynamicRealm, obj));

                if (contentPageSchema.hasField("themeId")) {
                    contentPageSchema.removeField("themeId");
                }
            }
        }
    }

    /**
     * Upgrades a version 2 file. Every User row is flagged forceMigrateSync, which relies on the
     * field added in migrateFromVersion1. ContentPage ends with a providerId field and no index on
     * it, whichever of the two it had before. Creche and Message each gain an int provider field.
     */
    public final void migrateFromVersion2(RealmSchema realmSchema) {
        RealmObjectSchema messageSchema;
        RealmObjectSchema crecheSchema;
        RealmObjectSchema contentPageSchema;
        RealmObjectSchema userSchema;

        if (realmSchema.contains(User.TABLE_NAME) && (userSchema = realmSchema.get(User.TABLE_NAME)) != null) {

            userSchema.transform(obj -> setForceMigrateSync(obj));
        }

        if (realmSchema.contains("ContentPage") && (contentPageSchema = realmSchema.get("ContentPage")) != null) {
            // Drops an existing index before the add, and the check after the add drops one again,
            // so the field is left unindexed in each case.
            if (contentPageSchema.hasField("providerId") && contentPageSchema.hasIndex("providerId")) {
                contentPageSchema.removeIndex("providerId");
            }
            if (!contentPageSchema.hasField("providerId")) {
                contentPageSchema.addField("providerId", Integer.TYPE);
            }
            if (contentPageSchema.hasIndex("providerId")) {
                contentPageSchema.removeIndex("providerId");
            }
        }

        if (realmSchema.contains("Creche")) {
            RealmObjectSchema creche = realmSchema.get("Creche");
            Intrinsics.checkNotNull(creche);
            if (!creche.hasField("provider") && (crecheSchema = realmSchema.get("Creche")) != null) {
                crecheSchema.addField("provider", Integer.TYPE);
            }
        }

        if (realmSchema.contains("Message")) {
            RealmObjectSchema message = realmSchema.get("Message");
            Intrinsics.checkNotNull(message);
            if (!message.hasField("provider") && (messageSchema = realmSchema.get("Message")) != null) {
                messageSchema.addField("provider", Integer.TYPE);
            }
        }
    }

    /**
     * Upgrades a version 3 file by adding two boolean consent fields to UserProfile when that
     * class exists, each guarded by hasField.
     */
    public final void migrateFromVersion3(RealmSchema realmSchema) {
        if (realmSchema.contains(UserProfile.TABLE_NAME)) {
            RealmObjectSchema profileSchema = realmSchema.get(UserProfile.TABLE_NAME);

            if (profileSchema != null) {
                if (!profileSchema.hasField("isLegalAgreementConsentGiven")) {
                    profileSchema.addField("isLegalAgreementConsentGiven", Boolean.TYPE);
                }

                if (!profileSchema.hasField("isMarketingConsentGiven")) {
                    profileSchema.addField("isMarketingConsentGiven", Boolean.TYPE);
                }
            }
        }
    }

    /**
     * Upgrades a version 4 file with country fields on Location and UserProfile. Unlike the
     * earlier steps it does not check contains first, so both classes must exist or checkNotNull
     * fails on the null schema.
     */
    public final void migrateFromVersion4(RealmSchema realmSchema) {
        RealmObjectSchema countryNameProfileSchema;
        RealmObjectSchema countryCodeProfileSchema;
        RealmObjectSchema countryNameLocationSchema;

        RealmObjectSchema location = realmSchema.get("Location");
        Intrinsics.checkNotNull(location);
        if (!location.hasField("countryName") && (countryNameLocationSchema = realmSchema.get("Location")) != null) {
            countryNameLocationSchema.addField("countryName", String.class);
        }

        RealmObjectSchema profile = realmSchema.get(UserProfile.TABLE_NAME);
        Intrinsics.checkNotNull(profile);
        if (!profile.hasField("countryCode") && (countryCodeProfileSchema = realmSchema.get(UserProfile.TABLE_NAME)) != null) {
            countryCodeProfileSchema.addField("countryCode", String.class);
        }

        RealmObjectSchema profileForName = realmSchema.get(UserProfile.TABLE_NAME);
        Intrinsics.checkNotNull(profileForName);
        if (!profileForName.hasField("countryName") && (countryNameProfileSchema = realmSchema.get(UserProfile.TABLE_NAME)) != null) {
            countryNameProfileSchema.addField("countryName", String.class);
        }
    }

    /**
     * Final step, run for every stored version up to 6 after the versioned steps. It repeats
     * several adds from earlier steps, which does no harm because each is guarded by hasField; for
     * example, the countryName added by migrateFromVersion4 is skipped here. UserProfile,
     * ContentPageCategory, ContentPageTheme and Location must all exist, or checkNotNull fails.
     */
    public final void migrateToLatest(RealmSchema realmSchema) {
        RealmObjectSchema otherTypeProfileSchema;
        RealmObjectSchema countryCodeProfileSchema;

        RealmObjectSchema profile = realmSchema.get(UserProfile.TABLE_NAME);
        Intrinsics.checkNotNull(profile);
        if (!profile.hasField("countryCode") && (countryCodeProfileSchema = realmSchema.get(UserProfile.TABLE_NAME)) != null) {
            countryCodeProfileSchema.addField("countryCode", String.class);
        }

        RealmObjectSchema profileForType = realmSchema.get(UserProfile.TABLE_NAME);
        Intrinsics.checkNotNull(profileForType);
        if (!profileForType.hasField("otherType") && (otherTypeProfileSchema = realmSchema.get(UserProfile.TABLE_NAME)) != null) {
            otherTypeProfileSchema.addField("otherType", String.class);
        }

        RealmObjectSchema profileForName = realmSchema.get(UserProfile.TABLE_NAME);
        Intrinsics.checkNotNull(profileForName);
        if (!profileForName.hasField("countryName")) {
            RealmObjectSchema countryNameProfileSchema = realmSchema.get(UserProfile.TABLE_NAME);
            if (countryNameProfileSchema != null) {
                countryNameProfileSchema.addField("countryName", String.class);
            }
        }

        RealmObjectSchema category = realmSchema.get("ContentPageCategory");
        Intrinsics.checkNotNull(category);
        if (!category.hasField("logo")) {
            RealmObjectSchema categorySchema = realmSchema.get("ContentPageCategory");
            if (categorySchema != null) {
                categorySchema.addField("logo", String.class);
            }
        }

        RealmObjectSchema theme = realmSchema.get("ContentPageTheme");
        Intrinsics.checkNotNull(theme);
        if (!theme.hasField("description")) {
            RealmObjectSchema themeSchema = realmSchema.get("ContentPageTheme");
            if (themeSchema != null) {
                themeSchema.addField("description", String.class);
            }
        }

        RealmObjectSchema location = realmSchema.get("Location");
        Intrinsics.checkNotNull(location);
        if (!location.hasField("countryName")) {
            RealmObjectSchema countryNameLocationSchema = realmSchema.get("Location");
            if (countryNameLocationSchema != null) {
                countryNameLocationSchema.addField("countryName", String.class);
            }
        }

        RealmObjectSchema locationForProvince = realmSchema.get("Location");
        Intrinsics.checkNotNull(locationForProvince);
        if (!locationForProvince.hasField("provinceName")) {
            RealmObjectSchema provinceNameLocationSchema = realmSchema.get("Location");
            if (provinceNameLocationSchema != null) {
                provinceNameLocationSchema.addField("provinceName", String.class);
            }
        }
    }

    /**
     * Runs the steps as a chain in which each matching step raises oldVersion by one, so the next
     * test matches. Example: a file at version 2 runs steps 2, 3 and 4, then migrateToLatest; a
     * file at 5 or 6 runs only migrateToLatest. newVersion is used only in the log line.
     */
    @Override
    public void migrate(DynamicRealm dynamicRealm, long oldVersion, long newVersion) {
        Intrinsics.checkNotNullParameter(dynamicRealm, "realm");
        Logger.log("Migrating DB from version %d to version %d", oldVersion, newVersion);
        RealmSchema schema = dynamicRealm.getSchema();

        if (oldVersion == 0) {
            Intrinsics.checkNotNull(schema);
            migrateFromVersion0(schema, dynamicRealm);
            oldVersion++;
        }
        if (oldVersion == 1) {
            Intrinsics.checkNotNull(schema);
            migrateFromVersion1(schema, dynamicRealm);
            oldVersion++;
        }
        if (oldVersion == 2) {
            Intrinsics.checkNotNull(schema);
            migrateFromVersion2(schema);
            oldVersion++;
        }
        if (oldVersion == 3) {
            Intrinsics.checkNotNull(schema);
            migrateFromVersion3(schema);
            oldVersion++;
        }
        if (oldVersion == 4) {
            Intrinsics.checkNotNull(schema);
            migrateFromVersion4(schema);
            oldVersion++;
        }
        // A file that started at 0 to 4 arrives here with oldVersion 5, so every stored version up
        // to 6 reaches this step.
        if (oldVersion <= 6) {
            Intrinsics.checkNotNull(schema);
            migrateToLatest(schema);
        }
    }

    public static final void setDefaultModuleId(int newDefaultModuleId) {
        defaultModuleId = newDefaultModuleId;
    }

    public static final void setGroupIdFromId(DynamicRealmObject dynamicRealmObject) {
        Intrinsics.checkNotNullParameter(dynamicRealmObject, "obj");
        dynamicRealmObject.set("groupId", dynamicRealmObject.getInt("id"));
    }

    /**
     * For one bookmark, finds the first ContentPage whose dayNumber equals the bookmark's and
     * copies that page's id into groupId; with no match the row is left unchanged.
     */
    public static final void setGroupIdFromContentPage(DynamicRealm dynamicRealm, DynamicRealmObject dynamicRealmObject) {
        Intrinsics.checkNotNullParameter(dynamicRealm, "$realm");
        Intrinsics.checkNotNullParameter(dynamicRealmObject, "obj");
        DynamicRealmObject contentPage = dynamicRealm.where("ContentPage").equalTo("dayNumber", dynamicRealmObject.getInt("dayNumber")).findFirst();
        if (contentPage != null) {
            dynamicRealmObject.set("groupId", contentPage.getInt("id"));
        }
    }

    /**
     * Builds the theme key from the page's themeId and language with PageThemeUtils and looks up
     * ContentPageTheme by that primary key. When none exists, it creates a theme row with that
     * key, the themeId as serverId, the page's language, and a fixed title and colour, so every
     * page ends up linked. Pages that share a themeId and language share one row. A moduleId of 0
     * is replaced by defaultModuleId.
     */
    public static final void linkContentPageTheme(DynamicRealm dynamicRealm, DynamicRealmObject dynamicRealmObject) {
        Intrinsics.checkNotNullParameter(dynamicRealm, "$realm");
        Intrinsics.checkNotNullParameter(dynamicRealmObject, "obj");
        int themeId = dynamicRealmObject.getInt("themeId");
        String language = dynamicRealmObject.getString("language");
        String themeKey = PageThemeUtils.buildThemeKey(themeId, language);
        DynamicRealmObject theme = dynamicRealm.where("ContentPageTheme").equalTo("id", themeKey).findFirst();
        if (theme == null) {
            // createObject with the key sets the primary key; the lookup above stops a second page
            // with the same key from creating a duplicate.
            DynamicRealmObject newTheme = dynamicRealm.createObject("ContentPageTheme", themeKey);
            newTheme.setInt("serverId", themeId);
            newTheme.setString("language", language);
            newTheme.setString("title", "General");
            newTheme.setString("colorHex", "#cccccc");
            theme = newTheme;
        }
        dynamicRealmObject.setObject("theme", theme);
        if (dynamicRealmObject.getInt("moduleId") == 0) {
            dynamicRealmObject.set("moduleId", defaultModuleId);
        }
    }

    public static final void setCurrentModuleDefault(DynamicRealmObject dynamicRealmObject) {
        Intrinsics.checkNotNullParameter(dynamicRealmObject, "obj");
        dynamicRealmObject.set("currentModule", defaultModuleId);
    }

    /**
     * Sets forceMigrateSync to true on one User row; migrateFromVersion2 applies it to every row.
     */
    public static final void setForceMigrateSync(DynamicRealmObject dynamicRealmObject) {
        Intrinsics.checkNotNullParameter(dynamicRealmObject, "obj");
        dynamicRealmObject.set("forceMigrateSync", Boolean.TRUE);
    }
}
