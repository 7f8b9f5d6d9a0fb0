/*
 * Robolectric tests that bind cells and adapters directly with protocol objects built in the test,
 * hosted by a bare Activity. They check bound text, drawables and visibility, and which screen a
 * click starts with which extras. A fresh host is built before each test, and `next()` reads the
 * intents that clicks started through it. Two tests read the image loader's loading URI for an
 * ImageView to check that a reused row does not keep a previous item's pictures.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.view.PhotoView;
import com.braneza.ecmobile.activity.B0_ArticleGoodsActivity;
import com.braneza.ecmobile.activity.B0_ArticleListActivity;
import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.adapter.B0_ArticleGoodsAdapter;
import com.braneza.ecmobile.adapter.B5_ProductCommentAdapter;
import com.braneza.ecmobile.adapter.C6_RedEnvelopeAdapter;
import com.braneza.ecmobile.adapter.D0_CategoryAdapter;
import com.braneza.ecmobile.component.CategoryCell;
import com.braneza.ecmobile.component.ClassCell;
import com.braneza.ecmobile.component.GoodsRecCell;
import com.braneza.ecmobile.component.PrizeCell;
import com.braneza.ecmobile.component.PrizeRecordCell;
import com.braneza.ecmobile.protocol.BUTTON;
import com.braneza.ecmobile.protocol.CATEGORY;
import com.braneza.ecmobile.protocol.COMMENTS;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.PHOTO;
import com.braneza.ecmobile.protocol.REDENVELOPE;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Cells and adapters that only screens outside this commit use, bound with data made here. */
@RunWith(RobolectricTestRunner.class)
public class CellsTest {

	/**
	 * Host activity giving the cells a context; rebuilt before each test so started intents do not
	 * carry over.
	 */
	private Activity a;

