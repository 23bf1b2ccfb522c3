/*
 * Renders the home screen for a person to look at. After the launch, the main looper runs for
 * three seconds. The window's decor view is then measured and laid out at the configured screen
 * size and drawn into a bitmap. Native graphics mode makes that drawing produce real pixels. The
 * same tree is also written out as indented text.
 */
package com.pelnetix.nearplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetix.nearplayer.activity.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Start for a person (not a test): `mvn -q test -Dtest=StartApp`. Starts the stand-in server, launches
 * the app from its launcher on Robolectric, follows the screens to the home screen and writes
 * target/home.png and target/home-tree.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		AppTestSupport.startServer();
		HomePageActivity home = AppTestSupport.launchFromLauncher();
		// 让首页的列表和图片加载一会儿
		long end = System.currentTimeMillis() + 3000;
		// Idling every 50 ms applies list and image results as they are posted from worker
		// threads.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View decor = home.getWindow().getDecorView();
		int w = home.getResources().getDisplayMetrics().widthPixels;
		int h = home.getResources().getDisplayMetrics().heightPixels;
		// No real window lays the decor out, so it is measured and laid out here at exactly the
		// screen's pixels; drawing it unlaid would give an empty picture.
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "home.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		PrintWriter tree = new PrintWriter(new File(dir, "home-tree.txt"), "UTF-8");
		dump(decor, "", tree);
		tree.close();
		System.out.println("Home screen: " + new File(dir, "home.png").getAbsolutePath()
				+ ", view tree: " + new File(dir, "home-tree.txt").getAbsolutePath());
	}

	private static void dump(View v, String indent, PrintWriter out) {
		// Views that are not VISIBLE are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Resources.NotFoundException e) {
				// Ids with no resource entry name are printed as numbers.
				line.append(" #").append(v.getId());
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			line.append(" \"").append(((TextView) v).getText()).append('"');
		}
		// Left and top are relative to the parent view.
		line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
				.append(v.getWidth()).append('x').append(v.getHeight()).append(']');
		out.println(line);
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), indent + "  ", out);
			}
		}
	}
}
