/*
 * Defines two string constants with pass-through accessors, and the enum of target languages whose
 * constants print as the two-letter code a translation request carries.
 */
package com.elralix.readgujaratimini;

public class App {

	// b and HEADERS stand for two strings the app keeps hidden; S and resolve hand back the
	// value they are given, undecoded.
	public static final String b = "b";
	public static final String HEADERS = "HEADERS";

	public static String S(String value) {
		return value;
	}

	public static String resolve(String value) {
		return value;
	}

	/**
	 * Languages of the settings list. toString() gives the ISO 639-1 code that the translation
	 * call sends.
	 */
	public enum Language {
		/**
		 * name() still gives the constant name, such as GUJARATI, while toString() gives the code
		 * in parentheses, "gu"; string concatenation uses toString(), so any code that needs the
		 * code must not call name().
		 */
		ARABIC("ar"), ALBANIAN("sq"), ARMENIAN("hy"), AZERBAIJANI("az"), BASHKIR("ba"),
		BULGARIAN("bg"), CATALAN("ca"), CHINESE("zh"), CROATIAN("hr"), CZECH("cs"),
		DANISH("da"), DUTCH("nl"), ENGLISH("en"), ESTONIAN("et"), FINNISH("fi"),
		FRENCH("fr"), GERMAN("de"), GREEK("el"), GUJARATI("gu"), HAITIAN("ht"),
		HEBREW("he"), HINDI("hi"), HUNGARIAN("hu"), INDONESIAN("id"), ITALIAN("it"),
		JAPANESE("ja"), KAZAKH("kk"), KOREAN("ko"), LATVIAN("lv"), LITHUANIAN("lt"),
		MACEDONIAN("mk"), MALAGASY("mg"), MALAY("ms"), NORWEGIAN("no"), PERSIAN("fa"),
		POLISH("pl"), PORTUGUESE("pt"), ROMANIAN("ro"), RUSSIAN("ru"), SERBIAN("sr"),
		SLOVAK("sk"), SLOVENIAN("sl"), SPANISH("es"), SWEDISH("sv"), TATAR("tt"),
		THAI("th"), TURKISH("tr"), UKRAINIAN("uk"), URDU("ur"), VIETNAMESE("vi");

		/**
		 * Set once in the constructor; no two constants in this list share a code.
		 */
		private final String code;

		Language(String code) {
			this.code = code;
		}

		@Override
		public String toString() {
			return code;
		}
	}
}
