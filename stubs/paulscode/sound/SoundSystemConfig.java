/*
 * Stand-in for Paul's Sound System configuration, written from the game's calls.
 */
package paulscode.sound;

/**
 * Keeps the package that sound file names are resolved in.
 */
public class SoundSystemConfig {
    private static String soundFilesPackage = "";

    public static void setSoundFilesPackage(String soundFilesPackage) {
        SoundSystemConfig.soundFilesPackage = soundFilesPackage;
    }

    public static String getSoundFilesPackage() {
        return soundFilesPackage;
    }
}
