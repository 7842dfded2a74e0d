/*
 * Holds the data for one sura together with its bookmark details, using plain getters and setters
 * and no other logic. Each setter stores its argument as given, without any checks or conversion.
 */
package com.melvolio.quran.audio;

public class Sura {
	/**
	 * bookmarkValue, an int, and bookmark, a boolean, are stored separately; no setter updates the
	 * other, so callers must keep them consistent.
	 */
	private int bookmarkValue, suraId;
	private boolean bookmark;
	/**
	 * The bookmark time, sura name, reciter name and file name are stored as plain strings;
	 * nothing here parses or validates them.
	 */
	private String suraName, suraMeaning,bookmartTime, reciterAlias,bookmartSuraName,bookmarkReciterName,bookmarkFileName;
	/**
	 * suraId defaults to 0 until setSuraId is called, since the class has no constructor that sets
	 * it.
	 */
	public int getSuraId() {
		return suraId;
	}
	public void setSuraId(int suraId) {
		this.suraId = suraId;
	}
	public String getSuraName() {
		return suraName;
	}
	public void setSuraName(String suraName) {
		this.suraName = suraName;
	}
	public int getBookmarkValue() {
		return bookmarkValue;
	}
	public void setBookmarkValue(int bookmarkValue) {
		this.bookmarkValue = bookmarkValue;
	}
	public String getSuraMeaning() {
		return suraMeaning;
	}
	public void setSuraMeaning(String suraMeaning) {
		this.suraMeaning = suraMeaning;
	}
	/**
	 * Returns false until setBookmark(true) is called.
	 */
	public boolean isBookmark() {
		return bookmark;
	}
	public void setBookmark(boolean bookmark) {
		this.bookmark = bookmark;
	}
	 
	public String getBookmarkReciterName() {
		return bookmarkReciterName;
	}
	public void setBookmarkReciterName(String bookmarkReciterName) {
		this.bookmarkReciterName = bookmarkReciterName;
	}
	public String getBookmartTime() {
		return bookmartTime;
	}
	public void setBookmartTime(String bookmartTime) {
		this.bookmartTime = bookmartTime;
	}
	public String getBookmartSuraName() {
		return bookmartSuraName;
	}
	public void setBookmartSuraName(String bookmartSuraName) {
		this.bookmartSuraName = bookmartSuraName;
	}
	public String getReciterAlias() {
		return reciterAlias;
	}
	public void setReciterAlias(String reciterAlias) {
		this.reciterAlias = reciterAlias;
	}
	public String getBookmarkFileName() {
		return bookmarkFileName;
	}
	public void setBookmarkFileName(String bookmarkFileName) {
		this.bookmarkFileName = bookmarkFileName;
	}

	
	
}
