/*
 * Serializable record of one detail entry with names, identifiers, court, area, case and status
 * fields, plus registration and publication dates. Every field is a plain string, starts as null
 * and is set one at a time through its setter.
 */
package com.vallelor.ms.model;

import java.io.Serializable;

/**
 * 被执行人详细信息
 */
public class ZxxxEntity implements Serializable {

	/**
	 * Field names keep the capitalisation of the delivered data, and each setter's parameter has
	 * the same name as its field, so every assignment needs this.
	 */
	private String IName;
	private String CardNum;
	/**
	 * Buesinessentity is spelled as it stands; its getter and setter carry the same spelling.
	 */
	private String Buesinessentity;
	private String CourtName;
	private String AreaName;
	private String GistCID;
	/**
	 * Dates are plain strings in whatever form the source sends; nothing here parses or checks
	 * them.
	 */
	private String RegDate;
	private String CaseCode;
	private String GistUnit;
	private String Duty;
	private String Performance;
	private String DisreputTypeName;
	private String PublicDate;

	public String getIName() {
		return IName;
	}

	public void setIName(String IName) {
		this.IName = IName;
	}

	public String getCardNum() {
		return CardNum;
	}

	public void setCardNum(String CardNum) {
		this.CardNum = CardNum;
	}

	public String getBuesinessentity() {
		return Buesinessentity;
	}

	public void setBuesinessentity(String Buesinessentity) {
		this.Buesinessentity = Buesinessentity;
	}

	public String getCourtName() {
		return CourtName;
	}

	public void setCourtName(String CourtName) {
		this.CourtName = CourtName;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String AreaName) {
		this.AreaName = AreaName;
	}

	public String getGistCID() {
		return GistCID;
	}

	public void setGistCID(String GistCID) {
		this.GistCID = GistCID;
	}

	public String getRegDate() {
		return RegDate;
	}

	public void setRegDate(String RegDate) {
		this.RegDate = RegDate;
	}

	public String getCaseCode() {
		return CaseCode;
	}

	public void setCaseCode(String CaseCode) {
		this.CaseCode = CaseCode;
	}

	public String getGistUnit() {
		return GistUnit;
	}

	public void setGistUnit(String GistUnit) {
		this.GistUnit = GistUnit;
	}

	public String getDuty() {
		return Duty;
	}

	public void setDuty(String Duty) {
		this.Duty = Duty;
	}

	public String getPerformance() {
		return Performance;
	}

	public void setPerformance(String Performance) {
		this.Performance = Performance;
	}

	public String getDisreputTypeName() {
		return DisreputTypeName;
	}

	public void setDisreputTypeName(String DisreputTypeName) {
		this.DisreputTypeName = DisreputTypeName;
	}

	public String getPublicDate() {
		return PublicDate;
	}

	public void setPublicDate(String PublicDate) {
		this.PublicDate = PublicDate;
	}

}
