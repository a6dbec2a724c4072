/*
 * Draws a count badge: a filled circle inside a border ring, with the text centred in white.
 * Callers set the public text and visible fields; nothing is drawn while visible is false. Text
 * longer than two characters is shown as "99+" inside a slightly larger circle.
 */
package app.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.talvitia.multivision45.R;

public final class BadgeDrawable extends Drawable {

    public final Rect textBounds = new Rect();
    public final Paint backgroundPaint;
    public final Paint borderPaint;
    public final Paint textPaint;

    public String text = "";
    public boolean visible;

    public BadgeDrawable(Context context) {
        // The text size comes from a dimension resource, so it scales with screen density.
        float textSize = context.getResources().getDimension( R.dimen.bluetooth_spp_text_size);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.RED);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        // The ring colour is drawn first and then mostly covered by the red fill, so only a thin
        // outer band of it shows.
        borderPaint.setColor(ContextCompat.getColor(context.getApplicationContext(),R.color.colorGrayMaterial));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Alpha requests are ignored; the paints keep their fixed colours.
     */
    @Override
    public final void setAlpha(int alpha) {
    }

    /**
     * Colour filters are ignored as well.
     */
    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!visible) return;
        Rect rect = getBounds();
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        // Badge sits in the top-right corner of the bounds
        float radius = Math.max(width, height) / (float) 2 / (float) 2;
        float centerX = ((width - radius - 1) + (float)5);
        float centerY = ((radius) - (float)5);
        int size = text.length();
        // With radius 25, short text gets a ring of radius (int)32.5 = 32 and a fill of 30, a
        // 2-pixel band; three or more characters get 33 and 31.
        if (size <= 2) {
            canvas.drawCircle(centerX, centerY, (int) (radius + 7.5), borderPaint);
            canvas.drawCircle(centerX, centerY, (int) (radius + 5.5), backgroundPaint);
        } else {
            canvas.drawCircle(centerX, centerY, (int) (radius + 8.5), borderPaint);
            canvas.drawCircle(centerX, centerY, (int) (radius + 6.5), backgroundPaint);
        }
        Paint textPaint = this.textPaint;
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textHeight = textBounds.bottom - textBounds.top;
        // Half the measured text height is added to centerY, which moves the baseline down so the
        // glyphs sit roughly centred on the circle.
        float textOffset = textHeight / 2f;
        String s = (size > 2) ? "99+" : text;
        canvas.drawText(s, centerX, centerY + textOffset,textPaint);
    }
}
