/*
 * Downloads one image in the background and hands it back through a controller. The work runs in
 * the field getIamgeData_Thread, not in this Thread's own run. It reads "url" from the supplied
 * bundle, re-encodes the bitmap into an ImageEntity, and builds a result bundle with "image" and
 * the copied "operation". It then sends that bundle through the ImageLoadController stored under
 * "control", using request id "reqidZHX".
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

//Bitmap 的imageEntity线程
public class ImageLoadThread extends Thread {

	ImageLoadController imageController;
	Bundle data;
	Bundle bundle;
	Context context;

	public BaseBussinessThread getIamgeData_Thread = new BaseBussinessThread() {
		public void run() {
			
			// When data is null nothing is fetched or sent, but the thread still removes itself
			// from mThreads below.
			if(data!= null){
				bundle = new Bundle();
				String mUrl = data.getString("url");
				// Returns null when the download fails, and that null is still placed under
				// "image" and sent.
				ImageEntity cover = getImageCover(mUrl);
				bundle.putSerializable("image", cover);
				bundle.putInt("operation", data.getInt("operation"));
				sendIamgeDataThreadResult(data, bundle, context);
			}
			
			// Removal is synchronized on mThreads, so other users of that collection must lock it
			// the same way.
			synchronized (mThreads) {
					mThreads.remove(this);
			}			
		}
	};

	public ImageLoadThread(Context con, Bundle data) {
		this.context = con;
		this.data = data;
	}
	

	private void sendIamgeDataThreadResult(Bundle data,Bundle bundle,Context con) {
		if (data != null) {
			imageController = (ImageLoadController) data
					.getSerializable("control");
			int reqinZHX = data.getInt("reqidZHX");
			// Sends only when a controller is present and the request id is nonzero. An id of 0,
			// the getInt default for a missing key, drops the result.
			if (imageController != null && reqinZHX != 0) {
				imageController.sendRequest(reqinZHX, bundle, con);
			}
		}
	}
	
	private ImageEntity getImageCover(String mUrl) {
		ImageEntity cover = null;
		MyHttpTool tool = new MyHttpTool();
		Bitmap bCover = tool.getBitmapAtUrl(mUrl);
		if(bCover!=null){
        ByteArrayOutputStream baops = new ByteArrayOutputStream();
        // JPEG at quality 100 converts the bitmap into bytes that the Serializable ImageEntity can
        // carry.
        bCover.compress(Bitmap.CompressFormat.JPEG, 100, baops);
        byte[] bitmapBytes = baops.toByteArray();
        cover = new ImageEntity(bitmapBytes,mUrl);
		}
		return cover;
	}
}
