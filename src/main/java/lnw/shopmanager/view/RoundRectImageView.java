/*
 * Clips the image to a rectangle with 6dp rounded corners. The clip path is rebuilt whenever the
 * size changes and is applied around the normal ImageView drawing.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import lnw.shopmanager.utils.AppUtil;

/**
 * ImageView drawn with 6dp rounded corners, as the shop avatar is in the main title.
 */
public class RoundRectImageView extends ImageView {

    private final Path clip = new Path();

    private final int radius;

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = AppUtil.convertDpToPixel(6, context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resetting first stops the shape built for the previous size from staying in the path
        // beside the new one.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the clip from affecting anything drawn on this canvas after the
        // image.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
