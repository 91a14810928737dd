/*
 * Shows either a help page or an info page, chosen by the integer argument "PARAM_ITEM_ID", as
 * HTML text taken from a string resource picked by the stored user profile's current language.
 * onCreate reads the profile. onCreateView reads the page type, inflates the layout and caches its
 * views, then sets up link handling, the header image and the text, in that order. Between onStart
 * and onStop the fragment is registered on the default EventBus, so a SyncEvent reloads the
 * profile and redraws the text. Clicked links go through onLinkClicked to LinkOpener.
 */
package org.meldafen.ecdc.ui.help

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.databinding.FragmentHelpBinding
import app.main.ToolbarColors
import app.resources2.ColorRes
import app.resources2.StringResources
import app.links.LinkClickMovementMethod
import links.LinkOpener
import navigation.NavigationItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.meldafen.ecdc.data.model.user.UserProfile
import org.meldafen.ecdc.ui.base.BaseFragment
import org.meldafen.ecdc.ui.main.MainActivity
import app.files.UserProfileHelper
import translation.TranslationContext
import ui.messages.SyncEvent

class HelpFragment : BaseFragment(), ToolbarColors {
    private var binding: FragmentHelpBinding? = null
    private var contentText: TextView? = null
    private var contentImage: ImageView? = null
    private var userProfile: UserProfile? = null
    /**
     * Type 1 shows the help title and text, and type 2 the info page with the header image. Any
     * other value shows the info page without the image. It stays 0 until onCreateView reads it.
     */
    private var helpPageType = 0

    override fun getNavigationItem(): NavigationItem = NavigationItem.HELP

    override fun getStatusbarColor(): Int = ColorRes.colorAppThemeHelpAccent

    override fun getToolbarColor(): Int = ColorRes.colorAppThemeHelp

    override fun getTitleString(): String {
        // Page type 1 is the help page, any other type shows the info page
        return if (helpPageType == 1) getString(StringResources.help_title)
        else getString(StringResources.info_title, getString(StringResources.app_long_name))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This can be null, and then initText sets no text.
        userProfile = UserProfileHelper.getUserProfile(realm)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val args = arguments
        // Missing arguments give -1, and a bundle without the key gives 0 from getInt; both lead
        // to the info page without image.
        helpPageType = args?.getInt("PARAM_ITEM_ID") ?: -1
        setHasOptionsMenu(true)
        binding = FragmentHelpBinding.inflate(inflater, container, false)
        // This must come before the next three calls, since they use contentText and contentImage
        // with !! and would throw NullPointerException while those are still null.
        initViews()
        initClickListeners()
        initHeaderImage(helpPageType)
        initText(userProfile)
        setBirdseedHeaderTitle()
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Unregistering here pairs with the register call in onStart, so events only arrive while
        // the fragment is started and a later onStart does not register the same subscriber twice.
        EventBus.getDefault().unregister(this)
    }

    private fun initViews() {
        contentText = binding?.contentText
        contentImage = binding?.contentImage
    }

    private fun initClickListeners() {
        contentText!!.movementMethod = object : LinkClickMovementMethod() {
            override fun onLinkClicked(url: String) {
                // With two arguments, this resolves to the fragment's onLinkClicked rather than
                // calling this override again. It passes the fragment's current activity.
                onLinkClicked(activity, url)
            }
        }
    }

    private fun initHeaderImage(pageType: Int) {
        // Only type 2 shows the image; -1, 0, 1 and all others hide it with GONE, which also frees
        // its layout space.
        if (pageType == 2) {
            contentImage!!.visibility = View.VISIBLE
        } else {
            contentImage!!.visibility = View.GONE
        }
    }

    private fun initText(userProfile: UserProfile?) {
        if (userProfile != null) {
            contentText!!.text = Html.fromHtml(
                    getString(
                            if (helpPageType == 1) {
                                // The language picks the resource id, which getString resolves
                                // before Html.fromHtml turns the markup into styled text.
                                TranslationContext.helpTextRes(userProfile.currentLanguage)
                            } else {
                                TranslationContext.infoTextRes(userProfile.currentLanguage)
                            }
                    )
            )
            // Runs after the text is set, so it scans the final text for web addresses, email
            // addresses and phone numbers and makes them clickable.
            Linkify.addLinks(contentText!!, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
        }
    }

    private fun setBirdseedHeaderTitle() {
        // Throws if the fragment is not attached or its host is not a MainActivity.
        val mainActivity = requireActivity() as MainActivity
        if (mainActivity.appModuleUtils.isBirdSeed()) {
            // Sets this fixed title whatever the page type, on top of the title from
            // getTitleString.
            mainActivity.setToolbarTitle("HELP")
        }
    }

    fun onLinkClicked(activity: Context?, url: String?) {
        // Public so the movement method object from initClickListeners can reach it.
        LinkOpener.open(activity, url)
    }

    /**
     * Runs on the main thread because it touches views. It loads the profile again, since the sync
     * may have stored a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncFinishedEvent(event: SyncEvent) {
        userProfile = UserProfileHelper.getUserProfile(realm)
        // Reuses the helpPageType read in onCreateView, so the redrawn text keeps the same page.
        initText(userProfile)
    }

    companion object
}
