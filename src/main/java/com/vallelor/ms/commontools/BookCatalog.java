/*
 * Holds a book's table of contents as an ordered list of volumes, each with its own chapter list.
 * It exposes them as two-level groups and items through IExpandableObject, with volumes as groups
 * and chapters as items. It is Serializable so it can travel inside a Bundle.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings({ "rawtypes" })
public class BookCatalog implements IExpandableObject ,Serializable
{
	private int viewBookID;
	
	private ArrayList<BookVolume> volumes;
	
	public BookCatalog(int bookID)
	{
		this.viewBookID = bookID;
		this.volumes = new ArrayList<BookVolume>();
	}
	
	public ArrayList<BookVolume> getVolumes()
	{
		return volumes;
	}
	
	// Scans volumes in order and the chapters within each, returning the title of a chapter whose
	// ID matches and stopping the scan once a title is found.
	public String getChapterName(int chapterID)
	{
		
		String result = "";

		int vLen = this.volumes.size();
		for (int i = 0; i < vLen; ++i)
		{
			int cLen = this.volumes.get(i).getChapterList().size();
			for (int j = 0; j < cLen; ++j)
			{
				BookChapter tmp = this.volumes.get(i).getChapterList().get(j);
				if (chapterID == tmp.getChapterID())
				{
					result = tmp.getChapterTitle();
					break;
				}
			}
			
			if (result != "")
			{
				break;
			}
		}
		
		return result;
	}
	
	// 接口实现(IExpandableObject)
	public Object getGroup(int index)
	{
		
		return (Object) this.volumes.get(index);
	}
	
	public Object getGroupItem(int group, int itemIndex)
	{
		
		BookVolume oParent = this.volumes.get(group);
		return oParent.getChapterList().get(itemIndex);
	}
	
	public int getGroupsCount()
	{
		return this.volumes.size();
	}
	
	public int getGroupItemsCount(int group)
	{
		
		BookVolume oParent = this.volumes.get(group);
		return oParent.getChapterList().size();
	}

	public int getViewBookID() {
		return viewBookID;
	}
}
