/*
 * Shows one week of a module's schedule as a vertical list of day pages and turns a tap on a day
 * into navigation or a notice. newInstance packs the week position, content page id and module id
 * into the arguments. onCreateView reads the module id and the hosting MainActivity, and
 * onViewCreated then builds the WeekSchedule presenter from that activity's Realm and fills the
 * adapter with the presenter's day pages. A tapped page whose moduleId differs from the fragment's
 * gets a "no content" InfoDialog. Any other page posts an ACTIVITY_SELECTION navigation request
 * and logs an analytics event.
 */
package org.meldafen.ecdc.ui.content.week

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.WeekBinding
import app.resources2.StringResources
import app.week.WeekDayAdapter
import app.week.WeekSchedule
import logging.Logger
import navigation.MainNavigator
import navigation.NavigationItem
import navigation.NavigationRequest
import org.meldafen.ecdc.data.model.content.ContentPage
import org.meldafen.ecdc.ui.main.MainActivity
import unnamed.ActivityType
import unnamed.AnalyticsTracker
import unnamed.InfoDialog

class WeekFragment : Fragment() {

    /**
     * Module the user is working in, read from the "moduleId" argument in onCreateView; every
     * tapped page is checked against it before navigation.
     */
    private var moduleId: Int = 0
    private lateinit var binding: WeekBinding
    private lateinit var presenter: WeekSchedule
    private lateinit var mainActivity: MainActivity
    private lateinit var adapter: WeekDayAdapter

    companion object {
        /**
         * The argument keys written here are read back by onCreateView, initWeekAdapter and
         * openActivity, so a renamed key must change in all of them.
         */
        fun newInstance(
            contentPageId: Int,
            moduleId: Int,
            weekPosition: Int
        ): WeekFragment {
            val fragment = WeekFragment()

            val args = Bundle()
            args.putInt("week_position", weekPosition)
            args.putInt("content_page_id", contentPageId)
            args.putInt("moduleId", moduleId)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Maps a page's numeric type to the label sent as "button_type" in analytics; a type matching
     * none of the six ActivityType values takes the else branch.
     */
    private fun getTypeStringName(pageType: Int) = when (pageType) {
        ActivityType.CREATIVE.value -> "CREATIVE"
        ActivityType.MOVEMENT.value -> "MOVEMENT"
        ActivityType.SENSORY.value -> "SENSORY"
        ActivityType.STORY_AND_FUN.value -> "STORY_AND_FUN"
        ActivityType.EXPRESSION_SESSION.value -> "EXPRESSION_SESSION"
        ActivityType.HANDS_ON_STEM.value -> "HANDS_ON_STEM"

        else -> ""
    }

    /**
     * Needs presenter and binding to exist already, so it runs only after createPresenter in
     * onViewCreated. A single InfoDialog is created here and reused by every tap on the list.
     */
    private fun initWeekAdapter() {
        adapter = WeekDayAdapter(requireContext())
        val pageId = requireArguments().getInt("content_page_id")
        val weekPosition = requireArguments().getInt("week_position")
        val days = presenter.getDayPages(pageId, weekPosition, moduleId)
        adapter.setDays(days, moduleId)
        val infoDialog = InfoDialog(requireContext())

        adapter.setPageListener {
            openInfoPage(it, infoDialog)
        }

        binding.recyclerView.adapter = adapter
    }

    private fun openActivity(contentPage: ContentPage) {
        // The request bundle carries the module, page and unit title. "firstWeek" is true only for
        // week position 0, so position 1 gives false.
        val choosenModuleId = moduleId
        val weekPosition = requireArguments().getInt("week_position")
        val bundle =
            Bundle().apply {
                putInt("unitId", choosenModuleId)
                putInt("pageId", contentPage.id)
                putString("unitName", contentPage.theme.title)
                putBoolean("firstWeek", weekPosition == 0)
            }

        val navigationRequest =
            NavigationRequest(NavigationItem.ACTIVITY_SELECTION, true).apply {
                this.bundle = bundle
            }

        // The fragment does not switch screens itself; MainNavigator receives the request and the
        // ACTIVITY_SELECTION screen gets the bundle.
        MainNavigator.postNavigationRequest(navigationRequest)
    }

    private fun openInfoPage(selectedDayPage: ContentPage?, infoDialog: InfoDialog) {
        // validate selected page belongs to current selected user module id
        if (selectedDayPage?.moduleId != moduleId || selectedDayPage == null) {
            Logger.tag("activity")
                .log("selectedDayPage::pageId::${selectedDayPage?.id}::${selectedDayPage?.title}::day::${selectedDayPage?.dayNumber}::type::${selectedDayPage?.type}::children::${selectedDayPage?.getChildPageIdsAsList()}::moduleId::${selectedDayPage?.moduleId}::currentModule::$moduleId")

            infoDialog.setTitleText(requireActivity().getString(StringResources.no_content_title))
            infoDialog.loadHtml(requireContext().getString(StringResources.no_content_message))
            infoDialog.show()
            return
        }

        // Analytics is logged only for pages that pass the module check; rejected taps reach the
        // Logger call above instead.
        openActivity(selectedDayPage)

        AnalyticsTracker.logEvent(
            "item_clicked_event",
            Bundle().apply {
                putString("title", selectedDayPage.title)
                putString("button_type", getTypeStringName(selectedDayPage.type))
                putInt("content_page_type", selectedDayPage.type)
            },
            requireContext()
        )
    }

    /**
     * Uses mainActivity, so it must run after onCreateView has assigned it, or the lateinit access
     * throws.
     */
    fun createPresenter() {
        presenter = WeekSchedule(requireContext(), mainActivity.getRealm())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WeekBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The arguments must already be set by newInstance, since requireArguments throws when
        // there are none.
        moduleId = requireArguments().getInt("moduleId")
        mainActivity = requireActivity() as MainActivity
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before initWeekAdapter asks it for the day pages.
        createPresenter()
        initWeekAdapter()
    }
}
