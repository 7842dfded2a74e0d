/*
 * Mutable holder for a page address and a flag set beside it. They stay null and false until their
 * setters run.
 */
package com.melvolio.quran.audio;

/**
 * The address of one mushaf page, and whether it comes from the assets.
 */
public class Url {
	private String urlName;
	private boolean fromAsset;

	public String getUrlName() {
		return urlName;
	}

	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}

	public void setFromAsset(boolean fromAsset) {
		this.fromAsset = fromAsset;
	}
}
