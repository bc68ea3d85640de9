/*
 * Checks how VerticalImageSpan sizes an image within a line of text.
 */
package com.selsalio.autoapp.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerticalImageSpanTest {

    @Test
    public void sizeIsTheImageWidthWithLineMetricsCentredOnTheImage() {
        ColorDrawable image = new ColorDrawable(Color.RED);
        image.setBounds(0, 0, 30, 40);
        Paint paint = new Paint();
        paint.setTextSize(20);
        Paint.FontMetricsInt line = new Paint.FontMetricsInt();

        // getSize returns the drawable's bounds width, 30, and rewrites the line metrics passed
        // in.
        assertEquals(30, new VerticalImageSpan(image).getSize(paint, "a", 0, 1, line));

        Paint.FontMetricsInt text = paint.getFontMetricsInt();
        int textCentre = text.ascent + (text.descent - text.ascent) / 2;
        // The 40-pixel image is centred on the text's vertical centre, so ascent and descent sit
        // 20 above and 20 below it, and top and bottom match them.
        assertEquals(textCentre - 20, line.ascent);
        assertEquals(textCentre + 20, line.descent);
        assertEquals(line.ascent, line.top);
        assertEquals(line.descent, line.bottom);
    }
}
