/*
 * Dispatches user-related request messages to worker threads and turns their results into
 * callbacks. Each request ID has a partner ID ending in "a". The request case stores this
 * controller under "control" and the partner ID under "reqidZHX" in the incoming bundle, then
 * hands the bundle to UserBusinessThread. The partner case copies selected result keys into a
 * fresh bundle and calls execute with the matching _BACK ID. The context, incoming bundle and
 * outgoing bundle are fields overwritten on every message.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.io.Serializable;

/**
 * Implements Serializable so the controller itself can be put into a Bundle with putSerializable.
 */
public class UserController extends BaseController implements Serializable
{
	Context context;
	Bundle data, bundle;
	
	@Override
	protected void prcessMessage(Message msg)
	{
		// The message's obj must be a Context; any other object makes this cast throw.
		this.context = (Context) msg.obj;
		bundle = msg.getData();
		// A new outgoing bundle per message keeps one callback's keys from carrying into the next.
		data = new Bundle();
		switch (msg.what)
		{
		case EnumMessageID.GetUserLogin:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetUserLogina);
			UserBusinessThread getUserDataThread = new UserBusinessThread(
					context, bundle);
			// Login, post list and reply list each start a named thread field of
			// UserBusinessThread; the register, center, logout, app-list and code cases only
			// construct the object here.
			getUserDataThread.getUserData_Thread.start();
			break;
		case EnumMessageID.GetUserLogina:
			// Only the listed keys are forwarded; anything else in the worker's bundle is dropped.
			data.putSerializable("user", bundle.getSerializable("user"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetUserLogin_BACK, data);
			break;
		case EnumMessageID.GetUserRegister:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetUserRegistera);
			new UserBusinessThread(context, bundle);
			break;
		case EnumMessageID.GetUserRegistera:
			data.putSerializable("user", bundle.getSerializable("user"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetUserRegister_BACK, data);
			break;
		case EnumMessageID.GetUserCenter:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetUserCentera);
			new UserBusinessThread(context, bundle);
			break;
		case EnumMessageID.GetUserCentera:
			data.putSerializable("info", bundle.getSerializable("info"));
			execute(EnumMessageID.GetUserCenter_BACK, data);
			break;
		case EnumMessageID.GetUserPostList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetUserPostLista);
			UserBusinessThread getUserPostThreadDataThread = new UserBusinessThread(
					context, bundle);
			getUserPostThreadDataThread.getUserPostThreadListData_Thread.start();
			break;
		case EnumMessageID.GetUserPostLista:
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(EnumMessageID.GetUserPostList_BACK, data);
			break;
		case EnumMessageID.GetUserReplyList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetUserReplyLista);
			UserBusinessThread getUserReplyThreadDataThread = new UserBusinessThread(
					context, bundle);
			// The reply-list screen's GetUserReplyList request takes this path, and its result
			// returns through the next case under the "list" key.
			getUserReplyThreadDataThread.getUserReplyThreadListData_Thread.start();
			break;
		case EnumMessageID.GetUserReplyLista:
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(EnumMessageID.GetUserReplyList_BACK, data);
			break;
		case EnumMessageID.GetUserLogout:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetUserLogouta);
			new UserBusinessThread(context, bundle);
			break;	
		case EnumMessageID.GetUserLogouta:
			data.putSerializable("user", bundle.getSerializable("user"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetUserLogout_BACK, data);
			break;	
		case EnumMessageID.GetMoreAppList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetMoreAppLista);
			new UserBusinessThread(context, bundle);
			break;	
		case EnumMessageID.GetMoreAppLista:
			data.putSerializable("list", bundle.getSerializable("list"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetMoreAppList_BACK, data);
			break;	
		case EnumMessageID.GetUserValiCode:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetUserValiCodea);
			new UserBusinessThread(context, bundle);
			break;	
		case EnumMessageID.GetUserValiCodea:
			data.putSerializable("code", bundle.getSerializable("code"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetUserValiCode_BACK, data);
			break;	
		// Unknown IDs are ignored.
		default:
			break;
		}

	}

}
