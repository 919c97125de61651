/*
 * Opens Article under Robolectric with a fixed set of intent extras and checks what it shows. One
 * test passes a short video value and expects the video button to be gone. The other passes full
 * URLs and starts the local portal so image requests can be answered. It then taps the button and
 * waits for both images to load.
 */
package com.galtezo.sportcentar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import newsportal.NewsPortal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	/**
	 * Builds the intent with each extra the article screen is given. setup() drives the activity
	 * through create, start and resume, so the views are filled in when it returns.
	 */
	static Article open(String video, String galerija) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Article.class);
		i.putExtra("position", 0);
		i.putExtra("title", "Naslov");
		i.putExtra("datum", "2026-12-01 18:00");
		i.putExtra("tekst", "Kratki tekst");
		i.putExtra("slika", "/slike/1.png");
		i.putExtra("longt", "Dugi tekst");
		i.putExtra("intro", "Uvod");
		i.putExtra("video", video);
		i.putExtra("galerija", galerija);
		return Robolectric.buildActivity(Article.class, i).setup().get();
	}

	static String text(Article article, int id) {
		return ((TextView) article.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheArticleWithoutVideoForAShortValue() {
		Article article = open("nema", "nema");
		assertEquals("Naslov", text(article, R.id.articleTitle));
		assertEquals("2026-12-01 18:00", text(article, R.id.articleDate));
		assertEquals("Kratki tekst", text(article, R.id.articleIntro));
		assertEquals("Dugi tekst", text(article, R.id.articleText));
		assertEquals(View.GONE, article.findViewById(R.id.showVideo).getVisibility());
	}

	@Test
	public void videoLinkOpensAndBothImagesLoad() throws Exception {
		HttpServer portal = NewsPortal.start();
		try {
			Article article = open("https://video.example/derbi",
					"http://www.newsportal.example/galerija/1.png");
			View showVideo = article.findViewById(R.id.showVideo);
			assertEquals(View.VISIBLE, showVideo.getVisibility());
			showVideo.performClick();
			Intent view = shadowOf(article).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("https://video.example/derbi", view.getDataString());

			ImageView image = (ImageView) article.findViewById(R.id.profileImage);
			ImageView gallery = (ImageView) article.findViewById(R.id.ImageView01);
			// Polls at most 200 times at 50 ms, about ten seconds, and idles the main looper on
			// each pass so bitmaps posted back from loader threads get set. The loop ends early
			// once both drawables exist.
			for (int i = 0; i < 200 && (image.getDrawable() == null || gallery.getDrawable() == null); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull(image.getDrawable());
			assertNotNull(gallery.getDrawable());
		} finally {
			// Stopping in finally frees port 80 even when an assertion fails, so later tests can
			// start the portal again.
			portal.stop(0);
		}
	}
}
