/*
 * Shows the app's version under the about layout, read from the application singleton. Tapping the
 * back layout closes the screen.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.ui.base.BaseActivity;

/**
 * 关于界面
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener
{
	TextView version_info;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_about);

		InitView();

	}

	private void InitView()
	{
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		version_info = (TextView) findViewById(R.id.version_info);
		initVer();
	}

	@SuppressWarnings("deprecation")
	private void initVer()
	{
		// A version name of "2.1" and code 15 display as "V2.1 更新序号：build 15".
		version_info.setText("V" + TieXueAndroidApplication.getInstance().appVersionName + " 更新序号：build " + TieXueAndroidApplication.getInstance().appVersionCode);
	}

	@Override
	public void onClick(View v)
	{
		// Either id listed finishes the activity; any other id does nothing.
		switch (v.getId())
		{
			case R.id.details_imageview_gohome:
			case R.id.title_left_back_layout:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected String getPageTag()
	{
		// Returns a literal string, since this class has no TAG constant.
		return "AboutActivity";
	}
}
