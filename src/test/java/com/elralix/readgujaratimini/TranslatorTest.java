package com.elralix.readgujaratimini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.elralix.readgujaratimini.detection.LanguageDetector;
import com.elralix.readgujaratimini.translate.YandexTranslator;

import org.junit.BeforeClass;
import org.junit.Test;

import translation.TranslationServer;

public class TranslatorTest {

    @BeforeClass
    public static void serve() throws Exception {
        TranslationServer.start(System.getProperty("javax.net.ssl.trustStore"), "standin");
    }

    private static String gujarati(int letters) {
        return new String(new char[letters]).replace('\0', 'ન');
    }

    @Test
    public void textOverTheUtf8LimitOrWithoutKeyIsRefusedBeforeAnyRequest() throws Exception {
        JsonFetcher.setHeaders(App.resolve(App.HEADERS));
        // 3413 letters are 10239 UTF-8 bytes, 3414 are 10242.
        assertEquals(gujarati(3413), YandexTranslator.translate(gujarati(3413), App.Language.GUJARATI, App.Language.ENGLISH));
        RuntimeException tooLarge = assertThrows(RuntimeException.class,
                () -> YandexTranslator.translate(gujarati(3414), App.Language.GUJARATI, App.Language.ENGLISH));
        assertEquals("TEXT_TOO_LARGE", tooLarge.getMessage());
        JsonFetcher.setHeaders(null);
        assertThrows(IllegalStateException.class,
                () -> YandexTranslator.translate("નમસ્તે", App.Language.GUJARATI, App.Language.ENGLISH));
    }

    @Test
    public void aServiceErrorIsRaisedWithItsMessage() {
        JsonFetcher.setHeaders(App.resolve(App.HEADERS));
        Exception refused = assertThrows(Exception.class,
                () -> YandexTranslator.translate("નમસ્તે", App.Language.GUJARATI, App.Language.FRENCH));
        assertEquals("The specified translation direction is not supported", refused.getMessage());
    }

    @Test
    public void theLanguageComesFromTheScriptOfTheFirstNonLatinLetter() {
        assertEquals(App.Language.GUJARATI, LanguageDetector.detect("OK, નમસ્તે"));
        assertEquals(App.Language.HINDI, LanguageDetector.detect("नमस्ते"));
        assertEquals(App.Language.RUSSIAN, LanguageDetector.detect("Привет"));
        assertEquals(App.Language.JAPANESE, LanguageDetector.detect("こんにちは"));
        assertEquals(App.Language.CHINESE, LanguageDetector.detect("你好"));
        assertEquals(App.Language.ENGLISH, LanguageDetector.detect("hello"));
        assertEquals(App.Language.ENGLISH, LanguageDetector.detect("42!"));
    }
}
