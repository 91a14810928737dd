/*
 * Shows a step-by-step lesson rating in a ViewPager2 for the ContentPage whose id comes in the
 * "pageId" argument, with swiping turned off so pages only change from code. Rating taps arrive as
 * IndexHolder events on the default EventBus, and the fragment receives them only between onStart
 * and onStop. A tap on any page but the last is held for 500 ms, its star label is recorded and
 * the pager moves one page on. A tap on the last page logs an analytics event, shows a thank-you
 * dialog, pops the back stack, posts RatingFinishEvent and stores a rating built from the first
 * and last recorded labels in Realm.
 */
package org.meldafen.ecdc.ui.content.lessonRating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import unnamed.AnalyticsTracker
import app.databinding.LessonRatingBinding
import app.device.HomeModule
import app.device.RatingLevel
import app.files.SavedStateHelpers
import logging.Logger
import dialog.FireworksDialog
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.IndexHolder
import model.RatingFinishEvent
import navigation.NavigationItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.R
import org.meldafen.ecdc.data.model.Ratable
import org.meldafen.ecdc.data.model.content.ContentPage
import db.ContentPageQueries
import org.meldafen.ecdc.ui.base.BaseFragment
import org.meldafen.ecdc.ui.content.activities.ActivitiesFragment
import org.meldafen.ecdc.ui.main.MainActivity

class LessonRatingFragment : BaseFragment() {
    /**
     * Loaded in onCreateView, and several methods read it with page!!, so the "pageId" argument
     * must match a stored ContentPage.
     */
    private var page: ContentPage? = null
    /**
     * One star label is added for each answered page, in answer order, but only the first and the
     * last entries are read when the rating finishes.
     */
    private val selectedRating = mutableListOf<String>()
    /**
     * Index of the latest tap in the current 500 ms wait; a non-null value means a delayed move is
     * already scheduled.
     */
    private var pendingRating: Int? = null

    private lateinit var binding : LessonRatingBinding
    private lateinit var mainActivity : MainActivity
    private lateinit var container: View

    private var viewPager: ViewPager2? = null

    override fun getNavigationItem(): NavigationItem {
        return NavigationItem.BIRDSEED_LESSON_RATING
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = LessonRatingBinding.inflate(inflater, container, false)
        val view = binding.root
        this.container = binding.container
        // This must come before getPageById, which reads its Realm through mainActivity.
        mainActivity = requireActivity() as MainActivity
        page = arguments?.let {
            getPageById(it.getInt("pageId"))
        }
        initAdapter()
        binding.navButtons.visibility = View.GONE
        binding.lessonRatingsText.text = this.getString(R.string.lesson_ratings)
        page = getPageById(requireArguments().getInt("pageId"))
        binding.navButtons.visibility = View.GONE
        binding.lessonRatingsText.text = this.getString(R.string.lesson_ratings)
        initAdapter()
        initNav()
        setMenuItemClickListener()
        showActivityNavButtons(false)
        setPageHeaderTitle()
        onModuleItemClicked(page!!.moduleId)
        realm.copyFromRealm(
                SavedStateHelpers.findOrCreateSavedState(realm,page!!.id)
        )
        Logger.tag("PageRatting").log("pageModuleId::"+page?.moduleId +"::pageId::"+page?.id)
        return view
    }

    override fun onDestroy() {
        // Show activity buttons again when the rating fragment is destroyed
        showActivityNavButtons(true)
        super.onDestroy()

    }

