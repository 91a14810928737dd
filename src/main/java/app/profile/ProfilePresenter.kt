/*
 * Fills a user profile screen from the stored profile and reacts to module choices. refresh
 * redraws the user details, user type, creche, location and module section, in that order, and
 * does nothing once disposed. A module choice can come from the module list or from checking a
 * child's module. Either way it goes through switchModule, which writes the new current module in
 * a database transaction, updates every child's checkbox and shows a toast. moduleProvider is
 * lateinit, so any render that reads it before injection throws.
 */
package app.profile

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import app.R
import app.base.BasePresenterImpl
import app.device.DateFormatter
import app.di.InjectorProvider
import app.files.IdLabelMap
import app.files.Provinces
import app.files.ChildHelpers
import logging.Logger
import javax.inject.Inject

class ProfilePresenter(context: Context, mvpView: UserProfileView) : BasePresenterImpl(context, mvpView) {

    /**
     * Supplies module ids and labels. Having more than one id is what turns on module choice, both
     * in the child rows and in the module section.
     */
    @Inject lateinit var moduleProvider : IdLabelMap

    private val view: UserProfileView = mvpView

    init {
        (context.applicationContext as InjectorProvider).injector.injectCheckpointSender(this)
    }

    /**
     * Acts only when a child's module is checked; unchecking is ignored. The app switches only if
     * the child id is found and its first module differs from the current one. A missing id or an
     * already-current module leaves the profile unchanged.
     */
    fun onChildModuleChecked(childId: Int, moduleChecked: Boolean) {
        if (!moduleChecked) {
            return
        }
        val uncheckedChild = ChildHelpers.findChildById(userProfile.children, childId)
        if (uncheckedChild != null && userProfile.currentModule != uncheckedChild.firstModule) {
            switchModule(uncheckedChild.firstModule)
        }
    }

    /**
     * Users without a creche go straight to user registration. All other users get the creche or
     * location step first.
     */
    fun openRegistration() {
        if (userProfile.isNoCrecheUser) {
            view.openRegisterUserFragment()
        } else {
            view.openRegisterCrecheOrLocationFragment()
        }
    }

    fun openCrecheOrLocationRegistration() {
        view.openRegisterCrecheOrLocationFragment()
    }

    fun openUserRegistration() {
        view.openRegisterUserFragment()
    }

    fun onModuleSelected(moduleId: Int) {
        switchModule(moduleId)
    }

    /**
     * Type 1 shows "parent" with a list of children. Types 2 to 5 each show a fixed role label,
     * and type 99 shows the free text in otherType. Any other code leaves the type views
     * untouched.
     */
    private fun renderUserType() {
        val currentUserProfile = userProfile

        if (currentUserProfile.type == 1) {
            view.setUserType(getFormattedString(R.string.profile_user_type_parent, ""))
            view.showUserType(true)
            view.showChildrenContainer(true)
            val currentChildren = currentUserProfile.children
            view.showChildrenEmptyPlaceholder(currentChildren.isEmpty())
            val dateFormatter = DateFormatter()

            if (currentChildren.isNotEmpty()) {
                view.clearChildren()
                for (child in currentChildren) {
                    // With module ids [1, 2] the row shows the label of the child's first module.
                    // With a single id it passes null.
                    val moduleName = if (moduleProvider.getIds().size > 1) {
                        getFormattedString(R.string.profile_module_select, moduleProvider.getLabel(child.firstModule))
                    } else {
                        null
                    }
                    view.addChildDescriptionView(
                        child.id,
                        child.displayName,
                        dateFormatter.formatDate(child.birthdate),
                        child.gender == 1,
                        moduleName
                    )
                    // A child's box is checked only when its first module is the profile's current
                    // module.
                    view.setChildModuleCheckedSilently(child.id, child.firstModule == userProfile.currentModule)
                }
            } else {
                // With no children, the container stays visible and empty only when child
                // registration is enabled in config. Otherwise it is hidden.
                if (context.resources.getBoolean(R.bool.config_register_children_enabled)) {
                    view.clearChildren()
                } else {
                    view.showChildrenContainer(false)
                }
            }
        } else if (currentUserProfile.type == 2) {
            view.setUserType(getFormattedString(R.string.profile_user_type_teacher, getString(R.string.creche_institution_capital)))
            view.showUserType(true)
            view.showChildrenContainer(false)
        } else if (currentUserProfile.type == 3) {
            view.setUserType(getFormattedString(R.string.profile_user_type_caregiver, ""))
            view.showUserType(true)
            view.showChildrenContainer(false)
        } else if (currentUserProfile.type == 4) {
            view.setUserType(getFormattedString(R.string.profile_user_type_therapist, ""))
            view.showUserType(true)
            view.showChildrenContainer(false)
        } else if (currentUserProfile.type == 5) {
            view.setUserType(getFormattedString(R.string.profile_user_type_health_care_worker, ""))
            view.showUserType(true)
            view.showChildrenContainer(false)
        } else if (currentUserProfile.type == 99) {
            view.setUserType(currentUserProfile.otherType)
            view.showUserType(true)
            view.showChildrenContainer(false)
            if (currentUserProfile.otherType != null && !currentUserProfile.otherType.isEmpty()) {
                view.setUserType(currentUserProfile.otherType)
            }
        }
    }

