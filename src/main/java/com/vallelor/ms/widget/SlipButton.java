/*
 * Toggle switch drawn from bitmaps: the background shows on or off, and a slider bitmap sits at
 * the left or right end. Touches record the pointer position and a sliding flag, and on release
 * the new state comes from which half of the background the finger lifted over. A registered
 * listener hears only real state changes. onDraw works out the slider position again on each pass
 * from the chosen state and the sliding flag.
 */
package com.vallelor.ms.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallelor.ms.R;

public class SlipButton extends View implements View.OnTouchListener {
	private Bitmap slip_btn;

	private Bitmap bg_on;

	private Bitmap bg_off;

	private Bitmap on_btn;
	private Bitmap off_btn;
	private float mDownX;

	private float mNowX;

	private Rect Btn_On;

	private Rect Btn_Off;

	private boolean isChgLsnOn = false;

	private SlipButton.OnChangedListener ChgLsn;

	private boolean mNowChoose = false;

	private boolean OnSlip = false;

	public SlipButton(Context paramContext) {
		this(paramContext, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.bkg_switch_on);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.bkg_switch_off);
		slip_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_slip);
		on_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_slip);
		off_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_slip);
		// Btn_On puts the slider at the left edge and Btn_Off puts it flush with the right edge of
		// the off background; with a 100-wide background and a 40-wide slider, Btn_Off.left is 60.
		Btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		Btn_Off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0,
				bg_off.getWidth(), slip_btn.getHeight());
		setOnTouchListener(this);
	}

	protected void onDraw(Canvas paramCanvas) {
		float x = 0;
		super.onDraw(paramCanvas);
		Matrix localMatrix = new Matrix();
		Paint localPaint = new Paint();
		// mNowX is reset from the chosen state on every draw, to 0 when off or the full background
		// width when on, so a position set by ACTION_MOVE is replaced here.
		if (mNowChoose) {
			mNowX = bg_on.getWidth();
		} else {
			mNowX = 0;
		}
		// With mNowX pinned to 0 or the full width, this picks the off background exactly when not
		// chosen.
		if ((mNowX < (bg_on.getWidth() / 2)) && (!mNowChoose)) {
			paramCanvas.drawBitmap(bg_off, localMatrix, localPaint);
		} else {
			paramCanvas.drawBitmap(bg_on, localMatrix, localPaint);
		}
		// While sliding, the slider is centred on mNowX, with the centre capped at the right end;
		// otherwise it sits at Btn_Off.left when on or Btn_On.left when off.
		if (OnSlip) {
			if (mNowX >= bg_on.getWidth()) {
				x = bg_on.getWidth() - slip_btn.getWidth() / 2;
			} else {
				x = mNowX - slip_btn.getWidth() / 2;
			}
		} else {
			if (mNowChoose) {
				x = Btn_Off.left;

			} else {
				x = Btn_On.left;
			}
		}
		// Keeps the slider inside the track: with a 100-wide background and a 40-wide slider, a
		// sliding x of 100 - 20 = 80 becomes 60.
		if (x < 0) {
			x = 0;
		} else {
			if (x > bg_on.getWidth() - slip_btn.getWidth()) {
				x = bg_on.getWidth() - slip_btn.getWidth();
			}
		}
		// x is 0 only at the far left, which picks off_btn; all three slider bitmaps are decoded
		// from the same resource.
		if (x == 0) {
			paramCanvas.drawBitmap(off_btn, x, 0, localPaint);
		} else {
			paramCanvas.drawBitmap(on_btn, x, 0, localPaint);
		}
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		boolean consumed = false;
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mNowX = paramMotionEvent.getX();

			break;
		case MotionEvent.ACTION_DOWN:
			// A press outside the background bitmap returns false without starting a slide or
			// redrawing.
			if ((paramMotionEvent.getX() > bg_on.getWidth())
					|| (paramMotionEvent.getY() > bg_on.getHeight())) {
				return consumed;
			}
			OnSlip = true;
			mDownX = paramMotionEvent.getX();
			mNowX = mDownX;
			break;

		case MotionEvent.ACTION_UP:
			OnSlip = false;
			boolean LastChoose = mNowChoose;
			// The state follows where the finger lifts, not how far it moved: with a 100-wide
			// background, lifting at x = 50 or more turns it on.
			if (paramMotionEvent.getX() >= (bg_on.getWidth() / 2)) {
				mNowChoose = true;

			} else {
				mNowChoose = false;
			}
			// The listener is called only when the state actually flips.
			if (isChgLsnOn && (LastChoose != mNowChoose)) {
				ChgLsn.OnChanged(mNowChoose);
			}
			break;
		}
		// Every handled event triggers a redraw and claims the touch.
		invalidate();
		return true;
	}

	/**
	 * Does not invalidate, so the new state shows at the next redraw.
	 */
	public void setNowChoose(boolean paramBoolean) {
		mNowChoose = paramBoolean;
	}

	/**
	 * Recycles and nulls every bitmap; call it only once the view will no longer draw or take
	 * touches, since onDraw and onTouch read these fields.
	 */
	public void recycledBitmap() {

		if ((bg_on != null) && !bg_on.isRecycled()) {
			bg_on.recycle();
			bg_on = null;
		}
		if ((bg_off != null) && !bg_off.isRecycled()) {
			bg_off.recycle();
			bg_off = null;
		}
		if ((slip_btn != null) && !slip_btn.isRecycled()) {
			slip_btn.recycle();
			slip_btn = null;
		}
		if ((on_btn != null) && !on_btn.isRecycled()) {
			on_btn.recycle();
			on_btn = null;
		}
		if ((off_btn != null) && !off_btn.isRecycled()) {
			off_btn.recycle();
			off_btn = null;
		}
		System.gc();
	}

	public void setOnChangedListener(OnChangedListener lsn) {
		isChgLsnOn = true;
		ChgLsn = lsn;
	}

	public interface OnChangedListener {
		public abstract void OnChanged(boolean paramBoolean);
	}
}