    /**
     * The adapter gets this fragment's realm, the page and its saved state, and nothing is set up
     * when page is null. The callback shows navButtons only on the last position: with 4 items,
     * positions 0 to 2 hide them and position 3 shows them.
     */
    private fun initAdapter() {
        viewPager = binding.viewPager
        page?.let {
            val savedState = SavedStateHelpers.findOrCreateSavedState(realm, it.id)
            viewPager?.adapter = RatingPagerAdapter(this,realm, page!!, savedState)
            viewPager?.isUserInputEnabled = false
            viewPager?.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    binding.navButtons.let {
                        val isLast = viewPager?.adapter?.itemCount?.let { count ->
                            position == count - 1
                        } ?: false
                        it.visibility = if(isLast) View.VISIBLE else View.GONE
                    }
                }
            })
        }
        viewPager = binding.viewPager
        page?.let {
            val savedState = SavedStateHelpers.findOrCreateSavedState(realm, it.id)
            viewPager?.adapter = RatingPagerAdapter(this,realm, page!!, savedState)
            viewPager?.isUserInputEnabled = false
            viewPager?.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    binding.navButtons.let {
                        val isLast = viewPager?.adapter?.itemCount?.let { count ->
                            position == count - 1
                        } ?: false
                        it.visibility = if(isLast) View.VISIBLE else View.GONE
                    }
                }
            })
        }
    }




    /**
     * Returns null when no page has this id.
     */
    private fun getPageById(id: Int): ContentPage? {
        return ContentPageQueries.findById(mainActivity.realm, id)
    }

    /**
     * The analytics bundle falls back to 0 for the page type and id when page is null; after the
     * dialog, the fragment leaves by popping the back stack.
     */
    private fun onRatingFinished(){
        Logger.tag("rating").log("onRatingFinished")
        val bundle = Bundle()
        bundle.putString("title", page?.title)
        bundle.putString("state", "finished")
        bundle.putInt("content_page_type", page?.type ?: 0)
        bundle.putInt("content_page_id", page?.id ?: 0)
        AnalyticsTracker.logEvent("lesson_rating_event", bundle, this.requireContext())

        showFancyThankYou()
        requireActivity().supportFragmentManager.popBackStack()
    }


    private fun initNav() {
        binding.header.navContainer.visibility = View.VISIBLE

        binding.header.homeButton.setOnClickListener {
            (requireActivity() as MainActivity).goBack()
        }
    }

    /**
     * A module id that matches none of the five HomeModule values keeps the current background,
     * but the activity is still told about the module.
     */
    private fun onModuleItemClicked(moduleId: Int) {
        if(moduleId == HomeModule.BLUE_HOME.id) {
            setBackground(R.drawable.bg_blue_home)
        } else if(moduleId == HomeModule.GREEN_HOME.id) {
            setBackground(R.drawable.bg_green_home)
        } else if(moduleId == HomeModule.YELLOW_HOME.id) {
            setBackground(R.drawable.bg_yellow_home)
        } else if(moduleId == HomeModule.RED_HOME.id) {
            setBackground(R.drawable.bg_red_home)
        } else if(moduleId == HomeModule.ORANGE_HOME.id) {
            setBackground(R.drawable.bg_orange_home)
        }
        mainActivity.onModuleSelected(moduleId)
    }


    private fun setBackground(res: Int) {
        binding.root.background = ContextCompat.getDrawable(requireContext(), res)
    }

    /**
     * Throws NullPointerException when the "header" argument is missing.
     */
    private fun setPageHeaderTitle() {
        val headerTitle = arguments?.getString("header")!!
        binding.header.headerTitle.text = headerTitle
    }


    private fun setMenuItemClickListener() {
        binding.header.menuButton.setOnClickListener {
            mainActivity.openDrawer()
        }
    }

    @Subscribe
    fun onRatingButtonClickedListener(event: IndexHolder) {
        // If the adapter is null, the right side is null and the comparison is never equal, so the
        // tap takes the delayed path. With 5 items, a tap on item 2 is delayed and a tap on item 4
        // finishes the rating.
        if(viewPager?.currentItem != viewPager?.adapter?.itemCount?.minus(1)) {
            // A tap during the wait only replaces the pending rating, so the pager moves once, with
            // the last choice.
            val waiting = pendingRating != null
            pendingRating = event.index
            if (waiting) return
            // The wait runs on the IO dispatcher, then switches to the main thread to record the
            // newest pendingRating, move the pager and clear the wait flag.
            CoroutineScope(Dispatchers.IO).launch {
                delay(500L)
                withContext(Dispatchers.Main) {
                    saveRatingAndMoveForward(pendingRating!!)
                    pendingRating = null
                }
            }
        } else {
            // The index of this last-page tap is not added to selectedRating.
            showActivityNavButtons(true)
            onRatingFinished()
            EventBus.getDefault().post(RatingFinishEvent())
            // first() and last() throw on an empty list, which happens if no earlier tap matched a
            // RatingLevel.
            var first = selectedRating.first()
            var last = selectedRating.last()
            // First and last chosen labels are joined and read as a binary number
            saveRatingChanges((first+last).toInt(2))
        }
    }

    /**
     * Records the label before moving one page on with a smooth scroll, so the pager's position
     * stays one ahead of the recorded answers.
     */
    fun saveRatingAndMoveForward(index: Int){
        onUserRateButtonClicked(index)
        viewPager?.let {
            it.setCurrentItem(it.currentItem +1, true)
        }
    }

    private fun saveRatingChanges(rating: Int) {
        // The saved state is copied out of the fragment's realm and cast to Ratable, then written
        // through a separate default Realm instance that use closes afterwards.
        val savedState = realm.copyFromRealm(SavedStateHelpers.findOrCreateSavedState(realm,page!!.id)) as Ratable
        Realm.getDefaultInstance().use { bgRealm ->
            SavedStateHelpers.saveBirdSeedRating(bgRealm, savedState, rating)
        }
    }


    /**
     * An index that matches none of the five RatingLevel values adds nothing, so the list can end
     * up shorter than the number of answered pages.
     */
    private fun onUserRateButtonClicked(index: Int) {
        Logger.tag("rating").log("ratingArray::${selectedRating.size}")
        if(index == RatingLevel.ONE_STAR.value) {
            selectedRating.add(RatingLevel.ONE_STAR.label)
        } else if(index == RatingLevel.TWO_STARS.value) {
            selectedRating.add(RatingLevel.TWO_STARS.label)
        } else if(index == RatingLevel.THREE_STARS.value) {
            selectedRating.add(RatingLevel.THREE_STARS.label)
        } else if(index == RatingLevel.FOUR_STARS.value) {
            selectedRating.add(RatingLevel.FOUR_STARS.label)
        } else if(index == RatingLevel.FIVE_STARS.value) {
            selectedRating.add(RatingLevel.FIVE_STARS.label)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so taps made while the fragment is stopped
        // are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }


    private fun showFancyThankYou() {
        // The dialog is built with an icon and a title, and create() is the last call made on it.
        FireworksDialog(requireContext())
                .setIconRes(R.drawable.ic_insert_emoticon_white_24dp)
                .setTitle(R.string.activity_message_rating_thank_you)
                .create()
    }

    private fun showActivityNavButtons(show: Boolean) {
        // If no fragment has the "birdseed_activities" tag, nothing happens; otherwise the flag is
        // passed to its onHiddenChanged.
        val activitiesFragment = requireActivity()
                .supportFragmentManager
                .findFragmentByTag("birdseed_activities") as ActivitiesFragment?
        activitiesFragment?.onHiddenChanged(show)
    }


}
