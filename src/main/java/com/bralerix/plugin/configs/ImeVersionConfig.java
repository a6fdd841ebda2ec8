/*
 * Holds four static tables, one each for theme, emoji, sticker and sound. Each table maps an
 * input-method package name to a version integer, and all four are filled once in the static
 * initializer. getSupportVersion picks one table by the prefix of a fixed string literal and
 * returns the given package's entry. The maps are public, non-final fields, so other code can
 * change or replace them after class loading.
 */
package com.bralerix.plugin.configs;

import java.util.LinkedHashMap;

public class ImeVersionConfig {
    public static final String KIKA_PKG_NAME = "com.qisiemoji.inputmethod";
    public static final String PRO_PKG_NAME = "com.emoji.coolkeyboard";
    public static final String IKEY_PKG_NAME = "com.emoji.ikeyboard";
    public static final String LITE_PKG_NAME = "com.ikeyboard.theme.petal";
    /**
     * Insertion-ordered map; the lite package is put only in this table, so lookups for it in the
     * other three find no entry.
     */
    public static LinkedHashMap<String, Integer> themeSupportImeVersionMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, Integer> emojiSupportImeVersionMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, Integer> stickerSupportImeVersionMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, Integer> soundSupportImeVersionMap = new LinkedHashMap<>();

    static {
        // Theme
        themeSupportImeVersionMap.put(KIKA_PKG_NAME, 129);
        themeSupportImeVersionMap.put(PRO_PKG_NAME, 10);
        themeSupportImeVersionMap.put(IKEY_PKG_NAME, 34);
        themeSupportImeVersionMap.put(LITE_PKG_NAME, 1);
        // Emoji
        emojiSupportImeVersionMap.put(KIKA_PKG_NAME, 159);
        emojiSupportImeVersionMap.put(PRO_PKG_NAME, 21);
        emojiSupportImeVersionMap.put(IKEY_PKG_NAME, 78);
        // Sticker
        stickerSupportImeVersionMap.put(KIKA_PKG_NAME, 221);
        stickerSupportImeVersionMap.put(PRO_PKG_NAME, 81);
        stickerSupportImeVersionMap.put(IKEY_PKG_NAME, 131);
        // Sound
        soundSupportImeVersionMap.put(KIKA_PKG_NAME, 162);
        soundSupportImeVersionMap.put(PRO_PKG_NAME, 23);
        soundSupportImeVersionMap.put(IKEY_PKG_NAME, 51);
    }

    /**
     * The literal starts with "theme", so the first test matches and the theme table is read; the
     * pro package, for example, yields 10. A package missing from that table makes get return
     * null, and unboxing null into the int return throws NullPointerException rather than reaching
     * the 0 fallback.
     */
    public static int getSupportVersion(String pkgName) {
        if ("themeTheme_valentinespecial2_ikey".startsWith("theme")) {
            return themeSupportImeVersionMap.get(pkgName);
        } else if ("themeTheme_valentinespecial2_ikey".startsWith("emoji")) {
            return emojiSupportImeVersionMap.get(pkgName);
        } else if ("themeTheme_valentinespecial2_ikey".startsWith("sticker")) {
            return stickerSupportImeVersionMap.get(pkgName);
        } else if ("themeTheme_valentinespecial2_ikey".startsWith("sound")) {
            return soundSupportImeVersionMap.get(pkgName);
        }
        return 0;
    }
}
