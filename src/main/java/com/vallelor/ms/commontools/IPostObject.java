/*
 * Supplies the name/value parameter list sent with a reply or post request.
 */
package com.vallelor.ms.commontools;

import java.util.List;

import org.apache.http.NameValuePair;

/*******************************************************************************
 * @类名：IPostObject.
 *
 * 类描述：BBS：回帖需实现的帖参数列表接口
 ******************************************************************************/
public interface IPostObject {
	public List<NameValuePair> getParams();
}
