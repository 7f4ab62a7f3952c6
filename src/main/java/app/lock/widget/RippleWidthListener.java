/*
 * Copies a CircleRippleLayout's width into its circleSize as soon as a layout pass gives the view
 * a nonzero width.
 */
package app.lock.widget;

import android.view.ViewTreeObserver;

import com.calrelio.application.applock.utills.CircleRippleLayout;

public class RippleWidthListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  public final CircleRippleLayout layout;

  public RippleWidthListener(CircleRippleLayout layout)
  {
    this.layout = layout;
  }

  // Records the layout width once it has been measured
  @Override
  public void onGlobalLayout()
  {
    // A width of 0 means the view has no size yet, so the listener stays registered and tries
    // again on the next pass. Removing it afterwards means later resizes leave circleSize
    // unchanged.
    if (this.layout.getWidth() != 0)
    {
      this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      this.layout.circleSize = this.layout.getWidth();
    }
  }
}
