/*
 * Shows a vertical list of progress items. Each row is filled through data binding, drawn with
 * connector lines, and holds a wrapping row of numbered activity chips styled by whether each
 * activity is done. The fragment passes in items through setItems and a theme color through
 * setThemeColor. The color is stored in fields that chip creation reads at bind time and that each
 * view holder reads once, when it is created. Tapping a chip passes that activity's id to the
 * listener from setOnActivityClickListener.
 */
package org.meldafen.ecdc.ui.main.progress.details

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import app.databinding.ProgressDetailsItemBinding
import app.device.ColorResolver
import progressdetails.ProgressDetailsItem
import app.resources2.DimenRes
import app.resources2.DrawableRes
import app.resources2.IdRes
import app.resources2.LayoutRes
import app.resources2.StringResources

class ProgressDetailsAdapter(private val context: Context) : RecyclerView.Adapter<ProgressDetailsAdapter.ActivityViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private var items: List<ProgressDetailsItem> = ArrayList()

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * One drawable shared by every done chip, loaded once in init.
     */
    private var checkIcon: Drawable? = null

    /**
     * Both stay black until setThemeColor is called; the unchecked color is always derived from
     * the checked one.
     */
    private var checkedColor: Int = Color.BLACK
    private var uncheckedColor: Int = Color.BLACK

    private var activityClickListener: ProgressDetailsAdapter.OnActivityClickListener? = null

    interface OnActivityClickListener {
        fun onActivityClick(id: Int)
    }

    fun setOnActivityClickListener(listener: ProgressDetailsAdapter.OnActivityClickListener) {
        this.activityClickListener = listener
    }

    init {
        loadCheckIcon()
    }

    fun setThemeColor(color: Int) {
        this.checkedColor = color
        // Only stores the colors and rebinds nothing: chips pick them up the next time they are
        // bound, and holder bullets and lines pick them up when the holder is created.
        this.uncheckedColor = ColorResolver.tint(color, 0.8f)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun setItems(items: List<ProgressDetailsItem>) {
        // Only swaps the reference; the fragment calls notifyDataSetChanged right after, so the
        // rows are redrawn.
        this.items = items
    }

    private fun loadCheckIcon() {
        checkIcon = ContextCompat.getDrawable(context, DrawableRes.ic_check_white_24dp)
        val iconSize = context.resources.getDimension(DimenRes.progress_details_activity_check_icon_size).toInt()
        // setCompoundDrawables draws a drawable at its own bounds, so the icon needs a size set
        // here before it can appear; the !! throws if the drawable could not be loaded.
        checkIcon!!.setBounds(0, 0, iconSize, iconSize)
    }

    private fun bindItem(holder: ActivityViewHolder, position: Int) {
        val item = items[position]
        holder.bindItem(item, position)
        // The first row hides its upper line and the last row hides its lower one, so the
        // connector runs only between rows; with a single item, both lines are hidden.
        holder.verticalLineTop!!.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        holder.verticalLineBottom!!.visibility = if (position == items.size - 1) View.INVISIBLE else View.VISIBLE
        // Holders are recycled, so chips left from the item bound before must be cleared first, or
        // they would pile up.
        holder.activitiesLayout!!.removeAllViews()
        addActivityViews(item, holder)
    }

    private fun addActivityViews(item: ProgressDetailsItem, holder: ActivityViewHolder) {
        for (i in item.activities.indices) {
            val textView = inflater.inflate(LayoutRes.progress_details_item_activity, holder.activitiesLayout, false) as TextView
            // Labels are one-based: the activity at index 2 is shown as 3.
            textView.text = context.getString(StringResources.activity_position, i + 1)
            val activity = item.activities[i]
            // The id is taken per loop pass, so each chip's click handler reports its own
            // activity.
            val id = activity.id
            if (activity.isDone) {
                textView.setCompoundDrawables(checkIcon, null, null, null)
                // SRC_IN repaints the chip background in the given color while keeping the
                // background's shape.
                textView.background.setColorFilter(checkedColor, PorterDuff.Mode.SRC_IN)
                textView.setTextColor(Color.WHITE)
            } else {
                textView.background.setColorFilter(uncheckedColor, PorterDuff.Mode.SRC_IN)
                // An undone chip has no icon, a tinted background and text in the theme color;
                // every chip is freshly inflated, so there is no old icon to clear.
                textView.setTextColor(checkedColor)
            }

            textView.setOnClickListener { view -> onActivityClicked(id, view) }
            holder.activitiesLayout!!.addView(textView)
        }
    }

    private fun onActivityClicked(id: Int, view: View) {
        // Throws if a chip is tapped before a listener has been set.
        activityClickListener!!.onActivityClick(id)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val binding = DataBindingUtil.inflate(inflater, LayoutRes.progress_details_item, parent, false) as ProgressDetailsItemBinding
        val view = binding.root as ViewGroup
        return ActivityViewHolder(view, binding)
    }

    /**
     * Inner class, so it can read the adapter's current colors.
     */
    inner class ActivityViewHolder constructor(private val rootView: ViewGroup, val itemBinding: ProgressDetailsItemBinding) : RecyclerView.ViewHolder(rootView) {

        val bulletChecked: View? = itemView.findViewById(IdRes.bullet_checked)
        val bulletNumber: View? = itemView.findViewById(IdRes.bullet_number)
        val activitiesLayout: FlexboxLayout? = itemView.findViewById(IdRes.flex_activities)
        val verticalLineTop: View? = itemView.findViewById(IdRes.vertical_line_top)
        val verticalLineBottom: View? = itemView.findViewById(IdRes.vertical_line_bottom)

        /**
         * Throws when the holder is built if the row layout lacks either bullet view.
         */
        val checkedBackground: Drawable = bulletChecked!!.background
        val numberBackground: Drawable = bulletNumber!!.background

        init {

            // Runs only here, so the bullet and line colors are those set in the adapter when this
            // holder was created.
            applyThemeColors()
        }

        fun bindItem(item: ProgressDetailsItem, position: Int) {
            itemBinding.item = item
            itemBinding.position = position
            // Applies the new values right away instead of on the next frame, so a recycled row
            // never shows its old item.
            itemBinding.executePendingBindings()
        }

        fun applyThemeColors() {
            checkedBackground.setColorFilter(checkedColor, PorterDuff.Mode.SRC_IN)
            numberBackground.setColorFilter(uncheckedColor, PorterDuff.Mode.SRC_IN)

            verticalLineTop!!.setBackgroundColor(uncheckedColor)
            verticalLineBottom!!.setBackgroundColor(uncheckedColor)
        }
    }
}
