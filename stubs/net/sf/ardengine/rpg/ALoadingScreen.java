/*
 * Stand-in for the engine's loading screen base, written from the game's calls.
 */
package net.sf.ardengine.rpg;

import net.sf.ardengine.AWorld;

/**
 * The world shown while a level loads.
 */
public abstract class ALoadingScreen extends AWorld {
}
