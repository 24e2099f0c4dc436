package net.sf.teltevex.game;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.teltevex.FileUtils;
import net.sf.teltevex.ZipUtils;
import net.sf.teltevex.game.level.TeltevexLevel;
import net.sf.teltevex.npc.NPCLoader;
import net.sf.teltevex.npc.PlayerCharacter;
import net.sf.teltevex.ui.Alert;
import net.sf.teltevex.ui.DialogPanel;

/**
 * Contains all the data that represents a single saved game.
 * Provides some methods to save/load it.
 *
 */
public class SavedGame {
	public static final String SNAPSHOT_ARCHIVE = "snapshot.zip";
	public static final String SNAPSHOT_FOLDER = "saves/actual";

	/**
	 * Unzipping into "saves" yields SNAPSHOT_FOLDER only when the archive holds an "actual" folder
	 * at its root.
	 */
	public static final String EXTRACT_FOLDER = "saves";
	/**
	 * These constants start with a slash because they are appended straight onto a folder path.
	 */
	public static final String CHARACTERS_SUBFOLDER = "/characters";
	public static final String DIALOGS_SUBFOLDER = "/dialogs";
	public static final String LEVELS_SUBFOLDER = "/levels";
	public static final String SAVE_INFO = "/save.json";

	private static final String CURRENT_LEVEL_ATTR = "level";

	private final File sourceFolder;
	private final JsonObject saveInfo;
	/**
	 * Filled lazily by getCharacters and then reused.
	 */
	private List<PlayerCharacter> players = null;

	/**
	 * Creates a new representation of saved game from given folder.
	 */
	public SavedGame(File sourceFolder) {
		this.sourceFolder = sourceFolder;

		File infoFile = new File(sourceFolder.getPath()+SAVE_INFO);
		saveInfo = FileUtils.readJsonFile(infoFile);
	}

	/**
	 * Builds the actually active game object for given archive
	 * (deleting previous game and overwriting it in process).
	 */
	public static SavedGame buildActualGame(File zipFile) {
		if (zipFile != null) {
			Logger.getLogger(SavedGame.class.getName())
				.log(Level.INFO, "Loading level from zip: " + zipFile.getAbsolutePath());

			try {
				File snapshotFolder = new File(SNAPSHOT_FOLDER);
				// Removing the old snapshot first keeps stale files from a previous game out of
				// the extracted one.
				if (snapshotFolder.exists()) FileUtils.deleteFolder(snapshotFolder);
				ZipUtils.unzip(zipFile, EXTRACT_FOLDER);

				return new SavedGame(new File(SNAPSHOT_FOLDER));
			} catch (Exception e) {
				Logger.getLogger(SavedGame.class.getName())
					.log(Level.SEVERE, "Failed to load archive snapshot!", e);
			}
		} else {
			Logger.getLogger(SavedGame.class.getName())
				.log(Level.SEVERE, "Attempted to build level from null!");
		}

		// Reached on null input or on any extraction failure.
		return null;
	}

	/**
	 * Deletes given destination folder if it exists, saves all loaded dialogs
	 * and copies the files of this game into it.
	 */
	public void saveGame(File saveFolder) {
		// Failures are shown to the user as an alert instead of being thrown.
		try {
			if (saveFolder.exists()) {
				FileUtils.deleteFolder(saveFolder);
			}

			DialogPanel.INSTANCE.saveAll();
			FileUtils.copy(sourceFolder, saveFolder);
		} catch (Exception e) {
			Alert.showAlert("Failed to save game: "+e.getMessage());
		}
	}

	/**
	 * Loads and returns characters from this game.
	 */
	public List<PlayerCharacter> getCharacters() {
		// After the first call, later changes to the characters folder are not seen.
		if (players != null) return players;

		players = new LinkedList<>();
		File characterFolder = new File(sourceFolder.getPath()+CHARACTERS_SUBFOLDER);
		// Every file in the characters folder is loaded as a player.
		for (File character: characterFolder.listFiles()) {
			players.add(NPCLoader.loadPlayer(character.getPath()));
		}

		return players;
	}

