/*
 * Picks the list-view holder that displays a listable object, chosen by the object's runtime type,
 * and maps some list types to an integer token. getHolder and getToken are independent static
 * lookups that share no state.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;

import com.vallelor.ms.local.BBSLocalCollect;
import com.vallelor.ms.model.bbsEntity.BlockTree;
import com.vallelor.ms.model.otherEntity.MoreAppList;

/**
 * 可追加列表视图构造工厂类
 */
public class ListableHolderFactory {
	/**
	 * Every check runs even after an earlier one matched, so when an object fits several checks
	 * the last matching one decides the holder.
	 */
	public static AppendableListHolder getHolder(Activity owner,IListableObject list){
		AppendableListHolder holder=null;
		if((list instanceof BlockTree)||(list instanceof BlockTreeLeaf)) //BBS分块树状列表
			holder=new BBSTreelistHolder(owner,list);
		if(list instanceof PostInForumList)
			holder=new BBSForumListHolder(owner,list);
		if((list instanceof HomeEssencePostList)||(list instanceof HotPostList))
			holder=new HomeHeadlinePostListHolder(owner,list);
		if(list instanceof ImagePostList)
			holder=new HomePhotoListHolder(owner,list);
		if((list instanceof BookListByClass)||(list instanceof BookList)||(list instanceof BookSearchList))
			holder=new BookListHolder(owner,list);
		if ((list instanceof UserMyPostThreadList)||(list instanceof UserMyReplyThreadList)) {
			// A user's own threads and replies are shown with the same holder as posts in a forum.
			holder=new BBSForumListHolder(owner,list);
		}
		if(list instanceof MoreAppList){
			holder = new MoreAppListholder(owner,list);
		}
		if(list instanceof BookCommentList)
			holder=new BookCommonListHolder(owner,list);
		if((list instanceof com.vallelor.ms.local.BBSLocalHistory)||(list instanceof BBSLocalCollect))
			holder=new BBSHistoryCollectHolder(owner,list);
		// Locally collected books share the holder used for online book lists.
		if(list instanceof BookLocalCollect)
			holder=new BookListHolder(owner,list);
		if(list instanceof BookLocalHistory)
			holder = new BookShiftTextHolder(owner,list);
		if(list instanceof BookmarkList)
			holder = new BookMarkListHolder(owner, list);
		if(list instanceof HumorList){
			holder = new PengfuListHolder(owner, list);
		}
		// The result is null when the object matches none of the types, including a null list,
		// because instanceof is false for null.
		return holder;
	}
	
	/**
	 * An else-if chain, so the first match wins; for example a BlockTree gives 1, while a BookList
	 * or a BlockTreeLeaf falls through to 0.
	 */
	public static int getToken(IListableObject list){
		int token=0;
		if(list instanceof HotPostList)
			token=2;
		else if(list instanceof PostInForumList)
			token=4;
		else if(list instanceof  BookCommentList)
			token=12;
		else if(list instanceof BookSearchList)
			token=13;
		else if(list instanceof ImagePostList)
			token=14;
		else if(list instanceof BlockTree)
			token=1;
		else if(list instanceof BookmarkList)
			token=18;
		return token;
	}
}
