/*
 * Stand-in for the engine's client-ready message, written from the game's calls.
 */
package net.sf.ardengine.rpg.multiplayer.messages;

/**
 * Server to client: the game state is shared, start playing.
 */
public class ClientReadyMessage extends JsonMessage {
    public static final String TYPE = "client-ready";

    public ClientReadyMessage() {
        super(TYPE, null, null);
    }
}
