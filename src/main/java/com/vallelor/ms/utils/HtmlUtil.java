/*
 * Turns HTML into plain trimmed text, giving an empty string for null input.
 */
package com.vallelor.ms.utils;

import android.text.Html;

/**
 * HTML文本处理
 */
public class HtmlUtil {

	public static String getTextFromHtml(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(html).toString().trim();
	}
}
