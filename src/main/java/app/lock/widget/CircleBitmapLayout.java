/*
 * Draws a FrameLayout's children inside a circle. onSizeChanged allocates an ARGB bitmap and a
 * canvas the size of the view. Each dispatchDraw clears that bitmap, draws the children into it,
 * then paints it onto the real canvas as an anti-aliased circle through a clamped bitmap shader.
 * dispatchDraw relies on bounds, bitmap and canvas having been set by a size change first.
 */
package app.lock.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.FrameLayout;

public class CircleBitmapLayout extends FrameLayout {
    public Bitmap bitmap;
    public Canvas canvas;
    public RectF bounds;

    public CircleBitmapLayout(Context context) {
        super(context);
    }

    // Renders the children off-screen and then draws them clipped to a circle
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clearing to transparent first stops the previous frame's pixels from showing where
        // children no longer draw.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.dispatchDraw(this.canvas);

        Shader shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        // The radius is half the width, so a 200 by 100 view gets a circle of radius 100 centred
        // at (100, 50), which extends past the top and bottom edges.
        canvas.drawCircle(this.bounds.centerX(), this.bounds.centerY(), this.bounds.width() / 2, paint);
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // The bitmap is reallocated only when the size really changed, so the existing one is
        // reused otherwise.
        if (newWidth != oldWidth || newHeight != oldHeight) {
            this.bounds = new RectF(0.0f, 0.0f, (float) newWidth, (float) newHeight);
            this.bitmap = Bitmap.createBitmap((int) this.bounds.width(), (int) this.bounds.height(), Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.bitmap);
        }
    }
}
