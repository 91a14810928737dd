package models;

import java.util.ArrayList;
import java.util.List;

import org.meldafen.ecdc.data.model.user.Child;
import org.meldafen.ecdc.data.model.user.UserProfile;

import registration.ChildItem;

/**
 * Turns stored children into child cards and back. A card is enrolled when the child's module is
 * the first configured module; otherwise the child gets the second one.
 */
public class ChildModelFactory {
    private final boolean birthDateRequired;

    public ChildModelFactory(boolean birthDateRequired) {
        this.birthDateRequired = birthDateRequired;
    }

    /** A new card carries the family's last name and is enrolled. */
    public ChildItem createChild(int position, List<Integer> moduleIds, String lastName) {
        ChildItem child = new ChildItem(position);
        child.setLastName(lastName);
        child.setEnrolled(true);
        return child;
    }

    public List<ChildItem> createChildren(UserProfile profile, List<Integer> moduleIds) {
        List<ChildItem> children = new ArrayList<>();
        for (Child saved : profile.getChildren()) {
            ChildItem child = new ChildItem(children.size());
            child.setFirstName(saved.getFirstName());
            child.setLastName(saved.getLastName());
            child.setGender(saved.getGender());
            child.setBirthDate(saved.getBirthdate());
            child.setEnrolled(saved.getFirstModule() == moduleIds.get(0));
            children.add(child);
        }
        return children;
    }

    /** The birth date is kept only where it is asked for. */
    public Child toChild(ChildItem child, List<Integer> moduleIds) {
        int module = moduleIds.get(child.isEnrolled() || moduleIds.size() < 2 ? 0 : 1);
        return new Child(child.getFirstName(), child.getLastName(), child.getGender(),
                birthDateRequired ? child.getBirthDate() : null, String.valueOf(module));
    }
}
