/*
 * Shows the user registration form as a fragment and implements CrecheUsageView so that
 * RegisterPresenter can drive it. The fragment either stands alone as a frameless dialog or sits
 * inside a host. onAttach reads the two flags that newInstance puts in the arguments and takes the
 * host's RegistrationCallbacks. onCreateView then inflates the data-bound layout, looks up the
 * views, wires their clicks and applies the visibility set by config flags. Clicks go to the
 * presenter, and user-type choices also pass the presenter's result on to the host. The
 * presenter's profile data is saved in the instance state and given to a new presenter in
 * createPresenter, while a lazily started handler thread serves the downloadable font request
 * until onDestroy stops it.
 */
package org.meldafen.ecdc.ui.register.user

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.databinding.DataBindingUtil
import app.base.BasePresenter
import app.childcare.CrecheUsageView
import app.childcare.RegisterPresenter
import app.databinding.RegisterUserBinding
import logging.Logger
import navigation.NavigationItem
import org.meldafen.ecdc.ui.base.MvpBaseFragment
import registration.RegistrationCallbacks
import app.resources2.BoolRes
import app.resources2.DrawableRes
import app.resources2.IdRes
import app.resources2.LayoutRes
import app.resources2.ModuleIds
import app.resources2.StringResources
import viewmodel.UserViewModel

class RegisterUserFragment : MvpBaseFragment(), CrecheUsageView {

    private var radioCrecheYes: TextView? = null
    private var radioTherapist: TextView? = null
    private var radioOther: TextView? = null
    private var radioHealthCareWorker: TextView? = null
    private var radioCrecheNo: TextView? = null
    private var radioCaregiver: TextView? = null
    private var radioParent: TextView? = null
    private var radioTeacher: TextView? = null
    private var buttonContinue: Button? = null

    /**
     * Holds the creche yes/no options; showCrecheUsageRadios fades or toggles it together with
     * inputCrecheUsageTitle.
     */
    private var getInputCrecheUsageContainer: ViewGroup? = null
    private var inputCrecheUsageTitle: TextView? = null

    private var inputFirstNameContainer: RelativeLayout? = null
    private var inputLastNameContainer: RelativeLayout? = null
    private var inputCountry: View? = null
    private var inputPhoneContainer: RelativeLayout? = null
    /**
     * Read from the arguments in onAttach and used only as an argument when the presenter is
     * created.
     */
    private var showPhoneNumberEditField: Boolean = false

    private var imageIcon: ImageView? = null

    /**
     * Null until onCreateView inflates the layout, so bind must not be called before then.
     */
    private var binding: RegisterUserBinding? = null

    private var presenter: RegisterPresenter? = null

    private var registrationCallbacks: RegistrationCallbacks? = null

    /**
     * True when the fragment is shown on its own. It then gets a frameless style in onCreate and
     * the register background, and the flag is passed to the presenter and to confirmDiscard.
     */
    private var isStandaloneFragment: Boolean = false

    private var fontDownloadHandler: Handler? = null

    /**
     * Starts the "fonts" HandlerThread on first use and returns the same handler on later calls.
     * onDestroy quits its looper and clears the field, so a later access starts a fresh thread.
     */
    private val handlerThreadHandler: Handler
        get() {
            if (fontDownloadHandler == null) {
                val fontDownloadHandlerThread = HandlerThread("fonts")
                fontDownloadHandlerThread.start()
                fontDownloadHandler = Handler(fontDownloadHandlerThread.looper)
            }
            return fontDownloadHandler as Handler
        }

    /**
     * Fades the view from fully opaque to transparent, after which HideAnimatorListener removes it
     * from layout; a null view throws at the !!.
     */
    private fun hideFadeAnimated(view: View?) {
        view!!.alpha = 1.0f
        view.animate()
                .alpha(0f)
                .setListener(HideAnimatorListener(view))
                .start()
    }

    /**
     * The safe calls skip any view that initViews could not find, since findViewById returns null
     * for an id missing from the layout.
     */
    private fun initClickListeners() {
        imageIcon?.setOnClickListener { onIconImageClicked() }

        radioParent?.setOnClickListener { onRadioParentClicked() }
        radioTeacher?.setOnClickListener { onRadioTeacherClicked() }
        radioCaregiver?.setOnClickListener { onRadioCaregiverClicked() }
        radioTherapist?.setOnClickListener { onRadioTherapistClicked() }
        radioHealthCareWorker?.setOnClickListener { onRadioHealthCareWorkerClicked() }
        radioOther?.setOnClickListener { onRadioOtherClicked() }
        radioCrecheYes?.setOnClickListener { onRadioCrecheYesClicked() }
        radioCrecheNo?.setOnClickListener { onRadioCrecheNoClicked() }


        buttonContinue?.setOnClickListener { onContinueButtonClicked() }
        inputFirstNameContainer?.setOnClickListener { onFirstNameInputClicked() }
        inputLastNameContainer?.setOnClickListener { onLastNameInputClicked() }
        inputPhoneContainer?.setOnClickListener { onPhoneInputClicked() }
        inputCountry?.setOnClickListener { onCountryInputClicked() }

    }

