/*
 * Checks the app's non-screen layers under Robolectric: the JSON field helpers and their fallback
 * defaults, and JsonPaser mapping of nested answers. A nested part kept by one entity is parsed
 * again in a second call. It also covers the thread and board list parsers, the database-backed
 * stores and the user that UserManager keeps. Each test builds its inputs from inline JSON
 * literals or the Robolectric application, so no state passes between tests.
 */
package com.vallelor.ms;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;

import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dao.DiscuzDao;
import com.vallelor.ms.dao.ThreadDao;
import com.vallelor.ms.db.ContentService;
import com.vallelor.ms.db.DBHelper;
import com.vallelor.ms.db.biz.DiscuzDB;
import com.vallelor.ms.db.biz.ThreadCollectDB;
import com.vallelor.ms.model.CommentEntity.CommentListRetEntity;
import com.vallelor.ms.model.bbsEntity.DiscuzBlockList;
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.model.searchEntity.SearchInfoEntity;
import com.vallelor.ms.model.searchEntity.SearchPartsEntity;
import com.vallelor.ms.model.searchEntity.SearchRetEntity;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.titlebar.ChannelDao;
import com.vallelor.ms.titlebar.ChannelItem;
import com.vallelor.ms.titlebar.ChannelManage;
import com.vallelor.ms.utils.JSONUtils;
import com.vallelor.ms.utils.JsonPaser;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen-free parts: parsers, the JSON helpers, the databases and the stored user. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Test
	public void jsonUtilsFallBackToTheDefault() throws Exception {
		// "count" holds a non-number string and "msg" is JSON null. The asserts below therefore
		// show getInt falling back to its default for an unparseable value just as for a missing
		// key, and getString falling back on null.
		JSONObject json = new JSONObject("{\"ret\":0,\"count\":\"x\",\"msg\":null}");
		assertEquals(0, JSONUtils.getInt(json, "ret", 1));
		assertEquals(7, JSONUtils.getInt(json, "count", 7));
		assertEquals(7, JSONUtils.getInt(json, "missing", 7));
		assertEquals("d", JSONUtils.getString(json, "msg", "d"));
		// The overload taking a String parses the text itself. The numeric 0 comes back as the
		// text "0", and text that is not JSON yields the default instead of an exception.
		assertEquals("0", JSONUtils.getString("{\"ret\":0}", "ret", ""));
		assertEquals("d", JSONUtils.getString("not json", "ret", "d"));
	}

	@Test
	public void searchAnswerParsesThroughItsNestedParts() {
		// "parts" is a nested object and "thread_infos" an array inside it. Each level is kept by
		// its entity and handed back to JsonPaser, so reaching an item takes three parse calls.
		String answer = "{\"ret\":\"0\",\"parts\":{\"pageindex\":\"2\",\"thread_infos\":"
				+ "[{\"threadid\":\"31\",\"title\":\"婚姻法\",\"pubDate\":\"2014-01-01\"}]}}";
		SearchRetEntity ret = JsonPaser.getObjectDatas(SearchRetEntity.class, answer);
		assertEquals("0", ret.getRet());
		SearchPartsEntity parts = JsonPaser.getObjectDatas(SearchPartsEntity.class, ret.getParts());
		assertEquals("2", parts.getPageindex());
		List<SearchInfoEntity> items = JsonPaser.getArrayDatas(SearchInfoEntity.class, parts.getThread_infos());
		assertEquals("31", items.get(0).getThreadid());
		assertEquals("婚姻法", items.get(0).getTitle());

		CommentListRetEntity list = JsonPaser.getObjectDatas(CommentListRetEntity.class,
				"{\"ret\":\"0\",\"pageIndex\":\"1\",\"content\":[{\"ID\":\"5\"}]}");
		assertEquals("1", list.getPageIndex());
		// "content" arrives as a JSON array but the entity exposes it as text, so only the
		// presence of the raw "ID" key is checked.
		assertTrue(list.getContent().contains("\"ID\""));

		// On non-JSON input, getObjectDatas gives null while getArrayDatas gives an empty list.
		assertNull(JsonPaser.getObjectDatas(SearchRetEntity.class, "<html>"));
		assertTrue(JsonPaser.getArrayDatas(SearchInfoEntity.class, "<html>").isEmpty());
	}

	@Test
	public void loginAnswerMapsToTheUserThatUserManagerKeeps() {
		User user = JsonPaser.getObjectDatas(User.class,
				"{\"ret\":\"00000\",\"UserID\":\"12\",\"usertoken\":\"tk\",\"UserName\":\"张三\",\"Gold\":\"30\"}");
		assertEquals("12", user.getUserID());
		user.setPassword("123456");
		// Pins the fixed 16-character value getPasswordMD5_16 derives from the password set just
		// above.
		assertEquals("49e6a85884a37d91", user.getPasswordMD5_16());

		Activity activity = Robolectric.buildActivity(Activity.class).get();
		UserManager manager = UserManager.getUserManager(activity);
		// Each test starts with an empty store, so getUser is null before storeUser and again
		// after cancelUser.
		assertNull(manager.getUser());
		manager.storeUser(user);
		User kept = manager.getUser();
		assertEquals("tk", kept.getUsertoken());
		assertEquals("张三", kept.getUserName());
		assertEquals("30", kept.getGold());
		manager.cancelUser();
		assertNull(manager.getUser());
	}

	@Test
	public void threadListsParseTheirPagingAndItems() throws Exception {
		// With threadcount 3 and pagesize 2 the answer sends pagecount 2. The parser copies
		// pagecount and pageindex as sent, and getCount reports the 2 items of thread_infos.
		JSONObject answer = new JSONObject("{\"ret\":0,\"parts\":{\"threadcount\":3,\"pagecount\":2,\"pageindex\":1,"
				+ "\"pagesize\":2,\"thread_infos\":[{\"threadid\":7,\"title\":\"A\",\"img\":\"http://i/a.jpg\"},"
				+ "{\"threadid\":8,\"title\":\"B\",\"ContentTypeID\":\"4\"}]}}");
		ImageThreadList list = ThreadDao.GetHomeHotThreadList(answer);
		assertEquals(2, list.getPageCount());
		assertEquals(1, list.getCurrentPage());
		assertEquals(2, list.getCount());
		assertEquals(7, ((ThreadDetail_Base) list.getObject(0)).getThreadID());
		assertEquals("http://i/a.jpg", list.getDataList().get(0).getImgURL());
		assertEquals("4", list.getDataList().get(1).getContentTypeID());
		// An answer with ret 1 and no parts yields null, not an empty list.
		assertNull(ThreadDao.GetHomeHotThreadList(new JSONObject("{\"ret\":1}")));

		// The board tree parses without any ret field. Each block carries its name and its list of
		// forums with their ids.
		DiscuzBlockList blocks = DiscuzDao.GetDiscuzAllListList(new JSONObject("{\"parts\":{\"blocks\":[{\"blockid\":1,"
				+ "\"blockname\":\"法律\",\"forums\":[{\"forumid\":32,\"forumname\":\"民法\"}]}]}}"));
		assertEquals("法律", blocks.getGroupList().get(0).getBlockName());
		assertEquals(32, blocks.getGroupList().get(0).getForums().get(0).getForumID());
	}

	@Test
	public void databasesKeepAndReturnRows() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ThreadCollectDB collect = new ThreadCollectDB(app);
		// Rows are keyed by thread id and keep the raw JSON, which getData returns unchanged.
		collect.add(5, "{\"threadid\":5}");
		collect.add(6, "{\"threadid\":6}");
		assertTrue(collect.isThreadCollected(5));
		assertEquals(2, collect.getDataCount());
		assertEquals("{\"threadid\":5}", collect.getData(5));
		collect.deleteThread(5);
		assertFalse(collect.isThreadCollected(5));

		DiscuzDB discuz = new DiscuzDB(app);
		// Saving the same forum twice makes querySQL return 2, so update counts visits rather than
		// overwriting the row. queryForumSQL then lists the forum by its name.
		discuz.update("民法", 32);
		discuz.update("民法", 32);
		assertEquals(2, discuz.querySQL(32));
		assertEquals("民法", discuz.queryForumSQL().get(0).getForumName());
		// The vote value 1 is stored against comment 9 and read back as is.
		discuz.addCommentVote(9, 1);
		assertEquals(1, discuz.getCommentVote(9));

		ThreadDetail_Base news = new ThreadDetail_Base();
		news.setThreadID(41);
		news.setTitle("新闻");
		news.setType(11);
		ContentService favourites = new ContentService(app);
		// The item is filed under its type, 11. A query for type 12 then returns an empty list
		// rather than null.
		favourites.insert(news, false);
		assertEquals(41, favourites.queryByListContentByType(11).get(0).getThreadID());
		assertTrue(favourites.queryByListContentByType(12).isEmpty());
	}

	@Test
	public void channelsFromTheServerAreKeptAsUnselectedAndRenamed() {
		Application app = RuntimeEnvironment.getApplication();
		// ChannelManage works through the shared DBHelper while ChannelDao below is opened on the
		// application. The rename through the dao being visible afterwards shows both read the
		// same channel rows.
		ChannelManage manage = ChannelManage.getManage(DBHelper.getInstance(app));
		// getAllChannel returns the rows in the order they were saved, so the local channel with
		// id -1 comes second.
		manage.saveOtherChannel(Arrays.asList(new ChannelItem(1, "推荐", 0, 1), new ChannelItem(-1, "本地", 1, 1)));
		List<ChannelItem> all = manage.getAllChannel();
		assertEquals(2, all.size());
		assertEquals(-1, all.get(1).getId());

		ChannelDao dao = new ChannelDao(app);
		ContentValues cv = new ContentValues();
		cv.put("name", "郑州");
		// Takes a where clause with its arguments, as SQLiteDatabase.update does. viewCache
		// returns the matching row as a column-to-value map.
		dao.updateCache(cv, "id=?", new String[] { "-1" });
		assertEquals("郑州", dao.viewCache("id=?", new String[] { "-1" }).get("name"));

		manage.deleteNotSeleted();
		// the local channel (-1) stays, with the city it was renamed to
		assertEquals(1, manage.getAllChannel().size());
		assertEquals("郑州", dao.viewCache("id=?", new String[] { "-1" }).get("name"));
	}
}
