package org.meldafen.ecdc.ui.register.creche

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.base.BasePresenter
import app.databinding.RegisterCrecheBinding
import logging.Logger
import registration.RegistrationCallbacks
import app.resources2.IdRes
import app.resources2.LayoutRes
import app.resources2.RAnim
import app.resources2.StringResources
import app.ui.dialog.DialogBuilder
import app.ui.dialog.ProgressDialog
import viewmodel.CrecheViewModel
import contract.LocationPickerPresenter
import contract.RegisterNewCrechePresenter
import contract.RegistrationView
import navigation.NavigationItem
import org.meldafen.ecdc.ui.base.MvpBaseFragment

/**
 * Dialog-style screen for picking a province, area and creche; the registration type argument
 * decides which presenter drives it.
 */
class RegisterCrecheFragment : MvpBaseFragment(), RegistrationView {

    private var binding: RegisterCrecheBinding? = null
    private var isStandaloneFragment = false
    private var registrationCallbacks: RegistrationCallbacks? = null
    private var registrationType: Int = 0
    private var progressBar: ProgressBar? = null
    private var crecheSelectionGroup: ViewGroup? = null
    private var imageIcon: View? = null
    private var provinceContainer: View? = null
    private var areaContainer: View? = null
    private var crecheContainer: View? = null
    private var btnSave: Button? = null
    private var presenter: LocationPickerPresenter? = null
    /**
     * Throws until createPresenter has assigned a presenter, and it only does so for registration
     * type 1 or 2.
     */
    override fun getPresenter(): BasePresenter {
        return presenter!!
    }

    private var initialViewModel: CrecheViewModel? = null

    private var fetchingLocationDialog: ProgressDialog? = null

    private fun initOnClickListeners() {
        provinceContainer?.setOnClickListener {  presenter!!.onLocateClicked() }
        areaContainer?.setOnClickListener {  presenter!!.onAreaClicked() }
        crecheContainer?.setOnClickListener {  presenter!!.showCrecheSearchResults() }
        imageIcon?.setOnClickListener {  onIconImageClicked() }
        btnSave?.setOnClickListener {
            Logger.tag("saveLocation").log("onContinueButtonClicked::called")
            // Logging only: both branches end in the same presenter call below.
            if (presenter is CrecheRegistrationPresenter) {
                Logger.tag("saveLocation")
                    .log("presenterType::RegisterExistingCrechePresenter::called")
            } else {
                Logger.tag("saveLocation")
                    .log("presenterType::RegisterNewCrechePresenter::called")
            }
            // Saving calls onCrecheListCleared for both presenter types.
            presenter!!.onCrecheListCleared()
        }
    }
    private fun initViews() {
        progressBar = binding?.root?.findViewById(IdRes.progress_bar)
        crecheSelectionGroup = binding?.root?.findViewById(IdRes.edit_creche)
        imageIcon = binding?.root?.findViewById(IdRes.image_icon)
        provinceContainer = rootView.findViewById(IdRes.edit_creche_province)
        areaContainer = rootView.findViewById(IdRes.edit_creche_area)
        crecheContainer = rootView.findViewById(IdRes.edit_creche)
        btnSave = rootView.findViewById(IdRes.btn_save_location)
    }
    private fun onIconImageClicked() {
        spinView(imageIcon)
        presenter!!.showCompletionMessage()
    }

    /*
     *  Bind the provided view model to the layout view.
     */
    override fun bind(viewModel: CrecheViewModel) {
        binding!!.viewModel = viewModel
        binding!!.presenter = presenter
    }

    /*
     *  Close the current screen
     */
    override fun closeFragment() {
        dismiss()
    }

    /*
     *  Create the appropriate presenter to handle the provided `arguments`.
     */
    override fun createPresenter(args: Bundle?) {
        // A view model saved in onSaveInstanceState takes precedence over the prefill from
        // newInstance, so state saved under this key wins on restore.
        var viewModel: CrecheViewModel? = args?.getParcelable("PARAM_VIEW_MODEL")
        if (viewModel == null) {
            viewModel = initialViewModel
        }
        // 1: existing creche, 2: new creche
        if(registrationType == 1) {
            presenter = CrecheRegistrationPresenter(
                context,
                this,
                isStandaloneFragment,
                viewModel
            )
        } else if(registrationType == 2) {
            presenter = RegisterNewCrechePresenter(
                context,
                this,
                isStandaloneFragment,
                viewModel
            )
        }
    }

    /*
     * Dismiss the dialog used to indicate that the user
     * location is being retrieved.
     * If the dialog is not displayed, then nothing should happen.
     */
    override fun dismissGettingUserLocationDialog() {
        fetchingLocationDialog?.dismiss()
    }

    /*
     *  Return the navigation item associated with this fragment.
     */
    override fun getNavigationItem(): NavigationItem? {
        return null
    }

    /*
     *  Return whether this fragment is visible to the user
     */
    override fun isFragmentVisibleToUser(): Boolean {
        return isVisibleToUser
    }

    /*
     *  Return whether or not the user location dialog is being displayed.
     */
    override fun isGettingUserLocationDialogShowing(): Boolean {
        // False when the dialog was never created.
        if (fetchingLocationDialog != null) {
            return fetchingLocationDialog!!.isShowing
        }
        return false
    }

    /*
     * Ask the parent to navigate to the next screen in the registration process.
     */
    override fun navigateToNextRegistrationScreen() {
        registrationCallbacks!!.navigateNext()
    }

