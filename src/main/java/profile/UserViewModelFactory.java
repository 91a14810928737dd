/*
 * Copies the stored profile's name, phone, country, user type and creche fields into a new
 * UserViewModel. It adds whether the phone shows and the action button's label, both as given by
 * the caller.
 */
package profile;

import android.content.Context;

import org.meldafen.ecdc.data.model.user.UserProfile;

import viewmodel.UserViewModel;

/**
 * Fills the user form from the stored profile.
 */
public class UserViewModelFactory {

    public UserViewModel create(Context context, UserProfile profile, boolean showPhone, String actionLabel) {
        UserViewModel model = new UserViewModel();
        model.setFirstName(profile.getFirstName());
        model.setLastName(profile.getLastName());
        model.setPhoneNumber(profile.getPhoneNumber());
        model.setCountryName(profile.getCountryName());
        model.setCountryCode(profile.getCountryCode());
        model.setType(profile.getType());
        model.setOtherType(profile.getOtherType());
        model.setUsesCreche(profile.isUsingCreche());
        // A profile without a creche gives a null creche name.
        model.setCrecheName(profile.getCreche() == null ? null : profile.getCreche().getName());
        model.setPhoneVisible(showPhone);
        model.setActionLabel(actionLabel);
        return model;
    }
}
