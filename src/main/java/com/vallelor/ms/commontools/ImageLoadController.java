/*
 * Relays image loading: a GetImage message starts an ImageLoadThread with the sender's bundle, and
 * a GetImagea message copies its operation and image into a new Bundle sent on as GetImage_BACK.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.io.Serializable;

public class ImageLoadController extends BaseController implements
		Serializable {
	Bundle bundle;
	Bundle data;
	Context context;
	

	@Override
	protected void prcessMessage(Message msg) {
		// 处理消息
		context = (Context) msg.obj;
		bundle = msg.getData();
		data = new Bundle();
		switch (msg.what) {
			case EnumMessageID.GetImage://get参数，告诉线程加载新数据
			  	  // The thread's bundle carries this controller and the GetImagea ID, which is the
			  	  // case below that forwards the image.
			  	  bundle.putSerializable("control", this);
				  bundle.putInt("reqidZHX", EnumMessageID.GetImagea);
				  ImageLoadThread getImageThread = new ImageLoadThread(context, bundle);
				  getImageThread.getIamgeData_Thread.start();
			  break;	  
			case EnumMessageID.GetImagea:
				  data.putInt("operation", bundle.getInt("operation"));
				  data.putSerializable("image", bundle.getSerializable("image")); 
				  execute(EnumMessageID.GetImage_BACK,data);
			  break;
			 //接收网络线程的返回信息，之后交界面来显示	   
		}

	}
}
