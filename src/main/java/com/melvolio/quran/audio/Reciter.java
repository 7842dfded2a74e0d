/*
 * Holds a reciter's integer id and its name, alias and image strings, each read and set through a
 * getter and setter with no checks.
 */
package com.melvolio.quran.audio;

public class Reciter {
	private int reciterdId;
	private String reciterName, recierAliast,recierImage;
	
	public int getReciterId() {
		return reciterdId;
	}

	public void setReciterId(int reciterdId) {
		this.reciterdId = reciterdId;
	}

	public String getReciterName() {
		return reciterName;
	}

	public void setReciterName(String reciterName) {
		this.reciterName = reciterName;
	}

	public String getReciterAlias() {
		return recierAliast;
	}

	public void setReciterAlias(String recierAliast) {
		this.recierAliast = recierAliast;
	}

	public String getRecierImage() {
		return recierImage;
	}

	public void setRecierImage(String recierImage) {
		this.recierImage = recierImage;
	}

	

	

}
