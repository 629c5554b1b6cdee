package com.vallelor.ms.commontools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.vallelor.ms.assistant.ActivityJumpControl;

public class AlertProgressDialog {
	
	protected Activity mOwner = null;
	
	protected ProgressDialog mDialog = null;
	
	protected DialogInterface.OnCancelListener mOnCancel;
	
	/**
	 * @param owner the Activity which owns the thread
	 */
	public AlertProgressDialog(Activity owner) {
		mOwner = owner;
		mOnCancel = new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel (DialogInterface dialog) {
				dialog.dismiss();
				ActivityJumpControl.getInstance(mOwner).cancelAllThread();
				mDialog = null;
			}
		};
	}
	
	/**
	 * Display a progress dialog that show progressing prompt
	 */
	public void showProgress() {
		if ( mDialog == null ) {
			mDialog = new ProgressDialog(mOwner);
			mDialog.setMessage("加载中...   ");
			mDialog.setCancelable(true);
			mDialog.setOnCancelListener(mOnCancel);
			mDialog.show();
		}
	}
	
	/**
	 * Display a progress dialog with specified content
	 * @param content	the specified content
	 */
	public void showProgress(String content) {
		if ( mDialog == null ) {
			mDialog = new ProgressDialog(mOwner);
			mDialog.setMessage(content);
			mDialog.setCancelable(true);
			mDialog.setOnCancelListener(mOnCancel);
			mDialog.show();
		}
	}
	
	/**
	 * Set cancelable
	 */
	public void setCancel(){
		if( mDialog != null ){
			mDialog.setCancelable(true);
			mDialog.setOnCancelListener(mOnCancel);
		}
	}
	
	/**
	 * Dismiss specified progress dialog
	 */
	public void dismissProgress() {
		if ( mDialog != null ) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
