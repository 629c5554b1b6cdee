/*
 * Declares cache operations for channel items: add, delete, update, view one, list many, and clear
 * a table. Selection uses a where clause with an array of argument values, and updates take
 * ContentValues.
 */
package com.vallelor.ms.titlebar;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface
{

	public boolean addCache(ChannelItem shortcut);

	public boolean deleteCache(String where, String[] whereValue);

	public boolean updateCache(ContentValues updateValues, String where, String[] whereValue);

	public Map<String, String> viewCache(String where, String[] whereValue);

	public List<Map<String, String>> listCache(String where, String[] whereValue);
	
	public void clearFeedTable();
}
