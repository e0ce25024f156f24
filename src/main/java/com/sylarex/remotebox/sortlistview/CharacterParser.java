package com.sylarex.remotebox.sortlistview;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Turns Chinese characters into pinyin through the ICU "Han-Latin; Latin-ASCII" transliterator,
 * for the sort letters and the filter of the brand list.
 */
public class CharacterParser {

    private static CharacterParser characterParser;

    private final Transliterator transliterator;

    private CharacterParser() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    public static synchronized CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * Returns the pinyin of the text in upper case without tone marks or spaces, so "海尔" gives
     * "HAIER". Latin letters and digits stay as they are (upper-cased).
     */
    public String getSelling(String chs) {
        String pinyin = transliterator.transliterate(chs);
        return pinyin.replaceAll("\\s+", "").toUpperCase(Locale.ENGLISH);
    }
}
