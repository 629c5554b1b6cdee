/*
 * Holds one process-wide user and owner activity, and each getUserManager call rebinds the owner.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;

public class UserManager 
{
	private static UserManager mInstance = null;
	protected User mUser = null ;
	protected Activity mOwner = null ;
	private UserManager(Activity owner)
	{
		mOwner = owner ;
	}
	public static UserManager getUserManager(Activity owner)
	{
		if(mInstance==null)
		{
			mInstance = new UserManager(owner);
		}
		else
		{
			mInstance.mOwner = owner ;
		}
		return mInstance ;
	}
	public User getUser()
	{
		if(mUser!=null)
		{
			// A user whose token is blank after trimming counts as logged out and is dropped.
			if(mUser.getUserToken().trim().length() == 0)
			{
				
				mUser = null ;
			}
		}
		return mUser;
	}
	public void cancelUser()
	{
		mUser = null ;
	}
}
