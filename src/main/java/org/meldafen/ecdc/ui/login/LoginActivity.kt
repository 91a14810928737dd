/*
 * Login screen that leaves all sign-in work to LoginViewModel and only mirrors its LiveData into
 * views or acts when a flag turns true. onCreate injects dependencies first, because that creates
 * the view model that every later step uses, then starts auto-login unless state is being
 * restored, observes the view model and wires the button. Activity results, state saving and
 * onStop are passed on to the view model. Once the profile is fetched, the activity opens the main
 * or register screen and finishes itself.
 */
package org.meldafen.ecdc.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import app.databinding.ActivityLoginBinding
import app.device.DeviceInfo
import app.di.InjectorProvider
import app.login.LoginViewModel
import app.resources2.StringResources
import app.ui.dialog.DialogBuilder
import app.ui.dialog.ProgressDialog
import app.viewmodel.AppViewModelFactory
import javax.inject.Inject
import logging.Logger
import org.meldafen.ecdc.ui.main.MainActivity
import org.meldafen.ecdc.ui.register.RegisterActivity

class LoginActivity : AppCompatActivity() {
    /**
     * Set in onCreate before any observer or listener can read it.
     */
    private var binding: ActivityLoginBinding? = null

    // Variables related to the viewmodel
    private lateinit var viewModel: LoginViewModel

    @Inject
    lateinit var viewModelFactory: AppViewModelFactory
    /**
     * Built on the first error and shown again for later errors, so they keep the first title and
     * message.
     */
    private var errorDialog: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first: it sets viewModel, and reading that lateinit property earlier throws
        // UninitializedPropertyAccessException.
        injectDependencies()
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // This runs before the observers are attached, but LiveData hands its latest value to each
        // new observer, so no state is lost.
        startSignInIfNeeded(savedInstanceState)
        observeViewModel()
        setupClickListeners()
    }

    fun setupClickListeners() {
        binding?.loginButton?.setOnClickListener { viewModel.onGoogleLoginClicked() }
    }

    fun observeViewModel() {
        // INVISIBLE hides a view but keeps its space, so the layout does not jump as these flags
        // change.
        viewModel.loginFailed.observe(this) { b -> binding?.loginButton?.visibility = if (b) View.VISIBLE else View.INVISIBLE }
        viewModel.loginInProgress.observe(this) { b -> binding?.progressLayout?.progressBar?.visibility = if (b) View.VISIBLE else View.INVISIBLE }
        viewModel.ecdcLoginInProgress.observe(this) { b -> binding?.messageText?.visibility = if (b) View.VISIBLE else View.INVISIBLE }
        // Here true enables the button and false disables it, instead of hiding it.
        viewModel.ecdcLoginFailed.observe(this) { enable -> binding?.loginButton?.isEnabled = enable }
        // loginMessage holds a string resource id, not text.
        viewModel.loginMessage.observe(this) { integer -> binding?.messageText?.text = getString(integer) }
        // These observers, like the observe calls above, receive values only while the activity
        // is started.
        viewModel.externalLoginStarted.observe(this) { b ->
            if (b) {
                Logger.tag("LoginViewModel").info("LoginActivity:onStartSignInAsyncListener")
                // The sign-in result comes back through onActivityResult, which hands it to the
                // view model.
                viewModel.launchGoogleSignIn(this)
            }
        }
        viewModel.profileFetched.observe(this) { b ->
            if (b) {
                Logger.tag("LoginViewModel").info("LoginActivity:onOpenMainActivity")
                // A registered profile goes to MainActivity and any other to RegisterActivity. The
                // finish call below takes the login screen off the back stack.
                val activityKlass = if (viewModel.isCurrentProfileRegistered) MainActivity::class.java else RegisterActivity::class.java
                val intent = Intent(this, activityKlass)
                startActivity(intent)
                finish()
            }
        }
        viewModel.playServicesResolvable.observe(this) { b ->
            if (b) {
                viewModel.showPlayServicesErrorDialog(this)
            }
        }
        viewModel.errorVisible.observe(this) { b ->
            if (b) {
                // Falls back to the generic Google login error when no message id is set.
                val resource = viewModel.errorMessage.value ?: StringResources.login_error_google
                showErrorDialog(resource)
            }
        }
    }

    fun injectDependencies() {
        val injectorProvider = applicationContext as InjectorProvider
        injectorProvider.injector.injectLoginActivity(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    private fun showErrorDialog(message: Int) {
        // Any exception while showing the dialog is logged and not rethrown, so a dialog failure
        // does not crash the activity.
        try {
            if (errorDialog == null && !isFinishing) {
                val builder = DialogBuilder(this, getString(message))
                // Connectivity is checked only when the dialog is first built, so the title stays
                // as chosen then.
                val title = if (DeviceInfo.isNetworkConnected(applicationContext)) StringResources.login_error else StringResources.login_error_internet_title
                errorDialog = builder.setTitleRes(title).show()
            } else if (!errorDialog!!.isShowing && !isFinishing) {
                errorDialog!!.show()
            }
        } catch (ex: Exception) {
            Logger.error("Error showing google services error dialog::" + ex.message)
        }
    }

    fun startSignInIfNeeded(inState: Bundle?) {
        // Auto-login starts on a fresh launch, or when the restored state does not mark the
        // account selector as showing, so restoring with it open does not start a second sign-in.
        if (inState == null || !inState.getBoolean("PARAM_SAVED_GOOGLE_ACCOUNT_SELECTOR_SHOWING")) {
            viewModel.refreshAutoLogin()
        }
    }

    // Code to hand Activity Responses
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requestCode and data are passed on; resultCode is not.
        viewModel.onActivityResult(requestCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    companion object {
        /**
         * Runs once, when the class is first loaded, before any LoginActivity instance exists.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
