package net.sf.teltevex.game;

import java.io.File;
import java.util.List;

import javafx.scene.paint.Color;

import net.sf.ardengine.Core;
import net.sf.ardengine.IDrawable;
import net.sf.ardengine.Node;
import net.sf.ardengine.Sprite;
import net.sf.teltevex.TeltevexGame;
import net.sf.teltevex.game.level.LevelLoader;
import net.sf.teltevex.game.level.LevelSwitch;
import net.sf.teltevex.npc.PlayerCharacter;

/**
 * Contains some static utility methods for the game cores.
 *
 */
public class CoreUtils {
	
	/**
	 * The victory image path is resolved relative to the working directory.
	 */
	private static String VICTORY_SPRITE_PATH = "res/victory.png";

	/**
	 * Resets camera to the top-left corner of the game world.
	 */
	public static void resetCamera() {
		Core.game.setCameraX(0);
		Core.game.setCameraY(0);
	}
	
	/**
	 * With colorize false, every marked node is reset to white. A node with several types takes
	 * the color of the first matching type: interaction, then dialog-starter, then level-switch.
	 * Unmarked nodes are left alone.
	 */
	public static void colorizeGameBlocks(boolean colorize) {
		Color commentBlockColor = colorize? LevelLoader.COMMENTABLE_COLOR: Color.WHITE;
		Color dialogBlockColor = colorize? LevelLoader.DIALOG_STARTER_COLOR: Color.WHITE;
		Color levelSwitchColor = colorize? LevelLoader.LEVEL_SWITCH_COLOR: Color.WHITE;
		
		Core.getNodes().forEach(node -> {
			if (node.types.contains(LevelLoader.CLICKABLE_TYPE_NAME)) {
				node.setColor(commentBlockColor);
			} else
			if (node.types.contains(LevelLoader.DIALOG_STARTER_TYPE_NAME)) {
				node.setColor(dialogBlockColor);
			} else
			if (node.types.contains(LevelSwitch.TYPE_NAME)) {
				node.setColor(levelSwitchColor);
			}			
		});
	}

	/**
	 * Centers camera to draw certain player character at the center of the game screen.
	 */
	public static void centerOnPlayer(PlayerCharacter activePlayer) {
		if (activePlayer != null) {
			// Moves the camera so the player's position sits half a window from its top-left. For
			// example, a player at x=500 with an 800-wide window gives camera x=300.
			Core.game.setCameraX(activePlayer.getX() - Core.renderer.getBaseWindowWidth()/2);
			Core.game.setCameraY(activePlayer.getY() - Core.renderer.getBaseWindowHeight()/2);
		}
	}

	/**
	 * Attempts to find a certain player character in a list.
	 * @param source Source file of the target character
	 * @param players List of characters to search.
	 * @return The player character if found, null if not.
	 */
	public static PlayerCharacter findPCBySource(File source, List<PlayerCharacter> players) {
		// File.equals compares pathnames, so a relative path and an absolute path to the same file
		// do not match. The first match wins.
		for (PlayerCharacter pc: players) {
			if (pc.getSourceFile().equals(source)) {
				return pc;
			}
		}
		return null;
	}

	/**
	 * Attempts to find a certain player character in a list.
	 * @param id ID of the target character
	 * @param players List of characters to search.
	 * @return The player character if found, null if not.
	 */
	public static PlayerCharacter findPCByID(String id, List<PlayerCharacter> players) {
		for (PlayerCharacter pc: players) {
			if (pc.getID().equals(id)) {
				return pc;
			}
		}
		return null;
	}

	/**
	 * Gives you a distance between the positions of two drawables.
	 */
	public static float distance(IDrawable first, IDrawable second) {
		// Measures between raw positions, not centers.
		float xDif = second.getX() - first.getX();
		float yDif = second.getY() - first.getY();
		return (float) Math.sqrt(xDif*xDif + yDif*yDif);
	}

	/**
	 * Gets the active core of the game.
	 */
	public static ITeltevexCore getActiveCore() {
		return (ITeltevexCore) ((TeltevexGame) Core.game).getLogicalCore();
	}

	/**
	 * Returns distance between two node centers.
	 */
	public static double distance(Node first, Node second) {
		// Example: nodes at (0,0) and (30,40), both 20x20, have centers (10,10) and (40,50), so
		// the distance is 50.
		float aCenterX = first.getX() + first.getWidth() / 2.0F;
		float bCenterX = second.getX() + second.getWidth() / 2.0F;
		float aCenterY = first.getY() + first.getHeight() / 2.0F;
		float bCenterY = second.getY() + second.getHeight() / 2.0F;

		float xDiff = bCenterX - aCenterX;
		float yDiff = bCenterY - aCenterY;

		return Math.sqrt(xDiff*xDiff + yDiff*yDiff);
	}

	/**
	 * Returns a player closest to a target.
	 */
	public static PlayerCharacter getClosestPlayer(Node target) {
		// The active core must be an TeltevexServerCore, or this cast throws.
		List<PlayerCharacter> players = ((TeltevexServerCore) getActiveCore()).getPCs();

		PlayerCharacter closestPlayer = null;
		double distance = 0;
		for (int i = 0; i < players.size(); i++) {
			// The first player seeds the search. The strict comparison keeps the earlier player on
			// ties, and an empty list returns null.
			if (closestPlayer != null) {
				double playerDistance = distance(target, players.get(i));
				if (playerDistance < distance) {
					closestPlayer = players.get(i);
					distance = distance(target, players.get(i));
				}
			} else {
				closestPlayer = players.get(i);
				distance = distance(target, players.get(i));
			}
		}

		return closestPlayer;
	}
	
	public static void showVictoryScreen() {
		Sprite victory = new Sprite(VICTORY_SPRITE_PATH);
		Core.addDrawable(victory);
		victory.setStatic(true);
		// Example: an 800-wide window and a 200-wide sprite give x=300.
		victory.setStaticX(
			(Core.renderer.getBaseWindowWidth() - victory.getWidth())/2.0F
		);
		victory.setStaticY(
			(Core.renderer.getBaseWindowHeight() - victory.getHeight())/2.0F
		);
	}
}
