/*
 * An AlphaAnimation that copies each interpolated time into a public field, so other code can read
 * the animation's progress while it runs.
 */
package app.lock.widget;

import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

public class FadeAnimation extends AlphaAnimation
{
  public float interpolatedTime;

  public FadeAnimation(float fromAlpha, float toAlpha)
  {
    super(fromAlpha, toAlpha);
  }

  @Override
  public void applyTransformation(float interpolatedTime, Transformation t)
  {
    this.interpolatedTime = interpolatedTime;
    super.applyTransformation(interpolatedTime, t);
  }
}
