/*
 * Shows case progress in a WebView. The page URL comes from the "ajjdurl" intent extra, and the
 * back text closes the activity.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.ui.base.BaseActivity;

/**
 * 案件进度
 */
public class AJJDActivity extends BaseActivity implements View.OnClickListener
{
	private static final String TAG = "AJJDActivity";

	private TextView title;

	private TextView back;

	private String url_ajjd;
	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ajjd);

		// Reads the URL set by the launching Intent; it is null if the extra was not supplied.
		url_ajjd = getIntent().getStringExtra("ajjdurl");

		title = (TextView) findViewById(R.id.title);
		title.setText("案件进度");
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		web = (WebView) findViewById(R.id.web_ajjd);
		web.loadUrl(url_ajjd);
	}

	@Override
	public void onClick(View v)
	{
		// Compares by reference, so only the back view found in onCreate finishes the page.
		if (v == back)
		{
			finish();
		}
	}	

	@Override
	protected String getPageTag()
	{
		return TAG;
	}
}
