/*
 * Animation interpolator that follows half a sine wave.
 */
package com.welretra.wallpaper.util;

import android.view.animation.Interpolator;

public class SineInterpolator implements Interpolator {

    private final float factor;

    public SineInterpolator() {
        this.factor = 0.5f;
    }

    @Override
    public float getInterpolation(float input) {
        // The output rises from 0 to 1 at input 0.5 and falls back to 0 at input 1, so the
        // animated value ends where it started.
        return (float) Math.sin(Math.PI * input);
    }

}
