/*
 * Runs the app's splash screen: it injects its view model, hands it the launch intent's data,
 * starts the splash flow, and then reacts to the view model's LiveData. Depending on what the view
 * model emits, it shows an animated custom splash, a legal agreement dialog, a database update
 * dialog, or navigates away and finishes. On the custom splash, a two-second progress animation
 * ends by showing the agreement dialog or navigating on. Declining the agreement leads to a
 * "continue" prompt, which routes back to the agreement dialog.
 */
package org.meldafen.ecdc.ui.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import unnamed.AnalyticsTracker
import app.databinding.DialogLegalAgreementBinding
import app.databinding.DialogSplashContainerContinueLegalAgreementBinding
import app.databinding.ProgressGuidelineBaseBinding
import app.device.AppMaintenance
import app.di.InjectorProvider
import app.ui.dialog.DialogBuilder
import javax.inject.Inject
import org.meldafen.ecdc.data.model.PolicyTypes
import org.meldafen.ecdc.ui.common.CircularProgressBar
import policy.openPolicy
import res.AnimRes
import app.resources2.BoolRes
import app.resources2.ColorRes
import app.resources2.DrawableRes
import app.resources2.IdRes
import app.resources2.LayoutRes
import app.resources2.StringResources
import app.splash.SplashViewModel

class SplashActivity : AppCompatActivity() {
    @Inject
    lateinit var splashViewModel: SplashViewModel

    companion object {
        init {
            // Runs once in the companion's initializer, before any instance is created, so
            // AppCompat can inflate vector drawables from resources.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    private val appLongName: String
        get() = getString(StringResources.app_long_name)

    /**
     * Requires the Application to implement InjectorProvider, or the cast throws. This must run
     * before any use of splashViewModel, which is lateinit.
     */
    private fun injectDependencies() {
        (applicationContext as InjectorProvider).injector.injectSplashActivity(this)
    }

    private fun observeViewModel() {
        // Only an explicit true acts here, so false and null emissions are ignored.
        splashViewModel.showCustomSplash.observe(this) {
            if (it == true) showCustomSplash()
        }

        splashViewModel.showLegalAgreement.observe(this) {
            if (it == true) showLegalAgreementDialog()
        }

        // The emitted value is cast to Intent. finish() removes the splash from the back stack
        // after the next screen starts.
        splashViewModel.navigationEvent.observe(this) { intent ->
            startActivity(intent as Intent)
            finish()
        }

        splashViewModel.showMigrationDialog.observe(this) {
            if (it as Boolean) showDatabaseUpdateDialog()
        }
    }

    private fun showContinueDialog() {
        showLegalContinueDialog()
    }

    /**
     * Has two modes. With the custom splash, the terms button already sits in the current layout
     * and is just made visible. Otherwise a full-screen translucent dialog is shown, and its
     * button reopens the agreement dialog.
     */
    private fun showLegalContinueDialog() {
        if (resources.getBoolean(BoolRes.config_use_custom_splash)) {
            // Throws if the current content view has no such button.
            findViewById<Button>(IdRes.button_terms_and_conditions)!!.visibility = View.VISIBLE
        } else {
            val binding: DialogSplashContainerContinueLegalAgreementBinding =
                DataBindingUtil.inflate(
                    layoutInflater,
                    LayoutRes.dialog_splash_container_continue_legal_agreement,
                    null,
                    true
                )

            with(Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)) {
                binding.button.setOnClickListener {
                    dismiss()
                    showLegalAgreementDialog()
                }
                setContentView(binding.root)
                // Not cancelable, so the user can leave it only through its button.
                setCancelable(false)
                show()
            }
        }
    }

    /**
     * The layout is set as the content view before the progress bar lookup, because that bar lives
     * in the new layout.
     */
    private fun showCustomSplash() {
        val binding: ProgressGuidelineBaseBinding =
            DataBindingUtil.inflate(
                layoutInflater,
                LayoutRes.splash_custom,
                null,
                false
            )
        binding.button.setOnClickListener {
            showLegalAgreementDialog()
        }

        setContentView(binding.root)

        val progressBar = findViewById<CircularProgressBar>(IdRes.progress_bar_custom)!!

        progressBar.applyStyle(
            ColorRes.md_yellow_400,
            ColorRes.md_yellow_700,
            ColorRes.md_grey_300,
            ContextCompat.getDrawable(this, DrawableRes.bg_oval_white),
            12
        )

        animateProgressBar(progressBar, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The animator can finish after the activity is closing. Returning early avoids
                // showing a dialog on a dead window or navigating twice.
                if (isFinishing || isDestroyed) return

                if (splashViewModel.isLegalAgreementMissing()) {
                    showLegalAgreementDialog()
                } else {
                    splashViewModel.navigateToNextScreen()
                }
            }
        })

