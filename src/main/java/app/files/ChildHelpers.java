/*
 * Helpers over a profile's children: clearing them from the profile and the store, finding one by
 * id, and grouping by each child's first module. getFirstModuleIds feeds
 * UserProfileHelper.getModulesForProfile with the distinct modules the children start in.
 */
package app.files;

import db.ChildDb;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.meldafen.ecdc.data.model.user.Child;
import org.meldafen.ecdc.data.model.user.UserProfile;

public abstract class ChildHelpers {

    public static void saveChild(Realm realm, UserProfile profile, Child child) {
        ChildDb.saveChild(realm,profile,child);
    }

    public static void clearChildren(Realm r, UserProfile profile) {
        // The profile's link is first replaced with an empty list inside a transaction, and only
        // then does ChildDb.clearAll run.
        r.executeTransaction(transactionRealm -> resetChildren(profile, transactionRealm));
        ChildDb.clearAll(r);
    }

    public static void resetChildren(UserProfile profile,Realm realm){
        profile.setChildren(new RealmList<>());
    }

    /**
     * Find in collection.
     */
    public static Child findChildById(List list, int id) {
        // Returns the first child with the id, or null when none matches.
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            Child child = (Child) i.next();
            if (child.getId() == id) {
                return child;
            }
        }
        return null;
    }

    public static List getChildrenWithFirstModule(List children, int moduleId){
        List result = new ArrayList();
        for (Iterator i = children.iterator(); i.hasNext(); ) {
            Child child = (Child) i.next();
            // Keeps input order; children in other modules are skipped, and an empty input gives
            // an empty list.
            if(moduleId == child.getFirstModule()) {
                result.add(child);
            }
        }
        return result;
    }
    public static List getFirstModuleIds(List children){
        List result = new ArrayList();
        for (Iterator i = children.iterator(); i.hasNext(); ) {
            Child child = (Child) i.next();
            // Distinct first modules in first-seen order: children starting in modules 3, 5, 3
            // give [3, 5].
            if(!result.contains(child.getFirstModule())) {
              result.add(child.getFirstModule());
            }
        }
        return result;
    }


}
