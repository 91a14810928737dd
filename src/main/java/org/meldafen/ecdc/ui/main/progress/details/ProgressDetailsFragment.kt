/*
 * Hosts the progress details screen for one theme. It reads the theme id from its arguments,
 * inflates a data-bound layout with a list and two progress bars, and creates a
 * ProgressDetailsPresenter for that theme. The presenter drives the screen through the view
 * methods here: bind fills the header, setItems fills the list, setThemeColor tints it, and two
 * toggles switch the loading bar and the empty text. Methods that use adapter!! need onCreateView
 * to have run. Becoming visible or invisible starts or stops the presenter's tracking.
 */
package org.meldafen.ecdc.ui.main.progress.details

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BasePresenter
import contract.ProgressDetailsContract
import app.databinding.ProgressDetailsBinding
import app.main.ToolbarColors
import app.main.ToolbarTitles
import navigation.NavigationItem
import org.meldafen.ecdc.ui.base.MvpBaseFragment
import progressdetails.ProgressDetailsItem
import progressitem.ProgressItem
import app.resources2.ColorRes
import app.resources2.IdRes
import app.resources2.LayoutRes
import app.resources2.StringResources

class ProgressDetailsFragment : MvpBaseFragment(), ProgressDetailsView, ToolbarTitles, ToolbarColors {

    /**
     * Stays 0 until onCreateView reads the arguments; it becomes -1 if arguments exist but lack
     * the key.
     */
    private var themeServerId: Int = 0

    private var emptyListTv: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var progressBarLoadingItems: ProgressBar? = null
    private var progressBarHorizontal: ProgressBar? = null

    private var adapter: ProgressDetailsAdapter? = null

    private var presenter: ProgressDetailsContract? = null

    private var binding: ProgressDetailsBinding? = null

    override fun getTitleString(): String {
        return getString(StringResources.progress_overview_title)
    }

    override fun getSubTitleString(): String {
        // Gives an empty subtitle while no presenter exists yet.
        val presenter = presenter
                ?: return ""
        return presenter.getSubTitle()
    }

    override fun getStatusbarColor(): Int {
        return ColorRes.colorAppThemeProgressAccent
    }

    override fun getToolbarColor(): Int {
        return ColorRes.colorAppThemeProgress
    }

    override fun getNavigationItem(): NavigationItem {
        return NavigationItem.PROGRESS_DETAILS
    }

    override fun getPresenter(): BasePresenter {
        // Throws if called before createPresenter.
        return presenter!!
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        // Start and stop pass the same theme id, so the presenter builds matching keys for both
        // log calls.
        presenter!!.startTracking(themeServerId)
    }

    override fun onBecameInvisible() {
        super.onBecameInvisible()
        presenter!!.stopTracking(themeServerId)
    }

    override fun createPresenter(savedInstanceState: Bundle?) {
        // The presenter keeps the themeServerId this field holds at the moment of this call; the
        // field itself is set from arguments in onCreateView.
        presenter = ProgressDetailsPresenter(requireContext(), this, this.themeServerId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            this.themeServerId = bundle.getInt("PARAM_CONTENT_PAGE_THEME", -1)
        }

        // The layout is not attached here; the fragment framework attaches the returned view.
        binding = DataBindingUtil.inflate(inflater, LayoutRes.progress_details, container, false)
        rootView = binding?.root as ViewGroup
        initViews()
        initAdapter()

        return rootView
    }

    private fun initViews() {
        recyclerView = rootView?.findViewById(IdRes.recyclerView)
        emptyListTv = rootView?.findViewById(IdRes.empty_list_tv)
        progressBarLoadingItems = rootView?.findViewById(IdRes.loading_progress_bar)
        progressBarHorizontal = rootView?.findViewById(IdRes.progressbar)
    }

    private fun initAdapter() {
        // Tells the RecyclerView that its own size does not depend on adapter contents, so content
        // changes need not resize it.
        recyclerView!!.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(requireContext())
        // Items run top to bottom, which matches the adapter hiding the upper connector line on
        // position 0.
        layoutManager.setReverseLayout(false)
        recyclerView!!.layoutManager = layoutManager
        this.adapter = ProgressDetailsAdapter(requireContext())
        recyclerView!!.adapter = this.adapter
    }

    override fun setOnActivityClickListener(onClickListener: ProgressDetailsAdapter.OnActivityClickListener) {
        adapter!!.setOnActivityClickListener(onClickListener)
    }

    override fun showEmptyPlaceHolder(show: Boolean) {
        emptyListTv!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun bind(themeViewModel: ProgressItem) {
        binding!!.viewModel = themeViewModel
        binding!!.executePendingBindings()
    }

    override fun setItems(viewModels: List<ProgressDetailsItem>) {
        adapter!!.setItems(viewModels)
        // The adapter's setItems only swaps the list, so a full redraw is requested here.
        adapter!!.notifyDataSetChanged()
    }

    /**
     * The presenter uses this count to choose between the loading bar and the empty text.
     */
    override fun getItemCount(): Int {
        return adapter!!.itemCount
    }

    override fun showProgressBar(show: Boolean) {
        // Only touched when the layout contained the loading bar.
        if (progressBarLoadingItems != null) {
            progressBarLoadingItems!!.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun setThemeColor(color: Int) {
        adapter!!.setThemeColor(color)
        if (progressBarHorizontal != null) {
            val drawable = progressBarHorizontal!!.progressDrawable
            // Assumes the bar's progress drawable is a LayerDrawable and tints only its progress
            // layer, leaving the track layer as it was.
            val progressDrawable = (drawable as LayerDrawable).findDrawableByLayerId(android.R.id.progress)
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
