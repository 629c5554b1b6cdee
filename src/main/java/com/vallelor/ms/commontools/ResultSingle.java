/*
 * Holds one server result string, "TRUE" by default, and reports whether it reads "true" in any
 * letter case.
 */
package com.vallelor.ms.commontools;

/**
 * 服务器返回的单一结果
 * 
 *
 */
public class ResultSingle
{
	private String result = "TRUE";
	
	public ResultSingle()
	{
		
	}
	
	public void setResult(String result)
	{
		// A null argument throws NullPointerException here.
		this.result = new String(result); 
	}
	
	/**
	 * 结果是否为true(不区分大小写)
	 * @return true结果为true
	 */
	public boolean getResult()
	{
		return result.toLowerCase().equals("true");
	}
}
