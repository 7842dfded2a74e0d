/*
 * Mutable holder with no logic. All three fields start as null and are filled only by their
 * setters, so each one must be set before the entry is shown or used for a lookup.
 */
package com.melvolio.quran.audio;

/**
 * One entry of the language picker: the language's own name, its flag drawable and the word the
 * databases use for it.
 */
public class CountryLanguage {
	private String languageName, languageImage, languageDBName;

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public String getLanguageImage() {
		return languageImage;
	}

	public void setLanguageImage(String languageImage) {
		this.languageImage = languageImage;
	}

	public String getLanguageDBName() {
		return languageDBName;
	}

	public void setLanguageDBName(String languageDBName) {
		this.languageDBName = languageDBName;
	}
}
