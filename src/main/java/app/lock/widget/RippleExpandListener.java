package app.lock.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.calrelio.application.applock.utills.CircleRippleLayout;

public class RippleExpandListener extends AnimationAdapter
{
  public final CircleRippleLayout layout;

  public RippleExpandListener(CircleRippleLayout paramCircleRippleLayout)
  {
    this.layout = paramCircleRippleLayout;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.layout.scaleEnabled = false;
    if (!this.layout.scaleAnimation.cancelled)
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.layout.outerView.getLayoutParams();
      localLayoutParams.leftMargin = 0;
      localLayoutParams.topMargin = 0;
      this.layout.outerView.requestLayout();
    }
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
    this.layout.outerView.setVisibility(View.VISIBLE);
    this.layout.scaleEnabled = true;
  }
}
