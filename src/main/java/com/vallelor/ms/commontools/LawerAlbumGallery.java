/*
 * Extends Gallery so that the selected MyImageView can be pinch-zoomed and, once larger than the
 * screen, panned before swiping on to a neighbouring item. A touch listener measures the distance
 * between two fingers and calls zoomTo. onScroll decides on each event whether to pan the image
 * through postTranslate or let Gallery scroll. onFling turns every fling into one left or right
 * D-pad key press. The context must be an Activity, because onScroll casts it to read the display
 * size.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 *  gallery 支持图片的放大缩小
 *
 */
public class LawerAlbumGallery extends Gallery {

	 private GestureDetector gestureScanner;

	 /**
	  * Reused buffer for the nine values that Matrix.getValues writes into.
	  */
	 float [] matrixValues = new float [9];
	 private Context mContext;
	 
	 public static final int KEY_INVALID = -1;
	 
	 /**
	  * Set by onScroll when a horizontal drag exceeds a quarter of the screen width.
	  */
	 int kEvent = KEY_INVALID;
	 private MyImageView imageView;

    public LawerAlbumGallery(Context context, AttributeSet set) {
        super(context, set); 
        Log.i("ddd", "1");
        mContext = context;
        initTouchListener();
    }

    /**
     * This constructor does not install the touch listener, so pinch zoom works only with the
     * other two constructors.
     */
    public LawerAlbumGallery(Context context, AttributeSet set,
            int defStyle) {
        super(context, set, defStyle);
        mContext = context;
        Log.i("ddd", "2");
    }
    
    public LawerAlbumGallery(Context context) {
        super(context);
        mContext = context;
        Log.i("ddd", "3");
        initTouchListener();
    }

    private void initTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {
            
            // baseValue 0 means no reference distance yet; each ACTION_DOWN resets it and records
            // the current scale.
            float baseValue;
            float originalScale;
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = LawerAlbumGallery.this.getSelectedView();
                if (view instanceof MyImageView) { 
                    imageView = (MyImageView) view;
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            baseValue = 0;
                            originalScale = imageView.getScale();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 当有两个手指按在屏幕上时，计算两指之间的距离
                            if(event.getPointerCount() == 2){
                                // 计算两个手指间的距离
                                float x = event.getX(0) - event.getX(1);
                                float y = event.getY(0) - event.getY(1);
                                float value = (float) Math.sqrt(x * x + y * y);
                                
                                // The first two-finger move only records the distance. For
                                // example, if the fingers start 100 pixels apart and later move
                                // 150 apart with originalScale 1, the image zooms to 1.5.
                                if(baseValue == 0)
                                    baseValue = value;
                                else{
                                    float scale = value / baseValue;
                                    // x plus getX(1) equals getX(0), so the zoom is centred on the
                                    // first finger.
                                    imageView.zoomTo(originalScale * scale, x + event.getX(1),  y + event.getY(1));
                                }

                            }
                            break;
                    }
                }
                // Returning false lets Gallery still receive the event for its own scrolling and
                // flinging.
                return false;
            }
        });

    }

    /**
     * 设置手势监测器
     * @param dectector
     */
    public void setDetector(GestureDetector dectector) {
         this.gestureScanner = dectector;
    }

	/**
	 * 重写onScroll事件
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX,
			float distanceY) {
		  Display display =
		            ((Activity)mContext).getWindowManager().getDefaultDisplay();
		
		View view = LawerAlbumGallery.this.getSelectedView();
		if (view instanceof MyImageView ) {
			float xdistance = LawerAlbumGallery.this.calXdistance(e1, e2);
			// The threshold is a quarter of the display width, for example 270 pixels on a
			// 1080-pixel-wide screen.
			float min_distance = (float)display.getWidth() / (float)4;
			if (LawerAlbumGallery.this.isScrollingLeft(e1, e2) && xdistance > min_distance)
			{
				kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
			}
			else if (!isScrollingLeft(e1, e2) && xdistance > min_distance)
			{
				kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
			}
				this.imageView = (MyImageView)view; 
				Matrix m = imageView.getImageMatrix();
				m.getValues(matrixValues); 
			
					float width = imageView.getScale() * imageView.getImageWidth();
					float height = imageView.getScale() * imageView.getImageHeight();
					// If the scaled image fits on the screen, the drag scrolls the Gallery as
					// usual.
					if((int)width <= display.getWidth() && (int)height <= display.getHeight())
					{
							super.onScroll(e1, e2, distanceX, distanceY);
					}
					else
					{
						// MTRANS_X is the image's left edge in view coordinates; adding the scaled
						// width gives its right edge.
						float left = matrixValues[Matrix.MTRANS_X];
						float right = left + width;

						Rect r = new Rect();
						imageView.getGlobalVisibleRect(r);
						// distanceX > 0 means the finger moved left. Gallery takes over once the
						// image's right edge is inside the screen, or once the view is no longer
						// flush with the left edge. For example, with a 1080 screen, width 2000
						// and left -500, right is 1500, so the image pans.
						if(distanceX > 0) 
						{
							if(r.left > 0 || (right < display.getWidth()))
							{   
								super.onScroll(e1, e2, distanceX, distanceY);
							}
							else
							{
								imageView.postTranslate(-distanceX, -distanceY);
							}
						}
						else if(distanceX < 0)
						{
							if(r.right < display.getWidth() || (left > 0))
							{    
								super.onScroll(e1, e2, distanceX, distanceY);
							}
							else
							{
								imageView.postTranslate(-distanceX, -distanceY);
							}
						}
					}
			}
		else {
			super.onScroll(e1, e2, distanceX, distanceY);
		}
  		// Returns false on every path, whether the image was panned or the Gallery scrolled.
  		return false;
	}

	/**
	 * 判断滑动的方向 
	 * @param e1 滑动起点 
	 * @param e2 滑动终点
	 * @return true 向左, false 向右
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // True when the end point lies to the right of the start point, meaning the finger moved
        // right.
        return e2.getX() > e1.getX();
	}
	/**
	 * 计算滑动的x距离
	 * @param e1
	 * @param e2
	 * @return
	 */
	private float calXdistance(MotionEvent e1, MotionEvent e2) {
		return Math.abs(e2.getX() - e1.getX());
	}

	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		// 拖动手势效果
       int kEvent;
      // This local kEvent hides the field, so a fling leaves the field unchanged.
      if (this.isScrollingLeft(e1, e2))
      {
        	kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
      }
      else
      {
      		kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
      }
      // Calling onKeyDown with a null event makes Gallery move one item, as a D-pad press would.
      onKeyDown(kEvent, null);
      return true;
	}

}
