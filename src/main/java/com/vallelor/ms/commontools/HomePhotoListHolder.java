/*
 * Row holder for the home photo list that shows an item's title and either its bitmap or a loading
 * spinner. The view references are looked up once in the constructor and reused on each fillItem
 * call.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallelor.ms.R;

/*******************************************************************************
 * @类名：HomePhotoListHolder.
 *
 * 类描述：大漠首页图片列表项定义
 ******************************************************************************/
public class HomePhotoListHolder extends AppendableListHolder {
	private ImageView mPhoto = null;
	private TextView mTitle = null;
	private ProgressBar mProgress = null;

	/*
	 * @函数名称：HomePhotoListHolder
	 *
	 * 函数描述：构造函数
	 * 参数：
	 * @param owner
	 * @param object
	 ******************************************************************************/
	public HomePhotoListHolder(Activity owner, IListableObject object) {
		super(owner, object);
		// Finding views right after super() requires the superclass constructor to have already
		// inflated mView from initLayout.
		mPhoto = (ImageView) mView.findViewById(R.id.bbsPhotoImage);
		mTitle = (TextView) mView.findViewById(R.id.bbsPhotoTitle);
		mProgress = (ProgressBar) mView.findViewById(R.id.bbsPhotoLoading);
	}


	/* (non-Javadoc)
	 * @see com.vallelor.ms.commontools.AppendableListHolder#initLayout()
	 */
	@Override
	protected int initLayout() {
		return R.layout.photo_list_item;
	}

	@Override
	protected void fillItem(int index) {
		// Each object at index must be an ImagePostListItem, otherwise the cast throws.
		ImagePostListItem item = (ImagePostListItem)mObject.getObject(index);
		mTitle.setText(item.getTitle());
		
		// 图片未加载完时显示进度条
		if (item.getBitmap() == null) {
			// A null bitmap means the image has not arrived yet: the image is hidden and the
			// spinner shown. Both branches set both visibilities, so a reused row never shows a
			// stale state.
			mPhoto.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		} else {
			mProgress.setVisibility(View.GONE);
			mPhoto.setVisibility(View.VISIBLE);
			mPhoto.setImageBitmap(item.getBitmap());
		}
	}
}
