/*
 * Holds five string values with getters and setters and no parsing of its own. Every field,
 * including the flag-like IsSign, is kept as a String, so any numeric or yes/no reading is left to
 * callers. Being Serializable, an instance can be passed whole through Java serialization.
 */
package com.vallelor.ms.model.jifen;

import java.io.Serializable;

/**
 * 用户积分
 */
public class JFObjEntity implements Serializable{

	private String TodayWorking;
	private String CurrentWorking;
	private String HistoryWorking;
	private String IsSign;
	 private String WorkTypeList;
	 
	public String getTodayWorking() {
		return TodayWorking;
	}
	public void setTodayWorking(String todayWorking) {
		TodayWorking = todayWorking;
	}
	public String getCurrentWorking() {
		return CurrentWorking;
	}
	public void setCurrentWorking(String currentWorking) {
		CurrentWorking = currentWorking;
	}
	public String getHistoryWorking() {
		return HistoryWorking;
	}
	public void setHistoryWorking(String historyWorking) {
		HistoryWorking = historyWorking;
	}
	
	public String getWorkTypeList() {
		return WorkTypeList;
	}
	public void setWorkTypeList(String workTypeList) {
		WorkTypeList = workTypeList;
	}
	public String getIsSign() {
		return IsSign;
	}
	public void setIsSign(String isSign) {
		IsSign = isSign;
	}
	/**
	 * Prints all five fields in declaration order; a field that was never set shows as null.
	 */
	@Override
	public String toString() {
		return "JFObjEntity [TodayWorking=" + TodayWorking
				+ ", CurrentWorking=" + CurrentWorking + ", HistoryWorking="
				+ HistoryWorking + ", IsSign=" + IsSign + ", WorkTypeList="
				+ WorkTypeList + "]";
	}
}
