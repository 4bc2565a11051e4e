/*
 * Entrance animation that spins the view three full turns back to 0 degrees while growing it from
 * a tenth of its size to full and fading it in, the fade running 1.5 times mDuration.
 */
package cn.ixronix.lib.niftymodaldialogeffects.effects;

import android.animation.ObjectAnimator;
import android.view.View;

public class NewsPaper extends BaseEffects {

    protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
			ObjectAnimator.ofFloat(view, "rotation", 1080, 720, 360, 0).setDuration(mDuration),
            ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration((mDuration * 3) / 2),
			ObjectAnimator.ofFloat(view, "scaleX", (float) 0.1, (float) 0.5, 1).setDuration(mDuration),
			ObjectAnimator.ofFloat(view, "scaleY", (float) 0.1, (float) 0.5, 1).setDuration(mDuration));
	}

}
