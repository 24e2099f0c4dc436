/*
 * Runs the client side of a networked game. The constructor registers handlers for four server
 * message types. prepareClient uploads the local character file and then reports readiness, while
 * startPlaying builds a SavedGame from the snapshot archive the server shared and passes it to
 * loadGame. loadGame shows the loading screen, then after a delay installs the level and
 * characters and re-enables input. Dialog, response and attack actions are not applied locally;
 * they are broadcast as request messages for the server to resolve.
 */
package net.sf.teltevex.game;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.ardengine.Core;
import net.sf.ardengine.rpg.multiplayer.AClientCore;
import net.sf.ardengine.rpg.multiplayer.INetworkedNode;
import net.sf.ardengine.rpg.multiplayer.messages.ClientPreparedMessage;
import net.sf.ardengine.rpg.multiplayer.network.INetwork;
import net.sf.ardengine.rpg.multiplayer.network.INetworkFileListener;
import net.sf.teltevex.TeltevexGame;
import net.sf.teltevex.game.creatures.ACreature;
import net.sf.teltevex.game.input.ClientKeyInputHandler;
import net.sf.teltevex.game.level.TeltevexLevel;
import net.sf.teltevex.game.network.CharacterAttackRequestMessage;
import net.sf.teltevex.game.network.CharacterFileMessage;
import net.sf.teltevex.game.network.DialogResponseMessage;
import net.sf.teltevex.game.network.DialogResponseRequestMessage;
import net.sf.teltevex.game.network.DialogStartMessage;
import net.sf.teltevex.game.network.DialogStartRequestMessage;
import net.sf.teltevex.game.network.LevelChangeMessage;
import net.sf.teltevex.game.network.VictoryMessage;
import net.sf.teltevex.npc.PlayerCharacter;

public class TeltevexClientCore extends AClientCore implements ITeltevexCore {

    /**
     * Představuje hráčskou postavu připojeného klienta
     */
    private PlayerCharacter activePlayer;

    /**
     * Aktuální úroveň hry
     */
    private TeltevexLevel activeLevel;

    /**
     * Manažér klávesového vstupu
     */
    private ClientKeyInputHandler keyInputHandler;

    /**
     * Indikuje, zda by kamera měla být neustále
     * vystředěna na aktivního hráče
     */
    private boolean centerCamera = false;

    /**
     * Konstruktor
     * @param network Připojená síť
     * @param player Hráčská postava hráče
     */
    public TeltevexClientCore(INetwork network, PlayerCharacter player) {
        super(network);

        // The player may be null; prepareClient and loadGame both check for it before using it.
        this.activePlayer = player;
        this.keyInputHandler = new ClientKeyInputHandler(network, player);
        // Each handler is keyed by its message TYPE, so a message from the server is routed by its
        // type string.
        this.handlers.put(DialogStartMessage.TYPE, DialogStartMessage.createClientHandler());
        this.handlers.put(DialogResponseMessage.TYPE, DialogResponseMessage.createClientHandler());
        this.handlers.put(LevelChangeMessage.TYPE, LevelChangeMessage.createClientHandler());
        this.handlers.put(VictoryMessage.TYPE, VictoryMessage.createClientHandler());
    }

    @Override
    protected void updateClientLogic(int passedFrames) {
        // Stays false until the delayed level load finishes, so the camera does not follow a
        // character that is not yet in a shown level.
        if (this.centerCamera) {
            CoreUtils.centerOnPlayer(this.activePlayer);
        }
    }

