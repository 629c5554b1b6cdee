/*
 * Caches list and content strings as files, one file per URL, under the offline directory's list/
 * and content/ subdirectories. The save methods create the directory, remove any old file, and
 * write the text followed by a newline. The read methods return the whole file decoded as UTF-8,
 * or "" on any error. getInstance keeps one shared instance, while the public constructor builds
 * separate ones that also carry a Bundle.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.vallelor.ms.utils.CommonUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class OffLine {
	Context mContext = null;

    Bundle mData = null;
    /**
     * Created on the first getInstance call; the context passed on later calls is ignored.
     */
    private static OffLine mInstance = null;
    
    private OffLine(Context context) {
    	mContext = context;
    }
	public OffLine(Context owner, Bundle bundle) {
		mContext = owner;
        mData = bundle;
	}

	public static OffLine getInstance(Context context) {
        if(mInstance == null) {
        	mInstance = new OffLine(context);
        }
        return mInstance;
    }
	/**
	 * 检测离线List文件是否存在
	 * @return
	 */
	public boolean getListFileIsExist(String url) {
		boolean flag;
		// The cache file's name is the URL with its separators flattened, so this only checks
		// whether that name exists.
		String offLineFileUrl = getOffLineList() + getFormatUrl(url);
		File offLineFile = new File(offLineFileUrl);
		flag = offLineFile.exists();
		return flag;
	}
	
	/**
	 * 检测离线Content文件是否存在
	 * @return
	 */
	public boolean getContentFileIsExist(String url) {
		boolean flag;
		String offLineFileUrl = getOffLineContent() + getFormatUrl(url);
		File offLineFile = new File(offLineFileUrl);
		flag = offLineFile.exists();
		return flag;
	}
	public void setListOffLineSave(String url,String conent) {
		String offLineFileUrl = getOffLineList() + getFormatUrl(url);
		File offLineFile = new File(offLineFileUrl);
		File offLineDir = new File(getOffLineList());
		if(!offLineDir.exists()) {
			// mkdirs also creates the parent offline directory when it is missing.
			offLineDir.mkdirs();
		}
		if(offLineFile.exists()) {
			offLineFile.delete();
		}
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(offLineFile));
			// A null content throws NullPointerException, which is not caught, because only
			// IOException is handled.
			bw.write(conent, 0, conent.length());
			// The saved file ends with a line separator, which the read methods return as part of
			// the text.
			bw.newLine();
			bw.close();
		} catch (IOException e) {
		}
	}
	public void setContentOffLineSave(String url,String conent) {
		String offLineFileUrl = getOffLineContent() + getFormatUrl(url);
		File offLineFile = new File(offLineFileUrl);
		File offLineDir = new File(getOffLineContent());
		if(!offLineDir.exists()) {
			offLineDir.mkdirs();
		}
		if(offLineFile.exists()) {
			if(offLineFile.isFile()) {
				if(offLineFile.delete()) {
					offLineFile.delete();
				}
			}
		}
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(offLineFile));
			bw.write(conent, 0, conent.length());
			bw.newLine();
			bw.close();
		} catch (IOException e) {

		}
	}
	public String getListOffLine(String url) {
		String offLineFileUrl = getOffLineList() + getFormatUrl(url);
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(offLineFileUrl);

			// The buffer is sized from available(); a missing file throws FileNotFoundException,
			// which is caught, so the method returns "".
			int length = fin.available();

			byte [] buffer = new byte[length];
			fin.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * Same as getListOffLine, but reads from the content directory.
	 */
	public String getContentOffLine(String url) {
		String offLineFileUrl = getOffLineContent() + getFormatUrl(url);
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(offLineFileUrl);

			int length = fin.available();

			byte [] buffer = new byte[length];
			fin.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	private String getFormatUrl(String url) {
		String change1 = url.replace(':', '_');
		String change2 = change1.replace('/', '_');
		String change3 = change2.replace('.', '_');
		String changeFinal = change3.replace('?', '_');
		return changeFinal;
	}
	/**
	 * 返回sdcard是否存在     
	 */    
	public boolean getSdCardIsExist() {    	    
		boolean mExist = false;    	    
		
		String state = Environment.getExternalStorageState();    	  
		
		// Only MEDIA_MOUNTED counts as present; a read-only mount returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) // 判断sdcard是否存在    	  
		{  
			mExist = true;  
		}

		return mExist;  
	}
	/**
	 * 返回OffLine所在文件目录
	 * @return
	 */
	public String getOffLineDir() {
		// The root comes from CommonUtil, followed by the Constants.offLine_file segment and then
		// "/offline/".
		String offLineDir = CommonUtil.getRootFilePath()
		+ Constants.offLine_file + "/offline/";
		return offLineDir;
	}
	/**
	 * 返回OffLine的List的所在的文件目录
	 * @return
	 */
	public String getOffLineList() {
		return getOffLineDir() + "list/";
	}
	/**
	 * 返回OffLine的Content的所在的文件目录
	 * @return
	 */
	public String getOffLineContent() {
		return getOffLineDir() + "content/";
	}
}
