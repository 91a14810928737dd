/*
 * Shows a full-screen dialog that steps through a list of pages in a view pager. newInstance
 * stores the pages as a JSON string in the fragment arguments and keeps the two callbacks as
 * instance fields. onCreateDialog reads the pages back, builds the dialog and hands the pages to
 * an adapter. The adapter's page-selected listener either moves the pager forward or cancels the
 * dialog.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.R
import com.google.gson.Gson
import app.databinding.DialogPagerBinding
import org.meldafen.ecdc.ui.main.MainActivity
import onboarding.pager.NotificationPagerAdapter
import onboarding.pager.PagerDialogPage

class PagerDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(
            pages: List<PagerDialogPage>,
            onPagerDialogCancelled: (() -> Unit)?,
            onGrantPermissionClicked: (() -> Unit)?
        ): PagerDialogFragment {
            val gson = Gson()
            // The pages travel as one JSON string so they fit into the Bundle.
            val pagesJson = gson.toJson(pages)
            val pagerDialog = PagerDialogFragment()
            val args = Bundle()
            args.putString(PARAM_PAGES, pagesJson)
            pagerDialog.arguments = args
            pagerDialog.onPagerDialogCancelled = onPagerDialogCancelled
            pagerDialog.onGrantPermissionClicked = onGrantPermissionClicked
            return pagerDialog
        }

        private const val PARAM_PAGES = "PARAM_PAGES"
    }

    private lateinit var binding: DialogPagerBinding
    private var mainActivity: MainActivity? = null
    private var pages: List<PagerDialogPage>? = null
    private var onPagerDialogCancelled: (() -> Unit)? = null
    private var onGrantPermissionClicked: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws if the host activity is not a MainActivity.
        mainActivity = requireActivity() as MainActivity

        val pagesJson = requireArguments().getString(PARAM_PAGES)
        // Gson reads the JSON as an array class because it cannot see the element type of a
        // generic List.
        pages = Gson().fromJson(pagesJson, Array<PagerDialogPage>::class.java).toList()

        binding = DialogPagerBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(requireActivity())

        //Transparent background when shown fullscreen
        if (resources.getBoolean(R.bool.config_fullscreen_tutorial)) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Android requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        // Set after the content view, so the dialog fills the screen.
        dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        initViewPager(dialog)

        return dialog
    }

    private fun initViewPager(dialog: Dialog) {
        val pagerAdapter = NotificationPagerAdapter(requireActivity())
        pagerAdapter.setPageSelectedListener {
            navigateToNextScreen(it, pagerAdapter, dialog)
        }
        pagerAdapter.setNotificationClickListener {
            onGrantPermissionClicked?.invoke()
        }
        pages?.let {
            pagerAdapter.setPages(it)
        }

        binding.pager.adapter = pagerAdapter
    }

    private fun navigateToNextScreen(
        position: Int,
        adapter: NotificationPagerAdapter,
        dialog: Dialog
    ) {
        // With three pages, count is 3: position 2 cancels the dialog, while position 0 moves to
        // 1.
        if (position >= adapter.count - 1) {
            // This was the last page, dismiss this dialog
            dialog.cancel()
        } else {
            binding.pager.setCurrentItem(position + 1, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs whenever the fragment is destroyed, not only after the last page cancels the
        // dialog.
        onPagerDialogCancelled?.invoke()
    }
}
