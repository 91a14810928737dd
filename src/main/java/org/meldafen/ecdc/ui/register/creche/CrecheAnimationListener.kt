/*
 * Supplies an animation listener whose start, end and repeat callbacks all do nothing.
 */
package org.meldafen.ecdc.ui.register.creche

import android.view.animation.Animation

class CrecheAnimationListener : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}
    /**
     * Nothing runs when an animation ends, so the animated view's visibility is left unchanged.
     */
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
