/*
 * Builds a BookCatalog of volumes and chapters from SAX events for one book ID. startElement opens
 * a BookVolume or BookChapter according to the inherited tmpToken, characters fills the open
 * object from contentStr, and doEndElement attaches a chapter to its volume and a volume to the
 * catalog, so text is kept only while a volume is open.
 */
package com.vallelor.ms.commontools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 说明：分析常规小说目录
 */
public class BookCatalogSAXHandler extends BaseSAXHandler {
	private BookCatalog catalog = null;
	private BookChapter chapter = null;
	private BookVolume volume = null;
	/**
	 * 备注：类构造函数 
	 */
	public BookCatalogSAXHandler(int viewBookID) {
		catalog = new BookCatalog(viewBookID);
	}

	public BookCatalog getCatalog(){
		return catalog;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// Runs after super.startElement so that tmpToken reflects the element just opened.
		switch(tmpToken){
		case 60:
			volume = new BookVolume();
			break;
		case 65:
			chapter = new BookChapter();
			break;
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		switch(tmpToken){
		case 60:
			catalog.getVolumes().add(volume);
			volume = null;
			break;
		case 65:
			// A chapter that ends outside any volume is not stored.
			if (volume != null){
				volume.getChapterList().add(chapter);
				chapter = null;
			}
			break;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (volume == null) return;		
		switch(tmpToken){
		case 62:
			volume.setVolumeID(Integer.parseInt(contentStr));
			break;
		case 63:
			volume.setVolumeName(volume.getVolumeName() + contentStr);
			break;
		default:
			BookEntitySAXUtil.fillBookChapter(chapter, tmpToken, contentStr);
			break;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		chapter = null;
		volume = null;
	}
}
