/*
 * Two-level data source of groups and their child items, addressed by a group position and then a
 * child position within that group.
 */
package com.vallelor.ms.commontools;

/*******************************************************************************
 * @接口名：IExpandableObject.
 *
 * 类描述：BBS：点击“我的”出现的嵌套列表实现需实现的接口
 ******************************************************************************/
public interface IExpandableObject {
	public Object getGroup(int groupPosition);
	public Object getGroupItem(int groupPosition, int childPosition);
	public int getGroupsCount();
	public int getGroupItemsCount(int groupPosition);
}
