/*
 * Supplies a page title for a given position index.
 */
package com.vallelor.ms.widget;

public interface TitleProvider {
	// 取页面标题
	public String getTitle(int position);
}
