/*
 * Measures and draws a TextView to the pixel bounds of its glyphs, with no padding or font ascent
 * and descent space. onMeasure and onDraw both call measureTextBounds, which refills the shared
 * textBounds rect from the current text and text size.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NoPaddingTextView extends AppCompatTextView {
	private final Paint textPaint = new Paint();
	private final Rect textBounds = new Rect();

	public NoPaddingTextView(Context context) {
		super(context);
	}

	public NoPaddingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private String measureTextBounds() {
		final String text = getText().toString();
		final int len = text.length();
		textPaint.setTextSize(getTextSize());
		textPaint.getTextBounds(text, 0, len, textBounds);
		// Empty text gets a zero-width rect, so the view measures 0 wide.
		if (len == 0) {
			textBounds.right = textBounds.left;
		}
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so this replaces TextView's own text drawing.
		final String text = measureTextBounds();
		final int oldLeft = textBounds.left;
		final int oldBottom = textBounds.bottom;
		textBounds.offset(-textBounds.left, -textBounds.top);
		textPaint.setAntiAlias(true);
		textPaint.setColor(getCurrentTextColor());
		// After the offset, textBounds.bottom - oldBottom equals -oldTop, which puts the glyph
		// tops at y 0; bounds (2,-30,40,8) draw at x -2, y 30.
		canvas.drawText(text, -oldLeft, textBounds.bottom - oldBottom, textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureTextBounds();
		setMeasuredDimension(textBounds.right - textBounds.left,
				-textBounds.top + textBounds.bottom);
	}
}
