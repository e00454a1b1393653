/*
 * Animates a ProgressBar: on each frame its progress is set to a point between from and to, chosen
 * by the interpolated time.
 */
package com.lorletia.sent.View;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {
    private ProgressBar progressBar;
    private float from, to;

    public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // With from 20, to 80 and time 0.5 this gives 20 + 60 * 0.5 = 50; the int cast truncates
        // any fraction.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
