/*
 * Shows one card per ProgressItem in a RecyclerView and passes card taps to a single listener.
 * setItems replaces the whole list and rebinds everything. Each new holder looks up the progress
 * layer of its card's progress bar once, so bind only has to push the item into the data binding
 * and tint that layer. The items list is read both when binding and when a tap is resolved to its
 * item.
 */
package org.meldafen.ecdc.ui.main.progress.overview

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardBaseBinding
import progressitem.ProgressItem
import app.resources2.IdRes
import app.resources2.LayoutRes

/**
 * Adapter for the progress overview cards.
 */
class ProgressOverviewAdapter(context: Context) : RecyclerView.Adapter<ProgressOverviewAdapter.ProgressViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: ProgressItem?)
    }

    /**
     * Receives every card tap with the position and item; the holder's onClick calls it as
     * non-null.
     */
    var listener: OnItemClickListener? = null
    /**
     * Starts empty, so getItemCount is 0 until setItems is called; setItems keeps the caller's
     * list reference as given.
     */
    private var items: List<ProgressItem> = ArrayList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: ProgressViewHolder, position: Int) {
        val viewModel = items[position]
        holder.bind(viewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
        val binding = DataBindingUtil.inflate<CardBaseBinding>(
            inflater,
            LayoutRes.progress_overview_item_card,
            parent,
            false
        )

        // The root is passed as a ViewGroup because the holder uses it as both the item view and
        // the click target.
        return ProgressViewHolder(binding.root as ViewGroup, binding)
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<ProgressItem>) {
        this.items = items
        // Invalidates every position at once, so all visible cards rebind even when only one item
        // changed.
        notifyDataSetChanged()
        // TODO: Better way to do this??
    }

    inner class ProgressViewHolder(val rootView: ViewGroup, val itemBinding: CardBaseBinding)
        : RecyclerView.ViewHolder(rootView), View.OnClickListener {

        /**
         * Cached per holder so each bind only re-tints instead of searching the layer list again.
         */
        private val progressLayer: Drawable

        init {
            val progressBar =
                itemView.findViewById<ProgressBar>(IdRes.progressbar)
            val progressDrawable = progressBar!!.progressDrawable as LayerDrawable
            // Only the layer with the id android.R.id.progress is tinted; the other layers keep
            // their own colors.
            progressLayer = progressDrawable.findDrawableByLayerId(android.R.id.progress)

            rootView.setOnClickListener(this)
        }

        fun bind(viewModel: ProgressItem) {
            itemBinding.setData(viewModel)
            // Applies the bindings now instead of on the next frame, so a recycled card does not
            // briefly show the previous item.
            itemBinding.executePendingBindings()
            // SRC_IN keeps the layer's shape and fills it with the item color, so an item whose
            // color is opaque red gets a red fill.
            progressLayer.setColorFilter(viewModel.color, PorterDuff.Mode.SRC_IN)
        }

        override fun onClick(view: View) {
            // NO_POSITION means the holder currently has no adapter position, so the tap is
            // dropped rather than used as -1 to index items.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener!!.onItemClick(adapterPosition, items[adapterPosition])
        }
    }
}
