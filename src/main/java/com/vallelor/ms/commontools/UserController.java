package com.vallelor.ms.commontools;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.io.Serializable;

public class UserController extends BaseController implements Serializable
{
	Context context;
	Bundle data, bundle;
	
	@Override
	protected void prcessMessage(Message msg)
	{
		this.context = (Context) msg.obj;
		bundle = msg.getData();
		data = new Bundle();
		switch (msg.what)
		{
		case 400101:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 400102);
			UserBusinessThread getUserDataThread = new UserBusinessThread(
					context, bundle);
			getUserDataThread.getUserData_Thread.start();
			break;
		case 400102:
			data.putSerializable("user", bundle.getSerializable("user"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(400104, data);
			break;
		case 400201:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 400202);
			new UserBusinessThread(context, bundle);
			break;
		case 400202:
			data.putSerializable("user", bundle.getSerializable("user"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(400204, data);
			break;
		case 400301:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 400302);
			new UserBusinessThread(context, bundle);
			break;
		case 400302:
			data.putSerializable("info", bundle.getSerializable("info"));
			execute(400304, data);
			break;
		case 400401:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 400402);
			UserBusinessThread getUserPostThreadDataThread = new UserBusinessThread(
					context, bundle);
			getUserPostThreadDataThread.getUserPostThreadListData_Thread.start();
			break;
		case 400402:
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(400404, data);
			break;
		case 400501:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 400502);
			UserBusinessThread getUserReplyThreadDataThread = new UserBusinessThread(
					context, bundle);
			getUserReplyThreadDataThread.getUserReplyThreadListData_Thread.start();
			break;
		case 400502:
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(400504, data);
			break;
		case 400601:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 400602);
			new UserBusinessThread(context, bundle);
			break;	
		case 400602:
			data.putSerializable("user", bundle.getSerializable("user"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(400604, data);
			break;	
		case 400701:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 400702);
			new UserBusinessThread(context, bundle);
			break;	
		case 400702:
			data.putSerializable("list", bundle.getSerializable("list"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(400704, data);
			break;	
		case 400801:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", 400802);
			new UserBusinessThread(context, bundle);
			break;	
		case 400802:
			data.putSerializable("code", bundle.getSerializable("code"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(400804, data);
			break;	
		default:
			break;
		}

	}

}
