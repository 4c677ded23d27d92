package lnw.shopmanager.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.shopmanager.dao.Product;

/**
 * Bitmap helpers for the avatars in the title bar, and product image loading.
 */
public class ImageUtil {

    /**
     * Scales to exactly width x height pixels; int sizes widen to float.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        return Bitmap.createScaledBitmap(bitmap, Math.round(width), Math.round(height), true);
    }

    /**
     * A copy of the bitmap with its corners rounded to radius pixels; the corners are transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        drawMasked(canvas, bitmap, paint);
        return output;
    }

    /**
     * The largest centred circle of the bitmap, on a transparent square.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // Centre the source on the square before masking.
        canvas.translate((size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f);
        drawMasked(canvas, bitmap, paint);
        return output;
    }

    /**
     * Draws bitmap only where the canvas already holds the mask shape.
     */
    private static void drawMasked(Canvas canvas, Bitmap bitmap, Paint paint) {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
    }

    /**
     * Shows the product's thumbnail, or its first image when it has no thumbnail.
     */
    public static void setThumbnailOrImage(ImageView imageView, Product product) {
        if (product.getThumbnail() == null && product.getImage() != null && product.getImage().length > 0) {
            ImageLoader.getInstance().displayImage(product.getImage()[0], imageView);
        } else {
            ImageLoader.getInstance().displayImage(product.getThumbnail(), imageView);
        }
    }
}
