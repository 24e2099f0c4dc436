/*
 * Stand-in for the engine's font manager, written from the game's calls. Font files are not read.
 */
package net.sf.ardengine;

import java.util.HashMap;
import java.util.Map;

import net.sf.ardengine.text.IFont;

/**
 * Keeps fonts by name and size; a "default" font always exists.
 */
public class FontManager {
    private static final Map<String, IFont> FONTS = new HashMap<>();

    static {
        loadFont(null, "default", 16, IFont.CZECH_CHARACTERS);
    }

    public static void loadFont(String path, String name, int size, String characters) {
        FONTS.put(name, () -> size);
    }

    public static IFont getFont(String name) {
        return FONTS.get(name);
    }
}
