/*
 * Announces a character file by name. The server handler checks that the name is a single plain
 * file name and takes the file received earlier under that name from receivedFiles. It stores the
 * file through SavedGame.addCharacterFile, loads a player character from the stored path, appends
 * it to players and passes it to joinedChar. Both the map and the list are shared with the caller,
 * which fills the map before this message arrives.
 */
package net.sf.teltevex.game.network;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import net.sf.ardengine.rpg.multiplayer.messages.JsonMessage;
import net.sf.ardengine.rpg.multiplayer.messages.JsonMessageHandler;
import net.sf.teltevex.game.SavedGame;
import net.sf.teltevex.npc.NPCLoader;
import net.sf.teltevex.npc.PlayerCharacter;

public class CharacterFileMessage extends JsonMessage
{
    public static final String TYPE = "character-file";

    private static final String FILE_NAME_ATTR = "character-file";

    public CharacterFileMessage(String fileName)
    {
        super(TYPE, null, null);

        json.addProperty(FILE_NAME_ATTR, fileName);
    }

    public static JsonMessageHandler createServerHandler(HashMap<String, File> receivedFiles, List<PlayerCharacter> players, Consumer<PlayerCharacter> joinedChar)
    {
        return message ->
        {
            String fileName = message.getValueAsString(FILE_NAME_ATTR);

            // A rejected name is dropped without any reply, and nothing is stored or added.
            if (!isPlainFileName(fileName))
            {
                return;
            }

            File charFile = SavedGame.addCharacterFile(receivedFiles.get(fileName), fileName);

            PlayerCharacter pc = NPCLoader.loadPlayer(charFile.getPath());
            // The player is already in the shared list when the joinedChar callback runs.
            players.add(pc);

            joinedChar.accept(pc);
        };
    }

    /**
     * Accepts only a single path component: it must be non-null and non-empty, must not be "." or
     * "..", and must not contain either slash. It must also equal its own File.getName().
     * "hero.json" passes, while "../hero.json" and "saves\\hero" fail on their separators.
     */
    private static boolean isPlainFileName(String fileName)
    {
        return fileName != null && !fileName.isEmpty()
                && !fileName.equals(".") && !fileName.equals("..")
                && fileName.indexOf('/') < 0 && fileName.indexOf('\\') < 0
                && fileName.equals(new File(fileName).getName());
    }
}
