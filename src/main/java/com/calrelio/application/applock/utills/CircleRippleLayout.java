/*
 * A FrameLayout that draws a touch ripple behind its children. A press creates two tinted circles:
 * an outer one centred on the touch point inside a CircleBitmapLayout container, and an inner one
 * filling the layout inset by ringMargin. The outer circle gets a scale animation and the inner
 * one a fade-in. The next touch event of any other kind calls dismiss, which fades both circles
 * and removes them. The circles and the two reusable animations are held in fields, so dismiss
 * captures the current views before animating them away.
 */
package com.calrelio.application.applock.utills;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import app.lock.widget.AnimationAdapter;
import app.lock.widget.CircleBitmapLayout;
import app.lock.widget.RippleWidthListener;
import app.lock.widget.RippleExpandListener;
import app.lock.widget.RippleCollapseListener;
import app.lock.widget.FadeAnimation;
import app.lock.widget.ScaleRippleAnimation;

import com.calrelio.application.applock.R;

public class CircleRippleLayout extends FrameLayout {
     /**
      * One linear interpolator is shared by every animation, so all ripple motion runs at constant
      * speed.
      */
     public Interpolator interpolator = new LinearInterpolator();

    
     public View innerView;
     public int innerColor = 0x40FFFFFF;

    
     public ViewGroup rippleContainer;
     /**
      * Inset in pixels on all four sides of both ripple layers, read from the ringMargin attribute
      * with a default of 0.
      */
     public int ringMargin;
    
     public boolean hasSecondRing;
    
     /**
      * Cleared on ACTION_DOWN and set by dismiss, it keeps one gesture from calling dismiss twice.
      */
     public boolean dismissing;

    
     public View outerView;
     public int outerColor = 0x40FFFFFF;

    
     /**
      * Width and height given to the outer circle on each press; this class never assigns it.
      */
     public int circleSize;
    
     public boolean scaleEnabled;

    
     public ScaleRippleAnimation scaleAnimation;
    
     public FadeAnimation alphaAnimation;

    
    public CircleRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Without attrs the field defaults stay, so both colors are translucent white and
        // ringMargin is 0.
        if (attrs != null) {
            // The default 0x40FFFFFF is white at alpha 64/255, about 25%.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircleRippleLayout);
            outerColor = arr.getColor(R.styleable.CircleRippleLayout_outerColor, outerColor);
            innerColor = arr.getColor(R.styleable.CircleRippleLayout_innerColor, innerColor);
            ringMargin = arr.getDimensionPixelSize(R.styleable.CircleRippleLayout_ringMargin, 0);
            // recycle returns the TypedArray to the framework and must come after the last read.
            arr.recycle();
        }

        getViewTreeObserver().addOnGlobalLayoutListener(new RippleWidthListener(this));

        // Scales from zero to three times the view's size about its centre. With the 300 ms offset
        // and 700 ms duration, the outer ring reaches full size 1000 ms after the press.
        scaleAnimation = new ScaleRippleAnimation(0, 3f, 0, 3f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(interpolator);
        scaleAnimation.setDuration(700);
        scaleAnimation.setStartOffset(300);
        scaleAnimation.setAnimationListener(new RippleExpandListener(this));

        // The inner layer fades from transparent to opaque over 250 ms with no offset, so it is
        // fully shown before the outer ring starts growing.
        alphaAnimation = new FadeAnimation(0, 1);
        alphaAnimation.setInterpolator(interpolator);
        alphaAnimation.setDuration(250);
        alphaAnimation.setAnimationListener(new RippleCollapseListener(this));
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or non-clickable layout shows no ripple, but the event still reaches the
        // superclass below.
        if (isEnabled() && isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dismissing = false;

                    // outer ripple
                    outerView = createCircleView(outerColor);

                    // inner ripple
                    innerView = createCircleView(innerColor);

                    // container view
                    rippleContainer = new CircleBitmapLayout(getContext());
                    rippleContainer.addView(outerView,
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                    LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.setMargins(ringMargin, ringMargin, ringMargin, ringMargin);
                    // Index 0 puts the container behind every existing child. Adding innerView at
                    // index 0 afterwards places it behind the container, so the order from the
                    // back is inner circle, outer container, then the original children.
                    addView(rippleContainer, 0, lp);

                    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.setMargins(ringMargin, ringMargin, ringMargin, ringMargin);
                    addView(innerView, 0, lp);

                    lp = (FrameLayout.LayoutParams) outerView.getLayoutParams();
                    lp.width = circleSize;
                    lp.height = circleSize;
                    // The margins put the circle's centre on the touch point. Example: circleSize
                    // 100 and a touch at (220, 80) give margins 170 and 30.
                    lp.leftMargin = (int) (event.getX() - lp.width / 2);
                    lp.topMargin = (int) (event.getY() - lp.height / 2);
                    outerView.requestLayout();
                    // The same animation objects are reused for every press, so each press
                    // restarts them on the newly created views.
                    outerView.startAnimation(scaleAnimation);
                    innerView.startAnimation(alphaAnimation);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Leaving the bounds dismisses at once, and the dismissing flag then keeps the
                    // fall-through below from dismissing again.
                    if (!dismissing && (event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth() || event.getY() > getHeight())) {
                        dismiss();
                    }
                    // falls through: every non-down action ends the ripple unless it is already ending
                case MotionEvent.ACTION_UP:
                default:
                    if (!dismissing) {
                        dismiss();
                    }
            }
        }
        // Returning the superclass result keeps normal click and pressed-state handling.
        return super.onTouchEvent(event);
    }

    

