/*
 * Interpolator with a decaying sine curve: the value overshoots 1, oscillates around it and
 * settles, with tension setting the swing period.
 */
package com.dornetra.dashboardview.Interpolator;

import android.view.animation.Interpolator;

/**
 * 弹簧插值器
 *
 * */
public class SpringInterpolator implements Interpolator {

    private final float mTension;

    public SpringInterpolator() {
        mTension = 0.4f;
    }

    public SpringInterpolator(float tension) {
        mTension = tension;
    }

    // f(t) = 2^(-10t) * sin((t - s) * (2π) / tension) + 1，其中 s = tension/4

    @Override
    public float getInterpolation(float t) {
        // The phase shift makes t=0 give sin(-π/2)=-1, so output starts at 0; at t=1 with tension
        // 0.4 it is 1+2^-10. Tension must be nonzero, since it divides.
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - mTension / 4) * (Math.PI * 2) / mTension) + 1);
    }
}