        // Waits 200 ms on the main thread before the icon grow animation starts, so it begins
        // slightly after the progress animation.
        Handler(Looper.getMainLooper()).postDelayed({
            startGrowAnimation()
        }, 200)
    }

    /**
     * Builds the message as "<message> <terms> and <privacy>." with each policy name made
     * clickable.
     */
    private fun showLegalAgreementDialog() {
        val binding: DialogLegalAgreementBinding =
            DataBindingUtil.inflate(layoutInflater, LayoutRes.dialog_legal_agreement, null, false)
        binding.title.text =
            getString(StringResources.dialog_legal_agreement_title, appLongName)
        binding.marketingConsent.text = getString(
            StringResources.dialog_legal_agreement_marketing_consent,
            appLongName
        )

        val dialog = AlertDialog.Builder(this).create()

        val prefix = SpannableStringBuilder(
            getString(
                StringResources.legal_agreement_message,
                appLongName
            ) + " "
        )

        prefix.append(getString(StringResources.legal_agreement_terms_and_conditions))
        // The span runs from the current length minus the appended string's length up to the
        // current length, covering just the text appended above. For example, a 20-char prefix
        // plus an 18-char terms string gives a span of 20..38.
        prefix.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                openPolicy(this@SplashActivity, PolicyTypes.TERMS_AND_CONDITIONS)
            }
        }, prefix.length - getString(StringResources.legal_agreement_terms_and_conditions).length, prefix.length, 0)

        prefix.append(" and ")

        prefix.append(getString(StringResources.legal_agreement_privacy_policy))
        prefix.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                openPolicy(this@SplashActivity, PolicyTypes.PRIVACY_POLICY)
            }
        }, prefix.length - getString(StringResources.legal_agreement_privacy_policy).length, prefix.length, 0)

        prefix.append(".")

        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        binding.message.movementMethod = LinkMovementMethod.getInstance()
        binding.message.setText(prefix, TextView.BufferType.SPANNABLE)

        binding.agreeButton.setOnClickListener {
            dialog.dismiss()
            // Passes the marketing checkbox state as chosen when agreeing.
            splashViewModel.acceptLegalAgreement(binding.marketingConsent.isChecked)
        }
        // Declining opens the continue prompt, and the agreement can be reopened from there.
        binding.declineButton.setOnClickListener {
            showContinueDialog()
            dialog.dismiss()
        }
        dialog.apply {
            // Not cancelable, so only the agree or decline buttons close the dialog.
            setCancelable(false)
            setView(binding.root)
        }.show()
    }

    /**
     * Continuing wipes local data and restarts the app. Cancelling calls finishAffinity, which
     * closes this activity and those below it in the task that share its affinity.
     */
    private fun showDatabaseUpdateDialog() {
        DialogBuilder(this, getString(StringResources.database_update_message)).run {
            setTitle(getString(StringResources.database_update_required))
            setOkayText(getString(StringResources.btn_continue))
            setCancelTextRes(StringResources.cancel)
            setBackgroundColor(ColorRes.mainBackgroundBlue)
            setCancelColor(ColorRes.md_red_800)
            setOkayColor(ColorRes.md_green_600)
            setOkayListener { startNextScreen() }
            setCancelListener { finishAffinity() }
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        injectDependencies()
        AnalyticsTracker.INSTANCE.setCurrentActivity(SplashActivity::class.java.simpleName)

        // The launch URI, possibly null, is stored before startSplash so the splash flow can read
        // it.
        val id = intent.data
        splashViewModel.notificationId.value = id
        splashViewModel.startSplash()

        observeViewModel()
    }

    private fun startNextScreen() {
        // Deletes the Realm file, then clears preferences, and only then restarts, so the
        // restarted app starts from empty storage.
        AppMaintenance.INSTANCE.deleteRealmFile(this, "default.realm")
        AppMaintenance.INSTANCE.clearPreferences(this)
        AppMaintenance.INSTANCE.restartApp(this)
    }

    /**
     * Overrides the grow_in resource's timing: no start offset, 800 ms, with an overshoot past
     * full size before settling.
     */
    private fun startGrowAnimation() {
        val animation = AnimationUtils.loadAnimation(this, AnimRes.grow_in)
        animation.startOffset = 0
        animation.duration = 800
        animation.interpolator = OvershootInterpolator()

        val growInIcon = findViewById<ImageView>(IdRes.image_center)!!
        growInIcon.startAnimation(animation)

        // The listener swaps in the custom splash image when the animation starts, so the icon
        // grows in already showing it.
        animation.setAnimationListener(GrowInAnimationListener(growInIcon, this))
    }

    /**
     * Only onAnimationStart does work. The end and repeat callbacks are intentionally empty.
     */
    private class GrowInAnimationListener(val growInIcon: ImageView, val activity: SplashActivity) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            growInIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    DrawableRes.image_center_custom_splash
                )
            )

        }

        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    /**
     * Forwards only onAnimationEnd to the wrapped adapter. Start, cancel and repeat are not passed
     * on.
     */
    private class DelegatingAnimatorListener(val adapter: AnimatorListenerAdapter) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            adapter.onAnimationEnd(animation)
        }
    }

    /**
     * Drives the progress bar from 0 to 1 over 2000 ms, feeding it the interpolated fraction. With
     * the symmetric accelerate-decelerate curve, at 1000 ms the bar shows 0.5, but it moves slower
     * near 0 and 1.
     */
    private fun animateProgressBar(
        progress: CircularProgressBar,
        adapter: AnimatorListenerAdapter
    ) {
        ValueAnimator().apply {
            duration = 2000
            setFloatValues(0f, 1f)
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                progress.setProgress(it.animatedFraction)
            }
            addListener(DelegatingAnimatorListener(adapter))
        }.start()
    }
}
