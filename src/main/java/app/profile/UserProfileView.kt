/*
 * Lists the calls that toggle each profile section and fill it with ready-made strings. The show
 * methods take a Boolean for visibility, and the set methods take plain text. Child rows are added
 * one call per child and removed all at once by clearChildren.
 */
package app.profile

import app.base.BaseView

/**
 * The profile screen as ProfilePresenter fills it.
 */
interface UserProfileView : BaseView {
    fun openRegisterUserFragment()
    fun openRegisterCrecheOrLocationFragment()
    fun showPhoneNumberAsSet(show: Boolean)
    fun showUserType(show: Boolean)
    fun showUserLocation(show: Boolean)
    fun showChildrenContainer(show: Boolean)
    fun showChildrenEmptyPlaceholder(show: Boolean)
    fun showCrecheLocationAreaAndProvince(show: Boolean)
    /**
     * childDetails and moduleName may be null, unlike the name.
     */
    fun addChildDescriptionView(childId: Int, childFullName: String, childDetails: String?, isBoy: Boolean, moduleName: String?)
    fun clearChildren()
    fun showModuleSection(show: Boolean)
    fun setModulesOnModuleSection(moduleIds: List<Int>, moduleNames: MutableList<String>, moduleIdOverride: Int)
    fun setChildModuleCheckedSilently(moduleId: Int, isChecked: Boolean)
    fun setUserFullName(userFullName: String)
    fun setUserType(userTypeDescription: String)
    fun setUserArea(crecheArea: String)
    fun setUserProvince(crecheProvince: String)
    /**
     * This is the only text setter here that accepts null.
     */
    fun setCountryName(countryName: String?)
    fun setCrecheName(crecheName: String)
    fun setCrecheArea(crecheArea: String)
    fun setCrecheProvince(crecheProvince: String)
    fun setPhoneNumber(phoneNumberString: String)
}
