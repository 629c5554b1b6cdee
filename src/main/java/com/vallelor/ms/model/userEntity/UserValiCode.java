/*
 * Holds a GUID and a ValiCode string parsed from one JSON object. Both start as empty strings, and
 * parse passes empty strings as fallbacks too.
 */
package com.vallelor.ms.model.userEntity;

import com.vallelor.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserValiCode implements Serializable{
  private String mValiCode = "";
  private String mGUID = "";
  
  public void setValiCode(String sValiCode)
  {
  	this.mValiCode = sValiCode;
  }
  
  public String getValiCode()
  {
     return mValiCode;
  } 
  
  public void setGUID(String sGUID)
  {
  	this.mGUID = sGUID;
  }
  
  public String getGUID()
  {
     return mGUID;
  } 
  
  public static UserValiCode parse(JSONObject json) throws JSONException 
  {
  	UserValiCode item = new UserValiCode();    
  	item.setGUID(JSONUtils.getString(json, "guid", ""));
  	// The ValiCode value is read from the imageurl key, not from a key of its own name.
  	item.setValiCode(JSONUtils.getString(json, "imageurl", ""));  	
  	return item; 
  }
}
