/*
 * Entrance animation that turns the view from edge-on to flat about its Y axis, holding near 88
 * degrees through the early keyframes so it shows as a thin slit. It scales up from zero and fades
 * in at the same time.
 */
package cn.ixronix.lib.niftymodaldialogeffects.effects;

import android.animation.ObjectAnimator;
import android.view.View;

public class Slit extends BaseEffects {

	protected void setupAnimation(View view){
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "rotationY", 90, 88, 88, 45, 0).setDuration(mDuration),
            ObjectAnimator.ofFloat(view, "alpha", 0, (float)0.4, (float)0.8, 1).setDuration((mDuration * 3) / 2),
			ObjectAnimator.ofFloat(view, "scaleX", 0, (float) 0.5, (float) 0.9, (float) 0.9, 1).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "scaleY", 0, (float) 0.5, (float) 0.9, (float) 0.9, 1).setDuration(mDuration));
	}

}
