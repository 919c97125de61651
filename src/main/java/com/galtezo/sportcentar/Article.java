/*
 * Shows one news article whose fields arrive as string extras on the launching intent. The title,
 * date and two text extras fill text views, a header image is loaded from the news site, and a
 * second image is loaded when a gallery value is given. A video button opens the video extra in an
 * external viewer, and it is made visible only when that extra is long enough to count as a link.
 * All the work happens once in onCreate.
 */
package com.galtezo.sportcentar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.net.URI;
import java.net.URISyntaxException;

public class Article extends Activity  {

    Button showVideo;
    ImageView imageView,imageView2;
    private ProgressBar mSpinner;
    String ytLink;
    String strGallery;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.single_article);
	    mSpinner = (ProgressBar) findViewById(R.id.progressBar2);
	    mSpinner.setVisibility(View.VISIBLE);
	    showVideo = (Button) findViewById(R.id.showVideo);
	    // The handler reads ytLink when clicked, not now, so it sees the value assigned further
	    // down.
	    showVideo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    startActivity(new Intent(Intent.ACTION_VIEW, 
			    	    Uri.parse(ytLink)));
			}
		});
        Intent i=getIntent();
        
        int position = i.getIntExtra("position", 0);
        
        String title = getIntent().getStringExtra("title");
        String datum = getIntent().getStringExtra("datum");
        String tekst = getIntent().getStringExtra("tekst");
        String slika = getIntent().getStringExtra("slika");
        String longt = getIntent().getStringExtra("longt");
        String intro = getIntent().getStringExtra("intro");
        String video = getIntent().getStringExtra("video");
        String galerija = getIntent().getStringExtra("galerija");

        // Values of four characters or fewer count as no video, so the button is never made
        // visible for them.
        if(video.length()>4){
        	ytLink = video;
        	showVideo.setVisibility(View.VISIBLE);
        }
        
        TextView articleIntro = (TextView) findViewById(R.id.articleIntro); 
        articleIntro.setText(tekst);
        
        TextView articleText = (TextView) findViewById(R.id.articleText); 
        articleText.setText(longt);
        
        TextView articleDate = (TextView) findViewById(R.id.articleDate); 
        articleDate.setText(datum);
        
        TextView articleTitle = (TextView) findViewById(R.id.articleTitle); 
        articleTitle.setText(title);

        strGallery = galerija;
        
        SmartImageView myImage = (SmartImageView) findViewById(R.id.profileImage);
		String imageurl = "http://www.newsportal.example"+slika;
		try {
			URI uri = new URI( imageurl.replace(" ", "%20") );
			imageurl = uri.toString();
			myImage.setImageUrl(imageurl);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	    mSpinner.setVisibility(View.GONE);
		SmartImageView myImage2 = (SmartImageView) findViewById(R.id.ImageView01);
		// "nema" marks an article without a gallery image
		if(!strGallery.equals("nema")){
		// Unlike slika, the gallery value is used as a complete URL with no host prefix.
		imageurl = strGallery;

		try {
			URI uri = new URI( imageurl.replace(" ", "%20") );
			imageurl = uri.toString();
			myImage2.setImageUrl(imageurl);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		}

        
    }


    
}
