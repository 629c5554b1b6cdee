/*
 * Wraps a ProgressDialog whose content is replaced by a LoadingView and forwards the usual dialog
 * calls to it. Building the wrapper already shows the dialog. The static show helpers therefore
 * only set text and flags on a dialog that is already visible, and show() is needed only after a
 * dismiss. Message text goes into the LoadingView's title TextView, while setTitle goes to the
 * ProgressDialog's own title.
 */
package com.vallelor.ms.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.widget.LoadingView;

public class DialogProgress {
	
	private ProgressDialog pd;
	private Context context;
	private TextView title;
	
	public DialogProgress(Context context) {
		this.context = context;
		init();
	}
	
	public DialogProgress(Context context, int theme) {
		this.context = context;
		init();
	}
	
	/**
	 * The dialog is shown before setContentView, so the LoadingView replaces the layout that
	 * ProgressDialog sets up on first show; title then points into that view.
	 */
	private void init(){
		pd = new ProgressDialog(context);
		pd.show();
		LoadingView view = new LoadingView(context);
		pd.setContentView(view);
		title = (TextView) view.findViewById(R.id.txtTitleName);
	}
	
	public static DialogProgress show(Context context, CharSequence title){
		DialogProgress instance = new DialogProgress(context);
		instance.setTitle(title);
		return instance;
	}
	
	public static DialogProgress show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
		DialogProgress instance = new DialogProgress(context);
		instance.setTitle(title);
		instance.setMessage(message);
		instance.setIndeterminate(indeterminate);
		instance.setCancelable(cancelable);
		return instance;
	}
	
	public void cancel(){
		pd.cancel();
	}
	
	public void dismiss(){
		pd.dismiss();
	}
	
	public boolean isShowing(){
		return pd.isShowing();
	}
	
	public void setCancelable(boolean flag){
		pd.setCancelable(flag);
	}
	
	public void setCanceledOnTouchOutside(boolean cancel){
		pd.setCanceledOnTouchOutside(cancel);
	}
	
	public void setContentView(int layoutResID){
		pd.setContentView(layoutResID);
	}
	
	public void setContentView(View view){
		pd.setContentView(view);
	}
	
	public void setIndeterminate(boolean indeterminate){
		pd.setIndeterminate(indeterminate);
	}
	
	public void setMax(int max){
		pd.setMax(max);
	}
	
	/**
	 * Writes to the LoadingView's txtTitleName view rather than to the ProgressDialog's message.
	 */
	public void setMessage(CharSequence message){
		title.setText(message);
	}
	
	public void setOnCancelListener(DialogInterface.OnCancelListener listener){
		pd.setOnCancelListener(listener);
	}
	
	public void setOnKeyListener(DialogInterface.OnKeyListener listener){
		pd.setOnKeyListener(listener);
	}
	
	public void setProgress(int value){
		pd.setProgress(value);
	}
	
	public void setProgressStyle(int style){
		pd.setProgressStyle(style);
	}
	
	public void setTitle(CharSequence title){
		pd.setTitle(title);
	}
	
	public void show(){
		pd.show();
	}
	
}
