/*
 * Shows the home theme list as a RecyclerView, with theme cards and header rows. It picks one of
 * four data-binding layouts from the view type and the is_current_module_bird_seed boolean
 * resource. Each ThemeViewHolder binds a HomeThemeItem model and turns taps into calls on
 * OnThemeItemClickListener, AnalyticsTracker events and InfoDialog pop-ups. The list comes in
 * through setItems, and nothing is redrawn until refresh is called. The holders read the adapter's
 * items by adapterPosition, so the list must not change between a layout pass and a tap.
 */
package org.meldafen.ecdc.ui.main.home.themelist

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardListBinding
import app.databinding.EmptyHeaderBinding
import app.databinding.ItemDetailBinding
import app.databinding.SelectableItemBaseBinding
import app.home.themelist.AppNameHeaderViewModel
import app.home.themelist.HomeThemeItem
import app.home.themelist.HomeThemeItemViewModel
import app.home.themelist.ThemeEntry
import app.resources2.BoolRes
import app.resources2.LayoutRes
import app.units.UnitsAdapter
import unnamed.AnalyticsTracker
import unnamed.InfoDialog
import logging.Logger

/**
 * The listener passed here goes to every theme-item holder, and the holders' click handlers also
 * call it directly through the outer reference.
 */
class ThemeListAdapter(val context: Context, val onThemeItemClickListener: OnThemeItemClickListener) :
    RecyclerView.Adapter<ThemeListAdapter.ThemeViewHolder>(), UnitsAdapter {
    /**
     * This list is replaced as a whole by setItems and never changed in place; view types, binding
     * and every click handler index into it.
     */
    private var items: List<HomeThemeItem> = ArrayList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Receives every user action from the list; holders call it only after checking that they
     * still have a valid adapter position.
     */
    interface OnThemeItemClickListener {
        fun onHomeThemeItemClicked(position: Int, idToOpen: Int)
        fun onLogThemeInfoButtonClicked(id: Int)
        fun onLogOdlButtonClicked(id: Int)
        fun onItemClicked(item: HomeThemeItem)
    }

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * This is an open hook between onBindViewHolder and the holder, so binding can be redirected
     * for a position without touching onBindViewHolder.
     */
    open fun bindItem(holder: ThemeViewHolder, i: Int) {
        holder.bind(items[i])
    }

    /**
     * Type 1 gets an item layout with the click listener wired in, and any other type gets a
     * header layout without one. The resource flag then picks between the two layout families
     * inside each branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        return when (viewType) {
            1 -> {
                if (context.resources.getBoolean(BoolRes.is_current_module_bird_seed)) {
                    val binding: CardListBinding = DataBindingUtil.inflate(
                        inflater,
                        LayoutRes.birdseed_main_home_theme_list_item,
                        parent, false
                    )
                    // The cast requires each inflated layout's root to be a ViewGroup; otherwise
                    // it throws ClassCastException when the holder is created.
                    ThemeViewHolder(binding.root as ViewGroup, binding, onThemeItemClickListener)
                } else {
                    val binding: ItemDetailBinding = DataBindingUtil.inflate(
                        inflater,
                        LayoutRes.main_home_theme_list_item,
                        parent, false
                    )
                    ThemeViewHolder(binding.root as ViewGroup, binding, onThemeItemClickListener);
                }
            }

            else -> {
                if (context.resources.getBoolean(BoolRes.is_current_module_bird_seed)) {
                    val binding: EmptyHeaderBinding = DataBindingUtil.inflate(
                        inflater,
                        LayoutRes.birdseed_empty_theme_header,
                        parent, false
                    )
                    ThemeViewHolder(binding.root as ViewGroup, binding)
                } else {
                    val binding: SelectableItemBaseBinding = DataBindingUtil.inflate(
                        inflater,
                        LayoutRes.main_home_theme_list_header,
                        parent, false
                    )
                    ThemeViewHolder(binding.root as ViewGroup, binding)
                }
            }
        }
    }

    /**
     * This is the bounds-safe lookup: with 3 items, position 3 or more returns null instead of
     * throwing, but a negative position still throws.
     */
    override fun getItem(position: Int): HomeThemeItem? {
        return if (items.size <= position) null else items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This rebinds every visible row, and it is the only way changes from setItems reach the
     * screen.
     */
    override fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Only the reference is stored, so a later change to the caller's list also changes what the
     * adapter shows. Call refresh afterwards.
     */
    override fun setItems(items: MutableList<out HomeThemeItem>) {
        this.items = items
    }

    // View type 1 is a theme item, 2 is a header
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // Any item that is not a HomeThemeItemViewModel, such as AppNameHeaderViewModel, becomes
        // type 2 and gets a header holder.
        return if (items[position] is HomeThemeItemViewModel) {
            1
        } else {
            2
        }
    }

    /**
     * This is an inner class, so it can read the adapter's items, context and listener. Each
     * constructor fills only the fields for its own layout and leaves the rest null, which is why
     * bind and the click handlers use !! on the binding they expect.
     */
    inner class ThemeViewHolder : RecyclerView.ViewHolder {
        var rootView: ViewGroup
        var listener: OnThemeItemClickListener? = null
        var headerBinding: SelectableItemBaseBinding? = null
        var itemBinding: ItemDetailBinding? = null
        var firstButton: View? = null
        var secondButton: View? = null
        var thirdButton: View? = null
        var emptyHeaderBinding: EmptyHeaderBinding? = null

        var fundamentalsButton: LinearLayout? = null
        var storiesButton: LinearLayout? = null
        var focusButton: LinearLayout? = null
        var vocabButton: LinearLayout? = null
        var odlButton: TextView? = null
        var weeklyGlanceButton: LinearLayout? = null


        private var birdseedItemBinding: CardListBinding? = null
        private var isBirdSeed: Boolean = false
        /**
         * Only the CardListBinding constructor sets this, so calling either dialog method on any
         * other holder throws UninitializedPropertyAccessException.
         */
        lateinit var infoPopUpDialog: InfoDialog

        /**
         * Builds a non-bird-seed theme item: the three row views become buttons, and each one
         * opens the page id at its own index.
         */
        @SuppressLint("ResourceType")
        constructor(
            rootView: ViewGroup,
            itemBinding: ItemDetailBinding,
            listener: OnThemeItemClickListener
        ) : super(rootView) {
            this.rootView = rootView
            this.itemBinding = itemBinding
            this.listener = listener
            firstButton = itemBinding.row1.root
            secondButton = itemBinding.row2.root
            thirdButton = itemBinding.row3.root
            setupRowAndButtonListeners()
        }

        /**
         * Builds a bird-seed theme card. The dialog must exist and bindViews must run before
         * setupClickListeners, because that method attaches handlers only to views bindViews has
         * assigned.
         */
        constructor(
            rootView: ViewGroup,
            birdseedItemBinding: CardListBinding,
            listener: OnThemeItemClickListener
        ) : super(rootView) {
            this.rootView = rootView
            this.birdseedItemBinding = birdseedItemBinding
            this.listener = listener
            infoPopUpDialog = InfoDialog(rootView.context)
            this.isBirdSeed = context.resources.getBoolean(BoolRes.is_current_module_bird_seed)
            bindViews()
            setupClickListeners()
        }


        /**
         * Header holders get no listener and register no click handlers, so taps on header rows do
         * nothing.
         */
        constructor(
            rootView: ViewGroup,
            headerBinding: SelectableItemBaseBinding
        ) : super(rootView) {
            this.rootView = rootView
            this.headerBinding = headerBinding
        }

        constructor(
            rootView: ViewGroup,
            emptyHeaderBinding: EmptyHeaderBinding
        ) : super(rootView) {
            this.rootView = rootView
            this.emptyHeaderBinding = emptyHeaderBinding
        }

        /**
         * Maps the card's rows to the info buttons. row1 is focus, row2 fundamentals, row3 stories
         * and row4 vocab, which matches the entry types passed in the handlers below.
         */
        private fun bindViews() {
            this.fundamentalsButton = birdseedItemBinding?.row2
            this.storiesButton = birdseedItemBinding?.row3
            this.focusButton = birdseedItemBinding?.row1
            this.vocabButton = birdseedItemBinding?.row4
            this.weeklyGlanceButton = birdseedItemBinding?.footer
            this.odlButton = birdseedItemBinding?.titleText

        }

        /**
         * An exception while attaching handlers is logged and swallowed, so the card can end up
         * only partly clickable.
         */
        private fun setupClickListeners() {
            try {
                itemView.setOnClickListener(::onCardClicked)
                fundamentalsButton?.setOnClickListener(::onFundamentalsClicked)
                storiesButton?.setOnClickListener(::onStoriesClicked)
                focusButton?.setOnClickListener(::onFocusClicked)
                vocabButton?.setOnClickListener(::onVocabClicked)
                odlButton?.setOnClickListener(::onOdlClicked)
                weeklyGlanceButton?.setOnClickListener(::onWeeklyGlanceClicked)
            } catch (e: Exception) {
                Logger.tag("error").error("error::" + e.message)
            }
        }

        /**
         * The position is NO_POSITION while the holder is being removed or waiting for layout, and
         * indexing items then would throw.
         */
        fun onCardClicked(view: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            onThemeItemClickListener.onItemClicked(items[adapterPosition])
        }


        fun onFundamentalsClicked(view: View) {
            onInfoButtonClicked(BIRDSEED_THEME_FUNDAMENTALS_INFO)
        }

        fun onStoriesClicked(view: View) {
            onInfoButtonClicked(BIRDSEED_THEME_STORIES_INFO)
        }

        fun onFocusClicked(view: View) {
            onInfoButtonClicked(BIRDSEED_THEME_FOCUS_INFO)
        }

        fun onVocabClicked(view: View) {
            onInfoButtonClicked(VOCAB_INSTRUCTIONS_ID)
        }

        fun onOdlClicked(view: View) {
            showOdlInfoDialog()
        }

        /**
         * The cast assumes this card only ever holds a theme item. The analytics event is logged
         * before the listener is told.
         */
        fun onWeeklyGlanceClicked(view: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = items[adapterPosition] as HomeThemeItemViewModel
            val bundle = Bundle()
            bundle.putString("title", item.title)
            bundle.putString("button_type", "open_weekly_glance")
            bundle.putInt("content_page_id", item.id)
            AnalyticsTracker.logEvent("item_clicked_event", bundle, context)
            onThemeItemClickListener.onItemClicked(item)
        }

        /**
         * The flag is read again here rather than taken from the holder. This works only because
         * onCreateViewHolder used the same flag and the same item type to choose this holder's
         * binding.
         */
        fun bind(item: HomeThemeItem) {
            if (item is HomeThemeItemViewModel) {
                if (context.resources.getBoolean(BoolRes.is_current_module_bird_seed)) {
                    birdseedItemBinding!!.model = item
                    birdseedItemBinding!!.executePendingBindings()
                } else {
                    itemBinding!!.model = item
                    itemBinding!!.executePendingBindings()
                }
            } else if (item is AppNameHeaderViewModel) {
                if (context.resources.getBoolean(BoolRes.is_current_module_bird_seed)) {
                    emptyHeaderBinding!!.model = item
                    emptyHeaderBinding!!.executePendingBindings()
                } else {
                    headerBinding!!.model = item
                    headerBinding!!.executePendingBindings()
                }
            }
        }

        /**
         * Turns an entry type into the analytics button_type label; any type not listed is logged
         * as "NONE".
         */
        private fun getButtonType(itemId: Int): String {
            return when (itemId) {
                VOCAB_INSTRUCTIONS_ID -> "VOCAB"
                BIRDSEED_THEME_FOCUS_INFO -> "FOCUS"
                BIRDSEED_THEME_STORIES_INFO -> "STORIES_AND_SONGS"
                BIRDSEED_THEME_FUNDAMENTALS_INFO -> "FUNDAMENTALS"
                else -> "NONE"
            }
        }

        /**
         * This reads the current adapterPosition, not the argument, to find the item. The argument
         * indexes pageTypes: with pageTypes [10, 20], index 2 returns -1. A null pageTypes throws.
         */
        private fun getIdAt(position: Int): Int {
            val item = items[adapterPosition]
            item as HomeThemeItemViewModel
            val itemIds = item.pageTypes!!
            return if (itemIds.size > position) {
                itemIds[position]
            } else {
                -1
            }
        }

        /**
         * The whole row opens the item, while each of the three buttons reports a page id together
         * with the row's position.
         */
        private fun setupRowAndButtonListeners() {
            rootView.setOnClickListener(this::onRowClicked)
            firstButton!!.setOnClickListener(this::onFirstButtonClicked)
            secondButton!!.setOnClickListener(this::onSecondButtonClicked)
            thirdButton!!.setOnClickListener(this::onThirdButtonClicked)
        }

        private fun onRowClicked(view: View?) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            onThemeItemClickListener.onItemClicked(items[adapterPosition])
        }

        /**
         * The first button reports pageTypes[0], or -1 when the list is empty.
         */
        private fun onFirstButtonClicked(view: View?) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener!!.onHomeThemeItemClicked(adapterPosition, getIdAt(0))
        }

        private fun onSecondButtonClicked(view: View?) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener!!.onHomeThemeItemClicked(adapterPosition, getIdAt(1))
        }

        private fun onThirdButtonClicked(view: View?) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener!!.onHomeThemeItemClicked(adapterPosition, getIdAt(2))
        }

        /**
         * The argument is an entry type (one of the companion constants), not an id. The first
         * entry whose type matches is the one used.
         */
        fun onInfoButtonClicked(onInfoButtonClicked: Int) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = items[adapterPosition] as HomeThemeItemViewModel
            val themeEntry = item.entries?.firstOrNull {
                it.type == onInfoButtonClicked
            }

            // When no entry matches, the listener and analytics still fire, with id 0 and a null
            // title.
            onThemeItemClickListener.onLogThemeInfoButtonClicked(themeEntry?.id?:0)
            val bundle = Bundle()
            bundle.putString("title", themeEntry?.title)
            bundle.putString("button_type", getButtonType(onInfoButtonClicked))
            bundle.putInt("content_page_id",  themeEntry?.id?:0)
            AnalyticsTracker.logEvent("item_clicked_event", bundle, context)
            // The pop-up opens only for a matching entry, so a missing entry produces the log
            // calls but nothing on screen.
            if (themeEntry != null) {
                showInfoPopUp(themeEntry)
            }
        }

        /**
         * Opens the dialog with the item's title and cleaned description and no icon, then logs an
         * "odl" analytics event.
         */
        fun showOdlInfoDialog() {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = items[adapterPosition] as HomeThemeItemViewModel
            onThemeItemClickListener.onLogOdlButtonClicked(item.id)
            infoPopUpDialog.setTitleText(item.title ?: "")
            // The title and brace markers are removed from the description. With title "Spring"
            // and description "Spring {} Leaves", the steps give " {} Leaves", then " Leaves",
            // then " Leaves".
            var html = item.description
                ?.replace(item.title ?: "", "")
                ?.replace("{}" + " ", "")
                ?.replace("{}", "")
            // With a null description, no HTML is loaded and the dialog shows only the title.
            if (item.description != null && html != null) {
                infoPopUpDialog.loadHtml(html)
            }
            infoPopUpDialog.hideIcon()
            infoPopUpDialog.show()
            val bundle = Bundle()
            bundle.putString("title", item.title)
            bundle.putString("button_type", "odl")
            bundle.putInt("content_page_id", item.id)
            AnalyticsTracker.logEvent("item_clicked_event", bundle, context)
        }

        /**
         * Requires title, body and iconRes all to be non-null; if any is null, !! throws before
         * the dialog is shown.
         */
        private fun showInfoPopUp(themeEntry: ThemeEntry) {
            infoPopUpDialog.setTitleText(themeEntry.title!!)
            infoPopUpDialog.loadHtml(themeEntry.body!!)
            infoPopUpDialog.showIcon(themeEntry.iconRes!!)
            infoPopUpDialog.show()
        }
    }

    /**
     * These are ThemeEntry type values, used both to find entries in onInfoButtonClicked and to
     * label them in getButtonType.
     */
    companion object {
        private const val BIRDSEED_THEME_FUNDAMENTALS_INFO = 23
        private const val BIRDSEED_THEME_STORIES_INFO = 24
        private const val BIRDSEED_THEME_FOCUS_INFO = 25
        private const val VOCAB_INSTRUCTIONS_ID = 5
    }

}
