/*
 * Stand-in for the engine's network listener, written from the game's calls. Its callbacks run
 * on the game loop.
 */
package net.sf.ardengine.rpg.multiplayer.network;

import java.io.File;

public interface INetworkListener {
    /**
     * A message has arrived; INetwork.pollMessage() gives it.
     */
    void mesageReceived();

    /**
     * This side's own player has joined.
     */
    void joined(INetworkPlayer player);

    /**
     * The host refused this side.
     */
    void kicked();

    void userJoined(INetworkPlayer player);

    void userKicked(INetworkPlayer player);

    void fileReceived(String name, File file);
}
