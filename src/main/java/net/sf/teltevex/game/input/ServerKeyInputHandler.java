package net.sf.teltevex.game.input;

import net.sf.ardengine.events.EventType;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.events.IListener;
import net.sf.ardengine.input.InputManager;
import net.sf.ardengine.input.KeyEvent;
import net.sf.ardengine.rpg.multiplayer.network.INetwork;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.models.Direction;
import net.sf.teltevex.npc.PlayerCharacter;

/**
 * Key input of the server: while active, the arrow keys walk the active player
 * and holding HIGHLIGHT_KEY colours the game blocks.
 *
 */
public class ServerKeyInputHandler {

	/**
	 * Klávesa, jejíž držení obarví herní bloky
	 */
	public static final String HIGHLIGHT_KEY = "SHIFT";

	/**
	 * Aktuální síťové připojení
	 */
	protected final INetwork network;

	/**
	 * Postava, kterou klávesy ovládají
	 */
	protected PlayerCharacter activePlayer;

	/**
	 * Indikuje, zda se má vstup zpracovávat
	 */
	private boolean active = false;

	/**
	 * Konstruktor
	 * @param network Připojená síť
	 * @param player Hráčská postava hráče
	 */
	public ServerKeyInputHandler(INetwork network, PlayerCharacter player) {
		this.network = network;
		this.activePlayer = player;

		InputManager.getInstance().addListener(createListener(EventType.KEY_PRESSED, true));
		InputManager.getInstance().addListener(createListener(EventType.KEY_RELEASED, false));
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setActivePlayer(PlayerCharacter player) {
		this.activePlayer = player;
	}

	/**
	 * Starts or stops the walk of the active player in given direction.
	 */
	protected void walk(Direction direction, boolean start) {
		if (this.activePlayer != null) {
			this.activePlayer.walk(direction, start);
		}
	}

	private IListener createListener(EventType type, boolean pressed) {
		return new IListener() {
			@Override
			public EventType getType() {
				return type;
			}

			@Override
			public void process(IEvent iEvent) {
				if (active) {
					keyChanged(((KeyEvent) iEvent).getKey(), pressed);
				}
			}
		};
	}

	private void keyChanged(String key, boolean pressed) {
		if (key.equals(HIGHLIGHT_KEY)) {
			CoreUtils.colorizeGameBlocks(pressed);
			return;
		}
		// Arrow keys are named as the directions, e.g. UP is Direction.UP.
		Direction direction = Direction.getByName(key.toLowerCase());
		if (direction != null) {
			walk(direction, pressed);
		}
	}
}
