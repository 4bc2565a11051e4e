/*
 * Entrance animation that shrinks the view from twice its size to normal while fading it in, with
 * the fade lasting 1.5 times mDuration.
 */
package cn.ixronix.lib.niftymodaldialogeffects.effects;

import android.animation.ObjectAnimator;
import android.view.View;

public class Fall extends BaseEffects {

    protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "scaleX", 2, (float) 1.5, 1).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "scaleY", 2, (float) 1.5, 1).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration((mDuration * 3) / 2));
    }

}
