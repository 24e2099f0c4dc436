/*
 * Stand-in for the engine's client-prepared message, written from the game's calls.
 */
package net.sf.ardengine.rpg.multiplayer.messages;

/**
 * Client to server: the client has sent what it brings and waits for the game state.
 */
public class ClientPreparedMessage extends JsonMessage {
    public static final String TYPE = "client-prepared";

    public ClientPreparedMessage() {
        super(TYPE, null, null);
    }
}
