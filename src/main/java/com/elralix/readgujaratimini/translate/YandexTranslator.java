/*
 * Translates text between two App languages by building a Yandex Translate request URL and
 * returning the trimmed "text" field of the JSON reply through the inherited JsonFetcher helpers.
 * The input size is checked and the fetcher readied before any request is made.
 */
package com.elralix.readgujaratimini.translate;

import com.elralix.readgujaratimini.App;
import com.elralix.readgujaratimini.JsonFetcher;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public final class YandexTranslator extends JsonFetcher {

    public static String translate(
            final String text,
            final App.Language sourceLang,
            final App.Language targetLang)
            throws Exception {

        checkTextLength(text);
        // The lang parameter has the form source-target, so languages whose toString values are
        // "en" and "gu" give "en-gu", and every part is URL-encoded as UTF-8.
        return JsonFetcher.fetchJsonField(new URL(
                    "https://translate.yandex.net/api/v1.5/tr.json/translate" + '?' +
                    "key=" + URLEncoder.encode(apiKey, "UTF-8") + '&' +
                    "lang=" + URLEncoder.encode(sourceLang.toString(), "UTF-8") +
                    URLEncoder.encode("-", "UTF-8") +
                    URLEncoder.encode(targetLang.toString(), "UTF-8") + "&" +
                    "text=" + URLEncoder.encode(text, "UTF-8")), "text").trim();
    }

    // Check if the input text exceeds the maximum size allowed
    private static void checkTextLength(String text) throws UnsupportedEncodingException {
        // The limit counts UTF-8 bytes, not characters, so 3414 three-byte Gujarati letters give
        // 10242 bytes and are rejected with an unchecked exception.
        if (text.getBytes("UTF-8").length > 10240) {
            throw new RuntimeException("TEXT_TOO_LARGE");
        }
        JsonFetcher.ensureReady();
    }
}
