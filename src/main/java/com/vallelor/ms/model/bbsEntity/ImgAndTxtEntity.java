/*
 * Holds one fragment of mixed post content, an image reference and a text piece, read from the
 * "img" and "txt" keys with empty-string defaults.
 */
package com.vallelor.ms.model.bbsEntity;

import com.vallelor.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgAndTxtEntity implements Serializable{
	String img = "";
	String txt = "";
	
	public String getImg() {
		return img;
	}




	public void setImg(String img) {
		this.img = img;
	}




	public String getTxt() {
		return txt;
	}




	/**
	 * Appends rather than replaces: text starts as "", so parse's single call yields exactly the
	 * JSON value, but calling setTxt("ab") then setTxt("c") leaves "abc".
	 */
	public void setTxt(String txt) {
		this.txt  = this.txt + txt;
	}



	public static ImgAndTxtEntity parse(JSONObject obj) throws JSONException{
		
		ImgAndTxtEntity imgtext = new ImgAndTxtEntity();
		imgtext.setImg(JSONUtils.getString(obj, "img", ""));	
		imgtext.setTxt(JSONUtils.getString(obj, "txt", ""));
	
		return imgtext;
	}
	
	@Override
	public String toString() {
		return "ImgAndTxtEntity [img=" + img + ", txt=" + txt + "]";
	}
	
	
}
