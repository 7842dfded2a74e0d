/*
 * Holds one sura's names, id and inclusive page range, filled through setters by setItems and read
 * by the list rows and the row tap.
 */
package com.dralevio;

public class SuraNew {

	
	private String nameEng;
	private String meaningEng;
	private String arabic;
	private int startIndex; 
	/**
	 * Inclusive last page: setItems sets it to the next sura's start minus one, or 612 for the
	 * last entry.
	 */
	private int endIndex; 
	/**
	 * Counts from 1 in JSON order and is matched against database column 0.
	 */
	private int suraId;
	public String getNameEng() {
		return nameEng;
	}
	public void setNameEng(String nameEng) {
		this.nameEng = nameEng;
	}
	public String getMeaningEng() {
		return meaningEng;
	}
	public void setMeaningEng(String meaningEng) {
		this.meaningEng = meaningEng;
	}
	public String getArabic() {
		return arabic;
	}
	public void setArabic(String arabic) {
		this.arabic = arabic;
	}
	public int getStartIndex() {
		return startIndex;
	}
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	public int getEndIndex() {
		return endIndex;
	}
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	public int getSuraId() {
		return suraId;
	}
	public void setSuraId(int suraId) {
		this.suraId = suraId;
	}
	
	
	
}
