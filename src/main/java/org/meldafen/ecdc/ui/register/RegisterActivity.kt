/*
 * Runs the step-by-step registration flow as pages of a view pager that cannot be swiped. onCreate
 * reads config flags and the stored profile, then builds the page list: the language step when
 * there are several languages and isBirdSeed is false, the user step always, the creche step when
 * location is shown on the profile, and the child step for user type 1 when children are enabled.
 * Each rebuild of that list also recreates the step indicator above the pager, and page selection
 * moves its current state. The first page comes from the saved registration phase; fragments
 * advance through onNext, and setUserType rebuilds the list.
 */
package org.meldafen.ecdc.ui.register

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import com.kofigyan.stateprogressbar.StateProgressBar
import app.databinding.RegisterActivityBinding
import app.files.UserHelper
import app.files.UserProfileHelper
import app.device.SchemaFlags
import androidx.appcompat.app.AppCompatDelegate
import app.files.UserDeviceHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.meldafen.ecdc.ui.common.view.BlockingViewPager
import org.meldafen.ecdc.ui.main.MainActivity
import org.meldafen.ecdc.ui.register.child.RegisterChildFragment
import org.meldafen.ecdc.ui.register.creche.RegisterCrecheFragment
import org.meldafen.ecdc.ui.register.language.RegisterLanguageFragment
import org.meldafen.ecdc.ui.register.user.RegisterUserFragment
import app.prefs.AppPreferences
import registration.RegisterPagerAdapter
import registration.RegistrationCallbacks
import app.resources2.BoolRes
import app.resources2.LayoutRes
import app.resources2.ModuleIds
import app.resources2.StringResources
import unnamed.AnalyticsTracker

class RegisterActivity : BaseActivity(), RegistrationCallbacks {

    /**
     * Config-derived switches, read once in onCreate before the page list is built.
     */
    private var multiLanguage = false
    private var childrenEnabled = false
    private var askPhoneNumber = false

    private var hasCreche = false
    /**
     * Read from the stored profile; it decides whether the child step is added and can be changed
     * later through setUserType.
     */
    private var userType = 0

    private var binding: RegisterActivityBinding? = null
    private var viewPager: BlockingViewPager? = null
    private var stepsContainer: LinearLayout? = null

    private var stateProgressBar: StateProgressBar? = null
    /**
     * Assigned in onCreate before updateFragments calls isBirdSeed on it.
     */
    private lateinit var appModuleUtils: SchemaFlags

    private var pagerAdapter: RegisterPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsTracker.INSTANCE.setCurrentActivity(RegisterActivity::class.java.simpleName)

        appModuleUtils = SchemaFlags(this)

        // Two or more supported languages enable the language step; a single entry leaves it out.
        multiLanguage = getResources().getStringArray(ModuleIds.config_supported_languages).size > 1
        childrenEnabled = getResources().getBoolean(BoolRes.config_register_children_enabled)
        askPhoneNumber = getResources().getBoolean(BoolRes.config_register_ask_phone_number_on_new_users)

        binding = RegisterActivityBinding.inflate(getLayoutInflater())

        // The content must be set before bindViews reads the pager and container from the binding.
        setContentView(binding!!.root)

        val fridge = UserProfileHelper.getUserProfile(realm)
        hasCreche = !(fridge.isNoCrecheUser)
        userType = fridge.type

        // Order matters: bindViews supplies the pager and the steps container that setupViewPager
        // and setupStateBar use.
        bindViews()
        setupViewPager()

        UserDeviceHelper.sendDeviceInfo(this)

        setCrashlyticsUser()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun openFragmentFromAction() {
        // Maps the saved phase to a step so registration resumes where it stopped; SAVE_CRECHE and
        // SAVE_LOCATION both open the creche step, and any other value opens the first page.
        val phase = AppPreferences.RegistrationPrefs.getRegistrationPhase(this)
        when (phase) {
            "SAVE_LANGUAGE" -> showFragment(RegisterLanguageFragment::class.java.simpleName)
            "SAVE_CRECHE" -> showFragment(RegisterCrecheFragment::class.java.simpleName)
            "SAVE_USER_DETAILS" -> showFragment(RegisterUserFragment::class.java.simpleName)
            "ADD_CHILD" -> showFragment(RegisterChildFragment::class.java.simpleName)
            "SAVE_LOCATION" -> showFragment(RegisterCrecheFragment::class.java.simpleName)
            else -> showFragment()
        }
    }

