/*
 * Stand-in for the engine's sound manager, written from the game's calls. It plays nothing: it
 * logs and remembers which tracks are playing.
 */
package net.sf.ardengine.sound;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import paulscode.sound.SoundSystemConfig;

public class SoundManager {
    private static final SoundSystem SYSTEM = new SoundSystem();

    public static SoundSystem getSystem() {
        return SYSTEM;
    }

    /**
     * Tracks by their source name.
     */
    public static class SoundSystem {
        private final Map<String, String> playing = new LinkedHashMap<>();

        public void backgroundMusic(String sourceName, String fileName, boolean loop) {
            String track = SoundSystemConfig.getSoundFilesPackage() + fileName;
            Logger.getLogger(SoundManager.class.getName()).info("Playing " + track + (loop ? " (loop)" : ""));
            playing.put(sourceName, track);
        }

        public void stop(String sourceName) {
            playing.remove(sourceName);
        }

        /**
         * @return the track played under the source name, or null
         */
        public String getPlaying(String sourceName) {
            return playing.get(sourceName);
        }
    }
}
