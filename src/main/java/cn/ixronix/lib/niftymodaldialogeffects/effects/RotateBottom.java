/*
 * Entrance animation that swings the view up around its X axis from 90 degrees while sliding it
 * 300 pixels up into place and fading it in.
 */
package cn.ixronix.lib.niftymodaldialogeffects.effects;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateBottom extends BaseEffects {

	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "rotationX", 90, 0).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration((mDuration * 3) / 2));
	}

}
