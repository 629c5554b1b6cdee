/*
 * Contract for paged list data: indexed item access, item count, current page and total page
 * count.
 */
package com.vallelor.ms.model.baseEntity;

/**
 * 可分页列表数据对象所需实现的接口
 */
public interface IListableObject {
	public Object getObject(int index);

	public int getCount();

	public int getCurrentPage();

	public void setCurrPage(int value);

	public int getPageCount();
}
