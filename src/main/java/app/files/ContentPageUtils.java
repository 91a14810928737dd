/*
 * Static helpers for content pages. They clear a page's cached images, saved states and database
 * rows, build the button row from page types, resolve a navigation request to a page, and filter,
 * group and sort page lists. They also build on-disk paths under contentPages/<id>/. The clean-up
 * runs through refreshPages and refreshPageData, which reduce pages to ids and then call
 * startDownload followed by updateCachedPages. Path methods nest: getPageDirectory builds on
 * getPagesDirectory, and the image and audio helpers append img/ or audio/ plus a sanitized file
 * name. deleteHeaderImageIfChanged, deleteRemovedMedia and deleteAudioFiles are instance methods,
 * so they need an object; the rest are static.
 */
package app.files;

import android.content.Context;
import android.text.TextUtils;

import app.device.FileUtils;
import app.device.ListConverters;

import app.download2.ImageCacheCleaner;

import app.resources2.StringResources;

import app.today.ContentButton;

import formatting.PageFormatter;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import navigation.NavigationRequest;

import org.meldafen.ecdc.data.model.ContentItem;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageButtonType;
import org.meldafen.ecdc.data.model.content.ContentPageCategory;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.data.model.user.UserProfile;

import db.ContentPageQueries;
import db.SavedStateDb;

public class ContentPageUtils {

	/**
	 * Reduces the pages to their ids so the id-based clean-up in refreshPageData can run on page
	 * objects.
	 */
	public static void refreshPages(Context context, Realm realm, List<ContentPage> pages) {
		final List<Integer> pageIds = extractPageIds(pages);
		refreshPageData(context, realm, pageIds);
	}

	public static void refreshPageData(Context context, Realm realm, List<Integer> pageIds) {
		// Theme images for the ids are deleted first, then saved states and page rows; each step
		// returns at once for an empty list.
		startDownload(context, pageIds);
		updateCachedPages(realm, pageIds);
	}

	/**
	 * Linear scan that returns true at the first button with the given type id and false for an
	 * empty list.
	 */
	public static boolean containsButtonType(List<ContentButton> userLists, int buttonType) {
		for (ContentButton userList : userLists) {
			if (userList.getTypeId() == buttonType) {
				return true;
			}
		}
		return false;
	}

	public static List<Integer> extractPageIds(List<ContentPage> pages) {
		List<Integer> pageIds = new ArrayList<>(pages.size());
		for (ContentPage page : pages) {
			pageIds.add(page.getId());
		}
		return pageIds;
	}

	/**
	 * With a null context the fallback label stays "General"; otherwise it comes from the
	 * page_category_unkown string resource.
	 */
	public static ContentPageCategory createCategory(Context context, int id, String label) {
		String defaultLabel = "General";
		if (context != null) {
			defaultLabel = context.getString(StringResources.page_category_unkown);
		}
		return new ContentPageCategory(id, label, defaultLabel);
	}

	public static void updateCachedPages(Realm realm, List<Integer> pageIds) {
		// An empty list returns early, so no delete runs with an empty id array.
		if (pageIds.size() == 0) {
			return;
		}
		Integer[] pageIdArray = ListConverters.listToIntegerArray(pageIds);
		// Saved states for the pages are removed before the page rows themselves.
		SavedStateDb.deleteSavedStates(realm, pageIdArray);
		ContentPageQueries.deletePagesByIds(realm, pageIdArray);
	}

	public static void startDownload(Context context, List<Integer> pageIds) {
		if (pageIds.size() == 0) {
			return;
		}
		ImageCacheCleaner cleaner = new ImageCacheCleaner();
		// The cleaner gets the application context rather than the caller's context.
		cleaner.deleteThemeImagesById(context.getApplicationContext(), pageIds);
	}

	public static List<ContentButton> buildButtonList(List<Integer> types, List<ContentPage> pages, int maxButtonCount) {
		// build list of available buttons for the allTypes
		List<ContentButton> buttons = new ArrayList<>();
		// First pass maps each page type to a button type id and skips types that map to -1. Only
		// the first MORE_INFO page is kept, so at most one MORE_INFO button exists.
		for (int i = 0; i < pages.size(); i++) {
			int contentPageType = pages.get(i).getType();
			int button = PageFormatter.buttonTypeId(contentPageType);
			if (button != -1) {
				if (button == ContentPageButtonType.MORE_INFO.getId()) {
					if (!containsButtonType(buttons, ContentPageButtonType.MORE_INFO.getId())) {
						buttons.add(new ContentButton(button, pages.get(i).getId()));
					}
				} else {
					buttons.add(new ContentButton(button, pages.get(i).getId()));
				}
			}
		}
		List<ContentButton> buttonList = new ArrayList<>();
		// Second pass orders buttons by the requested types, and each type pulls in every matching
		// page button. A type for which PageFormatter.buttonTypeId returns -1 also adds a custom
		// button with page id -1.
		for (int i = 0; i < types.size(); i++) {
			for (int j = 0; j < buttons.size(); j++) {
				// The Integer from types is unboxed for comparison with the int type id.
				if (types.get(i) == buttons.get(j).getTypeId()) {
					buttonList.add(buttons.get(j));
				}
			}
			// add a custom button
			if (PageFormatter.buttonTypeId(types.get(i)) == -1) {
				buttonList.add(new ContentButton(types.get(i), -1));
			}
		}
		// only show the max amount of buttons
		if (buttonList.size() > maxButtonCount) {
			// subList returns a view backed by buttonList, not a copy; for example, maxButtonCount
			// 3 with five buttons returns the first three.
			return buttonList.subList(0, maxButtonCount);
		} else {
			return buttonList;
		}
	}