    private fun setupViewPager() {
        // The adapter starts empty; updateFragments fills it and builds the state bar before the
        // pager gets the adapter.
        pagerAdapter = RegisterPagerAdapter(supportFragmentManager, this, askPhoneNumber)
        updateFragments()
        viewPager!!.setAdapter(pagerAdapter)
        // With swiping off, pages change only through onNext, onBackPressed and showFragment.
        viewPager!!.setSwipeEnabled(false)
        // A limit of 5 covers all of the at most four steps, so every step fragment stays alive
        // while the user moves between them.
        viewPager!!.setOffscreenPageLimit(5)
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                if (position < pagerAdapter!!.getCount()) {
                    // State entries are indexed by page position: page 0 selects the first state
                    // and page 2 the third.
                    stateProgressBar!!.setCurrentStateNumber(StateProgressBar.StateNumber.entries[position])
                }
            }
        })
        // Runs after setAdapter because showFragment reads the pager's adapter.
        openFragmentFromAction()
    }

    private fun setCrashlyticsUser() {
        val user = UserHelper.getUser(realm);
        // Tags crash reports with the server user id formatted into the identifier string.
        FirebaseCrashlytics.getInstance().setUserId(getString(StringResources.crashlytics_user_identifier, user.serverUserId))
    }

    private fun bindViews() {
        viewPager = binding?.pager
        stepsContainer = binding?.contentLayout
    }

    private fun showFragment(fragmentName: String = "") {
        val adapter = viewPager!!.adapter!! as RegisterPagerAdapter
        // An empty name selects page 0; otherwise the adapter's index for that fragment name is
        // used.
        val position =
            if (fragmentName.isNotEmpty()) adapter.indexOfFragment(fragmentName)
            else 0
        viewPager!!.setCurrentItem(position)
        pagerAdapter!!.notifyDataSetChanged()
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish removes this activity from the back stack, so going back from main does not
        // return to registration.
        finish()
    }

    private fun setupStateBar() {
        // A new bar is inflated on every rebuild, with attachToRoot false because it is added by
        // hand below.
        stateProgressBar = getLayoutInflater().inflate(LayoutRes.register_activity_stateprogressbar, stepsContainer, false) as StateProgressBar

        val adapter = pagerAdapter!!
        // The last page is the max state: with 3 pages, 3 - 1 = 2 selects the third entry.
        val stateNumber = StateProgressBar.StateNumber.entries[adapter.getCount() - 1]
        stateProgressBar!!.setMaxStateNumber(stateNumber)

        // Keeps the indicator on the current page after a rebuild, for example when setUserType
        // adds the child step.
        val curStateNum = StateProgressBar.StateNumber.entries[viewPager!!.getCurrentItem()]
        stateProgressBar!!.setCurrentStateNumber(curStateNum)

        // Remove a previously added bar.
        if (stepsContainer!!.getChildAt(0) is StateProgressBar) {
            stepsContainer!!.removeViewAt(0)
        }
        // Only show it if there is more than one step.
        if (adapter.getCount() > 1) {
            stepsContainer!!.addView(stateProgressBar, 0)
        }
    }

    private fun updateFragments() {
        // Steps are added in display order, and pager positions follow that order.
        val fragmentNames = ArrayList<String>()

        // Only show it if we have more than one language.
        if (multiLanguage) {
            // Even with several languages, the language step is left out when isBirdSeed returns
            // true.
            if (!appModuleUtils.isBirdSeed()) {
                fragmentNames.add(RegisterLanguageFragment::class.java.simpleName)
            }
        }

        fragmentNames.add(RegisterUserFragment::class.java.simpleName)

        if (getApplicationContext().getResources().getBoolean(BoolRes.config_show_location_on_profile)) {
            fragmentNames.add(RegisterCrecheFragment::class.java.simpleName)
        }

        // The child step appears only for user type 1 with children enabled; setUserType can add
        // or remove it during the flow.
        if ((userType == 1) && childrenEnabled) {
            fragmentNames.add(RegisterChildFragment::class.java.simpleName)
        }

        pagerAdapter!!.setItems(fragmentNames)
        pagerAdapter!!.notifyDataSetChanged()

        setupStateBar()
    }

    override fun onNext() {
        // On the last page, onNext starts the main screen and finishes this activity.
        if (viewPager!!.getCurrentItem() == (viewPager!!.adapter!!.getCount() - 1)) {
            openMain()
        }
        viewPager!!.arrowScroll(View.FOCUS_RIGHT)
    }

    override fun setUserType(type: Int) {
        // The list is rebuilt right away, so the pager and the step bar match the new type.
        this@RegisterActivity.userType = type;
        updateFragments()
    }

    override fun onBackPressed() {
        // Back moves through the pages first; only on page 0 does it fall through to the default
        // back handling.
        if (viewPager!!.getCurrentItem() > 0) {
            viewPager!!.arrowScroll(View.FOCUS_LEFT)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        init {
            // Set in the companion's static initializer, so vector drawables from resources are
            // enabled before any instance inflates a layout.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
