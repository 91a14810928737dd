/*
 * Shows the user profile screen and acts as the view for ProfilePresenter, which pushes texts,
 * visibility flags, child rows and module choices into it through the UserProfileView methods.
 * onCreateView reads config booleans, inflates the binding through a themed inflater and wires the
 * click handlers, which forward taps to the presenter or open a register dialog. createPresenter
 * must have run before any handler fires, since each one dereferences presenter with !!. Listeners
 * are detached while checks are set in code, so the presenter is not told about changes it made
 * itself.
 */
package org.meldafen.ecdc.ui.settings.userprofile

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import app.R
import app.base.BasePresenter
import app.databinding.UserProfileBinding
import app.main.ToolbarColors
import navigation.NavigationItem
import org.meldafen.ecdc.ui.base.MvpBaseFragment
import org.meldafen.ecdc.ui.main.MainActivity
import org.meldafen.ecdc.ui.register.child.RegisterChildFragment
import org.meldafen.ecdc.ui.register.creche.RegisterCrecheFragment
import org.meldafen.ecdc.ui.register.user.RegisterUserFragment
import app.profile.ProfilePresenter
import app.profile.UserProfileView

class UserProfileFragment: MvpBaseFragment(), UserProfileView, ToolbarColors {

    private lateinit var binding: UserProfileBinding
    private var presenter: ProfilePresenter? = null

    /**
     * Read from config in onCreateView before setOnClickListener runs. It decides whether the
     * location row gets a click handler and whether showUserLocation may ever show it.
     */
    private var showLocation: Boolean = false

    /**
     * Used both to tag a child row in addChildDescriptionView and to find it again in
     * setChildModuleCheckedSilently, so both must pass the same id. For example, 7 gives "CC7".
     */
    private fun generateChildViewTag(moduleId: Int) = "CC$moduleId"

    private fun onChildModuleCheckedChange(moduleId: Int, isChecked: Boolean) {
        presenter!!.onChildModuleChecked(moduleId, isChecked)
    }

    /**
     * The toolbar title changes only when isBirdSeed() is true. "USER_PROFILE" is shown as "USER
     * PROFILE".
     */
    private fun setBirdseedHeaderTitle() {
        val mainActivity = requireActivity() as MainActivity
        if (mainActivity.appModuleUtils.isBirdSeed()) {
            val truncateProfileTitle = "USER_PROFILE"
            //show the profile title with spaces instead of underscores
            mainActivity.setToolbarTitle(truncateProfileTitle.replace("_"," "))
        }

    }
    /**
     * The location handler is attached only when showLocation is true, so otherwise tapping that
     * row does nothing. Each handler reads presenter at tap time, not when it is attached.
     */
    private fun setOnClickListener() {

        binding.layoutUser.setOnClickListener {
            presenter!!.openUserRegistration()
        }
        if (showLocation) {
            binding.layoutUserLocation.setOnClickListener {
                presenter!!.openCrecheOrLocationRegistration()
            }
        }
        binding.layoutCreche.setOnClickListener {
            presenter!!.openRegistration()
        }
        binding.layoutChildren.setOnClickListener {
            showDialogFragment(RegisterChildFragment.newInstance(isStandaloneFragment = true))
        }

    }

    override fun openRegisterCrecheOrLocationFragment() {
        showDialogFragment(RegisterCrecheFragment.newInstance(1,isStandalone = true,null))
    }

    /**
     * Every register dialog opened from this screen goes through here, shown on the activity's
     * fragment manager under the tag "dialog".
     */
    private fun showDialogFragment(fragment: DialogFragment) {
        val ft: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        fragment.show(ft,"dialog")
    }


    override fun openRegisterUserFragment() {
        // The second argument comes from a config boolean, so whether the phone number is asked
        // for from this page is set per build.
        showDialogFragment(RegisterUserFragment.newInstance(displayType = true, resources.getBoolean(R.bool.config_register_ask_phone_number_via_profile_page)))
    }

    override fun showPhoneNumberAsSet(show: Boolean) {
        // True shows the number in dark grey, false in the primary color.
        val color = if (show) {
            ContextCompat.getColor(requireActivity(), R.color.textColorDarkGrey)
        } else ContextCompat.getColor(requireActivity(), R.color.colorPrimary)
        binding.textPhoneNumber.setTextColor(color)
    }

