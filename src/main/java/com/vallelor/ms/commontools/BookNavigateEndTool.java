/*
 * Drives the first, previous, next, refresh and last buttons of a paging bar for a book comment
 * list. Each button works out a target page from the current listable object, then sendControlEnum
 * sends a comment-list request for that page through the controller and shows the progress dialog.
 * setListable must be called before any click, since every handler reads mObject, and it also
 * updates which buttons are enabled.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vallelor.ms.R;

public class BookNavigateEndTool
{

	protected Activity mOwner = null;
	protected Button mFirst = null;
	protected Button mPreview = null;
	protected Button mNext = null;
	protected Button mRefButton = null;
	protected Button mEnd = null;
	protected IListableObject mObject = null;
	BaseController mControl = null;
	protected View view = null;
	private AlertProgressDialog mDialog;

	public BookNavigateEndTool(Activity owner, int navigateID,
			BaseController control, AlertProgressDialog  showProgress)
	{
		mOwner = owner;
		view = mOwner.findViewById(navigateID);
		mControl = control;
		mDialog=showProgress;
		// The buttons must be looked up before listeners can be attached to them.
		initButton();
		initEventListener();
	}

	public void setListable(IListableObject object)
	{
		mObject = object;
		setStatus();
	}

	public void setVisible()
	{
		view.setVisibility(View.VISIBLE);
	}

	public void setGone()
	{
		view.setVisibility(View.GONE);
	}

	protected void initButton()
	{
		mFirst = (Button) view.findViewById(R.id.firstEndButton);
		mPreview = (Button) view.findViewById(R.id.preEndButton);
		mNext = (Button) view.findViewById(R.id.nextEndButton);
		mRefButton = (Button) view.findViewById(R.id.refreshEndButton);
		mEnd = (Button) view.findViewById(R.id.endButton);
	}

	protected void initEventListener()
	{
		mFirst.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				IListableObject first = mObject.getNewObject();
				// Pages are 1-based, so the first page is 1.
				first.setCurrPage(1);
				sendControlEnum(1);
			}
		});
		mPreview.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				IListableObject pre = mObject.getNewObject();
				pre.setCurrPage(mObject.getCurrentPage() - 1);
				sendControlEnum(mObject.getCurrentPage() - 1);
			}
		});
		mNext.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				IListableObject next = mObject.getNewObject();
				next.setCurrPage(mObject.getCurrentPage() + 1);
				sendControlEnum(mObject.getCurrentPage() + 1);
			}
		});
		mRefButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				IListableObject ref = mObject.getNewObject();
				ref.setCurrPage(mObject.getCurrentPage());
				sendControlEnum(mObject.getCurrentPage());
			}
		});
		mEnd.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				IListableObject end = mObject.getNewObject();
				end.setCurrPage(mObject.getPageCount());
				// The last page number is taken from the listable's page count.
				sendControlEnum(mObject.getPageCount());
			}
		});
	}

	private void sendControlEnum(int page)
	{
		Bundle data = new Bundle();
		// The cast requires the listable to be a BookCommentList, which supplies the book and
		// chapter IDs for the request; any other type throws ClassCastException.
		BookCommentList mContent = (BookCommentList) mObject;
		// Records the requested page on the list itself, so the next button click computes its
		// target from this page.
		mContent.setCurrPage(page);
		data.putInt("bookID", mContent.getViewBookID());
		data.putInt("chapterID", mContent.getViewChapterID());
		data.putInt("page", page);
		mControl.sendRequest(EnumMessageID.GetBookCommentsList, data, mOwner);
		mDialog.showProgress();
	}

	protected void setStatus()
	{
		// Only first, previous and next are toggled, while refresh and end stay enabled: on page 1
		// both backward buttons are disabled, and on the last page next is disabled.
		mFirst.setEnabled(mObject.getCurrentPage() > 1);
		mPreview.setEnabled(mObject.getCurrentPage() > 1);
		mNext.setEnabled(mObject.getCurrentPage() < mObject.getPageCount());
	}
	
	public void isVisible(boolean value){
		// A true value leaves the visibility unchanged; only false hides the bar.
		if(!value){
			view.setVisibility(View.GONE);
		}
	}
}
