/*
 * Reads and changes the single stored user profile. The apply and clear setters and
 * setDirtyRecursive only change fields and need a Realm transaction around them; saveOtherType and
 * removeCreche open one. saveUserProfile writes a whole profile. getModulesForProfile picks the
 * modules to offer: the configured full list when the profile has no children, or else the
 * children's distinct first modules.
 */
package app.files;

import android.content.Context;

import repository.CrecheRepository;

import io.realm.Realm;

import java.util.Iterator;
import java.util.List;

import org.meldafen.ecdc.data.model.user.Child;
import org.meldafen.ecdc.data.model.user.UserProfile;

import res.IntegerRes;
import app.resources2.ModuleIds;

import app.device.ListConverters;

import timber.log.Timber;
public abstract class UserProfileHelper {

    /** The device's one profile, or null before one is stored. */
    public static UserProfile getUserProfile(Realm realm) {
        return realm.where(UserProfile.class).findFirst();
    }

    public static void saveUserProfile(Realm realm, UserProfile userProfile) {
        // copyToRealmOrUpdate inserts the profile, or overwrites the stored one that has the same
        // primary key.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(userProfile));
    }

    public static void saveOtherType(Realm realm, final String profileType, UserProfile userProfile) {
        realm.executeTransaction(transactionRealm -> applyOtherType(userProfile, profileType, transactionRealm));
    }

    public static void applyOtherType(UserProfile userProfile,final String profileType,Realm realm) {
         userProfile.setOtherType(profileType);
    }

    public static UserProfile createDefaultProfile(Context context) {
        // Built with 0, "eng" and the configured default module id, then given the configured
        // default type; it is not stored here.
        UserProfile userProfile = new UserProfile(0, "eng",
                context.getResources().getInteger(IntegerRes.config_default_module_id));
        userProfile.setType(context.getResources().getInteger(IntegerRes.config_user_profile_default_type));
        return userProfile;
    }

    public static List getModulesForProfile(Context context, UserProfile userProfile) {
        List modules;
        List children = userProfile.getChildren();
        // Each child's display name is only logged; the list itself is not changed.
        for (Iterator i = children.iterator(); i.hasNext(); ) {
            Child child = (Child) i.next();
            Timber.tag("Modules").i("Modules::"+child.getDisplayName());
        }
        // With no children, every module id comes from resources. With children whose first
        // modules are 2, 2 and 7, the result is [2, 7].
        if(children.size() == 0) {
            modules = ListConverters.intArrayToList(context.getResources().getIntArray(ModuleIds.module_ids));
        } else {
           modules = ChildHelpers.getFirstModuleIds(userProfile.getChildren());
        }
        return modules;
    }

    public static void clearCreche(UserProfile userProfile, Realm realm){
        userProfile.setCreche(null);
    }
    public static void removeCreche(Realm realm, UserProfile userProfile) {
        // The creche store is cleared before the profile's link is set to null in its own
        // transaction.
        CrecheRepository.clearAll(realm);
        realm.executeTransaction(transactionRealm -> clearCreche(userProfile, transactionRealm));
    }

    public static void setDirtyRecursive(UserProfile userProfile,boolean value) {
            // Sets the flag on the profile, on its location when one is present, and on each
            // child; for a stored profile the caller must be in a transaction.
            userProfile.setDirty(value);
            if (userProfile.getLocation() != null) {
                userProfile.getLocation().setDirty(value);
            }
            for (Child child : userProfile.getChildren()) {
                child.setDirty(value);
            }
    }


}
