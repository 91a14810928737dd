/*
 * Reads and writes app settings in the context's default SharedPreferences, grouped by feature
 * into nested holder classes that each expose an INSTANCE. Every accessor fetches the shared store
 * through getPreferences, so all groups share one key space. Writes use apply(), which is
 * asynchronous, except for the migration flag, which uses commit(). ContentSyncPrefs maps a
 * language and sync type to a key, stores last-modified dates only when they are later, and stores
 * entity tags only when they differ from the stored value.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import app.device.DateFormatter;

import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import logging.Logger;

import timber.log.Timber;
public final class AppPreferences {
  public static final AppPreferences INSTANCE = new AppPreferences();

  /**
   * All nested classes resolve to this one file, so a key name reused in two groups would
   * overwrite the other group's value.
   */
  public static final SharedPreferences getPreferences(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static final class AppStatePrefs {
    public static final AppStatePrefs INSTANCE = new AppStatePrefs();

    public static final boolean isBackArrowAnimationEnabled(Context context) {
      return AppPreferences.getPreferences(context).getBoolean("PREF_BACK_ARROW_ANIMATION", false);
    }

    public static final void setBackArrowAnimationEnabled(Context context, boolean z) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      editor.putBoolean("PREF_BACK_ARROW_ANIMATION", z);
      editor.apply();
    }

    public final long getAppStartCount(Context context) {
      long count = AppPreferences.getPreferences(context).getLong("PREF_APP_START_COUNT", 0L);
      // A negative stored count is reported as Long.MAX_VALUE
      if (count < 0L) {
        return Long.MAX_VALUE;
      }
      return count;
    }

    /**
     * The count is read through getAppStartCount, so a negative stored value is first read as
     * Long.MAX_VALUE. The returned value is computed locally, so it is correct even before the
     * asynchronous apply lands.
     */
    public final long incrementAppStartCount(Context context) {
      SharedPreferences sharedPreferences = AppPreferences.getPreferences(context);
      long count = getAppStartCount(context) + 1L;
      sharedPreferences.edit().putLong("PREF_APP_START_COUNT", count).apply();
      return count;
    }
  }

  public static final class BookmarkSortPrefs {
    public static final BookmarkSortPrefs INSTANCE = new BookmarkSortPrefs();

    public final int getBookmarkSortOrder(Context context) {
      // Returns 1 when no order has been saved yet.
      return AppPreferences.getPreferences(context).getInt("PREF_BOOKMARK_SORT_ORDER", 1);
    }

    public final void setBookmarkSortOrder(Context context, int order) {
      AppPreferences.getPreferences(context).edit().putInt("PREF_BOOKMARK_SORT_ORDER", order).apply();
    }
  }

  public static final class DeviceInstallPrefs {
    public static final DeviceInstallPrefs INSTANCE = new DeviceInstallPrefs();

    public static final String getDeviceInstallationId(Context context) {
      // Returns null until setDeviceInstallationId has stored a value.
      return AppPreferences.getPreferences(context).getString("PREF_DEVICE_INSTALLATION_ID", null);
    }

    public static final boolean isDeviceInfoSavedAtServer(Context context) {
      return AppPreferences.getPreferences(context).getBoolean("PREF_IS_DEVICE_INFO_SAVED_AT_SERVER", false);
    }

    public static final void setDeviceInfoSavedAtServer(Context context, boolean z) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      editor.putBoolean("PREF_IS_DEVICE_INFO_SAVED_AT_SERVER", z);
      editor.apply();
    }

    public final void setDeviceInstallationId(Context context, String str) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      editor.putString("PREF_DEVICE_INSTALLATION_ID", str);
      editor.apply();
    }
  }

  public static final class FcmTokenPrefs {
    public static final FcmTokenPrefs INSTANCE = new FcmTokenPrefs();

    public static final void clearFcmToken(Context context) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      editor.remove("PREF_FCM_TOKEN");
      editor.apply();
    }

    /**
     * Checks only whether the key is present, not whether the stored token is usable.
     */
    public static final boolean hasFcmToken(Context context) {
      return AppPreferences.getPreferences(context).contains("PREF_FCM_TOKEN");
    }

    public static final void setFcmToken(Context context, String str) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      editor.putString("PREF_FCM_TOKEN", str);
      editor.apply();
    }
  }

  public static final class MigrationPrefs {
    public static final MigrationPrefs INSTANCE = new MigrationPrefs();

    public static final boolean shouldShowMigrationDialog(Context context) {
      return AppPreferences.getPreferences(context).getBoolean("SHOW_MIGRATION_DIALOG", false);
    }

    public static final boolean setShowMigrationDialog(Context context, boolean show) {
      // Writes an error-level log line on every call, whatever value is passed.
      Timber.tag("MigrationDialog").e("RealmMigrationNeededException::called");
      SharedPreferences sharedPreferences = AppPreferences.getPreferences(context);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putBoolean("SHOW_MIGRATION_DIALOG", show);
      // commit() writes synchronously, so the read on the next line sees the value just stored.
      editor.commit();
      // Returns the flag as read back from storage, which lets the caller confirm the write. It
      // falls back to false if the key is absent.
      return sharedPreferences.getBoolean("SHOW_MIGRATION_DIALOG", false);
    }
  }

  public static final class SettingsPrefs {
    public static final SettingsPrefs INSTANCE = new SettingsPrefs();

    public static final void clearActivityNotificationTime(Context context) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      editor.remove("PREF_SETTING_ACTIVITY_NOTIFICATION_TIME");
      editor.apply();
    }

    public static final String getActivityNotificationTime(Context context) {
      // Returns null after clearActivityNotificationTime or before any time is set.
      return AppPreferences.getPreferences(context).getString("PREF_SETTING_ACTIVITY_NOTIFICATION_TIME", null);
    }

    public static final boolean isCrecheMessagesEnabled(Context context) {
      // Creche messages, creche notifications, general notifications and sync notifications all
      // default to enabled when unset.
      return AppPreferences.getPreferences(context).getBoolean("PREF_SETTING_CRECHE_MESSAGES", true);
    }

    public static final boolean isCrecheNotificationsEnabled(Context context) {
      return AppPreferences.getPreferences(context).getBoolean("PREF_SETTING_CRECHE_NOTIFICATIONS", true);
    }

    public static final boolean isDeveloperSettingsEnabled(Context context) {
      return AppPreferences.getPreferences(context).getBoolean("PREF_DEVELOPER_SETTINGS", false);
    }

    public static final int getNotificationSnoozeMinutes(Context context) {
      // The snooze time is stored as a string, with "30" used when the key is missing.
      String string = AppPreferences.getPreferences(context).getString("PREF_SETTINGS_NOTIFICATION_SNOOZE_TIME_MINUTES", "30");
      Intrinsics.checkNotNull(string);
      // A stored value that is not an integer makes parseInt throw NumberFormatException.
      return Integer.parseInt(string);
    }

    public static final boolean isNotificationsEnabled(Context context) {
      return AppPreferences.getPreferences(context).getBoolean("PREF_SETTING_NOTIFICATIONS", true);
    }

    public static final boolean isSyncNotificationsEnabled(Context context) {
      return AppPreferences.getPreferences(context).getBoolean("PREF_SETTING_SYNC_NOTIFICATIONS", true);
    }

    public static final void setActivityNotificationTime(Context context, int hour, int minute) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      // The time is stored as the string built by DateFormatter from hour and minute, not as two
      // integers.
      editor.putString("PREF_SETTING_ACTIVITY_NOTIFICATION_TIME", DateFormatter.formatMinutesSeconds(hour, minute));
      editor.apply();
    }

    public static final void setCrecheMessagesEnabled(Context context, boolean z) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      editor.putBoolean("PREF_SETTING_CRECHE_MESSAGES", z);
      editor.apply();
    }

    public static final void setCrecheNotificationsEnabled(Context context, boolean z) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      editor.putBoolean("PREF_SETTING_CRECHE_NOTIFICATIONS", z);
      editor.apply();
    }

    public static final void setDeveloperSettingsEnabled(Context context, boolean z) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      editor.putBoolean("PREF_DEVELOPER_SETTINGS", z);
      editor.apply();
    }

    public static final void setNotificationsEnabled(Context context, boolean z) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      editor.putBoolean("PREF_SETTING_NOTIFICATIONS", z);
      editor.apply();
    }

    public static final void setSyncNotificationsEnabled(Context context, boolean z) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      editor.putBoolean("PREF_SETTING_SYNC_NOTIFICATIONS", z);
      editor.apply();
    }
  }

  public static final class NotificationPermissionPrefs {
    public static final NotificationPermissionPrefs INSTANCE = new NotificationPermissionPrefs();

    public final boolean getNotificationPermission(Context context) {
      return AppPreferences.getPreferences(context).getBoolean("notification_permission", false);
    }

    public final void setNotificationPermission(Context context) {
      // This can only store true, and this class has no method that resets it to false.
      AppPreferences.getPreferences(context).edit().putBoolean("notification_permission", true).apply();
    }
  }

  public static final class RegistrationPrefs {
    public static final RegistrationPrefs INSTANCE = new RegistrationPrefs();

    public static final void setRegistrationPhase(Context context, String phase) {
      AppPreferences.getPreferences(context).edit().putString("REGISTRATION_PHASE", phase).apply();
    }

    public static final String getRegistrationPhase(Context context) {
      // Returns an empty string rather than null when no phase has been saved.
      return AppPreferences.getPreferences(context).getString("REGISTRATION_PHASE", "");
    }
  }

  public static final class FutureItemsPrefs {
    public static final FutureItemsPrefs INSTANCE = new FutureItemsPrefs();

    public static final boolean isShowFutureItemsEnabled(Context context) {
      // This group only reads the flag and has no setter.
      return AppPreferences.getPreferences(context).getBoolean("PREF_SU_SETTING_SHOW_FUTURE_ITEMS", false);
    }
  }

  public static final class ContentSyncPrefs {
    public static final ContentSyncPrefs INSTANCE = new ContentSyncPrefs();

    /**
     * Same lookup as getStoredLastModified, plus a log of the resolved key. An unknown syncType
     * gives a null key and a null result.
     */
    public static final String getLastModified(Context context, String language, int syncType) {
      SharedPreferences sharedPreferences = AppPreferences.getPreferences(context);
      String prefKey = INSTANCE.getPrefKey(language, syncType);
      Timber.tag("SyncReceiver").i("Preference::Sync::getLastModified::prefKey::prefsKey::%s", new Object[]{prefKey});
      return (prefKey != null) ? sharedPreferences.getString(prefKey, null) : null;
    }

    public static final void resetLastModified(Context context, String languageCode) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      // Only the exact code "eng" clears the English keys. Any other code, including null, clears
      // the shared OTHER keys, which every non-English language uses.
      if (Intrinsics.areEqual(languageCode, "eng")) {
        editor.remove("PREF_CONTENT_PAGES_TIMED_LAST_MODIFIED_LANG_ENG");
        editor.remove("PREF_CONTENT_PAGES_IN_TOCS_LAST_MODIFIED_LANG_ENG");
        editor.remove("PREF_MESSAGES_LAST_MODIFIED_LANG_ENG");
        editor.remove("PREF_THEMES_ETAG_LANG_ENG");
      } else {
        editor.remove("PREF_CONTENT_PAGES_TIMED_LAST_MODIFIED_LANG_OTHER");
        editor.remove("PREF_CONTENT_PAGES_IN_TOCS_LAST_MODIFIED_LANG_OTHER");
        editor.remove("PREF_MESSAGES_LAST_MODIFIED_LANG_OTHER");
        editor.remove("PREF_THEMES_ETAG_LANG_OTHER");
      }
      editor.apply();
    }

    public static final void setServerEtag(Context context, String language, int syncType, String serverEtag) {
      // Keeps only the first '-'-separated part and appends a closing quote
      if (StringsKt.contains(serverEtag, "-", false)) {
        // Splits on every '-'. For "\"abc-gzip\"" the parts are "\"abc" and "gzip\"".
        List parts = new Regex("-").split(serverEtag, 0);
        List trimmed = null;
        if (!parts.isEmpty()) {
          // Walks back from the end to drop trailing empty parts, keeping everything up to the
          // last non-empty one.
          ListIterator listIterator = parts.listIterator(parts.size());
          while (listIterator.hasPrevious()) {
            if (((String) listIterator.previous()).length() != 0) {
              trimmed = CollectionsKt.take((Iterable) parts, listIterator.nextIndex() + 1);
              break;
            }
          }
        }
        // If every part is empty, for example an input of just "-", the list becomes empty and
        // indexing [0] below throws.
        if (trimmed == null) {
          trimmed = CollectionsKt.emptyList();
        }
        // Keeps the first part and appends a quote, so "\"abc-gzip\"" becomes "\"abc\"".
        serverEtag = ((String[]) ((Collection) trimmed).toArray(new String[0]))[0] + "\"";
      }
      // The etag is trimmed before the key is resolved, so an unknown syncType discards the
      // trimmed value without storing it.
      String prefKey = INSTANCE.getPrefKey(language, syncType);
      if (prefKey != null) {
        SharedPreferences sharedPreferences = AppPreferences.getPreferences(context);
        String stored = sharedPreferences.getString(prefKey, null);
        // Writes only when the stored value is missing or different, which avoids rewriting an
        // identical etag.
        if (stored == null || !Intrinsics.areEqual(stored, serverEtag)) {
          SharedPreferences.Editor editor = sharedPreferences.edit();
          editor.putString(prefKey, serverEtag);
          editor.apply();
        }
      }
    }

    public static final void updateLastModifiedIfLater(Context context, String language, int syncType, String newLastModified) {
      Timber.Tree logger = Timber.asTree();
      Timber.tag("SyncReceiver").i("PreferenceController::updateLastModifiedIfLater::called");
      // Empty or null input is logged and ignored, so the stored date stays as it is.
      if (TextUtils.isEmpty(newLastModified)) {
        Logger.error("Received response from server without any last modified header.");
        return;
      }
      String prefKey = INSTANCE.getPrefKey(language, syncType);
      Timber.tag("SyncReceiver").i("Preference::Sync::updateLastModifiedIfLater::prefKey::%s", new Object[]{prefKey});
      if (prefKey != null) {
        SharedPreferences sharedPreferences = AppPreferences.getPreferences(context);
        String stored = sharedPreferences.getString(prefKey, null);
        // Both strings are parsed with the Date(String) constructor. The new value is stored only
        // if it is strictly later, so an equal or earlier date leaves the stored one in place, and
        // an unparseable string makes the constructor throw.
        if (stored == null || new Date(newLastModified).after(new Date(stored))) {
          SharedPreferences.Editor editor = sharedPreferences.edit();
          editor.putString(prefKey, newLastModified);
          editor.apply();
        }
      }
    }

    public final String getStoredLastModified(Context context, String language, int syncType) {
      // Same as getLastModified but without logging.
      String prefKey = getPrefKey(language, syncType);
      SharedPreferences sharedPreferences = AppPreferences.getPreferences(context);
      return (prefKey != null) ? sharedPreferences.getString(prefKey, null) : null;
    }

    // Maps a sync type (1-4) and language to its preference key
    public final String getPrefKey(String lang, int syncType) {
      // Any language other than exactly "eng", including null, shares the OTHER key, so for
      // example ("fra", 3) maps to the OTHER messages key. Type 4 holds an entity tag rather than
      // a date and is the key setServerEtag writes for that type. An unknown type returns null,
      // and every caller then skips the read or write.
      if (syncType == 1) {
        return Intrinsics.areEqual(lang, "eng")
                ? "PREF_CONTENT_PAGES_TIMED_LAST_MODIFIED_LANG_ENG"
                : "PREF_CONTENT_PAGES_TIMED_LAST_MODIFIED_LANG_OTHER";
      } else if (syncType == 2) {
        return Intrinsics.areEqual(lang, "eng")
                ? "PREF_CONTENT_PAGES_IN_TOCS_LAST_MODIFIED_LANG_ENG"
                : "PREF_CONTENT_PAGES_IN_TOCS_LAST_MODIFIED_LANG_OTHER";

      }else if (syncType == 3) {
          return Intrinsics.areEqual(lang, "eng")
                  ? "PREF_MESSAGES_LAST_MODIFIED_LANG_ENG"
                  : "PREF_MESSAGES_LAST_MODIFIED_LANG_OTHER";

        }else if (syncType == 4) {
          return Intrinsics.areEqual(lang, "eng")
                  ? "PREF_THEMES_ETAG_LANG_ENG"
                  : "PREF_THEMES_ETAG_LANG_OTHER";

        }else {
          return null;
        }
    }
  }

  public static final class FontSizePrefs {
    public static final FontSizePrefs INSTANCE = new FontSizePrefs();

    public static final int getFontSizeSp(Context context) {
      // Defaults to 14 when unset. The setter stores any int unchecked.
      return AppPreferences.getPreferences(context).getInt("PREF_FONT_SIZE_SP", 14);
    }

    public static final void setFontSizeSp(Context context, int size) {
      SharedPreferences.Editor editor = AppPreferences.getPreferences(context).edit();
      editor.putInt("PREF_FONT_SIZE_SP", size);
      editor.apply();
    }
  }
}