    public final void dismiss() {
        dismissing = true;

        // Local copies keep this dismissal working on these views even if a new press replaces the
        // fields before the animations end.
        final View targetCollapseView = outerView;
        final ViewGroup targetContainer = rippleContainer;
        final View targetView = innerView;
        // Fades the outer circle over 150 ms, then removes its whole container.
        Animation finalAlphaAnimation = new AlphaAnimation(1, 0);
        finalAlphaAnimation.setInterpolator(interpolator);
        finalAlphaAnimation.setDuration(150);
        finalAlphaAnimation.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                removeView(targetContainer);
            }
        });

        final Animation finalInnerAlphaAnimation = new AlphaAnimation(1, 0);
        finalInnerAlphaAnimation.setInterpolator(interpolator);
        finalInnerAlphaAnimation.setDuration(150);
        finalInnerAlphaAnimation.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                removeView(targetView);
            }
        });

        // With scaling on, the outer ring finishes growing before it fades. Example: cancelled at
        // interpolatedTime 0.4, it scales from 1.2 to 3 over 250 ms.
        if (scaleEnabled) {
            scaleAnimation.cancel();
            scaleAnimation.reset();

            final float interpolatedTime = scaleAnimation.interpolatedTime;
            Animation closeScaleAnimation = new ScaleAnimation(3 * interpolatedTime, 3, 3 * interpolatedTime, 3,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            closeScaleAnimation.setInterpolator(interpolator);
            closeScaleAnimation.setDuration(250);
            closeScaleAnimation.setAnimationListener(new AnimationAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The outer circle's margins are cleared to zero before its final fade starts.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) targetCollapseView.getLayoutParams();
                    lp.leftMargin = 0;
                    lp.topMargin = 0;
                    targetCollapseView.requestLayout();

                    targetCollapseView.startAnimation(finalAlphaAnimation);
                }
            });
            targetCollapseView.startAnimation(closeScaleAnimation);
            // The inner fade is lengthened to 250 ms, the same as the close scale.
            finalInnerAlphaAnimation.setDuration(250);

            if (hasSecondRing) {
                alphaAnimation.cancel();
                alphaAnimation.reset();

                // The inner circle first goes from interpolatedTime up to opaque over 150 ms
                // before its final fade; for example, it runs from 0.6 to 1.
                Animation finalCollapseAnimation = new AlphaAnimation(alphaAnimation.interpolatedTime, 1);
                finalCollapseAnimation.setInterpolator(interpolator);
                finalCollapseAnimation.setDuration(150);
                finalCollapseAnimation.setAnimationListener(new AnimationAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        targetView.startAnimation(finalInnerAlphaAnimation);
                    }
                });
                targetView.startAnimation(finalCollapseAnimation);
            } else {
                targetView.startAnimation(finalInnerAlphaAnimation);
            }
        } else {
            // Without scaling, both circles fade over 150 ms at the same time.
            targetCollapseView.startAnimation(finalAlphaAnimation);
            targetView.startAnimation(finalInnerAlphaAnimation);
        }

    }

    
    public final View createCircleView(int color) {
        View view = new View(getContext());
        view.setBackgroundResource(R.drawable.colorcircle);
        ((GradientDrawable)view.getBackground().mutate()).setColor(color);
        view.setVisibility(INVISIBLE);
        return view;
    }
}
