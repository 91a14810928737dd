/*
 * Shows one message in a layout picked by a resource integer and wrapped in the messages theme,
 * and logs open and close events with the message id, day number and the presenter's profile
 * language. onCreateView reads the id and day number from the arguments, inflates the layout,
 * finds the views and applies font sizes. The presenter then fills the views through the two set
 * methods. While the fragment is started it is registered on the default EventBus, and each
 * CountHolder event reapplies the font sizes.
 */
package org.meldafen.ecdc.ui.content.message.single

import app.analytics.MessageLogger
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import host.HostActivity
import app.base.BasePresenter
import app.device.ColorResolver
import model.CountHolder
import app.main.ToolbarColors
import message.MessageSinglePresenter
import message.MessageSingleView
import navigation.NavigationItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.meldafen.ecdc.ui.base.MvpBaseFragment
import app.resources2.BoolRes
import app.resources2.ColorRes
import app.resources2.DimenRes
import app.resources2.DrawableRes
import app.resources2.IdRes
import resources.IntegerRes
import app.resources2.LayoutRes
import app.resources2.StringResources
import resources.StyleRes

class MessageSingleFragment : MvpBaseFragment(), MessageSingleView, ToolbarColors {

    /**
     * Stays -1 if there are no arguments; if the arguments lack the key, Bundle.getInt sets 0
     * instead.
     */
    private var messageId: Int = -1
    private var messageDayNumber = -1

    private var presenter: MessageSinglePresenter? = null

    // Views
    private var titleTv: TextView? = null
    private var messageTv: TextView? = null
    private var messageIv: ImageView? = null

    override fun createPresenter(savedInstanceState: Bundle?) {
        // Passes messageId as it is when this runs, so it is -1 if the arguments have not been
        // read yet.
        presenter = MessageSinglePresenter(context as HostActivity?, this, messageId)
    }

    override fun getNavigationItem(): NavigationItem? {
        return NavigationItem.MESSAGE_SINGLE
    }

    override fun getPresenter(): BasePresenter {
        return presenter!!
    }

    override fun getStatusbarColor(): Int {
        return ColorRes.colorAppThemeMessageAccent
    }

    override fun getTitleString(): String? {
        return getString(StringResources.messages_header)
    }

    override fun getToolbarColor(): Int {
        return ColorRes.colorAppThemeMessage
    }

    override fun onBecameInvisible() {
        super.onBecameInvisible()
        // Throws if the presenter has not been created, because of the non-null assertion.
        MessageLogger.onClosed(context, messageId, messageDayNumber, presenter!!.userProfile.currentLanguage)
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        MessageLogger.onOpened(context, messageId, messageDayNumber, presenter!!.userProfile.currentLanguage)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)

        // The inflater is cloned with a themed context, so the inflated views resolve attributes
        // from the messages style rather than the activity theme.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(activity, StyleRes.ThemeMessages))
        rootView = themedInflater.inflate(getLayoutForDisplayType(context), container, false) as ViewGroup

        val arguments = arguments
        if (arguments != null) {
            messageId = arguments.getInt("PARAM_ITEM_ID")
            messageDayNumber = arguments.getInt("PARAM_DAY_NUMBER")
        }

        // The fancy display type gets its content background set in code
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && requireContext().resources.getInteger(IntegerRes.config_message_single_display_type)
            == 2) {

            // The fancy layout (display type 2) must contain this scroll view, or the assertion
            // throws; below KitKat the background from the layout is kept.
            val scrollview = rootView.findViewById<ScrollView>(IdRes.fancy_scroll)!!
            scrollview.background = ContextCompat.getDrawable(requireContext(), DrawableRes.ic_message_fancy_single_content_background)
        }

        // Must run before updateFontSizeOnViews, which asserts that both text views are non-null.
        initViews()
        updateFontSizeOnViews()

        return rootView
    }

    /**
     * The event's contents are ignored; any CountHolder posted while started reapplies the sizes
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFontSizeChangedEvent(countHolder: CountHolder) {
        updateFontSizeOnViews()
    }

    override fun onStart() {
        // Registering here and unregistering in onStop keeps the registration balanced and limits
        // events to the started state.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun setMessageContentOnView(messageTitle: String, message: String) {
        // When the title is hidden, its text is never set.
        if (requireContext().resources.getBoolean(BoolRes.config_hide_message_single_title)) {
            titleTv!!.visibility = View.GONE
        } else {
            titleTv!!.text = messageTitle
        }
        messageTv!!.text = message
    }

    override fun setMessageHeaderImageIconOnView(iconResId: Int) {
        messageIv!!.setImageResource(iconResId)
    }

    override fun showEmptyPlaceHolder(show: Boolean) {
        // Not needed
    }

    override fun showProgressBar(show: Boolean) {
        // Not needed
    }

    /**
     * Any value other than 1 or 2, or a null context, gives the simple layout; for example, 2
     * gives the fancy layout and 3 gives the simple one.
     */
    private fun getLayoutForDisplayType(context: Context?): Int {
        var layout = LayoutRes.message_simple_single_view

        if (context == null) return layout

        when (context.resources.getInteger(IntegerRes.config_message_single_display_type)) {
            1 -> layout = LayoutRes.message_simple_single_view
            2 -> layout = LayoutRes.message_fancy_single_view
        }

        return layout
    }

    private fun initViews() {
        titleTv = rootView.findViewById<TextView>(IdRes.text_message_title)
        messageTv = rootView.findViewById<TextView>(IdRes.text_message)
        messageIv = rootView.findViewById<ImageView>(IdRes.image_message)
    }

    private fun updateFontSizeOnViews() {
        // Returns without changes when detached; COMPLEX_UNIT_PX makes both sizes count as raw
        // pixels.
        if (context == null) return

        titleTv!!.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            ColorResolver.getDimension(context, DimenRes.material_title_text_size)
        )

        messageTv!!.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            ColorResolver.getDimension(context, DimenRes.font_size_default)
        )
    }
}
