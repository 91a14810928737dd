/*
 * Shows one inflated form row per ChildItem inside childrenContainer and forwards every tap on a
 * row to ChildRegisterPresenter. The presenter then drives the rows back through the
 * ChildRegisterView methods: addChildView, removeChildView, setViewModels and showAddButton. The
 * standalone flag is read from the arguments in onAttach, before onCreate and onCreateView use it
 * for the dialog style and the button text. The presenter gets the child list saved under
 * "PARAM_VIEW_MODEL", which onSaveInstanceState writes back. Rows are looked up by
 * ChildItem.position, so that value must match the row's index in both childrenContainer and
 * bindingList.
 */
package org.meldafen.ecdc.ui.register.child

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.base.BasePresenter
import registration.ChildItem
import app.children.ChildRegisterPresenter
import app.children.ChildRegisterView
import app.databinding.RadioOptionsBinding
import app.databinding.RegisterPageChildBinding
import host.HostActivity
import app.prefs.AppPreferences
import registration.RegistrationCallbacks
import app.R
import navigation.NavigationItem
import org.meldafen.ecdc.ui.base.MvpBaseFragment

class RegisterChildFragment : MvpBaseFragment(), ChildRegisterView {
    private var binding: RegisterPageChildBinding? = null

    private var presenter: ChildRegisterPresenter? = null
    private var registrationCallbacks: RegistrationCallbacks? = null
    // This is used when a !!standalone!! fragment is created
    private var isStandaloneFragment = false

    private var buttonAddChild: ViewGroup? = null

    private var textAddChild: TextView? = null

    var childrenContainer: ViewGroup? = null
        private set

    private var buttonContinue: Button? = null

    /**
     * Holds the bindings in the same order as the rows in childrenContainer, so index N belongs to
     * the ChildItem whose position is N.
     */
    private val bindingList: MutableList<RadioOptionsBinding> = ArrayList()

    /**
     * Starts as true, then is read again from resources each time a row is added.
     */
    private var showChildBirthDate = true

    private var showChildName = true


    /**
     * alphaBy adds to the current alpha, so each view is set to 0 first and ends fully opaque at
     * 1.
     */
    private fun animateAddChild(view: View) {
        buttonAddChild!!.alpha = 0f
        buttonAddChild!!.animate().alphaBy(1f).start()
        view.alpha = 0f
        view.animate().alphaBy(1f).start()
    }

    /**
     * The add header fades back in after a 200 ms delay, while the row fades out by -1, for
     * example from alpha 1 to 0.
     */
    private fun animateRemoveChild(b: View) {
        buttonAddChild!!.alpha = 0f
        buttonAddChild!!.animate().setStartDelay(200).alphaBy(1f).start()
        // remove the old view once it has faded out
        b.animate().alphaBy(-1f).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                // The listener runs only after the fade ends; the row is removed from the
                // container only if the fragment is still attached then.
                if (isAdded) {
                    b.alpha = 0f
                    childrenContainer!!.removeView(b)
                }
            }

