/*
 * Reuses every field of a sura entry for a para, storing the para's Arabic name in the inherited
 * Arabic text.
 */
package com.dralevio;

/**
 * One para entry. Like a sura entry it covers pages startIndex to endIndex inclusive; its Arabic
 * name is held as the entry's Arabic text.
 */
public class ParaNew extends SuraNew {

	public String getNameAr() {
		return getArabic();
	}
	public void setNameAr(String nameAr) {
		setArabic(nameAr);
	}
}
