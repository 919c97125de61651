/*
 * Drives MainActivity against one class-wide local portal server. Each test starts a fresh
 * activity and taps buttons, menu items or rows. It then waits with Launch.awaitList until a new
 * adapter with loaded thumbnails appears, and checks the rows through rowText. Offline cases clear
 * the shadow network and answer the no-connection dialog. One test stops the server to force a
 * failed fetch.
 */
package com.galtezo.sportcentar;

import static com.galtezo.sportcentar.Launch.awaitList;
import static com.galtezo.sportcentar.Launch.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import newsportal.NewsPortal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Shared by all tests. failedFetchHidesTheSpinnerAndListsNothing replaces it, so stopPortal
	 * must read the field at the end rather than an earlier copy.
	 */
	static HttpServer portal;

	@BeforeClass
	public static void startPortal() throws Exception {
		portal = NewsPortal.start();
	}

	@AfterClass
	public static void stopPortal() {
		portal.stop(0);
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clears the active network so the next connection check finds none. Robolectric resets
		// shadow state between tests, so this lasts only for the current test.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static void clickOk() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Checking the title makes sure the latest dialog is the offline one. Idling afterwards
		// runs whatever the OK handler posted.
		assertEquals("No Internet Connection !", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startListsTheFirstTenRowsOfTheFrontPage() throws Exception {
		MainActivity activity = start();
		// A null old adapter waits for the first adapter the activity sets. The front page gives
		// ten rows, newest first.
		assertEquals(10, awaitList(activity, null).getCount());
		assertEquals("Liga pauzira do marta | 2026-12-12 18:00", rowText(activity, 0));
		assertEquals("Rukometni kup počinje | 2026-12-03 18:00", rowText(activity, 9));
	}

	@Test
	public void offlineDialogFinishesOnlyAtStart() throws Exception {
		MainActivity activity = start();
		awaitList(activity, null);
		goOffline();
		activity.findViewById(R.id.bballButton).performClick();
		clickOk();
		// The rows of the cleared list can still be scrolled.
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		list.scrollListBy(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		// The network is still cleared, so this start meets the dialog at launch. There, unlike
		// after the tap above, OK finishes the activity.
		activity = start();
		clickOk();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void categoryButtonsToastTheirNameAndListOnlyThatFeed() throws Exception {
		MainActivity activity = start();
		ListAdapter rows = awaitList(activity, null);

		activity.findViewById(R.id.bballButton).performClick();
		assertEquals("Košarka", ShadowToast.getTextOfLatestToast());
		// Passing the previous adapter makes the wait last until the category's own feed replaces
		// it: two basketball rows here, then one FK Sarajevo row.
		rows = awaitList(activity, rows);
		assertEquals(2, rows.getCount());
		assertEquals("Igokea u finalu | 2026-12-09 18:00", rowText(activity, 0));
		assertEquals("Košarkaši BiH u Zenici | 2026-12-02 18:00", rowText(activity, 1));

		activity.findViewById(R.id.sarajevoButton).performClick();
		assertEquals("FK Sarajevo", ShadowToast.getTextOfLatestToast());
		rows = awaitList(activity, rows);
		assertEquals(1, rows.getCount());
		assertEquals("Sarajevo dovelo napadača | 2026-12-05 18:00", rowText(activity, 0));

		// A second tap before the first feed arrives lists only the second category.
		activity.findViewById(R.id.bballButton).performClick();
		activity.findViewById(R.id.sarajevoButton).performClick();
		rows = awaitList(activity, rows);
		// One row rather than two shows that the FK Sarajevo feed won over the basketball feed
		// requested just before it.
		assertEquals(1, rows.getCount());
	}

	@Test
	public void failedFetchHidesTheSpinnerAndListsNothing() throws Exception {
		// Stopping the server makes the first fetch fail. The finally block restarts it and stores
		// the new server in the field, so later tests and stopPortal see a live one.
		portal.stop(0);
		try {
			MainActivity activity = start();
			View spinner = activity.findViewById(R.id.progressBar2);
			for (int i = 0; i < 200 && spinner.getVisibility() == View.VISIBLE; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(View.INVISIBLE, spinner.getVisibility());
			assertEquals(0, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());
		} finally {
			portal = NewsPortal.start();
		}
	}

	@Test
	public void moreAddsRowsUntilFiftyThenHides() throws Exception {
		MainActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		awaitList(activity, null);
		View more = activity.findViewById(R.id.showVideo);

		more.performClick();
		// Twelve rather than twenty rows means fewer articles came back than the raised limit.
		// Only the fifth tap makes the button INVISIBLE.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("Željo slavio u derbiju | 2026-12-01 18:00", rowText(activity, 11));
		for (int i = 0; i < 3; i++) // showLimit 30, 40, 50
			more.performClick();
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		assertEquals(View.INVISIBLE, more.getVisibility());
	}

	@Test
	public void tappingARowOpensItsArticle() throws Exception {
		MainActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		ListAdapter rows = awaitList(activity, null);
		activity.findViewById(R.id.bihButton).performClick();
		rows = awaitList(activity, rows);

		// Position 1 picks the second row of the bihButton feed. Each extra of the started intent
		// must match that article's field, with its image under slika.
		list.performItemClick(rows.getView(1, null, list), 1, 1);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(Article.class.getName(), article.getComponent().getClassName());
		assertEquals("Košarkaši BiH u Zenici", article.getStringExtra("title"));
		assertEquals("2026-12-02 18:00", article.getStringExtra("datum"));
		assertEquals("Reprezentacija igra u petak.", article.getStringExtra("tekst"));
		assertEquals("/slike/1.png", article.getStringExtra("slika"));
		assertEquals("Selektor je objavio spisak od dvanaest igrača.", article.getStringExtra("longt"));
		assertEquals("Kvalifikacije", article.getStringExtra("intro"));
		assertEquals("nema", article.getStringExtra("video"));
		assertEquals("nema", article.getStringExtra("galerija"));
	}

	@Test
	public void savedCategoryIsListedAtTheNextStart() throws Exception {
		MainActivity activity = start();
		ListAdapter rows = awaitList(activity, null);
		activity.findViewById(R.id.zrinjskiButton).performClick();
		awaitList(activity, rows);
		// Saving while the Zrinjski feed is listed makes the next start show that one-row feed
		// instead of the ten-row front page.
		shadowOf(activity).clickMenuItem(R.id.action_saveCat);
		assertEquals("Kategorija snimljena!", ShadowToast.getTextOfLatestToast());

		activity = start();
		assertEquals(1, awaitList(activity, null).getCount());
		assertEquals("Zrinjski prvi na tabeli | 2026-12-06 18:00", rowText(activity, 0));
	}

	@Test
	public void scrollWithOneRowOffScreenToastsLoading() throws Exception {
		MainActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		awaitList(activity, null);
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();

		int toasts = ShadowToast.shownToastCount();
		// The arguments are first visible row 0, the visible count, and the total of 10. With 9 of
		// 10 rows visible, one Loading toast appears; with all 10 visible, the count stays the
		// same.
		listener.onScroll(list, 0, 9, 10);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
		listener.onScroll(list, 0, 10, 10);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}
}