	public static ContentPage findFirstChildPage(Realm realm, ContentPage p) {
		// Loads the child pages by id and returns the first one of type 16, or null if none
		// matches.
		List<ContentPage> pages = ContentPageQueries.findByIds(realm, ListConverters.listToIntegerArray(p.getChildPageIdsAsList()));
		return findFirstPageOfType(pages, 16);
	}

	public static ContentPage resolvePage(Realm realm, NavigationRequest request,
											final UserProfile user) {
		final ContentPage page;
		// Precedence is explicit item id, then day number, then page type; a request with none of
		// these positive resolves to null.
		if (request.getItemId() > 0) {
			// use exact page id provided
			page = ContentPageQueries.findById(realm, request.getItemId());
		} else if (request.getDayNumber() > 0) {
			// find the page for this day
			page = ContentPageQueries.findPageByDay(
				realm,
				request.getDayNumber(),
				user.getCurrentLanguage()
			);
		} else if (request.getPageType() > 0) {
			// A missing or non-positive page index defaults to 1.
			int index = (request.getPageIndex() > 0) ?
				request.getPageIndex() : 1;
			// search for the page using the type (and optional index)
			page = ContentPageQueries.findPageByTypeAndIndex(
				realm,
				index,
				request.getPageType(),
				user.getCurrentLanguage()
			);
		} else {
			page = null;
		}
		return page;
	}

	public static List<ContentPage> filterPagesByType(List<ContentPage> pages, int... types) {
		List<ContentPage> result = new ArrayList<>();
		for (ContentPage page : pages) {
			// The break adds a page only once, even if its type appears twice in types.
			for (int i = 0; i < types.length; i++) {
				if (page.getType() == types[i]) {
					result.add(page);
					break;
				}
			}
		}
		return result;
	}

	public static LinkedHashMap<ContentPageCategory, List<ContentPage>> groupPagesByCategory(List<ContentPage> pages) {
		// LinkedHashMap keeps categories in the order their first page appears; pages without a
		// category are skipped.
		LinkedHashMap<ContentPageCategory, List<ContentPage>> categories = new LinkedHashMap<>();
		for (ContentPage page : pages) {
			if (page.getCategory() == null) {
				continue;
			}
			List<ContentPage> categoryPages = categories.get(page.getCategory());
			if (categoryPages == null) {
				categoryPages = new ArrayList<>();
			}
			categoryPages.add(page);
			categories.put(page.getCategory(), categoryPages);
		}
		return categories;
	}

	public static ContentPage findFirstPageOfType(List<ContentPage> pages, int... types) {
		// Returns the first page in list order whose type is any of the given types, or null when
		// none match.
		List<ContentPage> matchingPages = filterPagesByType(pages, types);
		if (matchingPages.size() > 0) {
			return matchingPages.get(0);
		} else {
			return null;
		}
	}

	public static ContentItem findItemForDay(List<ContentItem> items, int dayNumber) {
		// Returns the item for the exact day, otherwise the item before the first one with a
		// higher day, otherwise the last item, and null for an empty list. day counts the items
		// already passed, so items.get(day - 1) is the previous one. Example: days [1, 3, 5] and
		// dayNumber 4 pass 1 and 3 (day = 2), then 5 > 4 returns the day-3 item. If the first item
		// is already higher, day is 0, so the next higher item returns the first one.
		int day = 0;
		for (ContentItem item : items) {
			if (item.getDayNumber() == dayNumber) {
				return item;
			} else {
				if (item.getDayNumber() > dayNumber && day > 0) {
					return items.get(day - 1);
				} else {
					day++;
				}
			}
		}
		if (items.size() > 0) {
			return items.get(items.size() - 1);
		} else {
			return null;
		}
	}

	public static String getPagesDirectory(String parentPath) {
		// Example: parent "root" gives "root/contentPages/", and getPageDirectory then adds the
		// id, as in "root/contentPages/7/".
		return parentPath + "/contentPages/";
	}

	public static String getImageUrl(String contentRootPath, int pageId, String filename) {
		return "file://" + getImageDirectory(contentRootPath, pageId) + FileUtils.sanitizeFileName(filename);
	}

