package net.sf.teltevex.game;

import java.io.File;
import java.util.logging.Logger;

import net.sf.teltevex.FileUtils;
import net.sf.teltevex.npc.PlayerCharacter;

/**
 * Represents a fresh start of an independent adventure.
 *
 */
public class Story {

	private final File sourceFolder;

	public Story(File sourceFolder) {
		this.sourceFolder = sourceFolder;
	}

	/**
	 * Creates a new fresh saved game from current story
	 * and given player character.
	 * Also overrides previous SavedGame/snapshot.
	 */
	public SavedGame createStartSavedGame(PlayerCharacter player) {
		File targetFolder = new File(SavedGame.SNAPSHOT_FOLDER);
		File characterFolder = new File(SavedGame.SNAPSHOT_FOLDER+SavedGame.CHARACTERS_SUBFOLDER);

		try {
			// Delete any previous saved game.
			if (targetFolder.exists()) {
				FileUtils.deleteFolder(targetFolder);
			}
			targetFolder.mkdirs();

			// Copy dialogs and levels
			FileUtils.copy(sourceFolder.getPath()+SavedGame.DIALOGS_SUBFOLDER,
					targetFolder.getPath()+SavedGame.DIALOGS_SUBFOLDER);
			// Only dialogs, levels and save.json come from the story. The characters folder
			// receives just the chosen player, under its own file name.
			FileUtils.copy(sourceFolder.getPath()+SavedGame.LEVELS_SUBFOLDER,
					targetFolder.getPath()+SavedGame.LEVELS_SUBFOLDER);
			// Copy save.json descriptor file
			FileUtils.copy(sourceFolder.getPath()+SavedGame.SAVE_INFO,
					targetFolder.getPath()+SavedGame.SAVE_INFO);

			// Create new character dir
			characterFolder.mkdirs();
			// Copy player source
			FileUtils.copy(player.getSourceFile().getPath(),
					characterFolder.getPath()+"/"+player.getSourceFile().getName());

			// The constructor reads the save.json copied above, so it must run after the copies.
			return new SavedGame(targetFolder);
		} catch (Exception e) {
			// On failure the snapshot folder may be left partly filled.
			Logger.getLogger(Story.class.getName()).severe(e.getMessage());
			return null;
		}
	}
}