    override fun createPresenter(savedInstanceState: Bundle?) {
        // Built with the activity and this view. getPresenter and every listener rely on this
        // having run first.
        presenter = ProfilePresenter(requireActivity(), this)
    }

    override fun getPresenter(): BasePresenter  = presenter!!

    override fun getNavigationItem(): NavigationItem = NavigationItem.USER_PROFILE

    override fun getToolbarColor(): Int  = R.color.colorAppThemeProfile

    override fun getStatusbarColor(): Int  = R.color.colorAppThemeProfileAccent

    override fun showUserType(show: Boolean) {
        binding.textUserType.isGone = show.not()
    }

    /**
     * The config flag overrides the presenter. If showLocation is false the row stays GONE even
     * when show is true; only when it is true does show decide.
     */
    override fun showUserLocation(show: Boolean) =
        if (showLocation.not()) {
            binding.layoutUserLocation.visibility = View.GONE
        } else {
            binding.layoutUserLocation.isVisible = show
        }


    override fun showChildrenContainer(show: Boolean) {
        binding.layoutChildren.isVisible = show
    }

    override fun showChildrenEmptyPlaceholder(show: Boolean) {
        binding.textChildrenEmpty.isVisible = show
    }

    override fun showEmptyPlaceHolder(show: Boolean) {

    }

    override fun showCrecheLocationAreaAndProvince(show: Boolean) {
        binding.textCrecheArea.isVisible = show
        binding.textCrecheProvince.isVisible = show
    }

    /**
     * Each call appends one row to containerChildren, so clearChildren must run before the list is
     * rebuilt or the rows are duplicated.
     */
    override fun addChildDescriptionView(childId: Int, childFullName: String, childDetails: String?, isBoy: Boolean, moduleName: String?) {
        //Inflate view and place it into parent container
        val inflater = layoutInflater
        // attachToRoot is false, so the row is added explicitly at the end of this method, after
        // it is filled.
        val childView = inflater.inflate(R.layout.user_profile_child, binding.containerChildren, false) as ViewGroup
        childView.tag = generateChildViewTag(childId)
        val headlineTextView: TextView = childView.findViewById<TextView>(R.id.text_child_name)!!
        val descriptionTextView: TextView = childView.findViewById<TextView>(R.id.text_child_details)!!
        val moduleRadioButton: RadioButton = childView.findViewById<RadioButton>(R.id.radio_module)!!


        // With null details the line is hidden. Otherwise the boy or girl string is formatted with
        // childDetails as its argument.
        if (childDetails == null) {
            descriptionTextView.visibility = View.GONE
        } else {
            descriptionTextView.visibility = View.VISIBLE
            val detailResString = if (isBoy) R.string.profile_child_boy else R.string.profile_child_girl
            descriptionTextView.text = getString(detailResString, childDetails)
        }
        //bottom spacing
        descriptionTextView.setPadding(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.user_profile_child_bottom_margin))
        headlineTextView.text = childFullName

