/*
 * A ScaleAnimation that exposes its latest interpolated time and a cancelled flag. cancel() sets
 * the flag and setStartTime() clears it, so the flag tells whether the most recent run was
 * cancelled.
 */
package app.lock.widget;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

public class ScaleRippleAnimation extends ScaleAnimation
{
  public boolean cancelled;
  public float interpolatedTime;

  public ScaleRippleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue)
  {
    super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
  }

  @Override
  public void applyTransformation(float interpolatedTime, Transformation t)
  {
    this.interpolatedTime = interpolatedTime;
    super.applyTransformation(interpolatedTime, t);
  }

  @Override
  public void cancel()
  {
    this.cancelled = true;
    super.cancel();
  }

  @Override
  public void setStartTime(long startTimeMillis)
  {
    // Clearing the flag on restart stops a cancel from an earlier run carrying into the next one.
    this.cancelled = false;
    super.setStartTime(startTimeMillis);
  }
}
