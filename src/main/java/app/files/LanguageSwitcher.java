/*
 * Manages the user's content languages: choosing the primary and current language, switching
 * between them, mapping codes to display names, and clearing stored content for a language.
 * applyLanguageAsync runs applyLanguageSync on the io scheduler, which opens a default Realm.
 * applyLanguage then deletes that language's pages, messages, categories and media. Display names
 * come from string arrays matched by index against config_supported_languages. Profile writes use
 * Realm transactions: asynchronous in switchToNextLanguage and blocking in updateLanguages.
 */
package app.files;

import android.content.Context;
import android.text.TextUtils;

import app.resources2.ModuleIds;
import app.resources2.StringResources;

import app.scheduling.Schedulers;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import org.meldafen.ecdc.data.model.user.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;

import db.ContentPageQueries;
import app.database.ContentPageCategoryQueries;
import app.database.MediaQueries;
import app.database.MessageRepository;
import app.files.UserProfileHelper;

import logging.Logger;

public abstract class LanguageSwitcher {

	public static void applyLanguageAsync(final Context context, final String language) {
		// The result is ignored; errors are only logged, on the main thread.
		Observable.fromCallable(() -> applyLanguageSync(context, language))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(result -> { }, Logger::error);
	}

	public static Boolean applyLanguageSync(Context context, String language) {
		// try-with-resources closes the Realm opened on the worker thread. The method returns true
		// because an RxJava fromCallable may not emit null.
		try (Realm realm = Realm.getDefaultInstance()) {
			applyLanguage(context.getApplicationContext(), realm, language);
		}
		return true;
	}

	public static void applyLanguage(Context context, Realm realm, String language) {
		// All deletion keys on the language code; an unknown code yields an empty id list, which
		// refreshPageData skips.
		final List<Integer> ids = ContentPageQueries.queryPageIdsByLanguage(realm, language);

		ContentPageUtils.refreshPageData(context, realm, ids);
		MessageRepository.deleteMessagesForLanguage(realm, language);
		ContentPageCategoryQueries.deleteByLanguage(realm, language);
		MediaQueries.deleteMediaFiles(context, realm, language);
	}

	public static String getPrimaryLanguage(UserProfile user) {
		String language = "eng";
		List<String> languages = user.getLanguagesList();

		// Example: ["eng", "afr"] gives "afr", ["zul", "eng"] gives "zul", and an empty list gives
		// "eng".
		if (languages.size() > 0) {
			language = languages.get(0);

			// If the primary language is english, and there is another language present,
			// use that as the current language
			if (languages.size() > 1 && language.equals("eng")) {
				language = languages.get(1);
			}
		}
		return language;
	}

	/// Uses the user's currentLanguage string to fetch a human-readable language
	/// field syntax:
	/// 	supported_languages['language_code'] = 'language_human_readable'
	///
	public static String getLanguageName(Context context, String language) {
		if (language == null) {
			return null;
		}

		List<String> config_supported_languages =
			Arrays.asList(context.getResources().getStringArray(ModuleIds.config_supported_languages));

		List<String> settings_user_languages_entries =
			Arrays.asList(context.getResources().getStringArray(ModuleIds.settings_user_languages_entries));

		// The two arrays are read as parallel: the code's index in config_supported_languages
		// selects the display name.
		int plc = config_supported_languages.indexOf(language);
		if (plc != -1) {
			return settings_user_languages_entries.get(plc);
		} else {
			Logger.error(String.format("Error, unknown langage code: %s", language));
		}
		return null;
	}

	public static String getCurrentLanguageName(Context context, String language) {
		if (language == null) {
			return null;
		}

		List<String> config_supported_languages =
			Arrays.asList(context.getResources().getStringArray(ModuleIds.config_supported_languages));

		List<String> settings_user_languages_entries =
			Arrays.asList(context.getResources().getStringArray(ModuleIds.settings_user_current_language_entries));

		// Same index match as getLanguageName, but against the current-language entries array.
		int plc = config_supported_languages.indexOf(language);
		if (plc != -1) {
			return settings_user_languages_entries.get(plc);
		} else {
			Logger.error(String.format("Error, unknown langage code: %s", language));
		}
		return null;
	}

	/**
	 * Returns "" when the list is empty or every code is "eng".
	 */
	public static String firstNonEnglish(List<String> languages) {
		for (String language : languages) {
			if (!language.equals("eng")) {
				return language;
			}
		}
		return "";
	}

	// Provides a string resource for when the current language is quickswitched
	public static int getLanguageMessageRes(String language) {
		// Codes other than afr, zul and xho fall back to the English message.
		switch (language) {
			case "afr":
				return StringResources.message_switched_language_afr;
			case "zul":
				return StringResources.message_switched_language_zul;
			case "xho":
				return StringResources.message_switched_language_xho;
			default:
				return StringResources.message_switched_language_eng;
		}
	}

	// switch the current language to the first other language in the language list
	public static String switchToNextLanguage(Realm realm, final UserProfile user) {
		String prevLanguage = user.getCurrentLanguage();
		String nextLanguage = null;
		// Picks the first listed language that differs from the current one; if there is none,
		// null is returned and nothing is written.
		for (String lang : user.getLanguagesList()) {
			if (!TextUtils.equals(lang, prevLanguage)) {
				nextLanguage = lang;
				break;
			}
		}

		if (nextLanguage != null) {
			final String finalNextLanguage = nextLanguage;
			// The write is asynchronous, so the profile may still hold the old language when this
			// returns. The transaction reloads the profile from its own Realm instead of using the
			// passed user.
			realm.executeTransactionAsync(rrealm -> setCurrentLanguage(finalNextLanguage, rrealm));
		}

		return nextLanguage;
	}

	public static void setCurrentLanguage(String the_language, Realm realm) {
		UserProfile freshUser = UserProfileHelper.getUserProfile(realm);
		freshUser.setCurrentLanguage(the_language);
	}

	public static void updateLanguages(Realm realm, UserProfile user, final String primaryLanguage) {
		List<String> languages = new ArrayList<>();
		// The result is the primary language followed by "eng", or just ["eng"] when the primary
		// is "eng".
		if (!primaryLanguage.equals("eng")) {
			languages.add(primaryLanguage);
		}
		languages.add("eng");
		realm.executeTransaction(r -> setLanguages(user, languages, r));
	}

	public static void setLanguages(UserProfile user, List<String> languages, Realm realm) {
		user.setLanguagesFromList(languages);
		// The current language becomes the first entry; updateLanguages always supplies at least
		// "eng".
		user.setCurrentLanguage(languages.get(0));
	}

}
