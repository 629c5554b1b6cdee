/*
 * Holds one volume of a book's table of contents, with an ID, a name and the chapters it contains,
 * as a serializable value.
 */
package com.vallelor.ms.commontools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 书籍目录中的卷，包含该卷的章节列表
 */
public class BookVolume implements Serializable {
	private int volumeID = 0;
	private String volumeName = "";
	private ArrayList<BookChapter> chapterList = null;

	public BookVolume() {
		// The chapter list is created here, so getChapterList never returns null and callers fill
		// it in place.
		chapterList = new ArrayList<BookChapter>();
	}

	public void setVolumeID(int volumeID) {
		this.volumeID = volumeID;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	public String getVolumeName() {
		return volumeName;
	}

	public ArrayList<BookChapter> getChapterList() {
		return chapterList;
	}
}
