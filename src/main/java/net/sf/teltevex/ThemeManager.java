package net.sf.teltevex;

import net.sf.ardengine.sound.SoundManager;

import paulscode.sound.SoundSystemConfig;

/**
 * Správce hudebních témat
 */
public class ThemeManager {

	/**
	 * Aktuálně hraný hudební soubor
	 */
	private static String playedTheme = null;

	/**
	 * Inicializuje správce hudby
	 */
	public static void init() {
		// This must run before play, because it sets the package that music file names are
		// resolved in.
		SoundSystemConfig.setSoundFilesPackage("music/");
		play("menu.ogg");
	}

	/**
	 * Pustí požadovanou hudbu
	 * @param name Jméno hudebního souboru, který se má pustit
	 */
	public static void play(String name) {
		stop();
		// The file name also serves as the source name, so stop can address the track through
		// playedTheme. true makes it loop.
		SoundManager.getSystem().backgroundMusic(name, name, true);
		playedTheme = name;
	}

	/**
	 * Zastaví aktuální hudební soubor, pokud je nějaký pouštěn
	 */
	public static void stop() {
		if (playedTheme != null) {
			SoundManager.getSystem().stop(playedTheme);
		}
	}
}
