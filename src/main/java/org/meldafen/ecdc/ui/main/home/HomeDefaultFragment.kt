/*
 * The home screen inflates its layout, wires the activities, resources and messages tiles so that
 * a click posts a NavigationRequest to MainNavigator, and supplies the toolbar title and colours.
 * onCreateView must fill the binding before initViews copies views out of it, and initViews must
 * run before initClickListeners reads those fields. Two boolean config resources decide whether
 * the toolbar shows the app's long name and whether it is transparent.
 */
package org.meldafen.ecdc.ui.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.databinding.HomeDefaultBinding
import app.main.ToolbarColors
import app.resources2.BoolRes
import app.resources2.ColorRes
import app.resources2.IdRes
import app.resources2.StringResources
import navigation.MainNavigator
import navigation.NavigationItem
import navigation.NavigationRequest
import org.meldafen.ecdc.ui.base.BaseFragment

class HomeDefaultFragment : BaseFragment(), ToolbarColors {
    /**
     * Holds the inflated layout from onCreateView; it is null before then, so every read goes
     * through a safe call.
     */
    private var binding: HomeDefaultBinding? = null
    private var buttonActivities: RelativeLayout? = null
    private var buttonInstructions: RelativeLayout? = null
    private var buttonMessages: RelativeLayout? = null
    private var buttonResources: RelativeLayout? = null
    private var testViewCaterpillar: ImageView? = null
    private var testViewFlower: ImageView? = null

    /**
     * If initViews has not run yet, the fields are still null and the safe calls silently attach
     * no listener.
     */
    private fun initClickListeners() {
        buttonActivities?.setOnClickListener { onActivitiesButtonClicked() }
        buttonResources?.setOnClickListener { onResourcesButtonClicked() }
    }

    private fun initViews() {
        buttonInstructions = binding?.buttonInstructions
        buttonResources = binding?.buttonResources
        testViewCaterpillar = binding?.testViewCaterpillar
        testViewFlower = binding?.testViewFlower
        buttonActivities = binding?.buttonActivities
    }

    override fun getNavigationItem(): NavigationItem {
        return NavigationItem.HOME
    }

    override fun getStatusbarColor(): Int {
        return ColorRes.colorPrimaryDark
    }

    /**
     * Returns the long app name only when the config flag is true; otherwise it returns null.
     */
    override fun getTitleString(): String? {
        return if (resources.getBoolean(BoolRes.config_show_app_title_on_home_screen_toolbar)) getString(
            StringResources.app_long_name
        ) else null
    }

    /**
     * Returns a transparent toolbar when the config flag is set and the primary colour otherwise.
     */
    override fun getToolbarColor(): Int {
        return if (resources.getBoolean(BoolRes.config_home_screen_transparent_toolbar)) ColorRes.transparent else ColorRes.colorPrimary
    }

    /**
     * Only posts the request; MainNavigator carries out the screen change.
     */
    fun onActivitiesButtonClicked() {
        val request = NavigationRequest(NavigationItem.CONTENT_PAGE_MULTI)
        MainNavigator.postNavigationRequest(request)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        binding = HomeDefaultBinding.inflate(inflater, container, false)
        // rootView is taken from the binding's root, so the lookup below searches the freshly
        // inflated layout.
        rootView = binding!!.root as ViewGroup

        // The messages tile is looked up in the base fragment's root view
        buttonMessages = rootView.findViewById<View>(IdRes.button_messages) as RelativeLayout
        // The cast above throws if the id is missing or belongs to a view that is not a
        // RelativeLayout.
        buttonMessages?.setOnClickListener { onMessagesButtonClicked() }
        // initViews must come before initClickListeners, which reads the fields it assigns.
        initViews()
        initClickListeners()
        return binding?.root
    }

    fun onMessagesButtonClicked() {
        val request = NavigationRequest(NavigationItem.MESSAGES)
        MainNavigator.postNavigationRequest(request)
    }

    fun onResourcesButtonClicked() {
        val request = NavigationRequest(NavigationItem.RESOURCES)
        MainNavigator.postNavigationRequest(request)
    }
}
