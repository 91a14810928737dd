/*
 * Shows one content page as a card: a title, a subtitle chosen from the page text, the text
 * rendered as HTML in a WebView, and an optional image that opens a zoom dialog when tapped. The
 * page id travels in the fragment arguments from create, and onCreateView looks up the page
 * through the host MainActivity's realm before filling the views. The page is held in a nullable
 * field, so every helper reads it with safe calls and leaves views blank, or hides the image, when
 * no page is found.
 */
package org.meldafen.ecdc.ui.content.activities

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.databinding.WebCardItemBinding
import app.files.ContentPageUtils.getImageUrl
import java.io.File
import logging.Logger
import org.meldafen.ecdc.data.model.content.ContentPage
import org.meldafen.ecdc.ui.common.dialog.ImageZoomScrollDialogFragment
import org.meldafen.ecdc.ui.main.MainActivity
import db.ContentPageQueries
import app.resources2.ColorRes
import app.resources2.StringResources
import app.util.StringUtils.cleanPath
import app.util.StringUtils.escapeHtml
import app.device.BitmapViews.fitImageToWidth
import app.device.BitmapViews.isLandscape

class ActivityFragment : Fragment() {
    private lateinit var binding: WebCardItemBinding
    private lateinit var mainActivity: MainActivity
    private var page: ContentPage? = null

    companion object {
        /**
         * Stores the id under the same key that onCreateView reads. A fragment built without this
         * call has no arguments, so its page stays null.
         */
        fun create(pageId: Int): ActivityFragment {
            return ActivityFragment().apply {
                arguments = Bundle().apply {
                    putInt("content_page_id", pageId)
                }
            }
        }
    }

    /**
     * Only the first image name is used, and an empty list yields null, which hides the image. The
     * path is built from filesDir, the page id and the file name, then cleaned.
     */
    private fun getLocalImagePath(page: ContentPage): String? {
        return page.imagesAsList.firstOrNull()?.let { imageFileName ->
            val filesDir = requireContext().filesDir.path
            cleanPath(getImageUrl(filesDir, page.id, imageFileName))
        }
    }

    private fun getPageById(pageId: Int): ContentPage? {
        return ContentPageQueries.findById(mainActivity.realm, pageId)
    }

    /**
     * Branches are checked top to bottom, so text containing both the before and after markers
     * gets the before subtitle. Text with no marker, or a null page, falls back to the extension
     * subtitle.
     */
    private fun getSubTitle(): CharSequence {
        return when {
            page?.text?.contains(getString(StringResources.before)) == true ->
                getString(StringResources.subtitle_before)

            page?.text?.contains(getString(StringResources.during)) == true ->
                getString(StringResources.subtitle_during)

            page?.text?.contains(getString(StringResources.after)) == true ->
                getString(StringResources.subtitle_after)

            page?.text?.contains(getString(StringResources.extension)) == true ->
                getString(StringResources.subtitle_extension)

            page?.text?.contains(getString(StringResources.instructions)) == true ->
                getString(StringResources.subtitle_instructions)

            else ->
                getString(StringResources.subtitle_extension)
        }
    }

    private fun logActivityDetails() {
        Logger.tag("activity").log(
            "selectedActivityPage::pageId::${page?.id}::${page?.title}::day::${page?.dayNumber}::type::${page?.type}::children::${page?.childPageIdsAsList}"
        )
        Logger.tag("activity").log(
            "selectedActivityPage::text::${page?.text}"
        )
    }

    /**
     * Skips showing the dialog when the fragment is not visible or its state is already saved,
     * since showing a dialog after state is saved throws.
     */
    private fun openImageZoomDialog(imagePath: String?, primaryColorValue: Int) {
        if (isVisible && !isStateSaved) {
            ImageZoomScrollDialogFragment.newInstance(imagePath, primaryColorValue)
                .show(parentFragmentManager, ImageZoomScrollDialogFragment.DIALOG_TAG)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setContentDetails() {
        with(binding.webView) {
            // The page text is escaped before it is placed between the header and end resources,
            // so any markup in it is shown as text rather than rendered.
            val html = this@ActivityFragment.resources.getString(StringResources.birdseed_activity_html_header) +
                    escapeHtml(page?.text) +
                    this@ActivityFragment.resources.getString(StringResources.birdseed_activity_html_end)
            settings.javaScriptEnabled = true
            loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
    }

    private fun setContentImage() {
        // The return inside run leaves setContentImage entirely, so with no page or no image name
        // the view is hidden and no click listener is set.
        val imagePath = page?.let { getLocalImagePath(it) } ?: run {
            binding.ivImage.visibility = View.GONE
            return
        }
        val file = File(imagePath)
        if (file.exists()) {
            // The !! throws if the file exists but cannot be decoded into a bitmap.
            val bitmap = BitmapFactory.decodeFile(imagePath)!!
            // landscape images get a smaller width than the others
            val width = if (isLandscape(bitmap)) 65.0f else 78.0f
            binding.ivImage.setImageBitmap(bitmap)
            fitImageToWidth(binding.ivImage, bitmap, width)
        } else {
            binding.ivImage.visibility = View.GONE
        }

        // The listener is also set when the file is missing, but the view is then GONE and cannot
        // be tapped.
        setImageClickListener(imagePath)
    }

    private fun setImageClickListener(imagePath: String) {
        val primaryColorValue = ContextCompat.getColor(requireContext(), ColorRes.magenta)
        binding.ivImage.setOnClickListener {
            openImageZoomDialog(imagePath, primaryColorValue)
        }
    }

    private fun setTitleAndSubTitle() {
        with(binding) {
            title.text = page?.title
            subtitle.text = getSubTitle()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WebCardItemBinding.inflate(inflater, container, false)
        // Must be assigned before getPageById, which reads this activity's realm. The cast throws
        // if the host is any other activity.
        mainActivity = requireActivity() as MainActivity

        page = arguments?.let { getPageById(it.getInt("content_page_id")) }

        // All four steps depend on page, so they run after it is loaded. Logging comes last and
        // records the page that was shown.
        setTitleAndSubTitle()
        setContentDetails()
        setContentImage()
        logActivityDetails()
        return binding.root
    }
}