    /*
     * Called once the fragment is associated with its context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires arguments from newInstance; requireArguments throws if none were set, and a
        // missing type reads as 0, which creates no presenter.
        registrationType = requireArguments().getInt("PARAM_REGISTRATION_TYPE")
        isStandaloneFragment = requireArguments().getBoolean("PARAM_DISPLAY_TYPE")
        initialViewModel = requireArguments().getParcelable("CRECHE_PREFILL_VIEWMODEL")
        try {
            // The host activity must implement RegistrationCallbacks; a failed cast is rethrown
            // with a message naming this fragment.
            registrationCallbacks = context as RegistrationCallbacks
        } catch (e: ClassCastException) {
            throw ClassCastException(
                (context.toString() + " must implement "
                        + RegisterCrecheFragment::class.java.simpleName + ".CallBacks"))
        }
    }

    /*
     *  Return whether the back button has been handled.
     */
    override fun onBackPressedCustom(): Boolean {
        // The presenter decides; true means the back press was consumed.
        return presenter!!.isCrecheSelectable(
            isStandaloneFragment
        )
    }

    /*
     * Called before the layout is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame, so the inflated layout fills the whole dialog window.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
    }

    /*
     * Called to create the fragment dialog instance.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            val windowAttr = window.attributes
            // The window slides in from the right when shown as a dialog; without a window the
            // default animation stays.
            windowAttr.windowAnimations = RAnim.slideInRightDialogAnimation
        }

        return dialog
    }

    /*
     * Called to inflate the layout used by this fragment instance.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<RegisterCrecheBinding>(inflater, LayoutRes.register_page_creche, container, false)
        // rootView must be set before initViews, which looks up several views through it.
        rootView = binding?.root as ViewGroup
        requireActivity().invalidateOptionsMenu()
        initViews()
        initOnClickListeners()
        return rootView
    }

    /*
     * Callback that is triggered when permissions have been granted or denied from the user.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 1031 is the request code used by requestLocation()
        if (requestCode == 1031) {
            // Check if permission has been granted.
            if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only one permission is requested, so only the first result is checked. An empty
                // result array counts as denied and falls back to manual province selection.
                presenter!!.fetchUserGeoLocation()
            } else {
                presenter!!.showProvinceSelectionDialog()
            }
        }
    }

    /*
     * Called by the framework before the user leaves the fragment for later resumption.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored only when present; createPresenter reads it back under the same key.
        if (presenter?.viewModel != null) {
            outState.putParcelable("PARAM_VIEW_MODEL", presenter?.viewModel!!)
        }
    }

    /*
     * Called immediately after the view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the presenter to exist by the time the view is created.
        presenter!!.requestLocationIfMissing()
    }

    /*
     * Request permission to get the users current location.
     * This method will make a call to fetch the user
     * location if the required permission has already been granted.
     */
    override fun requestLocation() {
        val permissionCheck = ContextCompat.checkSelfPermission(requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult with request code 1031.
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                1031
            )
        } else {
            // Permission already granted, so no prompt is shown.
            presenter!!.fetchUserGeoLocation()
        }
    }

    /*
     * Show the creche selection field.
     * `showView` will determine whether it will be made visible or not.
     */
    override fun showCrecheSelectionField(showView: Boolean, animate:Boolean) {
        // Returns early when the group is already in the target state, so the fade is not
        // replayed. A hide request proceeds unless the group is GONE, so an INVISIBLE group is
        // still faded.
        val visibility = crecheSelectionGroup!!.visibility
        if (showView && visibility == View.VISIBLE) {
            return
        }
        if (!showView && visibility == View.GONE) {
            return
        }
        if (animate) {
            val from = if (showView) 0f else 1f
            val to = if (showView) 1f else 0f
            val fade = AlphaAnimation(from, to)
            // Uses the platform's medium animation time, so the fade matches system timing.
            val duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
            fade.duration = duration
            crecheSelectionGroup!!.startAnimation(fade)
            // Setting VISIBLE before the fade-in starts lets the animation be seen. When hiding,
            // visibility is left unchanged here.
            if (showView) {
                crecheSelectionGroup!!.visibility = View.VISIBLE
            }
            fade.setAnimationListener(CrecheAnimationListener())
        } else {
            crecheSelectionGroup!!.visibility = if (showView) View.VISIBLE else View.GONE
        }
    }

    /*
     * Display a dialog to indicate to the user that
     * the position the user is being fetched.
     */
    override fun showGettingUserLocationDialog() {
        // Builds a new dialog when none exists; otherwise it re-shows the existing one. The
        // dialog has no buttons and ignores outside touches.
        if (fetchingLocationDialog == null) {
            fetchingLocationDialog = DialogBuilder(requireContext(), StringResources.register_creche_area_prefill_busy)
                .setCanceledOnTouchOutside(false)
                .setShowCancelButton(false)
                .setShowOkayButton(false)
                .setShowProgress(true)
                .show()
        } else {
            fetchingLocationDialog!!.show()
        }
    }

    /*
     *  Show the progress bar.
     */
    override fun showProgressBar(showProgress: Boolean) {
        progressBar!!.visibility = if (showProgress) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun newInstance(registrationType: Int, isStandalone: Boolean, viewModel: CrecheViewModel?): RegisterCrecheFragment {
            // Type 1 registers an existing creche and 2 a new one; any other value leaves the
            // presenter null.
            val fragment = RegisterCrecheFragment()
            val args = Bundle()
            args.putInt("PARAM_REGISTRATION_TYPE", registrationType)
            // With no view model the prefill key is omitted, so initialViewModel ends up null.
            if(viewModel != null) {
                args.putParcelable("CRECHE_PREFILL_VIEWMODEL", viewModel)
            }
            args.putBoolean("PARAM_DISPLAY_TYPE", isStandalone)
            fragment.arguments = args
            return fragment
        }
    }
    override fun showEmptyPlaceHolder(visible: Boolean) {

    }

}
