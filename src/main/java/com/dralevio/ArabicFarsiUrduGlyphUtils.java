/*
 * Runs ICU's ArabicShaping in letter-shaping mode over the whole string, and gives back the input
 * unchanged when shaping throws.
 */
package com.dralevio;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Shapes Arabic script into its presentation forms, for displays that do not shape it themselves.
 */
public class ArabicFarsiUrduGlyphUtils {

	public static String formatToDisplay(String text) {
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}