    /**
     * The name comes from three cases. A no-creche user gets the "no creche" text, and the area
     * and province row is hidden. A creche user without a creche record gets a generic
     * placeholder. Anyone else gets the creche's own name.
     */
    private fun renderCreche() {
        val currentUserProfile = userProfile
        val currentCreche = currentUserProfile.creche
        val currentCrecheName: String
        if (currentUserProfile.isNoCrecheUser) {
            currentCrecheName = getFormattedString(R.string.profile_no_creche, getString(R.string.creche_institution_with_adjective))
            view.showCrecheLocationAreaAndProvince(false)
        } else {
            if (currentCreche == null) {
                currentCrecheName = getFormattedString(R.string.profile_creche, getString(R.string.creche_institution_with_adjective))
                view.showCrecheLocationAreaAndProvince(true)
            } else {
                currentCrecheName = currentCreche.name
                view.showCrecheLocationAreaAndProvince(true)
            }
        }
        view.setCrecheName(currentCrecheName)

        val currentLocation = currentUserProfile.location
        // Area and province are filled in only when a location exists and the config shows creche
        // details. A province code that matches no province sets nothing.
        if (currentLocation != null && context.resources.getBoolean(R.bool.config_show_creche_details)) {
            if (currentLocation.areaName != null) {
                view.setCrecheArea(currentLocation.areaName)
            }
            Provinces.findByCode(currentLocation.provinceCode)?.let {
                view.setCrecheProvince(getString(it.nameResId))
            }
        }
        // renderLocation runs after this. When creche details are shown, it replaces this value
        // with whether the user has no creche.
        view.showUserLocation(true)
    }

    private fun renderLocation() {
        Logger.tag("saveLocation").log("presenterType::refreshViewsLocation::called")
        if (context.resources.getBoolean(R.bool.config_show_creche_details)) {
            val showNoCreche = userProfile.isNoCrecheUser
            view.showUserLocation(showNoCreche)
        }

        val currentUserLocation = userProfile.location
        if (currentUserLocation != null) {
            Logger.tag("saveLocation").log("presenterType::userLocation::notNull")
            Logger.tag("saveLocation").log("presenterType::userLocation::areaName::${currentUserLocation.areaName}")
            Logger.tag("saveLocation").log("presenterType::userLocation::provinceCode::${currentUserLocation.provinceCode}")
            Logger.tag("saveLocation").log("presenterType::userLocation::latitude::${currentUserLocation.latitude}")
            Logger.tag("saveLocation").log("presenterType::userLocation::longitude::${currentUserLocation.longitude}")
            if (currentUserLocation.areaName != null) {
                view.setUserArea(currentUserLocation.areaName)
            }
            Provinces.findByCode(currentUserLocation.provinceCode)?.let {
                view.setUserProvince(getString(it.nameResId))
            }
        } else {
            Logger.tag("saveLocation").log("presenterType::userLocation::notNull")
        }
    }

    /**
     * The module section is shown only for a user with no children and more than one module id.
     * Users with children pick a module through each child's row.
     */
    private fun renderModules() {
        if (userProfile.children.isNotEmpty()) {
            view.showModuleSection(false)
        } else {
            view.showModuleSection(false)
            if (moduleProvider.getIds().size > 1) {
                view.showModuleSection(true)
                view.setModulesOnModuleSection(
                    moduleProvider.getIds(),
                    moduleProvider.getLabels(),
                    userProfile.currentModule
                )
            }
        }
    }

    private fun renderUserDetails() {
        val userProfile = userProfile

        view.setUserFullName(userProfile.displayName)

        // TextUtils.isEmpty treats null and empty alike, so both show the no-number text.
        val hasPhoneNumber = !TextUtils.isEmpty(userProfile.phoneNumber)
        view.showPhoneNumberAsSet(hasPhoneNumber)

        val phoneNumberText = if (!hasPhoneNumber) {
            getString(R.string.profile_no_mobile_number)
        } else {
            getFormattedString(R.string.profile_phone_number, userProfile.phoneNumber)
        }
        view.setPhoneNumber(phoneNumberText)
        view.setCountryName(userProfile.countryName)
    }

    /**
     * renderLocation must come after renderCreche, because both set the user location visibility
     * and the later call wins.
     */
    override fun refresh(forceRefreshAll: Boolean) {
        if (isDisposed) {
            return
        }
        renderUserDetails()
        renderUserType()
        renderCreche()
        renderLocation()
        renderModules()
    }

    /**
     * Saves the choice first, then sets each child's box to whether its first module equals
     * moduleId. For example, with children whose first modules are 1 and 2, switching to 2 leaves
     * only the second child checked.
     */
    private fun switchModule(moduleId: Int) {
        realm.executeTransaction {
            userProfile.currentModule = moduleId
        }

        if (userProfile.children.isNotEmpty()) {
            for (child in userProfile.children) {
                view.setChildModuleCheckedSilently(child.id, child.firstModule == moduleId)
            }
        }

        Toast.makeText(context, getFormattedString(R.string.message_module_switched, moduleProvider.getLabel(moduleId)), Toast.LENGTH_SHORT).show()

    }

}
