package app.lock.widget;

import android.view.View;
import android.view.animation.Animation;

import com.calrelio.application.applock.utills.CircleRippleLayout;

public class RippleCollapseListener extends AnimationAdapter
{
  public final CircleRippleLayout layout;

  public RippleCollapseListener(CircleRippleLayout paramCircleRippleLayout)
  {
    this.layout = paramCircleRippleLayout;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.layout.hasSecondRing = false;
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
    this.layout.innerView.setVisibility(View.VISIBLE);
    this.layout.hasSecondRing = true;
  }
}
