/*
 * Stand-in for the engine's delayed action, written from the game's calls.
 */
package net.sf.ardengine.rpg.multiplayer;

@FunctionalInterface
public interface IDelayedAction {
    void run();
}