        // A null moduleName hides the radio button, so no module choice can be made for that
        // child.
        moduleRadioButton.isGone = moduleName == null
        moduleRadioButton.text = moduleName //depending on if null, the view will disappear anyway
        // The listener reports the child id it was built with, not the view's position.
        moduleRadioButton.setOnCheckedChangeListener { _, isChecked ->
            onChildModuleCheckedChange(childId, isChecked)
        }
        binding.containerChildren.addView(childView)
    }

    override fun clearChildren() {
        // The loop walks backwards, so removing at i does not shift the indexes still to be
        // visited.
        for (i in binding.containerChildren.childCount - 1 downTo 0) {
            val child: View = binding.containerChildren.getChildAt(i)
            //don't remove text views such as the title
            if (child !is TextView) {
                binding.containerChildren.removeViewAt(i)
            }
        }
    }

    override fun showModuleSection(show: Boolean) {
        binding.layoutModules.isVisible = show
    }

    override fun setModulesOnModuleSection(
        moduleIds: List<Int>,
        moduleNames: MutableList<String>,
        moduleIdOverride: Int
    ) {
        //first clear all children, and don't forget to clear the OnCheckedChange listener that might trigger
        binding.radioGroupModules.removeAllViews()
        // Without clearing the listener first, removing or re-adding checked buttons could call
        // onModuleSelected for a change the presenter made itself.
        binding.radioGroupModules.setOnCheckedChangeListener(null)

        //iterate through all modules, and check as previously selected if applicable
        for (moduleId in moduleIds) {
            val moduleRadioButton = RadioButton(activity)
            // The module id becomes the view id, which the group listener gets back as checkedId.
            moduleRadioButton.id = moduleId
            // moduleNames must line up with moduleIds by index. indexOf returns the first match,
            // so a repeated id would reuse the first id's name.
            moduleRadioButton.text = moduleNames[moduleIds.indexOf(moduleId)]
            moduleRadioButton.setTextColor(resources.getColor(R.color.textColorDarkGrey))
            // Only the button whose id equals moduleIdOverride starts checked. If none match, none
            // is checked. This happens before the listener is attached, so it is not reported.
            moduleRadioButton.isChecked = moduleIdOverride == moduleId
            binding.radioGroupModules.addView(moduleRadioButton)
        }

        // Attached only after all buttons exist, so only changes the user makes from here on reach
        // the presenter.
        binding.radioGroupModules.setOnCheckedChangeListener { _, checkedId ->
            presenter!!.onModuleSelected(checkedId)
        }
    }

    override fun setChildModuleCheckedSilently(moduleId: Int, isChecked: Boolean) {
        //get view from container and update radio button
        val view = binding.layoutChildren.findViewWithTag<View?>(generateChildViewTag(moduleId))
        if (view != null) {
            val moduleRadioButton = view.findViewById<RadioButton>(R.id.radio_module)!!
            //before we set check, remove listener
            moduleRadioButton.setOnCheckedChangeListener(null)
            // This is set while the listener is off, so onChildModuleChecked is not called. The
            // listener is then rebuilt with the same id.
            moduleRadioButton.isChecked = isChecked
            //set listener again!
            moduleRadioButton.setOnCheckedChangeListener { _, isChecked ->
                onChildModuleCheckedChange(moduleId, isChecked)
            }
        }
    }

    override fun setUserFullName(userFullName: String) {
        binding.textUserFullName.text = userFullName
    }

    override fun setUserType(userTypeDescription: String) {
        binding.textUserType.text = userTypeDescription
    }

    override fun setUserArea(crecheArea: String) {
        binding.textUserArea.text = crecheArea
    }

    override fun setUserProvince(crecheProvince: String) {
        binding.textUserProvince.text = crecheProvince
    }

    override fun setCountryName(countryName: String?) {
        // A null country name shows as empty text.
        binding.textCountryName.text = countryName ?: "" //could be null
    }

    override fun setCrecheName(crecheName: String) {
        binding.textCrecheName.text = crecheName
    }

    override fun setCrecheArea(crecheArea: String) {
        binding.textCrecheArea.text = crecheArea
    }

    override fun setCrecheProvince(crecheProvince: String) {
        binding.textCrecheProvince.text = crecheProvince
    }

    override fun setPhoneNumber(phoneNumberString: String) {
        binding.textPhoneNumber.text = phoneNumberString
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must be read before setOnClickListener below, which checks it.
        showLocation = requireContext().resources.getBoolean(R.bool.config_show_location_on_profile)
        // The inflater is cloned with the AppThemeBordeaux theme, so the layout's theme attributes
        // resolve from that theme, not the activity's.
        binding = UserProfileBinding.inflate(inflater.cloneInContext(ContextThemeWrapper(requireActivity(), R.style.AppThemeBordeaux)), container, false)
        val showCrecheDetails: Boolean = requireContext().resources.getBoolean(R.bool.config_show_creche_details)
        // When creche details are turned off in config, the whole creche section is hidden.
        if (!showCrecheDetails) binding.layoutCreche.visibility = View.GONE
        setOnClickListener()
        setBirdseedHeaderTitle();
        return binding.root
    }

    override fun getTitleString(): String {
        return getString(R.string.main_title_user_registration)
    }

    override fun showProgressBar(show: Boolean) {}

}
