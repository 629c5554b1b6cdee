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
		this.context = (Context) msg.obj;
		bundle = msg.getData();
		data = new Bundle();

		int serverCode = msg.what;
		switch (serverCode) {
		
		case 100301:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 100302);
			BBSPostBusinessThread homeBBSPostCacheThread = new BBSPostBusinessThread(
					context, bundle);
			homeBBSPostCacheThread.getBBSPostContentCacheData_Thread.start();
			break;
			
		case 100302:
			data.putSerializable("post", bundle.getSerializable("post"));
			data.putSerializable("page", bundle.getSerializable("page"));
			execute(100303, data);
			break;
			
			
		case 100304:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 100302);
			BBSPostBusinessThread homeBBSPostThread = new BBSPostBusinessThread(
					context, bundle);
			homeBBSPostThread.getBBSPostContentData_Thread.start();
			break;

		case 100501: // quick reply
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 100502);
			new BBSPostBusinessThread(context, bundle).sendQuickReply_Thread.start();
			break;

		case 100502:
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(100503, data);
			break;

		default:
			break;
		}
	}
	
	


}
