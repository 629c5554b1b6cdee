/*
 * Returns the save directory as a fixed folder under CommonUtil's root path; both branches of the
 * SD card check build the same string.
 */
package com.vallelor.ms.commontools;

import com.vallelor.ms.utils.CommonUtil;

public class FileManager {
	/**
	 * 获取存储图片的目录
	 */
	public static  String getSaveFilePath(){
		if(CommonUtil.hasSDCard()){
			return CommonUtil.getRootFilePath() + "com.dalnolia/files/";
		}else{
			return CommonUtil.getRootFilePath() + "com.dalnolia/files/";
		}
	}

}
