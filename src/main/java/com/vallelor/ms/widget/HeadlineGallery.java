/*
 * A headline banner that stacks a swipeable Gallery of remote images under an inflated overlay
 * holding a caption and a row of page-indicator icons. SetAdapter replaces the shared showings
 * list, hands the gallery a fresh adapter and rebuilds the icons. Each selection change updates
 * the caption and highlights the matching icon. Each fling moves exactly one item and wraps at
 * both ends. Images load through Universal Image Loader at the screen width minus 20 pixels.
 */
package com.vallelor.ms.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.model.bbsEntity.ImgAndTxtEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class HeadlineGallery extends FrameLayout {

	private static final int GALLERY_SPACING = 2;

	private LinearLayout mBottomLayout;
	private int mPcount;
	private ImageView[] icons;
	// 图片列表
	List<ImgAndTxtEntity> showings = new ArrayList<ImgAndTxtEntity>();
	private MyGallery promotionImages;
	private Context mContext;

	private TextView tips;

	public HeadlineGallery(Context context) {
		this(context, null);
	}

	public HeadlineGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		promotionImages = new MyGallery(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// A 20 pixel bottom margin keeps the gallery from filling the lowest strip of the frame.
		int bottom = 20;
		params.bottomMargin = bottom;
		addView(promotionImages, params);
		// The context must be an Activity, or this cast throws ClassCastException; the adapter's
		// constructor makes the same cast.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		View v = inflater.inflate(R.layout.home_head_image, null);
		addView(v);
		mBottomLayout = (LinearLayout) v.findViewById(R.id.layout_scr_bottom);
		tips = (TextView) v.findViewById(R.id.bbsHeadImageTitle);
		// Here showings is still the initial empty list, so this only clears the bottom layout and
		// creates no icons.
		initBottomIcons();
	}

	public interface GalleryItemClickedListener {
		void OnItemClicked(AdapterView<?> parent, View view, int position,
				long id, ImgAndTxtEntity entity);
	}

	GalleryItemClickedListener mOnItemClickListener = null;

	/**
	 * The wrapper looks up the entity in showings by position, so showings must hold the same list
	 * the adapter shows; calling this again replaces the stored listener.
	 */
	public void SetOnItemClickedLisener(GalleryItemClickedListener mClickListener) {
		this.mOnItemClickListener = mClickListener;
		promotionImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.OnItemClicked(parent, view, position,
							id, showings.get(position));
				}
			}
		});
	}

	/**
	 * The list is kept by reference and shared with the new adapter; changing it later without
	 * calling SetAdapter again leaves the icon row at the old count.
	 */
	public void SetAdapter(List<ImgAndTxtEntity> list) {
		showings = list;
		this.invalidate();
		promotionImages
				.setAdapter(new PromotionImagesAdapter(mContext, showings));
		initBottomIcons();
	}

	/**
	 * Builds one icon per entry in showings and marks only the first as selected, with weightSum
	 * equal to the count; an empty list yields no icons.
	 */
	private final void initBottomIcons() {
		mPcount = showings.size();
		icons = new ImageView[mPcount];
		mBottomLayout.removeAllViews();
		mBottomLayout.setWeightSum(mPcount);
		for (int i = 0; i < mPcount; i++) {
			icons[i] = new ImageView(mContext);
			if (i == 0) {
				icons[i].setBackgroundResource(R.drawable.headimageselectd);
			} else {
				icons[i].setBackgroundResource(R.drawable.headimagenomal);
			}
			mBottomLayout.addView(icons[i]);
		}
	}

	/**
	 * Inner class that reads and writes the outer showings, icons and tips, so selection changes
	 * drive the overlay directly.
	 */
	class MyGallery extends Gallery {
		PromotionImagesAdapter promotionAdapter;

		public MyGallery(Context context) {
			super(context);
			this.setSpacing(GALLERY_SPACING);
			promotionAdapter = new PromotionImagesAdapter(context, showings);
			this.setAdapter(promotionAdapter);
			this.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					update(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}

		/**
		 * Moves the selection by exactly one item instead of running the stock fling, because
		 * super is not called. Example with 5 items: at index 4 a right-to-left swipe wraps to 0;
		 * at index 0 a left-to-right swipe wraps to 4.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			int index = getSelectedItemPosition();
			if (isScrollingLeft(e1, e2)) {
				if (index == 0) {
					index = getCount() - 1;
				} else {
					index -= 1;
				}
			} else {
				if (index >= getCount() - 1) {
					index = 0;
				} else {
					index += 1;
				}
			}
			setSelection(index);
			return false;
		}

		/**
		 * Ignores the argument so unselected items always stay fully opaque.
		 */
		@Override
		public void setUnselectedAlpha(float alpha) {
			super.setUnselectedAlpha(1.0f);
		}

		/**
		 * The index must be valid in both showings and icons; initBottomIcons sizes both from the
		 * same list.
		 */
		private final void update(int index) {
			tips.setText(showings.get(index).getTxt());
			for (int i = 0; i < mPcount; i++) {
				if (index == i) {
					icons[i].setBackgroundResource(R.drawable.headimageselectd);
				} else {
					icons[i].setBackgroundResource(R.drawable.headimagenomal);
				}
			}
		}

		private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
			// A finger moving rightwards, ending at a larger x than it started, counts here as
			// scrolling left and steps back to the previous item.
			return e2.getX() > e1.getX();
		}

	}

	private final class PromotionImagesAdapter extends BaseAdapter {
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		protected DisplayImageOptions options;
		int imgWidth = 480;
		private List<ImgAndTxtEntity> smalllist = new ArrayList<ImgAndTxtEntity>();

		public PromotionImagesAdapter(Context context, List<ImgAndTxtEntity> list) {
			smalllist = list;
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.NONE)
					.resetViewBeforeLoading(false).considerExifParams(false)
					.build();

			// Image width is the display width minus 20; a 720 pixel display gives 700.
			imgWidth = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth() - 20;
		}

		@Override
		public int getCount() {
			return smalllist.size();
		}

		@Override
		public Object getItem(int position) {
			return smalllist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ImgAndTxtEntity promotion = smalllist.get(position);
			// A recycled view is cast straight to ImageView, which holds because this adapter only
			// ever returns ImageViews.
			ImageView promotionImage = (ImageView) convertView;
			if (promotionImage == null) {
				promotionImage = new ImageView(mContext);
			}
			final String curr_URL = promotion.getImg();
			// Tags the view with the URL that is being loaded into it.
			promotionImage.setTag(curr_URL);
			imageLoader.displayImage(curr_URL, promotionImage, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							int iH = imgWidth * loadedImage.getHeight()
									/ loadedImage.getWidth();
							// 重新绘制图片
							HeadlineGallery.PromotionImagesAdapter.this
									.notifyDataSetChanged();
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
			promotionImage.setAdjustViewBounds(true);
			// Each item gets a fixed size of imgWidth by 400 pixels, whatever the bitmap's
			// proportions.
			promotionImage.setLayoutParams(new Gallery.LayoutParams(imgWidth,
					400));
			return promotionImage;
		}
	}
}
