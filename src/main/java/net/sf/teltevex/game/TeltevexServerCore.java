package net.sf.teltevex.game;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.ardengine.Core;
import net.sf.ardengine.IDrawable;
import net.sf.ardengine.rpg.multiplayer.AServerCore;
import net.sf.ardengine.rpg.multiplayer.IDelayedAction;
import net.sf.ardengine.rpg.multiplayer.INetworkedNode;
import net.sf.ardengine.rpg.multiplayer.messages.ClientReadyMessage;
import net.sf.ardengine.rpg.multiplayer.network.INetwork;
import net.sf.ardengine.rpg.multiplayer.network.INetworkFileListener;
import net.sf.ardengine.rpg.multiplayer.network.INetworkPlayer;
import net.sf.teltevex.TeltevexGame;
import net.sf.teltevex.game.creatures.ACreature;
import net.sf.teltevex.game.input.ServerKeyInputHandler;
import net.sf.teltevex.game.level.TeltevexLevel;
import net.sf.teltevex.game.network.CharacterAttackRequestMessage;
import net.sf.teltevex.game.network.CharacterFileMessage;
import net.sf.teltevex.game.network.CharacterMovementMessage;
import net.sf.teltevex.game.network.DialogResponseMessage;
import net.sf.teltevex.game.network.DialogResponseRequestMessage;
import net.sf.teltevex.game.network.DialogStartMessage;
import net.sf.teltevex.game.network.DialogStartRequestMessage;
import net.sf.teltevex.game.network.LevelChangeMessage;
import net.sf.teltevex.game.network.VictoryMessage;
import net.sf.teltevex.npc.PlayerCharacter;
import net.sf.teltevex.ui.DialogPanel;

/**
 * Server core, used for singleplayer without a network and for hosting. It owns the list of all
 * player characters and the saved game that levels are loaded from.
 */
public class TeltevexServerCore extends AServerCore implements ITeltevexCore {

	/**
	 * Prodleva synchronizačních akcí pro načítání levelů
	 */
	public static final long LOAD_DELAY = 1000L;

	/**
	 * Hráči na všech aktuálně připojených klientech včetně spravovaného lokálního hráče
	 */
	private final List<PlayerCharacter> players = new LinkedList<>();

	/**
	 * Postava hráče, který server spravuje
	 */
	private PlayerCharacter activePlayer;

	/**
	 * Aktuální level hry
	 */
	private TeltevexLevel activeLevel;

	/**
	 * Uložená hra, ze které lze načítat levely
	 */
	private SavedGame sourceGame;

	/**
	 * Manažér klávesového vstupu
	 */
	private ServerKeyInputHandler keyInputHandler;

	/**
	 * Indikuje, zda by kamera měla být neustále
	 * vystředěna na aktivního hráče
	 */
	private boolean centerCamera = false;

	/**
	 * Konstruktor bez sítě
	 * @param player Hráčská postava hráče
	 */
	public TeltevexServerCore(PlayerCharacter player) {
		// Without a network the base core gets the player's name, so player must not be null.
		super(player.getName());
		init(player);
	}

	/**
	 * Konstruktor
	 * @param network Připojená síť
	 * @param player Hráčská postava hráče
	 */
	public TeltevexServerCore(INetwork network, PlayerCharacter player) {
		super(network);
		init(player);
	}

	/**
	 * Společná inicializace všech konstruktorů
	 * @param player Hráčská postava hráče
	 */
	private void init(PlayerCharacter player) {
		this.activePlayer = player;
		this.keyInputHandler = new ServerKeyInputHandler(this.network, this.activePlayer);
		this.keyInputHandler.setActive(true);

		// Until the first level exists this callback does nothing. The level is later filled from
		// players in the delayed task of startGame.
		this.handlers.put(CharacterFileMessage.TYPE, CharacterFileMessage.createServerHandler(
				this.receivedFiles,
				this.players,
				(pc) -> {
					if (this.activeLevel != null) {
						addNode(pc);
						this.activeLevel.addCharacter(pc);
					}
				}
		));
		this.handlers.put(CharacterMovementMessage.TYPE, CharacterMovementMessage.createServerHandler(this.players));
		this.handlers.put(DialogStartRequestMessage.TYPE, DialogStartRequestMessage.createServerHandler());
		this.handlers.put(DialogResponseRequestMessage.TYPE, DialogResponseRequestMessage.createServerHandler());
		this.handlers.put(CharacterAttackRequestMessage.TYPE, CharacterAttackRequestMessage.createServerHandler());
	}

	/**
	 * Spustí aktuální level ze zadané hry
	 * @param game Hra, ze které má být spuštěn aktuální level
	 */
	public void startGame(SavedGame game) {
		start();
		((TeltevexGame) Core.game).showLoadingScreen();

		this.sourceGame = game;
		// Characters are appended and players is not cleared here, so a second startGame call
		// would add them again.
		this.players.addAll(game.getCharacters());
		this.players.forEach(pc -> addNode(pc));
		// The player is swapped for the matching instance from the saved game by ID, so input and
		// camera act on the character that is in the level. The key handler gets the same
		// instance.
		this.activePlayer = CoreUtils.findPCByID(this.activePlayer.getID(), this.players);
		this.keyInputHandler.setActivePlayer(this.activePlayer);

		// The level is shown only after LOAD_DELAY, so the loading screen gets drawn first.
		addDelayedTask(LOAD_DELAY, () -> {
			this.activeLevel = game.getLevel();
			this.activeLevel.addCharacters(this.players);

			SavedGame.updateActualDialogs();

			((TeltevexGame) Core.game).hideLoadingScreen(this.activeLevel);
			this.centerCamera = true;
		});
	}

