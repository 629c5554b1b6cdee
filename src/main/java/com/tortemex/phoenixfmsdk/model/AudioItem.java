/*
 * Serializable data holder for one audio program's metadata, filled and read only through plain
 * setters and getters that store and return each value without checks. Fields never set read as 0
 * for the int fields and null for the String fields.
 */
package com.tortemex.phoenixfmsdk.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding,
 * removing or retyping a field stops previously serialized instances from deserializing.
 */
@SuppressWarnings("serial")
public class AudioItem implements Serializable {

	/**
	 *  "programid": XXX,//节目id
     *  "image": "string",//节目图片
     *  "duration": XXX,//时长
     *  "size": XXX,//文件大小
     *  "filepath": "string",//文件地址
     *  "title": "string",//节目名称
     *  "compere": "string",//主播
     *  "categoryid": XXX,//节目类别
     *  "resourceid": XXX//咨询id（节目关联的咨询信息）
     *  "shareAddr":""//分享地址
	 */

	private int duration;
	/**
	 * No unit is enforced for duration or size; whatever value the caller sets is returned
	 * unchanged.
	 */
	private int size;
	private int categoryid;//类别id
	private int resourceid;
	private int programid;
	private String compere;
	private String filepath;
	private String image;
	private String title;
	private String shareAddr;

	public int getCategoryid() {
		return categoryid;
	}

	public String getCompere() {
		return compere;
	}

	public int getDuration() {
		return duration;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getImage() {
		return image;
	}

	public int getProgramid() {
		return programid;
	}

	public int getResourceid() {
		return resourceid;
	}

	public String getShareAddr() {
		return shareAddr;
	}

	public int getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public void setCompere(String compere) {
		this.compere = compere;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setProgramid(int programid) {
		this.programid = programid;
	}

	public void setResourceid(int resourceid) {
		this.resourceid = resourceid;
	}

	public void setShareAddr(String shareAddr) {
		this.shareAddr = shareAddr;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
