/*
 * Stand-in for the engine's network player, written from the game's calls.
 */
package net.sf.ardengine.rpg.multiplayer.network;

public interface INetworkPlayer {
    String getName();
}
