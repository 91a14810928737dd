/*
 * Shows one content page as HTML in a WebView and reports when it is opened and closed.
 * onCreateView copies the fragment arguments into fields, inflates the layout with a theme chosen
 * by page type and keeps the WebView; the presenter, built from the group id and reference, later
 * passes HTML to loadDataOnView. In the birdseed module the HTML loads unchanged; otherwise a
 * script is prepended so that, once loading ends, the page scrolls to the reference anchor while
 * kept transparent. Visibility callbacks log analytics from the presenter's page or from a lookup
 * by group id, and onDestroy releases the WebView.
 */
package org.meldafen.ecdc.ui.content.contentpage.item.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.analytics.ContentPageAnalytics
import androidx.viewbinding.ViewBinding
import contentpage.DisplayedPageProvider
import app.databinding.WebPageItemBinding
import host.HostActivity
import logging.Logger
import app.base.BasePresenter
import navigation.NavigationItem
import org.meldafen.ecdc.data.model.content.ContentPage
import org.meldafen.ecdc.ui.base.MvpBaseFragment
import org.meldafen.ecdc.ui.main.MainActivity
import app.prefs.AppPreferences
import formatting.PageFormatter
import db.ContentPageQueries
import app.resources2.ColorRes
import app.resources2.StringResources
import app.main.ToolbarColors
import app.main.ToolbarTitles
import contentpage2.ContentPagePresenter
import contentpage2.ContentPagePresenterImpl
import contentpage2.ContentView

