/*
 * Parses the block-tree JSON into a list of BlockTree entries, each holding its forums as
 * BaseForumDetail items, in the same order as the arrays.
 */
package com.vallelor.ms.model.bbsEntity;

import com.vallelor.ms.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛全部分区（gettree.aspx）
 */
public class DiscuzBlockList {

	private List<BlockTree> groupList = new ArrayList<BlockTree>();

	public List<BlockTree> getGroupList() {
		return groupList;
	}

	public static DiscuzBlockList parse(JSONObject obj) throws JSONException {
		DiscuzBlockList list = new DiscuzBlockList();
		// The blocks array and every block's forums array are required: getJSONArray throws
		// JSONException if either is missing, which ends the whole parse.
		JSONArray blocks = obj.getJSONArray("blocks");
		for (int i = 0; i < blocks.length(); i++) {
			JSONObject blockJson = blocks.getJSONObject(i);
			BlockTree block = new BlockTree();
			// Scalar fields are read through JSONUtils with defaults of 0 for IDs and "" for
			// names.
			block.setBlockID(JSONUtils.getInt(blockJson, "blockid", 0));
			block.setBlockName(JSONUtils.getString(blockJson, "blockname", ""));
			JSONArray forums = blockJson.getJSONArray("forums");
			for (int j = 0; j < forums.length(); j++) {
				JSONObject forumJson = forums.getJSONObject(j);
				BaseForumDetail forum = new BaseForumDetail();
				forum.setForumID(JSONUtils.getInt(forumJson, "forumid", 0));
				forum.setForumName(JSONUtils.getString(forumJson, "forumname", ""));
				block.getForums().add(forum);
			}
			list.getGroupList().add(block);
		}
		return list;
	}
}
