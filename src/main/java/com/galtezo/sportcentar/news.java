/*
 * Holds the nine values of one article. The constructor sets them once, and the getters read them
 * back. There are no setters, so an instance stays as it was built.
 */
package com.galtezo.sportcentar;

/**
 * One article of the feed, as RequestTask reads it from the JSON array.
 */
public class news {

	private int id;
	private String title, image, datum, tekst, longt, intro, video, galerija;

	/**
	 * Stores each argument as given, with no checks, so a getter returns null or an empty string
	 * exactly when the caller passed one.
	 */
	public news(int id, String title, String image, String datum, String tekst,
			String longt, String intro, String video, String galerija) {
		this.id = id;
		this.title = title;
		this.image = image;
		this.datum = datum;
		this.tekst = tekst;
		this.longt = longt;
		this.intro = intro;
		this.video = video;
		this.galerija = galerija;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getDatum() {
		return datum;
	}

	public String getTekst() {
		return tekst;
	}

	public String getLongt() {
		return longt;
	}

	public String getIntro() {
		return intro;
	}

	public String getVideo() {
		return video;
	}

	public String getGalerija() {
		return galerija;
	}
}
