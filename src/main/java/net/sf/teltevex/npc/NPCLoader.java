/*
 * Saves new characters as JSON files under one fixed folder and loads them back as PlayerCharacter
 * objects. A display name is lowercased and transliterated into a file-safe base name. A numeric
 * suffix is then chosen from how many files with that base already exist, so earlier saves are not
 * overwritten. saveNewCharacter and loadPlayer catch any exception, log its message and return
 * null instead of throwing.
 */
package net.sf.teltevex.npc;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import net.sf.teltevex.FileUtils;
import net.sf.teltevex.models.human.HumanModel;

public class NPCLoader {

    private static String CHARACTER_PATH = "saves/exported_characters";

    /**
     * bannedChars and replacingChars are parallel arrays: bannedChars[i] is replaced by
     * replacingChars[i], so both must keep the same length and order. A space becomes an
     * underscore.
     */
    private static String[] bannedChars = new String[]{"á", "í", "é", "ý", "ž", "ř", "č", "š", "ě", "ů", "ó", " "};
    private static String[] replacingChars = new String[]{"a", "i", "e", "y", "z", "r", "c", "s", "e", "u", "o", "_"};
    /**
     * Appended to the quoted base name, so "ana.json" and "ana2.json" both count as files of base
     * "ana".
     */
    private static String NAME_REGEX = "[\\d]*.json";

    private static String validateName(String name) {
        String saveName = name.toLowerCase();
        for (int i = 0; i < bannedChars.length; i++) {
            saveName = saveName.replaceAll(bannedChars[i], replacingChars[i]);
        }
        return saveName;
    }

    /**
     * Creates the folder and returns 0 when it does not exist yet. Otherwise it counts every
     * matching file, and the count becomes the next suffix.
     */
    private static int checkHowManyExists(String targetFolderPath, String name) {
        int count = 0;
        File targetFolder = new File(targetFolderPath);
        if (!targetFolder.exists()) {
            targetFolder.mkdirs();
        } else {
            for (File file : targetFolder.listFiles()) {
                if (file.getName().matches(Pattern.quote(name) + NAME_REGEX)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the path that was written, or null after logging the failure.
     */
    public static String saveNewCharacter(String name, HumanModel model) {
        try {
            return saveNewCharacterToFile(name, model);
        } catch (Exception e) {
            Logger.getLogger(NPCLoader.class.getName()).severe(e.getMessage());
            return null;
        }
    }

    private static String saveNewCharacterToFile(String name, HumanModel model) throws Exception {
        String saveName = validateName(name);
        int index = checkHowManyExists(CHARACTER_PATH, saveName);
        // No suffix when nothing matches. First save of "Ana" gives "ana.json", the second
        // "ana1.json", the third "ana2.json".
        String fileName = saveName + (index == 0 ? "" : index) + ".json";
        String completePath = CHARACTER_PATH + "/" + fileName;
        // The stored JSON keeps the original, unnormalised name; only the file name uses the
        // normalised one.
        FileUtils.writeJsonFile(
                PlayerCharacter.createCharacterJson(name, model.getJSON()),
                new File(completePath));
        return completePath;
    }

    /**
     * Returns null after logging if the file cannot be read or lacks the expected "name"/"model"
     * shape.
     */
    public static PlayerCharacter loadPlayer(String path) {
        try {
            return loadPlayerFile(path);
        } catch (Exception e) {
            Logger.getLogger(NPCLoader.class.getName()).severe(e.getMessage());
            return null;
        }
    }


    /**
     * Unlike the other public methods, it does not catch anything and writes to whatever target is
     * given.
     */
    public static void savePlayer(PlayerCharacter character, File target) {
        FileUtils.writeJsonFile(character.getJSON(), target);
    }

    /**
     * The File is kept as the character's source file, and its name later serves as the network ID
     * in PlayerCharacter.getID.
     */
    private static PlayerCharacter loadPlayerFile(String path) throws Exception {
        File targetFile = new File(path);
        JsonObject sourceObject = FileUtils.readJsonFile(targetFile);
        return new PlayerCharacter(targetFile, sourceObject);
    }
}