            override fun onAnimationCancel(animator: Animator) {}
        }).start()
    }

    private fun bind(childBinding: RadioOptionsBinding, viewModel: ChildItem) {
        // executePendingBindings writes the item's values into the views at once instead of on the
        // next frame.
        childBinding.setFormState(viewModel)
        childBinding.executePendingBindings()
    }

    private fun initClickListeners() {
        if (buttonContinue!=null) buttonContinue!!.setOnClickListener { onContinueButtonClicked() }
        if (buttonAddChild!=null) buttonAddChild!!.setOnClickListener { onAddChildClicked() }
    }

    /**
     * Each lambda reads viewModel.position when it is clicked, not when the listener is set. Name
     * taps and delete pass the whole item to the presenter, while gender, enrolment and birth date
     * pass only its position.
     */
    private fun initClickListenersOnChild(group: ViewGroup, viewModel: ChildItem) {
        val viewById = group.findViewById<View>(R.id.input_firstname_container)!!
        viewById.setOnClickListener { presenter!!.editFirstName(viewModel) }
        group.findViewById<View>(R.id.input_lastname_container)!!.setOnClickListener { presenter!!.editLastName(viewModel) }
        group.findViewById<View>(R.id.radio_gender_male)!!.setOnClickListener { presenter!!.setGender(viewModel.position, false) }
        group.findViewById<View>(R.id.radio_gender_female)!!.setOnClickListener { presenter!!.setGender(viewModel.position, true) }

        group.findViewById<View>(R.id.input_module_first)!!.setOnClickListener { presenter!!.setEnrolled(viewModel.position, true) }
        group.findViewById<View>(R.id.input_module_second)!!.setOnClickListener { presenter!!.setEnrolled(viewModel.position, false) }

        group.findViewById<View>(R.id.input_birthdate_container)!!.setOnClickListener { presenter!!.showBirthDatePicker(viewModel.position) }
        group.findViewById<View>(R.id.image_delete)!!.setOnClickListener { presenter!!.confirmRemoveChild(viewModel) }
    }

    private fun initViews() {
        childrenContainer = binding?.childrenContainer
        buttonAddChild = binding?.header
        textAddChild = binding?.addChildText
        buttonContinue = binding?.continueButton
        rootView = binding?.root
    }

    private fun onAddChildClicked() {
        presenter!!.addChild()
    }


    override fun addChildView(viewModel: ChildItem, animate: Boolean) {
        // The row is inflated with attachToRoot set to false and added by hand below, so it is
        // appended last. Its index therefore equals the number of rows that were there before.
        val childBinding: RadioOptionsBinding = DataBindingUtil.inflate(
            requireActivity().getLayoutInflater(),
            R.layout.register_page_child_one, childrenContainer, false) as RadioOptionsBinding
        bind(childBinding, viewModel)
        bindingList.add(childBinding)

        val group = childBinding.getRoot() as ViewGroup
        childrenContainer!!.addView(group)
        initClickListenersOnChild(group, viewModel)

        // show or hide child input fields based on app config
        showChildBirthDate = requireContext().getResources().getBoolean(R.bool.config_get_child_birth_date)
        showChildName = requireContext().getResources().getBoolean(R.bool.config_get_child_name)

        // show birthdate input if configured so
        val containerBirthDate = group.findViewById<View>(R.id.input_birthdate_container)!!
        // hide child name input if configured so
        val containerChildFirstName = group.findViewById<View>(R.id.input_firstname_container)!!
        val containerChildLastName = group.findViewById<View>(R.id.input_lastname_container)!!
        // Only ever switches the container to VISIBLE; when the flag is false, the layout's own
        // visibility stays as it is.
        if (showChildBirthDate) containerBirthDate.visibility = View.VISIBLE
        if (!showChildName) {
            containerChildFirstName.visibility = View.GONE
            containerChildLastName.visibility = View.GONE
        }

        if (animate) animateAddChild(group)
    }

    override fun closeFragment() {
        dismiss()
    }

    override fun createPresenter(bundle: Bundle?) {
        // On a first start the bundle is null, so the presenter gets a null list instead of
        // restored children.
        presenter = ChildRegisterPresenter(activity as HostActivity?, this, if (bundle != null) bundle.getParcelableArrayList("PARAM_VIEW_MODEL") else null, isStandaloneFragment)
    }

    override fun getNavigationItem(): NavigationItem? = null

    override fun getPresenter(): BasePresenter? {
        return presenter!!
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // requireArguments throws if the fragment was built without newInstance. The flag is read
        // here because onAttach runs before onCreate and onCreateView, which both check it.
        isStandaloneFragment = requireArguments().getBoolean("PARAM_DISPLAY_TYPE")
        // A host that does not implement RegistrationCallbacks fails at once, with a message
        // naming this fragment.
        registrationCallbacks = try {
            context as RegistrationCallbacks
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement " + RegisterChildFragment::class.java.simpleName + ".CallBacks")
        }
    }

    override fun onBackPressedCustom(): Boolean {
        return presenter!!.confirmDiscardChanges(isStandaloneFragment)
    }

    fun onContinueButtonClicked() {
        // The finished phase is stored before validateThen runs, whatever the validation result.
        AppPreferences.RegistrationPrefs.setRegistrationPhase(context, "REGISTRATION_FINISHED")
        presenter!!.validateThen(registrationCallbacks)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isStandaloneFragment) {
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RegisterPageChildBinding.inflate(inflater, container, false)

        initViews()
        initClickListeners()
        // A new view starts with an empty container, so bindings from an earlier view must not
        // stay in the list, or their indexes would no longer match the rows.
        bindingList.clear()

        // In standalone mode the continue button reads as save and the root gets the registration
        // background.
        if (isStandaloneFragment) {
            buttonContinue!!.text = getString(R.string.register_button_save)
            rootView.setBackgroundResource(R.drawable.bg_register)
        }

        // recreate the options menu
        requireActivity().invalidateOptionsMenu()

        return binding?.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // State can be saved before createPresenter has run, so a null presenter or child list
        // writes nothing.
        if (presenter!=null) {
        if (presenter!!.children != null)
            outState.putParcelableArrayList("PARAM_VIEW_MODEL", ArrayList(presenter!!.children))
        }
    }

    override fun removeChildView(viewModel: ChildItem, animate: Boolean) {
        // Uses position as the container index. For example, position 1 takes the second row.
        val child = childrenContainer!!.getChildAt(viewModel.position)
        if (animate) animateRemoveChild(child!!)
        else childrenContainer!!.removeViewAt(viewModel.position)
        // The binding goes at once, even though an animated row leaves the container only when its
        // fade ends.
        bindingList.removeAt(viewModel.position)
    }

    override fun setViewModels(viewModels: List<ChildItem>) {
        for (childViewModel in viewModels) {
            // With 3 bindings, an item at position 2 rebinds the existing row; with 2 bindings, it
            // appends a new row without animation.
            if (bindingList.size > childViewModel.position) bind(bindingList[childViewModel.position], childViewModel)
            else addChildView(childViewModel, false)
        }
    }

    override fun showAddButton(text: String?, visible: Boolean) {
        textAddChild!!.text = text
        buttonAddChild!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showEmptyPlaceHolder(show: Boolean) {}

    override fun showProgressBar(show: Boolean) {}

    companion object {
        @JvmStatic
        fun newInstance(isStandaloneFragment: Boolean): RegisterChildFragment {
            val args = Bundle()
            args.putBoolean("PARAM_DISPLAY_TYPE", isStandaloneFragment)
            val fragment = RegisterChildFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
