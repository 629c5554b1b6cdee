/*
 * Routes controller messages by their what code, to load a forum post and to send a quick reply.
 * Request cases put this controller and a follow-up ID under "reqidZHX" into the incoming bundle,
 * then start a BBSPostBusinessThread worker. The a-suffixed follow-up cases copy only the result
 * entries into a fresh bundle and pass it to execute with the matching _BACK ID.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.io.Serializable;

public class BBSPostController extends BaseController implements Serializable {

	Bundle data;
	Bundle bundle;
	Context context;


	@Override
	protected void prcessMessage(Message msg) {
		// msg.obj must be a Context, or this cast throws.
		this.context = (Context) msg.obj;
		bundle = msg.getData();
		data = new Bundle();

		int serverCode = msg.what;
		switch (serverCode) {
		
		case EnumMessageID.GetBBSPost:
			bundle.putSerializable("control", this);
			// Both load paths use GetBBSPosta, so cached and fresh results go through the same
			// handling.
			bundle.putInt("reqidZHX", EnumMessageID.GetBBSPosta);
			BBSPostBusinessThread homeBBSPostCacheThread = new BBSPostBusinessThread(
					context, bundle);
			homeBBSPostCacheThread.getBBSPostContentCacheData_Thread.start();
			break;
			
		case EnumMessageID.GetBBSPosta:
			data.putSerializable("post", bundle.getSerializable("post"));
			data.putSerializable("page", bundle.getSerializable("page"));
			execute(EnumMessageID.GetBBSPost_BACK, data);
			break;
			
			
		case EnumMessageID.GetBBSPost_Ref:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBBSPosta);
			BBSPostBusinessThread homeBBSPostThread = new BBSPostBusinessThread(
					context, bundle);
			homeBBSPostThread.getBBSPostContentData_Thread.start();
			break;

		case EnumMessageID.GetBBSReplyThread: // quick reply
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBBSReplyThreada);
			new BBSPostBusinessThread(context, bundle).sendQuickReply_Thread.start();
			break;

		case EnumMessageID.GetBBSReplyThreada:
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetBBSReplyThread_BACK, data);
			break;

		default:
			break;
		}
	}
	
	


}
