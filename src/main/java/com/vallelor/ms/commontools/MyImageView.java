/*
 * An ImageView that is driven by its own Matrix. Whenever a bitmap is set or the view is resized,
 * the picture is scaled to fit and centered, and that fit scale becomes the lower bound for
 * zooming. zoomTo and postTranslate then change the same matrix. mScale tracks the absolute scale,
 * so each zoom step can be applied as a ratio.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 可缩放、可平移的ImageView，供LawerAlbumGallery使用。
 * 图片先按控件大小居中显示，缩放比例以图片原始大小为基准
 */
public class MyImageView extends ImageView {
	/**
	 * Upper zoom limit, as a multiple of the fit scale.
	 */
	private static final float MAX_ZOOM = 3.0f;

	private Matrix mMatrix = new Matrix();
	private float mScale = 1.0f;
	private float mMinScale = 1.0f;

	public MyImageView(Context context) {
		super(context);
		// The MATRIX scale type is needed, or setImageMatrix would have no effect on drawing.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	/** 图片原始宽度 */
	public int getImageWidth() {
		Drawable d = getDrawable();
		return d == null ? 0 : d.getIntrinsicWidth();
	}

	/** 图片原始高度 */
	public int getImageHeight() {
		Drawable d = getDrawable();
		return d == null ? 0 : d.getIntrinsicHeight();
	}

	/** 当前缩放比例 */
	public float getScale() {
		return mScale;
	}

	/**
	 * 以(centerX, centerY)为中心缩放到scale
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		if (scale < mMinScale) {
			scale = mMinScale;
		} else if (scale > mMinScale * MAX_ZOOM) {
			scale = mMinScale * MAX_ZOOM;
		}
		// The matrix is scaled by the ratio to the current scale. For example, with a fit scale of
		// 0.5, a current scale of 1.0 and a request of 2.0, the request is clamped to 1.5, so
		// delta is 1.5.
		float delta = scale / mScale;
		mMatrix.postScale(delta, delta, centerX, centerY);
		mScale = scale;
		setImageMatrix(mMatrix);
	}

	/** 平移图片 */
	public void postTranslate(float dx, float dy) {
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	// 按控件大小等比缩放并居中
	private void fitCenter() {
		int imageWidth = getImageWidth();
		int imageHeight = getImageHeight();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// Before layout, or without a drawable, the sizes are zero, so fitting waits for
		// onSizeChanged or the next bitmap.
		if (imageWidth <= 0 || imageHeight <= 0 || viewWidth == 0
				|| viewHeight == 0) {
			return;
		}
		// Example: a 400x800 image in a 200x300 view gives min(0.5, 0.375) = 0.375. The image is
		// drawn at 150x300 and shifted 25 px right and 0 px down.
		float scale = Math.min((float) viewWidth / imageWidth,
				(float) viewHeight / imageHeight);
		// Reset drops any earlier zoom and pan, so a new bitmap or size always starts from the
		// fitted view.
		mMatrix.reset();
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate((viewWidth - imageWidth * scale) / 2,
				(viewHeight - imageHeight * scale) / 2);
		mScale = scale;
		mMinScale = scale;
		setImageMatrix(mMatrix);
	}
}
