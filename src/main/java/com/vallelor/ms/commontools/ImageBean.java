/*
 * Holder for an image URL and title. Both fields stay null until set.
 */
package com.vallelor.ms.commontools;

//图片列表项
public class ImageBean {
	String ImgUrl;
	String ImgTitle;
	
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getImgTitle() {
		return ImgTitle;
	}
	public void setImgTitle(String imgTitle) {
		ImgTitle = imgTitle;
	}
}
