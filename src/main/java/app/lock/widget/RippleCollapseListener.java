/*
 * Listens to an animation on a CircleRippleLayout. At start it makes the inner view visible and
 * sets hasSecondRing, and at end it clears the flag, so the flag is true only while that animation
 * runs.
 */
package app.lock.widget;

import android.view.View;
import android.view.animation.Animation;

import com.calrelio.application.applock.utills.CircleRippleLayout;

public class RippleCollapseListener extends AnimationAdapter
{
  public final CircleRippleLayout layout;

  public RippleCollapseListener(CircleRippleLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.layout.hasSecondRing = false;
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    this.layout.innerView.setVisibility(View.VISIBLE);
    this.layout.hasSecondRing = true;
  }
}
