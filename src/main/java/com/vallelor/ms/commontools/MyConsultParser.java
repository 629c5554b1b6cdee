/*
 * Turns an XML reply into a list of consult entities using a pull parser. A start tag whose name
 * contains "ThreadInfo" opens a new entity, known child tags fill its fields, and the matching end
 * tag adds it to the list. XML or IO errors are printed, and the entities collected so far are
 * returned.
 */
package com.vallelor.ms.commontools;

import android.util.Xml;

import com.vallelor.ms.model.bbsEntity.BBSMyConsultEntity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyConsultParser {
	
	public static ArrayList<BBSMyConsultEntity> parseXML2MyConsult(String result){
		ArrayList<BBSMyConsultEntity> list=new ArrayList<BBSMyConsultEntity>();
		XmlPullParser parser=Xml.newPullParser();
		BBSMyConsultEntity entity=null;
		try {
			parser.setInput(new StringReader(result));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {// 文档结束
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// This is a substring match, so any tag whose name contains ThreadInfo starts
					// a fresh entity and drops one still being filled.
					if (parser.getName().contains("ThreadInfo")) {//需要和服务器关于咨询返回的参数相一致
						entity= new BBSMyConsultEntity();
					}
					// Field tags that appear outside a ThreadInfo element are ignored because
					// entity is null there.
					if (entity != null) {
						if ("threadid".equals(parser.getName())) {
							// parseInt throws NumberFormatException on empty or non-numeric text,
							// which is not caught here and reaches the caller.
							entity.setThreadid(Integer.parseInt(parser
									.nextText()));
						} else if ("subject".equals(parser.getName())) {
							entity.setSubject(parser.nextText());
						} else if ("postDate".equals(parser.getName())) {
							entity.setPostDate(parser.nextText());
						} else if ("totalreplies".equals(parser.getName())) {
							entity.setTotalreplies(Integer.parseInt(parser
									.nextText()));
						} else if ("AdviceStatus".equals(parser.getName())) {
							entity.setAdviceStatus(Integer.parseInt(parser
									.nextText()));
						} 

					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().contains("ThreadInfo")) {
						list.add(entity);
						entity = null;
					}
					break;
				}
				// After nextText the parser sits on the field's end tag, so next() moves on to the
				// following sibling.
				eventType = parser.next();

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

}
