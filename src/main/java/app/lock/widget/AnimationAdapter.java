package app.lock.widget;

import android.view.animation.Animation;

/** An Animation.AnimationListener whose methods do nothing; subclasses override what they need. */
public abstract class AnimationAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
