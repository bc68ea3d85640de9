/*
 * An ImageSpan that centres its drawable on the vertical middle of the font instead of resting it
 * on the baseline. getSize widens the line metrics to fit the image, and draw shifts the drawing
 * to the same position.
 */
package com.selsalio.autoapp.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
	
	/**
	 * 文字图片居中显示
	 */
	public VerticalImageSpan(Drawable param) {
		super(param);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable mDrawable = getDrawable();  
        Rect rect = mDrawable.getBounds();  
        if (fm != null) {  
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();  
            // Example: ascent -20 and descent 6 give fontHeight 26 and centerY -7. A drawable 30
            // pixels high then sets ascent and top to -22 and bottom and descent to 8, growing the
            // line to fit the image.
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;  
            int centerY = fmPaint.ascent + fontHeight / 2; 
            fm.ascent = centerY - drHeight / 2;  
            fm.top = fm.ascent;  
            fm.bottom = centerY + drHeight / 2;  
            fm.descent = fm.bottom;  
        }  
		// The span width is the right edge of the bounds, which equals the drawable width only
		// when the bounds start at 0.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
			int top, int y, int bottom, Paint paint) {
		Drawable mDrawable = getDrawable();  
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int fontHeight = fm.descent - fm.ascent;
        // y is the baseline. With the numbers above, transY is y + 6 - 13 - 15 = y - 22, the same
        // top that getSize reserved.
        int transY = y + fm.descent - fontHeight / 2 -
                (mDrawable.getBounds().bottom - mDrawable.getBounds().top) / 2;  
        canvas.translate(x, transY);  
        mDrawable.draw(canvas);  
        canvas.restore();  
	}
}
