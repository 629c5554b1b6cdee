/*
 * Serializable list row with a case name and the URL for it; both are plain strings and start as
 * null.
 */
package com.vallelor.ms.model;

import java.io.Serializable;

/**
 * 案件进度列表项
 */
public class AJJDEntity implements Serializable {

	private String CaseName;
	private String CaseUrl;

	public String getCaseName() {
		return CaseName;
	}

	public void setCaseName(String CaseName) {
		this.CaseName = CaseName;
	}

	public String getCaseUrl() {
		return CaseUrl;
	}

	public void setCaseUrl(String CaseUrl) {
		this.CaseUrl = CaseUrl;
	}

}