class ContentPageWebFragment : MvpBaseFragment(),
        ContentView,
        ToolbarTitles,
        ToolbarColors,
        DisplayedPageProvider {


    private lateinit var mainActivity: MainActivity
    private var binding: ViewBinding? = null
    private var webView: WebView? = null
    private var presenter: ContentPagePresenter? = null
    /**
     * Defines scrollToMyAnchor, which scrolls the element with the given id into view;
     * loadDefaultHtml prepends this head and onPageFinished calls the function.
     */
    private val headTagWithFunctionToScrollToAnchor: String = "<HEAD><SCRIPT>function scrollToMyAnchor(anchorId) {var element_to_scroll_to = document.getElementById(anchorId); element_to_scroll_to.scrollIntoView();}</SCRIPT></HEAD>"

    /**
     * These defaults stay in force when no arguments are passed; -1 also reaches PageFormatter for
     * the theme and toolbar colour.
     */
    private var pageGroupId = -1
    private var pageTypeId = -1
    private var dayNumberOfParent = 0
    private var reference: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        arguments?.let {
            staticTitle = it.getString("PARAM_STATIC_TITLE")
            staticSubTitle = it.getString("PARAM_STATIC_SUB_TITLE")
            pageGroupId = it.getInt("PARAM_ITEM_GROUP_ID", -1)
            pageTypeId = it.getInt("PARAM_ITEM_TYPE", -1)
            dayNumberOfParent = it.getInt("PARAM_DAY_NUMBER", 0)
            reference = it.getString("PARAM_REFERENCE")
        }

        mainActivity = requireActivity() as MainActivity
        // Must run after the arguments are read, because the theme comes from pageTypeId.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(activity, PageFormatter.themeRes(pageTypeId)))
        initBindings(themedInflater, container)
        setHasOptionsMenu(true)

        // Only the birdseed module sets the toolbar title here, from the page stored for
        // pageGroupId.
        if (isBirdSeedModule) {
            setPageHeaderTitle()
        }
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyWebView()
    }

    /**
     * Empties the root view, then loads a blank page, frees memory and pauses the WebView before
     * dropping the field, so later calls that use webView?. do nothing.
     */
    private fun destroyWebView() {
        view?.let {
            val view = it as ViewGroup
            view.removeAllViews()
        }
        webView?.also { webView ->
            webView.loadUrl("about:blank")
            webView.freeMemory()
            webView.onPause()
            this@ContentPageWebFragment.webView = null
        }
    }


    override fun onBecameVisible() {
        super.onBecameVisible()
        analyticsLogPageOpened()
    }

    override fun onBecameInvisible() {
        super.onBecameInvisible()
        analyticsLogPageClosed()
    }


    /**
     * A valid presenter page is logged with its own day number, or with dayNumberOfParent when
     * that is 0; for example, day 0 with parent day 3 logs 3. The return stops the birdseed
     * fallback from logging the close a second time.
     */
    private fun analyticsLogPageClosed() {
        Logger.tag("analytics").log("analyticsLogPageClosed::presenterNotNull::${presenter != null}::contentPageNotNull::${presenter?.contentPage != null}::contentPageIsValid::${presenter?.contentPage?.isValid}")
        presenter?.contentPage?.takeIf {
            it.isValid
        }?.also {
            val dayNumber: Int = if (it.dayNumber != 0) {
                presenter!!.contentPage!!.dayNumber
            } else {
                dayNumberOfParent
            }
            ContentPageAnalytics.logClosedTimed(requireContext(), presenter!!.contentPage, dayNumber)
            return
        }
        // Reached when there is no valid presenter page; in the birdseed module the page is looked
        // up by group id and logged with day 0.
        if (isBirdSeedModule) {
            val page = ContentPageQueries.findByGroupId(realm, pageGroupId)
            ContentPageAnalytics.logClosedTimed(requireContext(), page, 0)
        }
    }


    /**
     * Mirrors analyticsLogPageClosed with the opened event: a valid presenter page uses its day
     * number or the parent's, and otherwise only the birdseed module logs the page found by group
     * id with day 0.
     */
    private fun analyticsLogPageOpened() {
        Logger.tag("analytics").log("analyticsLogPageOpened::presenterNotNull::${presenter != null}::contentPageNotNull::${presenter?.contentPage != null}::contentPageIsValid::${presenter?.contentPage?.isValid}")
        presenter?.contentPage?.takeIf {
            it.isValid
        }?.also {
            val dayNumber: Int = if (it.dayNumber != 0) {
                presenter!!.contentPage!!.dayNumber
            } else {
                dayNumberOfParent
            }
            ContentPageAnalytics.logOpenedTimed(requireContext(), presenter!!.contentPage, dayNumber)
            return
        }
        if (isBirdSeedModule) {
            val page = ContentPageQueries.findByGroupId(realm, pageGroupId)
            ContentPageAnalytics.logOpenedTimed(requireContext(), page, 0)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadDataOnView(htmlData: String) {
        // Chooses between raw loading and loading with the anchor-scroll script.
        if (isBirdSeedModule) {
            loadBirdseedHtml(htmlData)
        } else {
            loadDefaultHtml(htmlData)
        }
    }

    /**
     * Both branches inflate the same binding; the WebView reference kept here is the one that
     * every loading method uses.
     */
    private fun initBindings(inflater: LayoutInflater, container: ViewGroup?) {
        binding = if (isBirdSeedModule) {
            WebPageItemBinding.inflate(inflater, container, false).also {
                webView = it.rootWebView
            }
        } else {
            WebPageItemBinding.inflate(inflater, container, false).also {
                webView = it.rootWebView
            }
        }
    }

    /**
     * Loads the HTML as given, with JavaScript settings and the WebView client left unchanged; the
     * !! requires initBindings to have run.
     */
    private fun loadBirdseedHtml(htmlData: String) {
        webView!!.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null)
    }

    override fun showProgressBar(visible: Boolean) {
    }

    override fun showEmptyPlaceHolder(visible: Boolean) {
    }

    override fun sendShareSocialRequest() {
    }

    override fun onBackPressedCustom(): Boolean = false

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadDefaultHtml(htmlData: String) {
        webView?.settings?.javaScriptEnabled = true
        // The script head goes in front of the page data so scrollToMyAnchor exists before
        // onPageFinished calls it.
        val htmlContentToLoad = "$headTagWithFunctionToScrollToAnchor$htmlData"
        // The client must be installed before loadDataWithBaseURL below, or onPageFinished for this load
        // could be missed.
        if (!TextUtils.isEmpty(reference)) {
            scrollToAnchorAfterLoadingFinished(reference)
        }
        webView?.loadDataWithBaseURL(null, htmlContentToLoad, "text/html", "UTF-8", null)
    }

    /**
     * Replaces any existing WebViewClient with one that waits for the load to finish, scrolls to
     * anchorId and then fades the WebView in.
     */
    private fun scrollToAnchorAfterLoadingFinished(anchorId: String?) {
        // the page stays hidden until it has loaded and scrolled to the anchor
        webView!!.alpha = 0f
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // After the fragment is detached the callback does nothing, so the WebView stays
                // transparent.
                if (isAdded) {
                    // With developer settings on, the anchor id is shown in a toast.
                    if (AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(view.context)) {
                        Toast.makeText(activity, anchorId, Toast.LENGTH_SHORT).show()
                    }
                    // The anchor id is put between single quotes in a javascript: URL that calls
                    // the function defined in the prepended head.
                    view.loadUrl("javascript:scrollToMyAnchor('" + anchorId + "')")
                    // Posting queues the fade after the current work; it starts after 100 ms and
                    // ends at full opacity.
                    view.post {
                        if (isAdded) {
                            view
                                    .animate()
                                    .setStartDelay(100)
                                    .alpha(1f)
                                    .start()
                        }
                    }
                }
            }
        }
    }


    private fun setPageHeaderTitle() {
        val page = ContentPageQueries.findByGroupId(realm, pageGroupId)
        // Falls back to the header_odl string when no page exists for the group id or its title is
        // null.
        val title = page?.title ?: getString(StringResources.header_odl)
        mainActivity.setToolbarTitle(title)
    }

    override fun getNavigationItem(): NavigationItem =
        NavigationItem.CONTENT_PAGE_SINGLE

    override fun getTitleString(): String = getString(StringResources.activities)

    /**
     * Prefers the static subtitle from the arguments, then the title of the presenter's page, and
     * returns null when there is no presenter or no page.
     */
    override fun getSubTitleString(): String? {
        staticSubTitle?.let {
            return it
        } ?: run {
            presenter?.let {
                return it.contentPage?.getTitle()
            } ?: return null
        }
    }

    /**
     * The presenter gets the group id and anchor reference read in onCreateView.
     */
    override fun createPresenter(savedInstanceState: Bundle?) {
        presenter = ContentPagePresenterImpl(activity as HostActivity?,
                this,
                pageGroupId,
                reference)
    }

    /**
     * Throws if called before createPresenter has set the presenter.
     */
    override fun getPresenter(): BasePresenter = presenter!!


    override fun getDisplayedContentPage(): ContentPage? {
        return presenter?.contentPage
    }

    /**
     * The bookmark icon shows only for timed pages; with no page loaded it is hidden.
     */
    override fun showBookmarkIcon(): Boolean {
        presenter?.contentPage?.let {
            return it.isTimedPage
        }
        return false
    }

    /**
     * Uses the same page type as the theme in onCreateView, so the toolbar matches the page.
     */
    override fun getToolbarColor(): Int = PageFormatter.toolbarColor(pageTypeId)

    override fun getStatusbarColor(): Int = ColorRes.colorAppThemeBlueDark
}
