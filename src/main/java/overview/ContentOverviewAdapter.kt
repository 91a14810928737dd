/*
 * Shows a list of PageViewModel rows through a data-bound item layout and reports taps to an
 * OverviewListener. setItems only swaps the list reference, so the caller must call
 * notifyDataChanged afterwards for the RecyclerView to redraw. Each view holder wires the row root
 * and three of its child views to separate listener callbacks. Every handler reads the holder's
 * current adapter position and drops the click when that position is NO_POSITION. The listener is
 * dereferenced with !!, so setListener must be called before rows can be tapped.
 */
package overview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContentOverviewItemBinding
import app.resources2.IdRes
import app.resources2.LayoutRes
import content.PageViewModel

class ContentOverviewAdapter internal constructor(context: Context?) : RecyclerView.Adapter<ContentOverviewAdapter.ContentOverviewViewHolder>(), OverviewAdapter {
    private var clickListener: OverviewAdapter.OverviewListener? = null
    private val inflater: LayoutInflater
    private var items: List<PageViewModel> = ArrayList()
    override fun onBindViewHolder(holder: ContentOverviewViewHolder, i: Int) {
        holder.bind(items[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ContentOverviewViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; the cast needs
        // this layout to produce a ContentOverviewItemBinding.
        val binding: ContentOverviewItemBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, LayoutRes.content_overview_list_item, parent, false) as ContentOverviewItemBinding
        return ContentOverviewViewHolder(binding.getRoot() as ViewGroup, binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun setListener(onClickListener: OverviewAdapter.OverviewListener) {
        clickListener = onClickListener
    }

    override fun notifyDataChanged() = notifyDataSetChanged()

    /**
     * Keeps the caller's list rather than copying it, and notifies nothing; item count and binding
     * read it directly.
     */
    override fun setItems(items: List<PageViewModel>) {
        this.items = items
    }

    inner class ContentOverviewViewHolder internal constructor(private val rootView: ViewGroup, private val itemBinding: ContentOverviewItemBinding) : RecyclerView.ViewHolder(rootView) {
        private val durationView: View
        private val locationView: View
        private val targetGroupView: View
        private val toolsView: View
        private fun onDurationClicked(view: View?) {
            // NO_POSITION occurs, for example, when the row was removed or a layout is pending;
            // the tap is then ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return
            clickListener!!.onPrepTimeClick(getAdapterPosition())
        }

        private fun onLocationClicked(view: View?) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return
            clickListener!!.onLocationClick(getAdapterPosition())
        }

        private fun onRootClicked(view: View?) {
            val position: Int = getAdapterPosition()
            if (position == RecyclerView.NO_POSITION) return
            // Only the root click passes the PageViewModel itself, taken from items at the current
            // position; the other handlers pass only the position.
            clickListener!!.onItemClick(items[position], position)
        }

        private fun onTargetClicked(view: View?) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return
            clickListener!!.onGroupSizeClick(getAdapterPosition())
        }

        init {
            durationView = rootView.findViewById<View>(IdRes.pie_duration)!!
            locationView = rootView.findViewById<View>(IdRes.image_location)!!
            targetGroupView = rootView.findViewById<View>(IdRes.text_target_group)!!
            toolsView = rootView.findViewById<View>(IdRes.text_tools)!!
            rootView.setOnClickListener(View.OnClickListener({ view -> onRootClicked(view) }))
            durationView.setOnClickListener(View.OnClickListener({ view -> onDurationClicked(view) }))
            locationView.setOnClickListener(View.OnClickListener({ view -> onLocationClicked(view) }))
            targetGroupView.setOnClickListener(View.OnClickListener({ view -> onTargetClicked(view) }))
        }

        fun bind(page: PageViewModel?) {
            itemBinding.setPage(page)
            // Applies the new page to the views immediately instead of on the next frame, so a
            // recycled row does not briefly show its previous page.
            itemBinding.executePendingBindings()
        }
    }

    init {
        inflater = LayoutInflater.from(context)
    }
}
