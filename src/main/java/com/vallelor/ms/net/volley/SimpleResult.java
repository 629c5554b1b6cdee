/*
 * Holds a request outcome for the Volley requests: a result code, a message and one of several
 * typed content slots. The request classes set content and message on success, or -1 (OP_ERROR)
 * and a message on failure.
 */
package com.vallelor.ms.net.volley;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * <p>
 * 类描述 ：通用请求返回接口
 * </p>
 * 
 */
public class SimpleResult implements Serializable
{

	/**
	 * Starts at OP_SUCCESS, so a result whose code is never set counts as a success.
	 */
	private int resultCode = OP_SUCCESS;

	private String msg = "";

	/**
	 * The no-argument constructor leaves content as "" and msg as "". The one- and two-argument
	 * constructors pass null for them instead.
	 */
	private Object objectContent = "";

	private String strContent = "";

	private int intContent = 0;

	private long longContent = 0;

	private JSONObject jsonObjectContent;
	
	/** 成功 0 */
	public static final int OP_SUCCESS = 0;

	/** 失败 1*/
	public static final int OP_FAILED = 1;

	/** 用户取消 2*/
	public static final int OP_CANCELED = 2;

	/** 错误 -1*/
	public static final int OP_ERROR = -1;

	/**参数错误**/
	public static final int OP_PARAME_ERROR = 3;

	/**网络错误**/
	public static final int OP_NET_ERROR = 4;

	public SimpleResult()
	{

	}

	public SimpleResult(int resultCode)
	{
		this(resultCode, null, null);
	}

	public SimpleResult(int resultCode, String msg)
	{
		this(resultCode, msg, null);
	}

	public SimpleResult(int resultcode, String msg, Object content)
	{
		this.resultCode = resultcode;
		this.msg = msg;
		this.objectContent = content;
	}

	/**
	 * True only when resultCode is 0.
	 */
	public boolean isSuc()
	{
		return isSuc(OP_SUCCESS);
	}

	public boolean isSuc(int resultcode)
	{
		return this.resultCode == OP_SUCCESS;
	}

	public int getResultCode()
	{
		return resultCode;
	}

	public void setResultCode(int resultCode)
	{
		this.resultCode = resultCode;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public Object getObjectContent()
	{
		return objectContent;
	}

	public void setObjectContent(Object content)
	{
		this.objectContent = content;
	}

	public String getStrContent()
	{
		return strContent;
	}

	public void setStrContent(String content)
	{
		this.strContent = content;
	}

	/**
	 * The int field is boxed on return. setIntContent unboxes its argument, so passing null throws
	 * NullPointerException.
	 */
	public Integer getIntContent()
	{
		return intContent;
	}

	public void setIntContent(Integer content)
	{
		this.intContent = content;
	}

	public long getLongContent()
	{
		return longContent;
	}

	public void setLongContent(long longContent)
	{
		this.longContent = longContent;
	}

	public JSONObject getJsonObjectContent()
	{
		return jsonObjectContent;
	}

	public void setJsonObjectContent(JSONObject jsonObject)
	{
		this.jsonObjectContent = jsonObject;
	}

}