	@Before
	public void host() {
		a = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private Intent next() {
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The category id of a goods-list intent's filter. */
	private static String category(Intent it) throws Exception {
		// Fails unless the intent targets the goods list, then decodes its "filter" JSON extra
		// into a FILTER and returns its category id.
		assertEquals(B0_ArticleGoodsActivity.class.getName(), it.getComponent().getClassName());
		return FILTER.fromJson(new JSONObject(it.getStringExtra("filter"))).category_id;
	}

	private static CATEGORY cat(String id, String name) {
		CATEGORY c = new CATEGORY();
		c.id = id;
		c.name = name;
		return c;
	}

	@Test
	public void goodsAndCategoryCellsBindAndOpen() throws Exception {
		SIMPLEGOODS g = new SIMPLEGOODS();
		g.goods_id = 7;
		g.name = "休闲运动鞋";
		g.shop_price = "199.00";
		GoodsRecCell rec = new GoodsRecCell(a);
		rec.setData(g);
		assertEquals("休闲运动鞋", text(rec, R.id.shop_rec_name));
		// The cell prefixes the shop price with the currency sign.
		assertEquals("￥199.00", text(rec, R.id.shop_rec_price));
		rec.performClick();
		Intent it = next();
		assertEquals(B2_ProductDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(7, it.getIntExtra("good_id", 0));

		CategoryCell cell = new CategoryCell(a);
		cell.setData(cat("3", "食品饮料"));
		assertEquals("食品饮料", text(cell, R.id.category_name));
		cell.performClick();
		it = next();
		assertEquals("3", category(it));
		assertEquals("食品饮料", it.getStringExtra("category_name"));

		// The adapter gets a mutable list of two categories; position 1 is the second one.
		D0_CategoryAdapter adapter = new D0_CategoryAdapter(a, new ArrayList<CATEGORY>(
				Arrays.asList(cat("1", "数码家电"), cat("2", "服装鞋包"))));
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(1, null, null);
		assertEquals("服装鞋包", text(row, R.id.category_name));
		row.findViewById(R.id.category_item).performClick();
		assertEquals("2", category(next()));
	}

	@Test
	public void classCellOfTheHomeHead() throws Exception {
		// The class cell is taken from the inflated home head so that it has its child views.
		View head = LayoutInflater.from(a).inflate(R.layout.b0_index_head, null);
		ClassCell cell = (ClassCell) head.findViewById(R.id.home_class_cell);
		ArrayList<BUTTON> buttons = new ArrayList<BUTTON>();
		for (int i = 1; i <= 5; i++) {
			BUTTON b = new BUTTON();
			// Button ids are 10, 20, 30, 40 and 50, named B1 to B5.
			b.id = String.valueOf(i * 10);
			b.name = "B" + i;
			buttons.add(b);
		}
		cell.bindData(buttons);
		// Runs the main looper for 50 ms so work queued by `bindData` finishes before the clicks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

		int[] ids = { R.id.home_class_one, R.id.home_class_two, R.id.home_class_three, R.id.home_class_four };
		// The first four buttons open the goods list with the button's id as category and its
		// name; the fifth opens the article list with its id.
		for (int i = 0; i < 4; i++) {
			cell.findViewById(ids[i]).performClick();
			Intent it = next();
			assertEquals((i + 1) * 10 + "", category(it));
			assertEquals("B" + (i + 1), it.getStringExtra("category_name"));
		}
		cell.findViewById(R.id.home_class_five).performClick();
		Intent it = next();
		assertEquals(B0_ArticleListActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("50", it.getStringExtra("id"));
	}

	private static COMMENTS comment(int star, int photos, String create) {
		COMMENTS c = new COMMENTS();
		c.author = "user" + star;
		c.star = star;
		c.content = "good";
		c.create = create;
		// Each photo gets a distinct small URL from the star and index; for example, star 2, photo
		// 1 ends in "c2_1.png".
		for (int k = 0; k < photos; k++) {
			PHOTO p = new PHOTO();
			p.small = "http://127.0.0.1:9/c" + star + "_" + k + ".png";
			c.img.add(p);
		}
		return c;
	}

	@Test
	public void commentRows() throws Exception {
		// A time 301 seconds before now, just over five minutes, so every row is expected to show
		// the same minutes-ago text.
		String fiveMinAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 301000));
		ArrayList<COMMENTS> list = new ArrayList<COMMENTS>();
		for (int star = 0; star <= 5; star++) {
			// Star 0 has no photos; any other star s has s + 1, so star 5 has six.
			list.add(comment(star, star == 0 ? 0 : star + 1, fiveMinAgo));
		}
		B5_ProductCommentAdapter adapter = new B5_ProductCommentAdapter(a, list);
		int[] stars = { R.drawable.icon_star0, R.drawable.icon_star1, R.drawable.icon_star2, R.drawable.icon_star3,
				R.drawable.icon_star4, R.drawable.icon_star5 };
		int[] imgs = { R.id.comment_item_img1, R.id.comment_item_img2, R.id.comment_item_img3, R.id.comment_item_img4,
				R.id.comment_item_img5 };
		for (int star = 0; star <= 5; star++) {
			View row = adapter.getView(star, null, null);
			assertEquals("user" + star, text(row, R.id.comment_item_name));
			assertEquals("5分钟前", text(row, R.id.comment_item_time));
			// The star background is the drawable for that star count.
			assertEquals(stars[star], shadowOf(row.findViewById(R.id.comment_item_star).getBackground()).getCreatedFromResId());
			// The photo area is hidden only for the comment with no photos.
			assertEquals(star == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.comment_item_img).getVisibility());
		}
		// six photos: the first five load into the five image views (key: url + "_WxH")
		View row = adapter.getView(5, null, null);
		for (int k = 0; k < 5; k++) {
			String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(imgs[k]));
			assertTrue(key, key.startsWith(list.get(5).img.get(k).small + "_"));
		}
		// the row reused for two photos loads none of the last comment's in the other three
		assertTrue(adapter.getView(1, row, null) == row);
		for (int k = 0; k < 5; k++) {
			String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(imgs[k]));
			// After rebinding to two photos, image views 3 to 5 have no pending load.
			assertTrue(key, k < 2 ? key.startsWith(list.get(1).img.get(k).small + "_") : key == null);
		}
	}

	@Test
	public void goodsRowReusedForAGoodWithoutPictureDropsTheLastOne() throws Exception {
		ArrayList<SIMPLEGOODS> list = new ArrayList<SIMPLEGOODS>();
		for (int i = 0; i < 2; i++) {
			SIMPLEGOODS g = new SIMPLEGOODS();
			g.name = "g" + i;
			list.add(g);
		}
		// Only g0 gets a picture; g1 keeps no `img`.
		list.get(0).img = new PHOTO();
		list.get(0).img.thumb = list.get(0).img.small = "http://127.0.0.1:9/g0.png";
		B0_ArticleGoodsAdapter adapter = new B0_ArticleGoodsAdapter(a, list);
		View row = adapter.getView(0, null, null);
		ImageView photo = (ImageView) row.findViewById(R.id.gooditem_photo);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(photo).startsWith("http://127.0.0.1:9/g0.png_"));
		// Row reused for g1: the name updates and the photo loses g0's URI.
		adapter.getView(1, row, null);
		assertEquals("g1", text(row, R.id.gooditem_text));
		assertEquals(null, ImageLoader.getInstance().getLoadingUriForView(photo));
	}

	@Test
	public void redEnvelopeCheckOnTheSelectedRow() throws Exception {
		ArrayList<REDENVELOPE> list = new ArrayList<REDENVELOPE>();
		for (int i = 0; i < 3; i++) {
			REDENVELOPE r = new REDENVELOPE();
			r.bonus_money_formated = "￥" + (i + 1) + "0.00";
			r.type_name = "红包" + i;
			r.source = "抽奖";
			r.use_end_date = "2030-01-0" + (i + 1);
			list.add(r);
		}
		C6_RedEnvelopeAdapter adapter = new C6_RedEnvelopeAdapter(a, list);
		// With selected position 2, only row index 1 shows the check, as the assertion below
		// expects.
		adapter.setSelectedPosition(2);
		for (int i = 0; i < 3; i++) {
			View row = adapter.getView(i, null, null);
			assertEquals("红包" + i, text(row, R.id.redpacket_name));
			assertEquals("2030-01-0" + (i + 1), text(row, R.id.redpacket_etime));
			assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.redPacket_Check).getVisibility());
		}
	}

	@Test
	public void photoDialogAndPrizeCells() throws Exception {
		PhotoView photo = new PhotoView(a);
		photo.show();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("从相册选择", photo.photo_local.getText().toString());
		assertEquals("拍照", photo.photo_camara.getText().toString());
		assertEquals("取消", photo.photo_cancel.getText().toString());
		// The photo dialog does not close on a touch outside.
		assertFalse(shadowOf(d).isCancelableOnTouchOutside());
		photo.dismiss();
		assertFalse(d.isShowing());

		PrizeCell prize = new PrizeCell(a);
		// Binding null gives the prize cell the `f_wbg` background.
		prize.setData(null);
		assertEquals(R.drawable.f_wbg, shadowOf(prize.prize_goods_item.getBackground()).getCreatedFromResId());
		PrizeRecordCell record = new PrizeRecordCell(a);
		record.setData("50 元红包");
		assertEquals("50 元红包", text(record, R.id.prize_record_name));
	}
}
