/*
 * Listens to an animation on a CircleRippleLayout. At start it makes the outer view visible and
 * sets scaleEnabled, and at end it clears scaleEnabled.
 */
package app.lock.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.calrelio.application.applock.utills.CircleRippleLayout;

public class RippleExpandListener extends AnimationAdapter
{
  public final CircleRippleLayout layout;

  public RippleExpandListener(CircleRippleLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.layout.scaleEnabled = false;
    if (!this.layout.scaleAnimation.cancelled)
    {
      // The margins are reset to zero only if the layout's scale animation was not cancelled, so a
      // cancelled run leaves the outer view's margins as they were. The cast requires the outer
      // view's parent to be a FrameLayout.
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.layout.outerView.getLayoutParams();
      lp.leftMargin = 0;
      lp.topMargin = 0;
      this.layout.outerView.requestLayout();
    }
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    this.layout.outerView.setVisibility(View.VISIBLE);
    this.layout.scaleEnabled = true;
  }
}