    /**
     * Asks the Google Play services font provider for a typeface, with the fetch handed to
     * handlerThreadHandler. On success the typeface is applied to the option views through
     * onFontAvailable.
     */
    private fun initFontOnRadioButtons() {
        // Request a downloadable font from Google Play services
        val request = FontRequest("com.google.android.gms.fonts", "com.google.android.gms", "name=", ModuleIds.com_google_android_gms_fonts_certs)
        val callback = object : FontsContractCompat.FontRequestCallback() {
            override fun onTypefaceRequestFailed(reason: Int) {

            }

            override fun onTypefaceRetrieved(typeface: Typeface) {
                // The result can arrive after the fragment has left its activity; returning here
                // keeps onFontAvailable from touching the views of a detached fragment.
                if (!isAdded) {
                    return
                }
                onFontAvailable(typeface)
            }
        }
        FontsContractCompat.requestFont(requireActivity(), request, callback, handlerThreadHandler)
    }

    /**
     * Must run after rootView is set in onCreateView, because the click wiring, label texts and
     * visibility steps there all read the fields filled here.
     */
    private fun initViews() {
        inputCrecheUsageTitle = rootView?.findViewById(IdRes.input_creche_usage_title)
        getInputCrecheUsageContainer = rootView?.findViewById(IdRes.input_creche_usage_container)
        buttonContinue = rootView?.findViewById(IdRes.button_continue)

        radioTeacher = rootView?.findViewById(IdRes.radio_teacher)
        radioCaregiver = rootView?.findViewById(IdRes.radio_caregiver)
        radioParent = rootView?.findViewById(IdRes.radio_parent)
        radioTherapist = rootView?.findViewById(IdRes.radio_therapist)
        radioHealthCareWorker = rootView?.findViewById(IdRes.radio_health_care_worker)
        radioOther = rootView?.findViewById(IdRes.radio_other)

        radioCrecheYes = rootView?.findViewById(IdRes.radio_creche_yes)
        radioCrecheNo = rootView?.findViewById(IdRes.radio_creche_no)

        imageIcon = rootView?.findViewById(IdRes.image_icon)
        inputCountry = rootView?.findViewById(IdRes.input_country_container)
        inputFirstNameContainer = rootView?.findViewById(IdRes.input_firstname_container)
        inputLastNameContainer = rootView?.findViewById(IdRes.input_lastname_container)
        inputPhoneContainer = rootView?.findViewById(IdRes.input_phone_container)
    }


    private fun onCountryInputClicked() {
        presenter!!.onCountryClick()
    }

    private fun onFirstNameInputClicked() {
        presenter!!.showFirstNameDialog()
    }

    /**
     * Sets the typeface on all eight option views; any of them that is still null throws through
     * !!.
     */
    private fun onFontAvailable(typeface: Typeface) {
        radioTeacher!!.typeface = typeface
        radioParent!!.typeface = typeface
        radioCaregiver!!.typeface = typeface
        radioTherapist!!.typeface = typeface
        radioHealthCareWorker!!.typeface = typeface
        radioOther!!.typeface = typeface
        radioCrecheYes!!.typeface = typeface
        radioCrecheNo!!.typeface = typeface
    }

    /**
     * Runs spinView on the icon first, then asks the presenter to save.
     */
    private fun onIconImageClicked() {
        spinView(imageIcon)
        presenter!!.onSaveClicked()
    }

    private fun onLastNameInputClicked() {
        presenter!!.showLastNameDialog()
    }

    private fun onPhoneInputClicked() {
        presenter!!.showPhoneDialog()
    }

    /**
     * Each user-type option passes its own fixed code to setCrecheUsage and hands the returned
     * value to the host through setUserType, which keeps the host's user type in step with the
     * presenter.
     */
    private fun onRadioCaregiverClicked() {
        val crecheUsage = presenter!!.setCrecheUsage(
               3
        )
        registrationCallbacks!!.setUserType(crecheUsage)
    }

    /**
     * The creche yes/no options only update the presenter and do not notify the host.
     */
    private fun onRadioCrecheNoClicked() {
        presenter!!.setCreche(false)
    }

