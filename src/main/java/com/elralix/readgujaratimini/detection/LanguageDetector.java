/*
 * Maps the Unicode blocks of non-Latin scripts to App.Language values, then scans a text character
 * by character until one matches, falling back to English.
 */
package com.elralix.readgujaratimini.detection;

import com.elralix.readgujaratimini.App;

import java.lang.Character.UnicodeBlock;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the language of a text from the script of its letters.
 */
public class LanguageDetector {

	/**
	 * A script maps to exactly one language: both Hangul blocks give Korean, both kana blocks give
	 * Japanese, Cyrillic always gives Russian, and Han ideographs give Chinese, so Japanese text
	 * that begins with kanji is reported as Chinese.
	 */
	private static final Map<UnicodeBlock, App.Language> SCRIPTS = new HashMap<>();
	static {
		SCRIPTS.put(UnicodeBlock.GUJARATI, App.Language.GUJARATI);
		SCRIPTS.put(UnicodeBlock.DEVANAGARI, App.Language.HINDI);
		SCRIPTS.put(UnicodeBlock.ARABIC, App.Language.ARABIC);
		SCRIPTS.put(UnicodeBlock.CYRILLIC, App.Language.RUSSIAN);
		SCRIPTS.put(UnicodeBlock.GREEK, App.Language.GREEK);
		SCRIPTS.put(UnicodeBlock.HEBREW, App.Language.HEBREW);
		SCRIPTS.put(UnicodeBlock.ARMENIAN, App.Language.ARMENIAN);
		SCRIPTS.put(UnicodeBlock.THAI, App.Language.THAI);
		SCRIPTS.put(UnicodeBlock.HANGUL_SYLLABLES, App.Language.KOREAN);
		SCRIPTS.put(UnicodeBlock.HANGUL_JAMO, App.Language.KOREAN);
		SCRIPTS.put(UnicodeBlock.HIRAGANA, App.Language.JAPANESE);
		SCRIPTS.put(UnicodeBlock.KATAKANA, App.Language.JAPANESE);
		SCRIPTS.put(UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS, App.Language.CHINESE);
	}

	// The first letter of a script in the table decides; Latin or no letters give English.
	public static App.Language detect(String text) {
		// Works on UTF-16 chars, not code points, so a surrogate never matches the table; "Hi
		// નમસ્તે" returns GUJARATI at index 3, an empty string gives ENGLISH, and null throws
		// NullPointerException.
		for (int i = 0; i < text.length(); i++) {
			App.Language language = SCRIPTS.get(UnicodeBlock.of(text.charAt(i)));
			if (language != null) {
				return language;
			}
		}
		return App.Language.ENGLISH;
	}
}