    /**
     * Připraví hru na klienta - pokusí se poslat serveru soubor s daty o vlastní
     * hráčské postavě
     */
    @Override
    protected void prepareClient() {
        ((TeltevexGame) Core.game).showLoadingScreen();

        if (this.activePlayer != null) {
            File playerSource = this.activePlayer.getSourceFile();
            // The file's own name is used as the shared name, so the CharacterFileMessage can
            // refer to it by that name.
            this.network.shareFile(playerSource, playerSource.getName(), new INetworkFileListener() {

                // The character message and ClientPreparedMessage are sent only after the upload
                // completes, so the server never learns of a file it does not have yet. On failure
                // the error is only logged and readiness is never reported.
                public void onFinished(File file) {
                    String message = new CharacterFileMessage(playerSource.getName()).toString();
                    network.sendBroadcastMessage(message);
                    network.sendBroadcastMessage(new ClientPreparedMessage().toString());
                }

                public void onFail(File file, Exception e) {
                    Logger.getLogger(TeltevexClientCore.class.getName()).log(Level.SEVERE, "Failed to send charFile!", e);
                }
            });
        }
    }

    /**
     * Nachystá a spustí samotnou hru na základě serverem poskytnutého
     * konkrétního uloženého stavu
     */
    @Override
    protected void startPlaying() {
        // Reads the archive the server shared under SNAPSHOT_ARCHIVE; the server publishes it
        // under that name in updateSnapshot.
        SavedGame currentGame = SavedGame.buildActualGame(this.receivedFiles.get(SavedGame.SNAPSHOT_ARCHIVE));
        loadGame(currentGame);
    }

    public void startLoadingPhase() {
        ((TeltevexGame) Core.game).showLoadingScreen();
        // Only blocks input and shows the loading screen; re-enabling it is left to the delayed
        // task in loadGame.
        this.keyInputHandler.setActive(false);
    }

    public void loadGame(SavedGame game) {
        Logger.getLogger(SavedGame.class.getName()).log(Level.INFO, "Loading game from: " + game.getLevel().getSourceFile());

        // Input is switched off before the delay so keys pressed during loading do not reach a
        // character outside the new level.
        this.keyInputHandler.setActive(false);
        ((TeltevexGame) Core.game).showLoadingScreen();

        // Building the level is delayed by LOAD_DELAY, so the loading screen is shown first. Input
        // stays off until the level appears.
        addDelayedTask(TeltevexServerCore.LOAD_DELAY, () -> {
            this.activeLevel = game.getLevel();
            this.activeLevel.addCharacters(game.getCharacters());
            game.getCharacters().forEach(pc -> addNode(pc));

            if (this.activePlayer != null) {
                // The player object is replaced by the loaded character with the same ID, so input
                // drives the instance that is actually placed in the level.
                this.activePlayer = CoreUtils.findPCByID(this.activePlayer.getID(), game.getCharacters());
                this.keyInputHandler.setActivePlayer(this.activePlayer);
            }

            SavedGame.updateActualDialogs();

            ((TeltevexGame) Core.game).hideLoadingScreen(this.activeLevel);
            // Input and camera centering resume only after the level is on screen.
            this.keyInputHandler.setActive(true);
            this.centerCamera = true;
        });
    }

    @Override
    protected INetworkedNode reconstructFromState(JsonObject jsonObject) {
        return null;
    }

    @Override
    public PlayerCharacter getActivePlayer() {
        return this.activePlayer;
    }

    @Override
    public void startDialog(String dialogID, String notConditionVarPath) {
        // Asks the server to start the dialog. The server broadcasts a DialogStartMessage, which
        // the handler registered in the constructor receives.
        this.network.sendBroadcastMessage(new DialogStartRequestMessage(dialogID, notConditionVarPath).toString());
    }

    @Override
    public void acceptResponse(String dialogID, int responseID, String source) {
        this.network.sendBroadcastMessage(new DialogResponseRequestMessage(dialogID, responseID, source).toString());
    }

    @Override
    public void loadLevel(String levelPath) {}

    @Override
    public void addCreature(ACreature creature) {
        addNode(creature);
    }

    @Override
    public void startFighting(ACreature creature) {
        // Sent as a request carrying both participants; the server side decides whether the fight
        // starts, through FightLogic.startFightIfClose.
        this.network.sendBroadcastMessage(new CharacterAttackRequestMessage(this.activePlayer, creature).toString());
    }

    @Override
    public boolean isServer() {
        return false;
    }
}