	/**
	 * Loads and returns current level of this saved game.
	 */
	public TeltevexLevel getLevel() {
		// Without save info there is no level to load.
		if (saveInfo != null) {
			String levelPath = saveInfo.get(CURRENT_LEVEL_ATTR).getAsString();
			return getLevel(levelPath);
		}

		return null;
	}
	
	/**
	 * Loads a level from this saved game from given relative file path.
	 */
	public TeltevexLevel getLevel(String levelPath) {
		// levelPath is appended directly, so it must begin with a separator, e.g.
		// "/levels/one.json".
		return new TeltevexLevel(new File(sourceFolder.getPath()+levelPath));
	}

	/**
	 * Updates save.json file in the actual saved game.
	 */
	private static void updateActualInfoFile(TeltevexLevel currentLevel, List<PlayerCharacter> characters) {
		JsonObject info = new JsonObject();

		String levelPath = currentLevel.getSourceFile().getPath();
		// Example with "/": "saves/actual/levels/one.json" loses its first folder here and becomes
		// "actual/levels/one.json". The next line keeps the text from the following separator,
		// leaving "/levels/one.json". This assumes the path has two leading folders.
		if (levelPath.startsWith(File.separator)) levelPath = levelPath.substring(levelPath.indexOf(File.separator) + 1);
		levelPath = levelPath.substring(levelPath.indexOf(File.separator) + 1);
		levelPath = levelPath.substring(levelPath.indexOf(File.separator));
		info.addProperty(CURRENT_LEVEL_ATTR, FileUtils.getValidPath(levelPath));

		FileUtils.writeJsonFile(info, new File(SNAPSHOT_FOLDER+SAVE_INFO));
	}

	/**
	 * Creates a snapshot of current game in temp folder.
	 * @return File that represents the snapshot.
	 */
	public static File createSnapshot(TeltevexLevel currentLevel, List<PlayerCharacter> characters) {
		// Dialogs, the level, the players and save.json are all written before zipping, so the
		// archive reflects the current state.
		DialogPanel.INSTANCE.saveAll();
		currentLevel.save();

		for (PlayerCharacter player: characters) {
			NPCLoader.savePlayer(player, player.getSourceFile());
		}
		updateActualInfoFile(currentLevel, characters);

		// Create a ZIP archive of actual game state
		try {
			File archive = FileUtils.createTempFile(SNAPSHOT_ARCHIVE);
			ZipUtils.zipFolder(SNAPSHOT_FOLDER, archive);
			return archive;
		} catch (Exception e) {
			Logger.getLogger(SavedGame.class.getName())
				.log(Level.SEVERE, "Failed to archive snapshot!", e);
			// Callers get null when archiving fails.
			return null;
		}
	}

	/**
	 * Adds a new PC file to the actually active game.
	 */
	public static File addCharacterFile(File source, String name) {
		try {
			String newFilePath = SNAPSHOT_FOLDER+CHARACTERS_SUBFOLDER;
			// name becomes the file name inside the snapshot's characters folder.
			File destFile = new File(newFilePath+"/"+name);

			FileUtils.copy(source, destFile);
			return destFile;
		} catch (Exception e) {
			Logger.getLogger(SavedGame.class.getName())
				.log(Level.SEVERE, "Failed to save new character!", e);
			return null;
		}
	}

	/**
	 * Saves current sources of actively loaded dialogs
	 * and reloads them from the file system.
	 */
	public static void updateActualDialogs() {
		// Saving first keeps unsaved dialog edits from being lost when the dialogs are reloaded
		// from disk.
		DialogPanel.INSTANCE.saveAll();
		DialogPanel.INSTANCE.init(SNAPSHOT_FOLDER+DIALOGS_SUBFOLDER);
	}
}
