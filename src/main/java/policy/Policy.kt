package policy

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.R
import org.meldafen.ecdc.data.model.PolicyTypes

/**
 * Opens the policy of the given type in the browser.
 */
fun openPolicy(context: Context, type: PolicyTypes) {
    val url = context.getString(if (type == PolicyTypes.PRIVACY_POLICY) R.string.policy_url_privacy_policy else R.string.policy_url_terms_and_conditions)
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, R.string.link_clicked_error_no_browser, Toast.LENGTH_LONG).show()
    }
}
