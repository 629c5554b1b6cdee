/*
 * Leaving this thread-content screen, by the back image or the hardware back key, opens
 * MainActivity first when the launching intent's "fromWhere" extra is "StartLogoActivity";
 * otherwise the screen just finishes.
 */
package com.dalnolia.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.vallelor.ms.ui.ThreadContentActivity;

public class FlfgThreadContentActivity extends ThreadContentActivity
{
	private String fromWhere = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// getStringExtra yields null when the extra is absent, which the constant-first equals
		// checks below tolerate.
		fromWhere = intent.getStringExtra("fromWhere");

	}

	public void onClick(View v)
	{
		if (v.getId() == R.id.back_img)
		{
			if ("StartLogoActivity".equals(fromWhere))
			{
				this.startActivity(new Intent(this, MainActivity.class));
			}
			finish();
		}
		else super.onClick(v);
	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if ("StartLogoActivity".equals(fromWhere))
			{
				this.startActivity(new Intent(this, MainActivity.class));
			}
			finish();
		}
		return false;
	}
}
