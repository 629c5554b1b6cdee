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
			case 500101://get参数，告诉线程加载新数据
			  	  bundle.putSerializable("control", this);
				  bundle.putInt("reqidZHX", 500102);
				  ImageLoadThread getImageThread = new ImageLoadThread(context, bundle);
				  getImageThread.getIamgeData_Thread.start();
			  break;	  
			case 500102:
				  data.putInt("operation", bundle.getInt("operation"));
				  data.putSerializable("image", bundle.getSerializable("image")); 
				  execute(500103,data);
			  break;
			 //接收网络线程的返回信息，之后交界面来显示	   
		}

	}
}
