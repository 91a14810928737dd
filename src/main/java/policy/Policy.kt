/*
 * Opens the privacy policy or, for any other type, the terms and conditions link; if no app can
 * open it, a long toast says so.
 */
package policy

import android.content.Context
import android.widget.Toast
import app.R
import links.LinkOpener
import org.meldafen.ecdc.data.model.PolicyTypes

/**
 * Opens the policy of the given type in the browser.
 */
fun openPolicy(context: Context, type: PolicyTypes) {
    val url = context.getString(if (type == PolicyTypes.PRIVACY_POLICY) R.string.policy_url_privacy_policy else R.string.policy_url_terms_and_conditions)
    if (!LinkOpener.open(context, url)) {
        Toast.makeText(context, R.string.link_clicked_error_no_browser, Toast.LENGTH_LONG).show()
    }
}
