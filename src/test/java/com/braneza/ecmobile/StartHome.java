/*
 * Builds the launcher activity with native graphics, waits until the banners, the first class name
 * and at least one recommended good are shown, prints them, and draws the whole window into a PNG
 * file under target.
 */
package com.braneza.ecmobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.braneza.nineshop.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not part of the test run: starts the stub server and the launcher activity
 * under Robolectric, waits for the home data, prints what the home screen shows and writes its picture
 * to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome extends ShopTestCase {

	@Test
	public void start() throws Exception {
		final Activity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		final ViewPager banners = (ViewPager) main.findViewById(R.id.banner_viewpager);
		final ListView list = (ListView) main.findViewById(R.id.home_listview);
		waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0
				&& text(main, R.id.home_class_one_name).length() > 0 && goods(list).size() > 0);
		// Gives the pictures a second of real time to come back, and the always-true wait then
		// idles the main looper once so their replies are applied before the window is drawn.
		Thread.sleep(1000); // the pictures
		waitFor(() -> true);

		System.out.println("Server: " + server.url());
		System.out.println("Banners: " + banners.getAdapter().getCount());
		System.out.println("Classes: " + text(main, R.id.home_class_one_name) + ", " + text(main, R.id.home_class_two_name)
				+ ", " + text(main, R.id.home_class_three_name) + ", " + text(main, R.id.home_class_four_name)
				+ ", " + text(main, R.id.home_class_five_name));
		System.out.println("Recommended goods: " + goods(list));

		View root = main.getWindow().getDecorView().getRootView();
		// The bitmap takes the size of the window's root view, which setup has laid out.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home screen picture: " + file.getAbsolutePath());
	}

	private static ArrayList<String> goods(ListView list) {
		ArrayList<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Null-safe on the adapter and on each row, and rows without a gooditem_text view, such as
		// headers and footers, are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			View name = row == null ? null : row.findViewById(R.id.gooditem_text);
			if (name instanceof TextView) {
				names.add(((TextView) name).getText().toString());
			}
		}
		return names;
	}
}
