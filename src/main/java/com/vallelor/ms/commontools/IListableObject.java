/*
 * Paged list contract for list holders: indexed item access, the current page, the total page
 * count, and creating a fresh empty instance of the same kind.
 */
package com.vallelor.ms.commontools;

/*******************************************************************************
 * @接口名：IListableObject.
 *
 * 类描述：数据项对象所需实现的接口
 ******************************************************************************/
public interface IListableObject extends com.vallelor.ms.model.baseEntity.IListableObject {
	public Object getObject(int index);
	
	public int getCount();
	
  	public int getCurrentPage();
	
	public void setCurrPage(int value);
	
	public int getPageCount();
	
	/**
	 * Narrows the return type to this package's IListableObject.
	 */
	public IListableObject getNewObject();
}
