/*
 * Runs the main news list. Each category or tag button stores its index and name, clears the list
 * with generateNews, then calls updateView, which starts a RequestTask for the matching JSON feed.
 * The task downloads on a worker thread, parses each entry into a news object on the UI thread and
 * shows the growing slice through showNews. A "show more" button widens that slice in steps.
 * Tapping a row opens Article with the entry's fields as extras. The chosen category can be saved
 * to preferences and is restored on the next start.
 */
package com.galtezo.sportcentar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	int sortBy;
	ScrollView scrollView;
	Button homeButton,bballButton,fballButton,hballButton,moButton,action_saveCat,showMore,bihButton,zeljoButton,sarajevoButton,zrinjskiButton,sirokiButton;
	Bitmap bitmap;
	ImageView image_view;
	TextView text1;
	SharedPreferences prefs;
	public int chartTypeItem;
	public String chartTypeValue;
	public int dirPosition;
	public int quantityItem;
	public int quantityVal;
	public int sortPosition;
	public int timeFrameItem;
	public String timeFrameVal;
	public int indexPosition=0;
	/**
	 * Paging state: showLimit is how many items are listed, showPlus is added on each "show more"
	 * tap, jsonLimit is the count at which the button hides, and startLimit is where the listed
	 * slice begins.
	 */
	public int showLimit = 10;
	public int startLimit = 0;
	public int showPlus = 10;
	public int jsonLimit = 50;
	public int x = 0;
	public int y = 0;
	LinearLayout layout1;
	LinearLayout layout2;
	LinearLayout layout3;
	LinearLayout layout4;

	private ProgressBar mSpinner;
	/**
	 * Host prefix for the image paths in list rows.
	 */
	public String domainName = "http://newsportal.example";
	public String catName = "";
	EditText et;
	/**
	 * Shared by the task, which appends to it, the adapter, which reads a slice of it, and the
	 * click handler, which indexes it by row position.
	 */
	ArrayList<news> news = new ArrayList<news>(10); 
	LoaderImageView image;
	int chartsPosition = 0;
	/**
	 * The request in flight, kept so updateView can cancel it before starting another.
	 */
	RequestTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        
		
		// With no network the dialog is built with close set to true, so OK finishes the activity.
		// Preferences, buttons and listeners are then never set up.
		if (!isNetworkConnected()) {
			noInternetConnectionDialog(true);
		} else {
			System.out.println("proslo");

	        // Restores the saved category, so the first request fetches it. With nothing saved,
	        // index 0 fetches the unfiltered feed.
	        prefs = PreferenceManager.getDefaultSharedPreferences(this);
	        indexPosition = prefs.getInt("indexPosition", 0);
	        catName = prefs.getString("catName", "");
	        
			mSpinner = (ProgressBar) findViewById(R.id.progressBar2);
			mSpinner.setVisibility(View.VISIBLE);
	        // The request starts before the buttons are bound. Its onPostExecute runs on the UI
	        // thread only after onCreate returns.
	        updateView();
			homeButton = (Button) findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// catName is left unchanged because index 0 ignores it when building the URL.
					indexPosition = 0;
			        generateNews();
					Toast.makeText(MainActivity.this, "Početna",Toast.LENGTH_SHORT).show();
					updateView();
				}
			});

			
			fballButton = (Button) findViewById(R.id.footballButton);
			fballButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					indexPosition = 1;
			        generateNews();
					// catName only has to be set before updateView, which builds the URL from it.
					// Being set after generateNews does no harm.
					catName = "fudbal";
					updateView();
					Toast.makeText(MainActivity.this, "Fudbal",Toast.LENGTH_SHORT).show();
				}
			});

			bballButton = (Button) findViewById(R.id.bballButton);
			bballButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					indexPosition = 2;
			        generateNews();
					Toast.makeText(MainActivity.this, "Košarka",Toast.LENGTH_SHORT).show();
					catName = "kosarka";
					updateView();
				}
			});

			hballButton = (Button) findViewById(R.id.hballButton);
			hballButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					indexPosition = 3;
			        generateNews();
					Toast.makeText(MainActivity.this, "Rukomet",Toast.LENGTH_SHORT).show();
					catName = "rukomet";
					updateView();
				}
			});

			// Bound to the view with id showVideo in this layout.
			showMore = (Button) findViewById(R.id.showVideo);
			showMore.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startLimit = 0;
					if(showLimit<jsonLimit)
						showMore.setVisibility(View.VISIBLE);
					// Trace: showLimit starts at 10 and grows by 10 per tap, through 20, 30, 40
					// and 50. The next tap then sees it equal to jsonLimit and hides the button
					// instead of growing further.
					if(showLimit==jsonLimit){
						showMore.setVisibility(View.INVISIBLE);
					}
					else{
						mSpinner.setVisibility(View.VISIBLE);
						int position = showLimit;
						ListView listView1 = (ListView) findViewById(R.id.listView1);
						// The list's scroll state is saved before showNews sets a new adapter and
						// restored after it, so the list keeps its place instead of jumping to the
						// top.
						Parcelable state = listView1.onSaveInstanceState();
						showLimit = showLimit+showPlus;
						showNews();
						listView1.onRestoreInstanceState(state);
					}
				}
			});
			
			moButton = (Button) findViewById(R.id.moButton);
			moButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					indexPosition = 4;
					catName = "ostalo";
					Toast.makeText(MainActivity.this, "Ostalo",Toast.LENGTH_SHORT).show();
			        generateNews();
					updateView();
				}
			});
			
			bihButton = (Button) findViewById(R.id.bihButton);
			bihButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					indexPosition = 9;
					catName = "bih";
					Toast.makeText(MainActivity.this, "Reprezentacija BiH",Toast.LENGTH_SHORT).show();
			        generateNews();
					updateView();
				}
			});
			
			zeljoButton = (Button) findViewById(R.id.zeljoButton);
			zeljoButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					indexPosition = 9;
					catName = "zeljo";
			        generateNews();
					Toast.makeText(MainActivity.this, "FK Željezničar",Toast.LENGTH_SHORT).show();
					updateView();
				}
			});

			

			sarajevoButton = (Button) findViewById(R.id.sarajevoButton);
			sarajevoButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					indexPosition = 6;
					catName = "sarajevo";
					Toast.makeText(MainActivity.this, "FK Sarajevo",Toast.LENGTH_SHORT).show();
			        generateNews();
					updateView();
				}
			});
			

			zrinjskiButton = (Button) findViewById(R.id.zrinjskiButton);
			zrinjskiButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					indexPosition = 7;
					catName = "zrinjski";
					Toast.makeText(MainActivity.this, "HŠK Zrinjski Mostar",Toast.LENGTH_SHORT).show();
			        generateNews();
					updateView();
				}
			});
				
			sirokiButton = (Button) findViewById(R.id.sirokiButton);
			sirokiButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					indexPosition = 8;
					catName = "siroki";
					Toast.makeText(MainActivity.this, "NK Široki Brijeg",Toast.LENGTH_SHORT).show();
			        generateNews();
					updateView();
				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
			case R.id.action_saveCat:
				rememberCat();
				return true;
			default:
				return super.onOptionsItemSelected(item);
				
		
		}
	}
	
	
	// funckija za provjeru internet konekcije
	private boolean isNetworkConnected() {
		// getActiveNetworkInfo returns null when there is no default network. Only that presence
		// is checked here.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.

			return false;
		} else
			return true;
	}

	// metoda koja ispisuje alert dijalog o nepostojanju Interneta
	public void noInternetConnectionDialog(final boolean close) {

		// close is true from onCreate, where OK ends the activity. It is false from updateView,
		// where OK only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(R.drawable.logo);

		builder.setTitle("No Internet Connection !");
		builder.setMessage("Sorry but this application requires an Internet Connection! Please connect to WIFI or a Mobile connection (3G/GPRS/EDGE) and restart the application... Thank you.");

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if (close) { finish();}
			}
		});

		builder.show();

	}
	
	
	
	/**
	 * A new adapter over the current slice is built on every call, which is how a larger showLimit
	 * takes effect. The spinner is hidden here.
	 */
	public void showNews(){
		ArrayAdapter<news> adapter = new NewsListAdapter();
		ListView list = (ListView) findViewById(R.id.listView1);
		list.setAdapter(adapter);
	    mSpinner.setVisibility(View.INVISIBLE);

	}
	
	public void rememberCat(){
	    // Writes the keys that onCreate reads back. commit writes synchronously before the toast
	    // appears.
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("indexPosition", indexPosition);
	    editor.putString("catName", catName);
	    editor.commit();
		Toast.makeText(this, "Kategorija snimljena!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Must run before updateView: onPostExecute appends to news, so clearing here keeps the
	 * previous category's items out of the new list. The list lets go of its adapter first, as the
	 * adapter wraps news.
	 */
	public void generateNews(){
		// showLimit goes back to the first page of 10, and the button shows again for the new
		// category.
		mSpinner.setVisibility(View.VISIBLE);
		showLimit = 10;
		((ListView) findViewById(R.id.listView1)).setAdapter(null);
		news.clear();
		showMore.setVisibility(View.VISIBLE);
	}

	private void registerClick() {
		ListView list = (ListView) findViewById(R.id.listView1);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View viewClicked,
					int position, long id) {
				viewClicked.animate();
				// The row position indexes news directly, which matches the slice because it
				// starts at startLimit 0.
				news clickedNews = news.get(position);
				String message = clickedNews.getTitle();
				Intent i = new Intent(MainActivity.this, Article.class);

				// These extra keys are the ones Article reads.
				i.putExtra("position", position);
				i.putExtra("title", news.get(position).getTitle());
				i.putExtra("tekst", news.get(position).getTekst());
				i.putExtra("datum", news.get(position).getDatum());
				i.putExtra("slika", news.get(position).getImage());
				i.putExtra("longt", news.get(position).getLongt());
				i.putExtra("intro", news.get(position).getIntro());
				i.putExtra("video", news.get(position).getVideo());
				i.putExtra("galerija", news.get(position).getGalerija());
				Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG)
						.show();

				startActivity(i);
			}
		});
	}

	private void registerEnd() {

		ListView lv = (ListView) findViewById(R.id.listView1);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				System.out.println("first " + firstVisibleItem);
				System.out.println("visibleItemCount " + visibleItemCount);
				System.out.println("totalItemCount " + totalItemCount);
				// Fires when exactly one row is off screen. Example: 10 items with 9 visible gives
				// 10 - 9 = 1, so the toast shows.
				if (totalItemCount - visibleItemCount == 1) {
					Toast.makeText(MainActivity.this, "Loading...",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
	}

	public void updateView() {
		if (!isNetworkConnected()) {
			noInternetConnectionDialog(false);
		}
		else{
			
			// Indexes 1 to 4 filter by category, anything above 4 by tag, and 0 fetches the
			// unfiltered feed. Example: sarajevo gives "json_Sc.php?tag=sarajevo". bih and zeljo
			// share index 9, so both use tags. A request still running is cancelled, so its items
			// don't join the new category's.
			if (task != null)
				task.cancel(false);
			// A new task is made for each call, because an AsyncTask can be executed only once.
			task = new RequestTask();
			if(indexPosition>0 && indexPosition<5)
				task.execute(new String[] { "http://newsportal.example/json_Sc.php?cat="+catName });
			else if(indexPosition>4)
				task.execute(new String[] { "http://newsportal.example/json_Sc.php?tag="+catName });
			else
				task.execute(new String[] { "http://newsportal.example/json_Sc.php" });
		}
	}
	public void nextCharts() {
	}

	private class NewsListAdapter extends ArrayAdapter<news> {
		
		public NewsListAdapter() {
			// The slice runs from startLimit to showLimit, capped at the list size. Example: 7
			// items with showLimit 10 gives items 0 to 6.
			super(MainActivity.this, R.layout.list_row, news.subList(startLimit,Math.min(showLimit, news.size())));
		}

		public View getView(int position, View view, ViewGroup parent) {
			View row = view;
			// A recycled row is reused when given. Only a null one is inflated.
			if (row == null)
				row = getLayoutInflater().inflate(R.layout.list_row, parent,
						false);
			news obj = news.get(position);

			final SmartImageView myImage = (SmartImageView) row
					.findViewById(R.id.list_image);
			// list rows use the thumbnail version of the article image
			String imageurl = domainName + news.get(position).getImage().replace("slike/","slike/t");
			try {
				URI uri = new URI(imageurl.replace(" ", "%20"));
				imageurl = uri.toString();
				myImage.setImageUrl(imageurl);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			TextView titleText = (TextView) row.findViewById(R.id.title);
			titleText.setText(news.get(position).getTitle());

			TextView dateText = (TextView) row.findViewById(R.id.artist);
			dateText.setText(news.get(position).getDatum());

			return row;
		}
	}

	/**
	 * Takes one URL. doInBackground runs off the UI thread and onPostExecute on it. A cancelled
	 * task skips onPostExecute.
	 */
	class RequestTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... uri) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			// Stays null on any status other than 200 and on any I/O error. The else branch closes
			// the body, then throws into the catches below.
			String responseString = null;
			try {
				response = httpclient.execute(new HttpGet(uri[0]));
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					// Decodes the body with the platform default charset.
					responseString = out.toString();
				} else {
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("layout.removeAllViewsInLayout();");

			try {
				// A failed request leaves result null, which lists nothing.
				JSONArray json = new JSONArray(result != null ? result : "[]");
				for (int i = 0; i < json.length(); i++) {

					// Every key below must be present, and id must be readable as an int. A
					// missing key throws JSONException and ends the loop, but entries parsed
					// before it stay in news.
					JSONObject e = json.getJSONObject(i);

					String title = (String) e.get("title");
					String image = (String) e.get("image");
					String datum = (String) e.get("datum");
					String tekst = (String) e.get("tekst");
					String longt = (String) e.get("longt");
					String intro = (String) e.get("intro");
					String video = (String) e.get("video");
					String galerija = (String) e.get("galerija");

					int id = e.getInt("id");

					// Appends rather than replaces, relying on generateNews to have cleared the
					// list first.
					news.add(new news(id, title, image, datum, tekst, longt,
								intro,video,galerija));

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even after a parse error or a failed request, so whatever was parsed is still
			// shown and the spinner is hidden.
			showNews();
			// Listeners are set again after each load, and each call replaces the listener set
			// before it.
			registerClick();
			registerEnd();
		}
	}
}
