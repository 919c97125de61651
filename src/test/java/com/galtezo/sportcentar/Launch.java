package com.galtezo.sportcentar;

import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import newsportal.NewsPortal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here, not a test: starts the stand-in portal, launches MainActivity under
 * Robolectric, waits for the feed and prints the rows that the list shows.
 * Run it with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		HttpServer portal = NewsPortal.start();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			ListAdapter rows = awaitList(activity, null);
			for (int i = 0; i < rows.getCount(); i++)
				System.out.println(rowText(activity, i));
		} finally {
			portal.stop(0);
		}
	}

	/**
	 * Runs the main looper until RequestTask has given the list an adapter other than old and the
	 * rows on screen show their thumbnails, so that no image is still loading when a test goes on.
	 */
	static ListAdapter awaitList(Activity activity, ListAdapter old) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		for (int i = 0; i < 200 && !shown(list, old); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotSame("the feed did not arrive", old, list.getAdapter());
		return list.getAdapter();
	}

	static boolean shown(ListView list, ListAdapter old) {
		if (list.getAdapter() == old || list.getChildCount() == 0)
			return false;
		for (int i = 0; i < list.getChildCount(); i++)
			if (((ImageView) list.getChildAt(i).findViewById(R.id.list_image)).getDrawable() == null)
				return false;
		return true;
	}

	/** The title and date that the list's row at position shows. */
	static String rowText(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.title)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.artist)).getText();
	}
}