    private fun onRadioCrecheYesClicked() {
        presenter!!.setCreche(true)
    }

    private fun onRadioHealthCareWorkerClicked() {
        val crecheUsage = presenter!!.setCrecheUsage(
                5
        )
        registrationCallbacks!!.setUserType(crecheUsage)
    }

    /**
     * Records its code like the other options, but after notifying the host it also opens the
     * presenter's user-type picker.
     */
    private fun onRadioOtherClicked() {
        val crecheUsage = presenter!!.setCrecheUsage(
            99
        )
        registrationCallbacks!!.setUserType(crecheUsage)
        presenter!!.showUserTypePicker()
    }

    private fun onRadioParentClicked() {
        val crecheUsage = presenter!!.setCrecheUsage(
               1
        )

        registrationCallbacks!!.setUserType(crecheUsage)
    }

    private fun onRadioTeacherClicked() {
        val crecheUsage = presenter!!.setCrecheUsage(
                2
        )

        registrationCallbacks!!.setUserType(crecheUsage)
    }

    private fun onRadioTherapistClicked() {
        val crecheUsage = presenter!!.setCrecheUsage(
                4
        )

        registrationCallbacks!!.setUserType(crecheUsage)
    }

    private fun setBackground() {
        if (isStandaloneFragment) {
            rootView.setBackgroundResource(DrawableRes.bg_register)
        }
    }

    /**
     * When the config flag is false, the country field is removed from layout; when it is true,
     * the field keeps its inflated visibility.
     */
    private fun showCountry() {
        val b = requireContext().resources.getBoolean(BoolRes.config_show_location_country)
        if (!b) inputCountry!!.visibility = View.GONE
    }

    /**
     * Starts from alpha 0 so the fade-in is seen even on a view that was already shown. Clearing
     * the listener drops a HideAnimatorListener left by an earlier hide, which would otherwise set
     * the view GONE when this fade-in ends.
     */
    private fun showFadeAnimated(anchor: View?) {
        anchor!!.alpha = 0.0f
        anchor.visibility = View.VISIBLE
        anchor.animate()
                .alpha(1f)
                .setListener(null)
                .start()
    }

    /**
     * When the config flag is false, only the parent and teacher options remain, and those two are
     * forced visible; when it is true, the layout's own visibility is left alone.
     */
    private fun showOtherType() {
        val b = requireContext().resources.getBoolean(BoolRes.config_show_other_user_types)
        if (b) return

        radioCaregiver!!.visibility = View.GONE
        radioHealthCareWorker!!.visibility = View.GONE
        radioTherapist!!.visibility = View.GONE
        radioOther!!.visibility = View.GONE

        radioParent!!.visibility =View.VISIBLE
        radioTeacher!!.visibility =View.VISIBLE
    }

    /**
     * executePendingBindings pushes the model into the views at once rather than waiting for the
     * next frame, and then the host receives the model's type. It needs the binding from
     * onCreateView.
     */
    override fun bind(userViewModel: UserViewModel) {
        val binding = (this.binding)!!
        binding.setUserViewModel(userViewModel)
        binding.executePendingBindings()

        registrationCallbacks!!.setUserType(userViewModel.type)
    }

    override fun closeFragment() {
        dismiss()
    }

    /**
     * Reads the profile saved by onSaveInstanceState, or null on a fresh start, and passes it to a
     * new RegisterPresenter together with the two flags read in onAttach, so this must run after
     * onAttach.
     */
    override fun createPresenter(savedInstanceState: Bundle?) {
        val profileModel: UserViewModel? = savedInstanceState?.getParcelable<UserViewModel>(RegisterUserFragment.PARAM_VIEW_MODEL) as UserViewModel?
        presenter = RegisterPresenter((requireActivity() as AppCompatActivity), this, profileModel, isStandaloneFragment, showPhoneNumberEditField)
    }

    override fun getNavigationItem(): NavigationItem? {
        return null
    }

    override fun getPresenter(): BasePresenter {
        return presenter!!
    }

    /**
     * requireArguments throws if the fragment was created without arguments, so instances should
     * come from newInstance. The host context must implement RegistrationCallbacks, otherwise a
     * ClassCastException naming the context is thrown.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        isStandaloneFragment = requireArguments().getBoolean(PARAM_DISPLAY_TYPE)
        showPhoneNumberEditField = requireArguments().getBoolean(PARAM_SHOW_PHONE_NUMBER_FIELD)
        isStandaloneFragment = requireArguments().getBoolean(PARAM_DISPLAY_TYPE)
        registrationCallbacks =  try {
            context as RegistrationCallbacks
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${RegisterUserFragment::class.java.simpleName}.CallBacks")
        }

    }

    /**
     * Hands the decision to the presenter, passing whether the form is standalone, and returns its
     * answer unchanged.
     */
    override fun onBackPressedCustom(): Boolean {
        return presenter!!.confirmDiscard(isStandaloneFragment)
    }

