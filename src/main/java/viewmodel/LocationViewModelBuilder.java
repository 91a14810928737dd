package viewmodel;

import android.content.Context;

import org.meldafen.ecdc.data.model.Location;
import org.meldafen.ecdc.data.model.user.UserProfile;

/**
 * Makes the location step's form model from the stored profile's location and creche.
 */
public class LocationViewModelBuilder {
    private final UserProfile profile;

    public LocationViewModelBuilder(Context context, UserProfile profile) {
        this.profile = profile;
    }

    /** A given model is kept (only its button text is set); otherwise one is filled from the profile. */
    public CrecheViewModel build(boolean deferredSave, String buttonText, CrecheViewModel current) {
        CrecheViewModel model = current;
        if (model == null) {
            model = new CrecheViewModel();
            model.setUsesCreche(profile.isUsingCreche());
            Location location = profile.getLocation();
            if (location != null) {
                model.setProvinceCode(location.getProvinceCode());
                model.setProvinceName(location.getProvinceName());
                model.setAreaName(location.getAreaName());
                model.setLatitude(location.getLatitude());
                model.setLongitude(location.getLongitude());
            }
            if (profile.getCreche() != null) {
                model.setCrecheId(profile.getCreche().getId());
                model.setCrecheName(profile.getCreche().getName());
                model.setCrecheProvider(profile.getCreche().getProvider());
            }
        }
        model.setButtonText(buttonText);
        return model;
    }
}
