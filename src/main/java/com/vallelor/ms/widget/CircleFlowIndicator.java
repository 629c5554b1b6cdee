/*
 * Draws count dots in a centered row, white for the one at currentIndex and gray for the rest;
 * setCurrentIndex redraws. Sizes derive from a 3dp radius with one 4-radius slot per dot, so 5
 * dots at density 2 ask for 120px by 24px plus padding.
 */
package com.vallelor.ms.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一排圆点，当前页的圆点高亮。
 */
public class CircleFlowIndicator extends View {
	/**
	 * Public and read directly during measure and draw, so a new value shows on the next layout
	 * and draw.
	 */
	public int count;
	private int currentIndex;
	private float radius;
	private Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * context.getResources().getDisplayMetrics().density;
		mPaintActive.setColor(Color.WHITE);
		mPaintInactive.setColor(Color.GRAY);
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (count * 4 * radius) + getPaddingLeft() + getPaddingRight();
		int height = (int) (4 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float step = 4 * radius;
		// The first dot's center sits half a slot inside the centered row; e.g. width 200 with 5
		// dots of step 24 gives 40 + 12 = 52.
		float left = (getWidth() - count * step) / 2 + step / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius,
					i == currentIndex ? mPaintActive : mPaintInactive);
		}
	}
}