    fun onContinueButtonClicked() {
        presenter!!.onContinue(registrationCallbacks!!)
    }

    /**
     * isStandaloneFragment is already set here because onAttach runs before onCreate; only the
     * standalone fragment switches to the no-frame Holo light dialog style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isStandaloneFragment) {
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
        }
    }

    /**
     * quitSafely lets messages that are already due finish before the font thread stops, and
     * nulling the field lets handlerThreadHandler start a new thread if asked again.
     */
    override fun onDestroy() {
        fontDownloadHandler?.looper?.quitSafely()
        fontDownloadHandler = null
        super.onDestroy()
    }

    @SuppressLint("StringFormatInvalid")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container (false), so the fragment manager adds the
        // root itself.
        binding = DataBindingUtil.inflate(inflater, LayoutRes.register_page_user, container, false)

        rootView = binding?.root as ViewGroup
        requireActivity().invalidateOptionsMenu()
        // initViews needs rootView, and the click wiring needs the views it finds, so these two
        // calls must stay in this order.
        initViews()
        initClickListeners()

        // The institution adjective string is formatted into both the teacher label and the creche
        // question, so the two texts share one wording.
        radioTeacher!!.text = getString(
                StringResources.register_parent_partitioner_teacher,
                getString(
                        StringResources.creche_institution_with_adjective
                )
        )
        inputCrecheUsageTitle!!.text = getString(
                StringResources.register_creche_usage_question,
                getString(
                        StringResources.creche_institution_with_adjective
                )
        )

        // The font request may finish later in the background, and the visibility steps below do
        // not wait for it.
        initFontOnRadioButtons()
        showOtherType()
        showCountry()

        setBackground()

        Logger.tag("RegisterUserFragment").log("onCreateView")
        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Nothing is stored when the presenter or its profile data is null, so createPresenter
        // then receives null.
        if (presenter != null) {
            // Save state
            if (presenter!!.profileData != null) {
                outState.putParcelable(RegisterUserFragment.PARAM_VIEW_MODEL, presenter!!.profileData)
            }
        }
    }

    override fun showCrecheUsageRadios(show: Boolean, animate: Boolean) {
        // Once the title is visible, a later show call returns here, so a repeated show call does
        // not restart the fade.
        if (show && inputCrecheUsageTitle!!.visibility == View.VISIBLE) return

        // For example, show=true with animate=true and the title GONE sets both views to alpha 0,
        // makes them VISIBLE and fades them in; show=false fades both out, and
        // HideAnimatorListener sets each one GONE at the end.
        if (animate) {
            if (show) {
                showFadeAnimated(getInputCrecheUsageContainer)
                showFadeAnimated(inputCrecheUsageTitle)
            } else {
                hideFadeAnimated(getInputCrecheUsageContainer)
                hideFadeAnimated(inputCrecheUsageTitle)
            }
        } else {
            // Without animation, both views switch visibility at once and no listener is involved.
            inputCrecheUsageTitle!!.visibility = if (show) View.VISIBLE else View.GONE
            getInputCrecheUsageContainer!!.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun showEmptyPlaceHolder(show: Boolean) {

    }

    override fun showProgressBar(show: Boolean) {

    }

    /**
     * Argument keys read in onAttach, plus the instance-state key shared by onSaveInstanceState
     * and createPresenter.
     */
    companion object {
        internal const val PARAM_DISPLAY_TYPE = "PARAM_DISPLAY_TYPE"
        internal const val PARAM_SHOW_PHONE_NUMBER_FIELD = "PARAM_SHOW_PHONE_NUMBER_FIELD"
        private const val PARAM_VIEW_MODEL = "PARAM_VIEW_MODEL"

        /**
         * displayType becomes the standalone flag and showPhoneNumberField the phone-field flag;
         * onAttach reads both back from the arguments.
         */
        @JvmStatic
        fun newInstance(displayType: Boolean, showPhoneNumberField: Boolean): RegisterUserFragment {
            val arguments = Bundle()
            arguments.putBoolean(RegisterUserFragment.PARAM_DISPLAY_TYPE, displayType)
            arguments.putBoolean(RegisterUserFragment.PARAM_SHOW_PHONE_NUMBER_FIELD, showPhoneNumberField)
            val fr = RegisterUserFragment()
            fr.arguments = arguments
            return fr
        }

    }
}
