/*
 * Shakes the view horizontally through five swings between -25 and 25 pixels, passing near zero
 * between swings, and ends at rest at 0.
 */
package cn.ixronix.lib.niftymodaldialogeffects.effects;

import android.animation.ObjectAnimator;
import android.view.View;

public class Shake extends BaseEffects {

	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "translationX", 0, (float) 0.1, -25, (float) 0.26, 25, (float) 0.42, -25, (float) 0.58, 25, (float) 0.74, -25, (float) 0.9, 1, 0).setDuration(mDuration));
	}

}