	/**
	 * Společná herní logika, kterou sdílí lokální hra i server
	 * @param passedFrames Herní tiky od posledního vyvolání metody
	 */
	@Override
	public void handleServerLogic(int passedFrames) {
		if (this.centerCamera) {
			CoreUtils.centerOnPlayer(this.activePlayer);
		}
	}

	/**
	 * Připraví aktivního klienta - pokusí se mu poslat stav hry
	 * @param player Síťový hráč, kterého se tato metoda týká
	 */
	@Override
	protected void prepareClient(INetworkPlayer player) {
		String startClient = new ClientReadyMessage().toString();
		// The client receives ClientReadyMessage LOAD_DELAY ms after the snapshot upload finishes.
		// If the upload fails, it is never sent.
		updateSnapshot(() -> this.network.sendMessage(player, startClient), LOAD_DELAY);
	}

	/**
	 * Aktualizuje snapshot (momentální stav hry) a sdílí ho s klienty
	 * @param then Akce, která se má spustit po dokončení nahrávání stavu
	 * @param when Zpoždění akce then
	 */
	private void updateSnapshot(final IDelayedAction then, long when) {
		// The snapshot holds the current level and all players as they are at the time of the
		// call.
		File snapshot = SavedGame.createSnapshot(this.activeLevel, this.players);
		this.network.shareFile(snapshot, SavedGame.SNAPSHOT_ARCHIVE, new INetworkFileListener() {
			@Override
			public void onFinished(File file) {
				if (then != null) {
					addDelayedTask(when, then);
				}
			}

			@Override
			public void onFail(File file, Exception e) {
				Logger.getLogger(TeltevexServerCore.class.getName()).log(Level.SEVERE, "Failed to send snapshot!", e);
			}
		});
	}

	@Override
	public PlayerCharacter getActivePlayer() {
		return this.activePlayer;
	}

	@Override
	public void startDialog(String dialogID, String notConditionVarPath) {
		// Clients are told only when the dialog actually started, and never in singleplayer.
		if (DialogPanel.INSTANCE.startDialog(dialogID, notConditionVarPath) && !this.isSinglePlayer) {
			this.network.sendBroadcastMessage(new DialogStartMessage(dialogID).toString());
		}
	}

	@Override
	public void acceptResponse(String dialogID, int responseID, String source) {
		// A response is broadcast only when the panel accepted it.
		if (DialogPanel.INSTANCE.selectResponse(dialogID, responseID, source)) {
			this.network.sendBroadcastMessage(new DialogResponseMessage(dialogID, responseID, source).toString());
		}
	}

	@Override
	public void loadLevel(String levelPath) {
		// The camera returns to the origin and stops following during loading. Following resumes
		// once the new level is shown.
		Core.cameraX = 0;
		Core.cameraY = 0;
		this.centerCamera = false;

		// Nejdříve odebrat všechny postavy
		List<IDrawable> cachedPlayers = new LinkedList<>();
		// The characters are copied into an IDrawable list for removeDrawables. They stay in
		// players and are added to the new level.
		cachedPlayers.addAll(this.players);
		this.activeLevel.removeDrawables(cachedPlayers);

		// Zobrazit loading screen
		((TeltevexGame) Core.game).showLoadingScreen();
		// Clients are told about the change before the server loads the level. They get the new
		// level only through the updated snapshot.
		this.network.sendBroadcastMessage(new LevelChangeMessage().toString());

		addDelayedTask(LOAD_DELAY, () -> {
			this.activeLevel = this.sourceGame.getLevel(levelPath);
			this.activeLevel.addCharacters(this.players);

			// Skrýt loading screen
			((TeltevexGame) Core.game).hideLoadingScreen(this.activeLevel);
			this.centerCamera = true;

			// Nejdříve aktualizovat snapshot, poté až odeslat zprávu o připravenosti
			// level začít hrát
			updateSnapshot(() -> this.network.sendBroadcastMessage(new ClientReadyMessage().toString()), LOAD_DELAY);
		});
	}

	@Override
	public void addCreature(ACreature creature) {
		addNode(creature);
	}

	/**
	 * Vrátí node z mapy nodů synchronizovaných serverem
	 * @param creatureID Požadované ID
	 * @return Node nebo <code>null</code>, pokud neexistuje
	 */
	public INetworkedNode getNetworkedNode(String creatureID) {
		// This returns null for an unknown ID.
		return this.synchronizedNodes.get(creatureID);
	}

	/**
	 * Vrátí postavy všech hráčů pro použití v logice serveru
	 * @return Postavy přihlášených hráčů
	 */
	public List<PlayerCharacter> getPCs() {
		// This is the live list, so changes made by the caller change the server's players.
		return this.players;
	}

	@Override
	public void startFighting(ACreature creature) {
		FightLogic.startFightIfClose(this.activePlayer, creature);
	}

	@Override
	public boolean isServer() {
		return true;
	}

	/**
	 * Zobrazí obrazovku vítězství a oznámí vítězství klientům
	 */
	public void victory() {
		CoreUtils.showVictoryScreen();
		// The victory screen is shown locally first, then clients are notified.
		this.network.sendBroadcastMessage(new VictoryMessage().toString());
	}
}
