/*
 * A listener that, once a view's animation ends, sets that view to GONE so it no longer takes up
 * layout space.
 */
package org.meldafen.ecdc.ui.register.user

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideAnimatorListener(val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }
