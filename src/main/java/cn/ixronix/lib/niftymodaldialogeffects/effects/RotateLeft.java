/*
 * Entrance animation that swings the view around its Y axis from 90 degrees while sliding it in
 * from 300 pixels to the left and fading it in.
 */
package cn.ixronix.lib.niftymodaldialogeffects.effects;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateLeft extends BaseEffects {

	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "rotationY", 90, 0).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "translationX", -300, 0).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration((mDuration * 3) / 2));
	}

}
