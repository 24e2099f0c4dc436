/*
 * Stand-in for the engine's message handler, written from the game's calls.
 */
package net.sf.ardengine.rpg.multiplayer.messages;

@FunctionalInterface
public interface JsonMessageHandler {
    void handle(JsonMessage message);
}
