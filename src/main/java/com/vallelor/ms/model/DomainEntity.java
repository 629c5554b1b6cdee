/*
 * Serializable result of the domain lookup call: a status string and the domain address, both null
 * until set.
 */
package com.vallelor.ms.model;

import java.io.Serializable;

/**
 * 域名获取接口的返回
 */
public class DomainEntity implements Serializable {

	private String ret;
	private String domainAddress;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getDomainAddress() {
		return domainAddress;
	}

	public void setDomainAddress(String domainAddress) {
		this.domainAddress = domainAddress;
	}

}
