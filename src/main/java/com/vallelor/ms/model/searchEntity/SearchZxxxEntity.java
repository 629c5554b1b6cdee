/*
 * Plain Serializable holder for four string values of a search result: an ID, a name, a publish
 * date and a row number, with getters and setters and no parsing. RowNumber is kept as a String,
 * so any numeric ordering by it needs conversion by the caller.
 */
package com.vallelor.ms.model.searchEntity;

import java.io.Serializable;

public class SearchZxxxEntity implements Serializable{

	private String ID;
	private String IName;
	private String PublicDate;
	private String RowNumber;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getIName() {
		return IName;
	}
	public void setIName(String iName) {
		IName = iName;
	}
	public String getPublicDate() {
		return PublicDate;
	}
	public void setPublicDate(String publicDate) {
		PublicDate = publicDate;
	}
	public String getRowNumber() {
		return RowNumber;
	}
	public void setRowNumber(String rowNumber) {
		RowNumber = rowNumber;
	}
	
	/**
	 * Prints all four fields; unset ones appear as null.
	 */
	@Override
	public String toString() {
		return "SearchZxxxEntity [ID=" + ID + ", IName=" + IName
				+ ", PublicDate=" + PublicDate + ", RowNumber=" + RowNumber
				+ "]";
	}
}
