/*
 * Entrance animation that shrinks the view from twice its size while untilting it from 25 degrees
 * and sliding it 80 pixels left into place. All five animators start together, so with mDuration
 * 700 the view stops moving at 700 ms but keeps fading until 1050 ms.
 */
package cn.ixronix.lib.niftymodaldialogeffects.effects;

import android.animation.ObjectAnimator;
import android.view.View;

public class SideFall extends BaseEffects {

    protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "scaleX", 2, (float) 1.5, 1).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "scaleY", 2, (float) 1.5, 1).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "rotation", 25, 0).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "translationX", 80, 0).setDuration(mDuration),
            ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration((mDuration * 3) / 2));
	}

}