	public static String getAudioFilePath(Context context, int pageId, String filename) {
		return getAudioDirectory(context, pageId) + (FileUtils.sanitizeFileName(filename));
	}

	public static String getImageDirectory(String contentRootPath, int pageId) {
		return getPageDirectory(contentRootPath, pageId) + "img/";
	}

	public static String getAudioDirectory(Context context, int pageId) {
		// Audio is always rooted at the app's files directory, while for images the caller passes
		// the root.
		String filesDirectory = context.getFilesDir().toString();
		return getPageDirectory(filesDirectory, pageId) + "audio/";
	}

	public boolean deleteHeaderImageIfChanged(Context context, ContentPage oldVersion, ContentPage newVersion) {
		// Returns true only when a delete was attempted; the result of File.delete is not checked.
		if (oldVersion == null) {
			return false;
		}
		String imgDirectoryPath = getImageDirectory(context.getFilesDir().toString(), oldVersion.getId());
		// No deletion happens when the new version keeps the same header URL (TextUtils.equals
		// treats two nulls as equal) or the old page had no header. A null newVersion counts as a
		// change.
		if (newVersion != null && TextUtils.equals(oldVersion.getHeaderImageUrl(), newVersion.getHeaderImageUrl())) {
			return false;
		} else if (oldVersion.getHeaderImageUrl() == null) {
			return false;
		}

		File oldImageFile = new File(imgDirectoryPath, FileUtils.sanitizeFileName(oldVersion.getHeaderImageUrl()));
		oldImageFile.delete();
		return true;
	}

	public List<String> deleteRemovedMedia(Context context, ContentPage oldVersion, ContentPage newVersion) {
		List<String> oldMedia = null;
		List<String> newMedia = null;
		// The copies let removeAll change only local lists.
		if (oldVersion != null) {
			oldMedia = new ArrayList<>(oldVersion.getMediaFilesAsList());
		}
		if (oldMedia == null) {
			return new ArrayList<>();
		}
		if (newVersion != null) {
			newMedia = new ArrayList<>(newVersion.getMediaFilesAsList());
		}
		// With no new version, every old media file is deleted and an empty list is returned.
		if (newMedia == null) {
			deleteAudioFiles(context, oldVersion.getId(), oldMedia);
			return new ArrayList<>();
		}

		// What remains are names found only in the old version; those files are deleted and the
		// names returned. Example: old [a, b, c] and new [b] delete and return [a, c].
		oldMedia.removeAll(newMedia);
		deleteAudioFiles(context, oldVersion.getId(), oldMedia);
		return oldMedia;
	}

	public final void deleteAudioFiles(Context context, int pageId, List<String> files) {
		// Each name is sanitized before being joined to the page's audio directory, and failed
		// deletes are not reported.
		String audioDirectory = getAudioDirectory(context, pageId);
		for (String file : files) {
			File oldMediaFile = new File(audioDirectory, FileUtils.sanitizeFileName(file));
			oldMediaFile.delete();
		}
	}

	public static String getPageDirectory(String parentPath, int pageId) {
		return getPagesDirectory(parentPath) + (pageId) + "/";
	}

	public static List<String> getImageUrls(Context context, int pageId, List<String> fileNames) {
		final List<String> imageUrls = new ArrayList<>();
		for (String filename : fileNames) {
			// Each URL is rooted at the app's files directory, and the output keeps the input
			// order.
			final String url = getImageUrl(context.getFilesDir().toString(), pageId, filename);
			imageUrls.add(url);
		}
		return imageUrls;
	}

	public static int calculateDayNumber(Realm realm, UserProfile user, String language) {
		// Example: a highest stored day of 100 for the language and daysSinceDate returning 30
		// give 70.
		return ContentPageQueries.getMaxDayNumber(realm, language) - ContentStartDateSync.daysSinceDate(user.getContentStartDate());
	}

	public static boolean isAllAudioConsumed(Realm realm, ContentPage page) {
		SavedState savedState = SavedStateDb.findByPageId(realm, page.getId());
		// No saved state means false. Audio indices passed to isAudioConsumed are 1-based, so
		// three files check 1, 2 and 3; a page with no media but a saved state gives true.
		if (savedState != null) {
			for (int i = 0; i < page.getMediaFilesAsList().size(); i++) {
				if (!savedState.isAudioConsumed(i + 1)) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	public static List<ContentPage> sortPagesByOrder(List<ContentPage> pages, final List<Integer> order) {
		// Sorts the given list in place and returns that same list.
		Collections.sort(pages, (page1, page2) -> compareByIndex(order, page1, page2));
		return pages;
	}

	public static int compareByIndex(List<Integer> list, ContentPage p1, ContentPage p2) {
		// Subtracts positions in the order list, so order [9, 4] puts page 9 before page 4. Ids
		// not in the list get indexOf -1 and sort before all listed ids.
		return list.indexOf(p1.getId()) - list.indexOf(p2.getId());
	}

}
