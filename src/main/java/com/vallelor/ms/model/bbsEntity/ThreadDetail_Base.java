/*
 * Holds one forum thread record and converts it to and from JSON. parse builds an instance by
 * reading mixed-case keys and passes a default to JSONUtils for each key, and toJson writes the
 * fields back under the same keys. The private fields are filled only through their setters, which
 * lets a subclass parser reuse them. The type, wsType and phaudioid fields are carried only
 * through their setters, because toJson writes none of them and parse sets only phaudioid.
 */
package com.vallelor.ms.model.bbsEntity;

import com.vallelor.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDetail_Base implements Serializable {

	/**
	 * Fields with an initializer start as empty text, except HitNum, which starts as "0".
	 * ContentTypeID, HumorID, publishdatetime, datasource, videotimespan and PicUrl start as null
	 * until a setter or parse assigns them. Some names differ only in case, and they are separate
	 * values read from separate keys: for example publishDate and PubDate.
	 */
	private String title = "" , authorName = "" ,  publishDate = "" , PubDate = "" ,  Summary = "" ,  NewSource = "" , HitNum = "0" , ContentTypeID , 
			HumorID , publishdatetime , datasource , videotimespan ,  PicUrl , imgURL = ""  , wsType = "" ,  phaudioid = "";
	/**
	 * Counts and flags are ints and start at 0 on construction. parse instead passes 1 as the
	 * default for islocked, issticky, isvalued, valuelevel and isorigin.
	 */
	private int threadID ,authorID , viewCount , postCount , isAttachment ,  isLocked ,isSticky ,isValued , valueLevel , isOrigin , digCount, type ;
	
	public void setPhaudioID(String mPhaudioid){
		this.phaudioid = mPhaudioid;
	}
	
	/**
	 * This getter returns the value stored by setPhaudioID; the two accessor names are spelled
	 * differently, so search for both when renaming.
	 */
	public String getPhaudioidID(){
		return phaudioid;
	}
	
	public String getContentTypeID() {
		return ContentTypeID;
	}

	public void setContentTypeID(String contentTypeID) {
		ContentTypeID = contentTypeID;
	}

	public void setImgURL(String mImgURL){
		this.imgURL = mImgURL;
	}
	
	public String getImgURL(){
		return imgURL;
	}
	
	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getNewSource() {
		return NewSource;
	}

	public void setNewSource(String newSource) {
		NewSource = newSource;
	}

	public String getPubDate() {
		return PubDate;
	}

	public void setPubDate(String pubDate) {
		PubDate = pubDate;
	}

	public void setThreadID(int mThreadID){
		this.threadID = mThreadID;
	}
	
	public int getThreadID(){
		return threadID ;
	}
	
	public void setTitle(String mTitle){
		this.title = mTitle;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setAuthorName(String mAuthorName){
		this.authorName = mAuthorName;
	}
	
	public String getAuthorName(){
		return authorName;
	}
	
	public void setAuthorID(int mAuthorID){
		this.authorID = mAuthorID ;
	}
	 
	public int getAuthorID(){
		return authorID  ;
	}
	
	public void setPublishDate(String mPublishDate){
		this.publishDate = mPublishDate;
	}
	
	public String getPublishDate(){
		return publishDate;
	}
 
	public int getDigCount() {
		return digCount;
	}
 
	public void setDigCount(int digCount) {
		this.digCount = digCount;
	}
 
	public void setViewCount(int mViewCount){
		this.viewCount = mViewCount;
	}
	
	public int getViewCount(){
		return viewCount;
	}
	
	public void setPostCount(int mPostCount){
		this.postCount = mPostCount;
	}
	
	public int getPostCount(){
		return postCount;
	}

	/**
	 * HitNum is kept as text, unlike the int counts. parse passes "0" as its default, which
	 * matches the field initializer.
	 */
	public String getHitNum() {
		return HitNum;
	}

	public void setHitNum(String hitNum) {
		HitNum = hitNum;
	}

	public void setIsAttachment(int isAttachment){
		this.isAttachment = isAttachment;
	}
	
	public int getIsAttachment(){
		return isAttachment;
	}
	
	public void setIsLocked(int isLocked){
		this.isLocked = isLocked;
	}
	
	public int getIsLocked(){
		return isLocked;
	}
	
	public void setIsSticky(int isSticky){
		this.isSticky = isSticky;
	}
	
	public int getIsSticky(){
		return isSticky;
	}
	
	public void setIsValued(int isValued){
		this.isValued = isValued;
	}
	
	public int getIsValued(){
		return isValued;
	}
	
	public void setValueLevel(int valueLevel){
		this.valueLevel = valueLevel;
	}
	
	public int getValueLevel(){
		return valueLevel;
	}
	
	public void setIsOrigin(int isOrigin){
		this.isOrigin = isOrigin;
	}
	
	public int getIsOrigin(){
		return isOrigin;
	}
	 
	public int getType() {
		return type;
	}
 
	public void setType(int type) {
		this.type = type;
	}  
	
 
	public String getWsType() {
		return wsType;
	}
 
	public void setWsType(String wsType) {
		this.wsType = wsType;
	}
 
	public String getHumorID() {
		return HumorID;
	}
 
	public void setHumorID(String humorID) {
		HumorID = humorID;
	}
 
	public String getPublishdatetime() {
		return publishdatetime;
	}
 
	public void setPublishdatetime(String publishdatetime) {
		this.publishdatetime = publishdatetime;
	}
 
	public String getDatasource() {
		return datasource;
	}
 
	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}
 
	public String getVideotimespan() {
		return videotimespan;
	}
 
	public void setVideotimespan(String videotimespan) {
		this.videotimespan = videotimespan;
	}
 
	public String getPicUrl() {
		return PicUrl;
	}
 
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	/**
	 * Builds a new instance and fills it key by key. The keys are case-sensitive and mixed in case
	 * (threadid, PubDate, HitNum), so each string must match the incoming spelling exactly. The
	 * publishtime key goes to publishDate, while PubDate and publishdatetime go to their own
	 * fields. type and wsType are never set here and keep their construction values.
	 */
	public static ThreadDetail_Base parse(JSONObject obj) throws JSONException{
		ThreadDetail_Base thread = new ThreadDetail_Base();
		thread.setThreadID(JSONUtils.getInt(obj, "threadid", 0));
		thread.setTitle(JSONUtils.getString(obj, "title", ""));
		thread.setAuthorName(JSONUtils.getString(obj, "authorname", ""));
		thread.setAuthorID(JSONUtils.getInt(obj, "authorid", 0));
		thread.setPublishDate(JSONUtils.getString(obj, "publishtime", ""));
		thread.setPubDate(JSONUtils.getString(obj, "PubDate", ""));
		thread.setSummary(JSONUtils.getString(obj, "Summary", ""));
		thread.setIsAttachment(JSONUtils.getInt(obj, "isattachment", 0));
		thread.setDigCount(JSONUtils.getInt(obj, "dignum", 0));
		thread.setViewCount(JSONUtils.getInt(obj, "viewcount", 0));
		thread.setPostCount(JSONUtils.getInt(obj, "postcount", 0)); 
		thread.setHitNum(JSONUtils.getString(obj, "HitNum", "0"));
		// isattachment gets 0 as its default, but the five flags from here down get 1. For
		// example, a response with no issticky key yields a thread with isSticky passed 1, not 0.
		thread.setIsLocked(JSONUtils.getInt(obj, "islocked", 1));
		thread.setIsSticky(JSONUtils.getInt(obj, "issticky", 1));
		thread.setIsValued(JSONUtils.getInt(obj, "isvalued", 1));
		thread.setValueLevel(JSONUtils.getInt(obj, "valuelevel", 1));
		thread.setIsOrigin(JSONUtils.getInt(obj, "isorigin", 1));
		thread.setImgURL(JSONUtils.getString(obj, "img", "")); 
		thread.setPhaudioID(JSONUtils.getString(obj, "phaudioid", ""));
		thread.setNewSource(JSONUtils.getString(obj, "NewSource", ""));
		thread.setContentTypeID(JSONUtils.getString(obj, "ContentTypeID", ""));
		thread.setHumorID(JSONUtils.getString(obj, "HumorID", ""));
		thread.setPublishdatetime(JSONUtils.getString(obj, "publishdatetime", ""));
		thread.setDatasource(JSONUtils.getString(obj, "datasource", ""));
		thread.setVideotimespan(JSONUtils.getString(obj, "videotimespan", ""));
		thread.setPicUrl(JSONUtils.getString(obj, "PicUrl", ""));
		return thread;
	}
	
	/**
	 * Uses the same key for each field that parse reads, except that phaudioid, type and wsType
	 * get no entry. org.json drops a key whose value is null. So a String field that is still
	 * null, such as HumorID on an instance built with new rather than parse, is missing from the
	 * output.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject o = new JSONObject();
		o.put("threadid", threadID);
		o.put("title", title);
		o.put("authorname", authorName);
		o.put("authorid", authorID);
		o.put("publishtime", publishDate);
		o.put("isattachment", isAttachment);
		o.put("viewcount", viewCount);
		o.put("dignum", digCount);
		o.put("postcount", postCount);
		o.put("HitNum", HitNum);
		o.put("islocked", isLocked);
		o.put("issticky", isSticky);
		o.put("isvalued", isValued);
		o.put("valuelevel", valueLevel);
		o.put("isorigin", isOrigin); 
		o.put("img", imgURL);
		o.put("PubDate", PubDate);
		o.put("Summary", Summary); 
		o.put("NewSource", NewSource);
		o.put("ContentTypeID", ContentTypeID);
		o.put("HumorID", HumorID);
		o.put("publishdatetime", publishdatetime);
		o.put("datasource", datasource);
		o.put("videotimespan", videotimespan);
		o.put("PicUrl", PicUrl);
		return o;
	}

	/**
	 * Includes type and wsType, which toJson leaves out. It omits viewCount, phaudioid and the int
	 * flag fields.
	 */
	@Override
	public String toString() {
		return "ThreadDetail_Base [threadID=" + threadID + ", title=" + title
				+ ", authorName=" + authorName + ", authorID=" + authorID 
				+ ", publishDate=" + publishDate + ", PubDate=" + PubDate
				+ ", Summary=" + Summary + ", NewSource=" + NewSource 
				+ ", digCount=" + digCount + ", postCount=" + postCount 
				+ ", HitNum=" + HitNum + ", ContentTypeID=" + ContentTypeID 
				+ ", HumorID=" + HumorID + ", publishdatetime="
				+ publishdatetime + ", datasource=" + datasource 
				+ ", videotimespan=" + videotimespan + ", PicUrl=" + PicUrl
				+ ", imgURL=" + imgURL + ", type=" + type + ", wsType=" + wsType + "]";
	}

}
