/*
 * Lists content items for a page theme and type in a RecyclerView, limited to a day range, under a
 * header filled by data binding. onCreateView reads the arguments, inflates the binding, finds the
 * views, wires the header clicks and creates the adapter. createPresenter asserts that the adapter
 * and periodToShow exist, so it depends on that setup. The presenter then drives the screen
 * through bind, the progress and empty-list toggles and scrollListToPosition, and it reads and
 * resets the scroll-to-today flag.
 */
package org.meldafen.ecdc.ui.content.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import host.HostActivity
import app.base.BasePresenter
import content.PageHeaderViewModel
import app.databinding.ContentOverviewBinding
import app.main.ToolbarColors
import navigation.NavigationItem
import org.meldafen.ecdc.ui.base.MvpBaseFragment
import overview.ContentOverviewAdapter
import overview.OverviewPresenter
import overview.OverviewView
import app.resources2.BoolRes
import app.resources2.ColorRes
import app.resources2.IdRes
import app.resources2.LayoutRes

class ContentOverviewFragment : MvpBaseFragment(), OverviewView, ToolbarColors {

    private var presenter: OverviewPresenter? = null

    private var contentPageType: Int = 0
    private var contentPageThemeServerId: Int = 0

    /**
     * First and last day number; the defaults 1 and Int.MAX_VALUE leave the range open. It stays
     * null when there are no arguments.
     */
    private var periodToShow: Pair<Int, Int>? = null

    /**
     * Starts true and is cleared on recreation from saved state, so the jump to today's item
     * happens only on first creation unless the presenter sets it again.
     */
    private var scrollToTodayItemAfterDataLoading = true

    private var adapter: ContentOverviewAdapter? = null
    private var binding: ContentOverviewBinding? = null

    // Views
    private var recyclerView: RecyclerView? = null
    private var emptyListTv: TextView? = null
    private var progressBar: ProgressBar? = null

    private var storyImage: ImageView? = null
    private var textStoryTitle: TextView? = null

    override fun bind(viewModel: PageHeaderViewModel) {
        binding!!.viewModel = viewModel
        binding!!.executePendingBindings()
    }

    override fun createPresenter(savedInstanceState: Bundle?) {
        // Throws if onCreateView has not yet built the adapter and period.
        val activity = activity as HostActivity?
        presenter = OverviewPresenter(activity, adapter!!, this, contentPageThemeServerId, contentPageType, periodToShow!!)
    }

    override fun getNavigationItem(): NavigationItem? {
        return NavigationItem.CONTENT_OVERVIEW
    }

    override fun getPresenter(): BasePresenter {
        return presenter!!
    }

    override fun getStatusbarColor(): Int {
        return ColorRes.colorAppThemeBlueDark
    }

    override fun getTitleString(): String? {
        // Null until the presenter exists.
        return presenter?.breadcrumb
    }

    override fun getToolbarColor(): Int {
        // The config flag picks a transparent toolbar over the dark blue one.
        return if (requireContext().resources.getBoolean(BoolRes.config_many_screens_transparent_toolbar)) {
            ColorRes.transparent
        } else {
            ColorRes.colorAppThemeBlueDark
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val arguments = arguments
        if (arguments != null) {
            // These fields are inherited and are set only when arguments exist.
            staticTitle = arguments.getString("PARAM_STATIC_TITLE")
            staticSubTitle = arguments.getString("PARAM_STATIC_SUB_TITLE")

            // -1 marks a missing type or theme.
            contentPageType = arguments.getInt("PARAM_ITEM_TYPE", -1)
            contentPageThemeServerId = arguments.getInt("PARAM_CONTENT_PAGE_THEME", -1)

            periodToShow = Pair(
                arguments.getInt("PARAM_DAY_NUMBER", 1),
                arguments.getInt("PARAM_DAY_NUMBER_TO", Int.MAX_VALUE)
            )
        }

        // Scroll to today item only on initial fragment creation
        scrollToTodayItemAfterDataLoading = scrollToTodayItemAfterDataLoading && savedInstanceState == null

        // The binding's root becomes rootView in initViews.
        binding = DataBindingUtil.inflate(inflater, LayoutRes.content_overview_fragment, container, false)

        // Order matters: initViews sets rootView and the view fields, which the click setup and
        // the adapter setup then assert to be non-null.
        initViews()
        initClickListeners()
        initAdapter()

        return rootView
    }

    /**
     * The negative top-padding offset places the item at the list's own top edge; for example,
     * paddingTop 24 gives offset -24.
     */
    override fun scrollListToPosition(position: Int) {
        (recyclerView!!.layoutManager as LinearLayoutManager?)!!.scrollToPositionWithOffset(position, 0 - recyclerView!!.paddingTop)
    }

    override fun scrollToTodayItemAfterDataLoading(): Boolean {
        return scrollToTodayItemAfterDataLoading
    }

    override fun setScrollToTodayItemAfterDataLoading(scrollToTodayItemAfterDataLoading: Boolean) {
        this.scrollToTodayItemAfterDataLoading = scrollToTodayItemAfterDataLoading
    }

    override fun showEmptyPlaceHolder(show: Boolean) {
        emptyListTv!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showProgressBar(show: Boolean) {
        progressBar!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun initAdapter() {
        val context: FragmentActivity? = activity

        // Tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView!!.setHasFixedSize(true)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setReverseLayout(false)
        recyclerView!!.layoutManager = linearLayoutManager

        // Has to exist before createPresenter, which passes it to the presenter.
        adapter = ContentOverviewAdapter(activity)
        recyclerView!!.adapter = adapter
    }

    private fun initClickListeners() {
        // Both header views open the first child page; the presenter is asserted at click time.
        storyImage!!.setOnClickListener { presenter!!.openFirstChildPage(); }
        textStoryTitle!!.setOnClickListener { presenter!!.openFirstChildPage(); }
    }

    private fun initViews() {
        rootView = binding?.root as ViewGroup

        recyclerView = rootView.findViewById<RecyclerView>(IdRes.recyclerView)
        emptyListTv = rootView.findViewById<TextView>(IdRes.empty_list_tv)
        progressBar = rootView.findViewById<ProgressBar>(IdRes.progress_bar)

        storyImage = rootView.findViewById<ImageView>(IdRes.image_story)
        textStoryTitle = rootView.findViewById<TextView>(IdRes.text_story_title)

    }
}
