/*
 * Contract for the game's logical core, which CoreUtils.getActiveCore obtains by casting the
 * engine's game; callers reach the active player, dialogs, level loading, creatures and fights
 * through it.
 */
package net.sf.teltevex.game;

import net.sf.teltevex.game.creatures.ACreature;
import net.sf.teltevex.npc.PlayerCharacter;

public interface ITeltevexCore {
	public PlayerCharacter getActivePlayer();
	public void startDialog(String dialogID, String notConditionVarPath);
	public void acceptResponse(String dialogID, int responseID, String source);
	public void loadLevel(String levelPath);
	public void addCreature(ACreature creature);
	public void startFighting(ACreature target);
	public boolean isServer();
}
