package net.sf.teltevex;

import java.io.File;

import net.sf.ardengine.AWorld;
import net.sf.ardengine.Core;
import net.sf.ardengine.FontManager;
import net.sf.ardengine.renderer.Renderers;
import net.sf.ardengine.rpg.RPGame;
import net.sf.ardengine.rpg.multiplayer.udplib.UDPLibNetwork;
import net.sf.ardengine.text.IFont;
import net.sf.teltevex.game.TeltevexClientCore;
import net.sf.teltevex.game.TeltevexServerCore;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.game.SavedGame;
import net.sf.teltevex.game.Story;
import net.sf.teltevex.menu.MenuWorld;
import net.sf.teltevex.npc.PlayerCharacter;

/**
 * Vstupní bod celé hry. Zajišťuje inicializaci enginu a
 * řízení jednotlivých úrovní hry.
 */
public class TeltevexGame extends RPGame {

	/**
	 * Aktuální verze hry
	 */
	public static final String VERSION = "DEV DEMO RC 4";

	/**
	 * Aktuální síťové připojení
	 */
	public static UDPLibNetwork network = null;

	/**
	 * Loading screen při načítání levelů
	 */
	private LoadingScreen loadingScreen;

	/**
	 * Hlavní příběh, ze kterého se vytváří nové hry
	 */
	private Story bonesAndWine;

	/**
	 * Konstruktor
	 */
	public TeltevexGame() {
		// The relative path resolves against the working directory, so the game must be started
		// from the directory that contains res/.
		this.bonesAndWine = new Story(new File("res/stories/bones_and_wine"));
	}

	/**
	 * Zajistí přípravu enginu a spustí hlavní svět, do kterého
	 * se hráč dostane nejdříve, tedy menu
	 */
	public void gameInit() {
		Core.renderer.setWindowTitle("Teltevex " + VERSION);
		// Fonts are registered under names that other classes look up later. LoadingScreen asks
		// for "viking_small", so these loads must come before it is created.
		FontManager.loadFont("res/font/VikingMedium.ttf", "viking", 22, IFont.CZECH_CHARACTERS);
		FontManager.loadFont("res/font/VikingMedium.ttf", "viking_small", 16, IFont.CZECH_CHARACTERS);
		FontManager.loadFont("res/font/fira-sans/FiraSans-Regular.ttf", "dialog-font", 16, IFont.CZECH_CHARACTERS);
		Core.renderer.setWindowSize(1152, 768);
		// A single loading screen is created here and reused for every level change. It sizes and
		// centres its text with the font loaded above.
		this.loadingScreen = new LoadingScreen();

		setWorld(new MenuWorld());
		ThemeManager.init();
	}

	/**
	 * Žádné speciální úklidové činnosti
	 */
	public void gameCleanUp() {}

	@Override
	public void gameRun() {
		super.gameRun();
	}

	/**
	 * Zajistí provoz singleplayerové hry
	 * @param player Hráčská postava
	 */
	public void startSingleplayer(PlayerCharacter player) {
		// No network is passed, so the same server core runs the whole game locally.
		this.logicalCore = new TeltevexServerCore(player);

		// Every start builds a fresh saved game from the story's starting state.
		SavedGame newGame = this.bonesAndWine.createStartSavedGame(player);
		((TeltevexServerCore) this.logicalCore).startGame(newGame);
	}

	/**
	 * Zajistí provoz serveru
	 * @param player Hráčská postava
	 */
	public void startServer(PlayerCharacter player) {
		// This uses the static network field, which is null until it is assigned elsewhere.
		this.logicalCore = new TeltevexServerCore(network, player);

		SavedGame newGame = this.bonesAndWine.createStartSavedGame(player);
		((TeltevexServerCore) this.logicalCore).startGame(newGame);
	}

	/**
	 * Zajistí provoz klienta v takovém stavu, jaký odpovídá hře,
	 * kterou připojený hráč hostuje
	 * @param player Hráčská postava
	 */
	public void startClient(PlayerCharacter player) {
		// The client creates no saved game of its own. It builds the level from the snapshot the
		// server shares (see startPlaying).
		this.logicalCore = new TeltevexClientCore(network, player);
		this.logicalCore.start();
	}

	/**
	 * Zobrazí loading screen znázorňující načítání levelu
	 */
	public void showLoadingScreen() {
		// The camera is reset first so the loading screen is not drawn with the previous level's
		// offset.
		CoreUtils.resetCamera();
		setWorld(this.loadingScreen);
	}

	/**
	 * Skryje loading screen a zobrazí samotný level
	 * @param loadedLevel Načtený level
	 */
	public void hideLoadingScreen(AWorld loadedLevel) {
		setWorld(loadedLevel, false);
	}

	/**
	 * Vstupní bod programu
	 * @param args Parametry z příkazové řádky - žádné
	 */
	public static void main(String[] args) {
		Core.start(new TeltevexGame(), Renderers.DONT_CARE);
	}
}
