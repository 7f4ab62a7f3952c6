package app.lock.widget;

import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

public class FadeAnimation extends AlphaAnimation
{
  public float interpolatedTime;

  public FadeAnimation(float paramFloat1, float paramFloat2)
  {
    super(paramFloat1, paramFloat2);
  }

  @Override
  public void applyTransformation(float interpolatedTime, Transformation paramTransformation)
  {
    this.interpolatedTime = interpolatedTime;
    super.applyTransformation(interpolatedTime, paramTransformation);
  }
}
