package app.lock.base.core;

import com.calrelio.application.applock.R;

public class Styleables {
    public static final int[] CircleRippleLayout = R.styleable.CircleRippleLayout;
}
