/*
 * Fetches the article classes of a group, the articles of a class, and the title and content of
 * one article. Both lists are paged. Each keeps a private page number that the request methods set
 * and onReply reads to replace the list on page 1 or to append to it, and a PAGINATED is read
 * alongside. A failed reply, or one without data, leaves every field unchanged.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.ARTICLECLASS;
import com.braneza.ecmobile.protocol.ARTICLEONE;
import com.braneza.ecmobile.protocol.PAGINATED;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article classes of a group, the articles of a class (both paged) and one article.
 */
public class ArticleModel extends BaseModel {

	public static final int PAGE_COUNT = 10;

	public ArrayList<ARTICLECLASS> articleClass = new ArrayList<ARTICLECLASS>();
	public PAGINATED paginatedClass = new PAGINATED();

	public ArrayList<ARTICLEONE> articleOneList = new ArrayList<ARTICLEONE>();
	public PAGINATED paginatedOne = new PAGINATED();

	public String articleTitle = "";
	public String articleContent = "";

	/**
	 * classPage goes with articleClass and onePage with articleOneList; the two move
	 * independently.
	 */
	private int classPage = 1;
	private int onePage = 1;

	public ArticleModel(Context context) {
		super(context);
	}

	public void ArticleClass(String id) {
		classPage = 1;
		postPage(ProtocolConst.ARTICLECLASS, id, classPage);
	}

	public void ArticleClassMore(String id) {
		// With 10 classes loaded, 10 / 10 + 1 asks for page 2, and the reply is appended.
		classPage = articleClass.size() / PAGE_COUNT + 1;
		postPage(ProtocolConst.ARTICLECLASS, id, classPage);
	}

	public void articleList(String id) {
		onePage = 1;
		postPage(ProtocolConst.ARTICLEONE, id, onePage);
	}

	public void articleListMore(String id) {
		onePage = articleOneList.size() / PAGE_COUNT + 1;
		postPage(ProtocolConst.ARTICLEONE, id, onePage);
	}

	/**
	 * The paged requests send id as a string, but this one sends an int id and no paging fields.
	 */
	public void fetchArticle(int id) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("id", id);
		} catch (JSONException e) {
		}
		post(ProtocolConst.ARTICLE, fields);
	}

	/**
	 * Adds the group or class id to a pagination object of PAGE_COUNT rows.
	 */
	private void postPage(String name, String id, int page) {
		JSONObject fields = pagination(page, PAGE_COUNT);
		try {
			fields.put("id", id);
		} catch (JSONException e) {
		}
		post(name, fields);
	}

	@Override
	protected void onReply(String url, JSONObject jo) throws JSONException {
		JSONObject data = jo.optJSONObject("data");
		if (responseStatus.succeed != 1 || data == null) {
			return;
		}
		if (url.endsWith(ProtocolConst.ARTICLECLASS)) {
			readList(data, "article_class", articleClass, classPage == 1, ARTICLECLASS::fromJson);
			paginatedClass = readPaginated(jo, paginatedClass);
		} else if (url.endsWith(ProtocolConst.ARTICLEONE)) {
			readList(data, "article_list", articleOneList, onePage == 1, ARTICLEONE::fromJson);
			paginatedOne = readPaginated(jo, paginatedOne);
		} else if (url.endsWith(ProtocolConst.ARTICLE)) {
			// optString returns an empty string when the key is absent, so a reply without a title
			// or content blanks the old text.
			articleTitle = data.optString("title");
			articleContent = data.optString("content");
		}
	}
}
