package com.vallelor.ms.commontools;

import android.app.Activity;

/**
 * Creates the list holder that matches the type of the expandable object.
 */
public class ExpandableHolderFactory{
	
	public ExpandableHolderFactory(){}
	
	public BaseExpandableTreeListHolder getHolder(Activity owner, IExpandableObject object)
	{
		BaseExpandableTreeListHolder result = null;

		if( object instanceof BookCatalog ) {
			result = new BookCatalogHolder(owner, object);
		}
		
		return result;
	}

}
