/*
 * Acts as the observer in MainActivity.showRatingDialog: each value it receives is passed as the
 * rating to a new RatingCommentsDialogFragment, shown through the stored transaction with the
 * stored contentId and ratable.
 */
package org.meldafen.ecdc.ui.main

import androidx.fragment.app.FragmentTransaction
import org.meldafen.ecdc.data.model.Ratable
import org.meldafen.ecdc.ui.common.dialog.rating.RatingCommentsDialogFragment

class RatingCommentsCallback(private val
                             contentId: String, private val ratable: Ratable, private val ft : FragmentTransaction) : (String?) -> Unit {

    override fun invoke(rating : String?) {
        val RATING_DIALOG_TAG = "RatingDialogFragment"
        RatingCommentsDialogFragment.Companion.newInstance(contentId, rating, ratable).show(ft, RATING_DIALOG_TAG)
    }
}
