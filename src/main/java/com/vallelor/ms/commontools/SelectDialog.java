/*
 * Dialog offering two ways to get an image. Camera opens the image-capture activity with request
 * code 100, and the image button opens a content picker with crop extras and request code 101.
 * Each button dismisses the dialog first and then starts the activity from the owning Activity, so
 * results come back to that Activity's onActivityResult under these request codes.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.vallelor.ms.R;

public class SelectDialog extends Dialog{
	
	Activity  mActivity;
	
	/**
	 * The owning Activity can match these request codes in onActivityResult to tell which button
	 * produced a result.
	 */
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	public static final int CAPTURE_IMAGE_FILES_REQUEST_CODE = 101;
	public static final int PHOTO_PICKED_WITH_DATA = 102;
	
	private Uri fileUri = null;
	
	private TextView mCameraBtn = null;
	private TextView mImageBtn = null;

	public SelectDialog(Activity activity, int theme)
	{
		super(activity, theme);
		mActivity = activity;
		// The layout must be set before findViewById, otherwise both buttons would be null and
		// setOnClickListener would throw.
		setContentView(R.layout.dialog_input_tool);
		
		mCameraBtn = (TextView)findViewById(R.id.inputCameraImageview);
		mImageBtn = (TextView)findViewById(R.id.inputImageImageview);
		
		
		mCameraBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				SelectDialog.this.dismiss();
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				mActivity.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
			}
		});
		
		mImageBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SelectDialog.this.dismiss();
				
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				// These extras ask the picking app for a scaled 100×100 crop returned as data.
				intent.putExtra("crop", "true");
				intent.putExtra("outputX", 100);
				intent.putExtra("outputY", 100);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", true);
				
				// The URI from InputToolBar.getOutputMediaFile is kept in fileUri and also passed
				// as the "output" extra.
				fileUri = InputToolBar.getOutputMediaFile();
				intent.putExtra("output", fileUri);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true);
				mActivity.startActivityForResult(intent, CAPTURE_IMAGE_FILES_REQUEST_CODE);
			}
		});
	}
}
