/*
 * Stand-in for the engine's network type, written from the game's calls.
 */
package net.sf.ardengine.rpg.multiplayer.network;

import java.io.File;

/**
 * Players joined over a network: a host and its clients.
 */
public interface INetwork {
    void start();

    void addListener(INetworkListener listener);

    /**
     * Host to all clients, or client to host.
     */
    void sendBroadcastMessage(String message);

    void sendMessage(INetworkPlayer player, String message);

    /**
     * Sends the file under the name, as a broadcast, then tells the listener.
     */
    void shareFile(File file, String name, INetworkFileListener listener);

    /**
     * @return the message that the listeners were last told of, or null
     */
    Message pollMessage();

    /**
     * A received message and who sent it.
     */
    record Message(INetworkPlayer sender, String text) {}
}
