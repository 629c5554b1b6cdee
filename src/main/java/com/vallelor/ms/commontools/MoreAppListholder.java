/*
 * Row holder for a list of app entries: initLayout supplies the moreapp_newitem layout, and
 * fillItem puts each position's title into the appname text view.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.model.otherEntity.MoreAppItem;

/**
 * 软件列表试图持有类
 */
public class MoreAppListholder extends AppendableListHolder {


	private TextView mTitle=null;//应用名称View

	public MoreAppListholder(Activity owner, IListableObject object) {
		super(owner, object);
		mTitle=(TextView) mView.findViewById(R.id.appname);
	}

	@Override
	protected int initLayout() {
		return R.layout.moreapp_newitem;
	}

	@Override
	protected void fillItem(int position) {
		// Every element must be a MoreAppItem, or the cast throws ClassCastException.
		MoreAppItem item=(MoreAppItem) mObject.getObject(position);
			mTitle.setText(item.getTitle());
			item.getBitmap();
	}

}
