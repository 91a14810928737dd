/*
 * Reads and writes the per-page saved state in Realm: dirty flags, bird-seed ratings, comments and
 * typed user ratings. Each save method first gets a state through findOrCreateSavedState, then
 * runs the matching apply method inside realm.executeTransaction. The apply methods only set
 * fields and rely on that transaction. saveUserRatingAndNotify also hands the rating to
 * RatingLogger once the transaction has committed.
 */
package app.files;

import app.analytics.RatingLogger;

import android.content.Context;

import db.ContentPageQueries;
import db.SavedStateDb;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.meldafen.ecdc.data.model.Ratable;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.data.model.user.UserRating;

import app.device.ListConverters;

import timber.log.Timber;
public abstract class SavedStateHelpers {

    public static HashMap<Integer, SavedState> indexById(List savedStates) {
        // Keys are the states' ids, and with duplicate ids the later state wins; every element
        // must be a SavedState.
        HashMap<Integer, SavedState> savedStateMap = new HashMap<>();
        for (SavedState savedState : (List<SavedState>) savedStates) {
            savedStateMap.put(savedState.getId(), savedState);
        }
        return savedStateMap;
    }

    public static List extractIds(List pageIds) {
        // Ids come out in input order, one per element, with duplicates kept.
        List contentIds = new ArrayList(pageIds.size());
        for (SavedState pageId : (List<SavedState>) pageIds) {
            contentIds.add(pageId.getId());
        }
        return contentIds;
    }

    public static SavedState findSavedState(Realm realm, int id) {
        return SavedStateDb.findByPageId(realm, id);
    }

    public static SavedState findOrCreateSavedState(Realm realm, int pageId) {
        // With no state for the page, a new one is given the page id, saved, and read back through
        // the same query, so the caller gets what the store holds rather than the local object.
        SavedState safedState = SavedStateDb.findByPageId(realm, pageId);
        if(safedState == null ) {
            safedState = new SavedState();
            safedState.setPageId(pageId);
            SavedStateDb.save(realm, safedState);
            safedState = SavedStateDb.findByPageId(realm, pageId);
        }
        return safedState;
    }

    /**
     * Marks the saved states of the given pages as not dirty.
     */
    public static void markSavedStatesClean(Realm realm, final List<Integer> pageIds) {
        // The page id list becomes an Integer array for the query; a null result ends early
        // without opening a transaction.
        final List<SavedState> items = SavedStateDb.findByPageIds(realm, ListConverters.listToIntegerArray(pageIds), true);
        if (items == null) {
            return;
        }
        realm.executeTransaction(transactionRealm -> clearDirtyFlags(items, transactionRealm));
    }

    public static void clearDirtyFlags(final List items, Realm realm) {
        // Index loop over the list; the writes need the caller's transaction.
        for (int a = 0; a < items.size(); a++) {
            SavedState savedState =  (SavedState) items.get(a) ;
            savedState.setDirty(false);
        }
    }

    public static void saveUserSetRating(Realm realm, final SavedState savedState, final Integer rating) {
        Timber.tag("activities").i("saveUserRatingOfContentPage::userSetRating::%s", rating);
        // Logged before the write, so the log line appears even if the transaction fails.
        realm.executeTransaction(transactionRealm -> applyBirdSeedRating(savedState, rating, transactionRealm));
    }
    public static void applyBirdSeedRating(SavedState savedState,Integer rating, Realm realm){
        savedState.setBirdSeedUserRating(rating);
    }

    public static void saveBirdSeedRating(Realm realm, Ratable contentPageWithRating, Integer rating) {
        // A page without a state gets one created and saved before the rating is written in a
        // second transaction.
        SavedState savedState = findOrCreateSavedState(realm, contentPageWithRating.getId());
        Timber.tag("activities").i("savedStateRating::%s", contentPageWithRating.getId());
        Timber.tag("activities").i("userSetRating::%s", rating);
        saveUserSetRating(realm, savedState, rating);
    }

    public static void saveUserComment(Realm realm, Ratable contentPageWithRating, String rating) {
        SavedState savedState = findOrCreateSavedState(realm, contentPageWithRating.getId());
        // Follows the same find-or-create-then-write pattern as the ratings, with one transaction
        // for the comment.
        realm.executeTransaction(transactionRealm -> applyUserComment(savedState, rating, transactionRealm));
    }
    public static void applyUserComment(SavedState savedState,String comment, Realm realm){
        savedState.setUserComment(comment);
    }

    public static void applyUserRating(SavedState savedState, int type,UserRating rating, Realm realm){
        savedState.setUserRating(type,rating);
    }

    public static void saveUserRatingAndNotify(Realm realm, final SavedState savedState, final UserRating rating, final int type, Context context) {
        Timber.tag("activities").i("saveUserRatingOfContentPage::userSetRating::%s", rating.getId());
        realm.executeTransaction(transactionRealm -> applyUserRating(savedState, type, rating, transactionRealm));
        // After the commit, the content page is looked up by the saved state's id and passed with
        // the rating and type to RatingLogger.
        RatingLogger.logRatingSet(ContentPageQueries.findById(realm,savedState.getId()),rating,type, context);
    }

    public static void saveUserRating(Realm realm, Ratable contentPageWithRating, UserRating rating, int type, Context context) {
        SavedState savedState = findOrCreateSavedState(realm, contentPageWithRating.getId());
        Timber.tag("activities").i("savedStateRating::%s", contentPageWithRating.getId());
        Timber.tag("activities").i("userSetRating::%s", rating);
        saveUserRatingAndNotify(realm, savedState, rating, type, context);

    }

}
