package net.sf.teltevex.game.input;

import net.sf.ardengine.rpg.multiplayer.network.INetwork;
import net.sf.teltevex.game.network.CharacterMovementMessage;
import net.sf.teltevex.models.Direction;
import net.sf.teltevex.npc.PlayerCharacter;

/**
 * Key input of a client: the arrow keys ask the server to walk the player,
 * and the highlight key works as on the server.
 *
 */
public class ClientKeyInputHandler extends ServerKeyInputHandler {

	/**
	 * Konstruktor
	 * @param network Připojená síť
	 * @param player Hráčská postava hráče
	 */
	public ClientKeyInputHandler(INetwork network, PlayerCharacter player) {
		super(network, player);
	}

	@Override
	protected void walk(Direction direction, boolean start) {
		this.network.sendBroadcastMessage(new CharacterMovementMessage(this.activePlayer, direction.name, start).toString());
	}
}
