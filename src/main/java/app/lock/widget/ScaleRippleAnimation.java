package app.lock.widget;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

public class ScaleRippleAnimation extends ScaleAnimation
{
  public boolean cancelled;
  public float interpolatedTime;

  public ScaleRippleAnimation(float fromX, float toX, float fromY, float paramFloat4, int paramInt1, float paramFloat5, int paramInt2, float paramFloat6)
  {
    super(fromX, toX, fromY, paramFloat4, paramInt1, paramFloat5, paramInt2, paramFloat6);
  }

  @Override
  public void applyTransformation(float interpolatedTime, Transformation paramTransformation)
  {
    this.interpolatedTime = interpolatedTime;
    super.applyTransformation(interpolatedTime, paramTransformation);
  }

  @Override
  public void cancel()
  {
    this.cancelled = true;
    super.cancel();
  }

  @Override
  public void setStartTime(long paramLong)
  {
    this.cancelled = false;
    super.setStartTime(paramLong);
  }
}
