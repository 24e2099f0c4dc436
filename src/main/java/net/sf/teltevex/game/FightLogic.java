package net.sf.teltevex.game;

import net.sf.ardengine.rpg.multiplayer.INetworkedNode;
import net.sf.teltevex.game.creatures.ACreature;
import net.sf.teltevex.npc.PlayerCharacter;

/**
 * A class that contains static method/s to perform common fight-related tasks.
 *
 */
public class FightLogic {
	
	/**
	 * Starts fight between the player character and the creature with given IDs if they are close enough to each other.
	 */
	public static void startFightIfClose(String pcID, String targetID) {
		// Only valid while the active core is the server core.
		TeltevexServerCore core = (TeltevexServerCore) CoreUtils.getActiveCore();
		PlayerCharacter pc = CoreUtils.findPCByID(pcID, core.getPCs());
		INetworkedNode target = core.getNetworkedNode(targetID);
		
		if (pc != null && target != null) {
			// A target that is not an ACreature makes this cast throw.
			startFightIfClose(pc, (ACreature) target);
		}
	}

	/**
	 * Starts fight between given player character and given creature if they are close enough to each other.
	 */
	public static void startFightIfClose(PlayerCharacter pc, ACreature target) {
		if (pc == null || target == null) return;
		// The range check is strict, so a distance of exactly 80 does not start a fight.
		if (CoreUtils.distance(pc, target) < PlayerCharacter.ATTACK_RADIUS) {
			pc.setAttackTarget(target);
			pc.setFighting(true);
		}
	}
}
