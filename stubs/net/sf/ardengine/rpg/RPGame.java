/*
 * Stand-in for the engine's RPG game base, written from the game's calls.
 */
package net.sf.ardengine.rpg;

import net.sf.ardengine.AWorld;
import net.sf.ardengine.Core;
import net.sf.ardengine.rpg.multiplayer.ALogicalCore;

/**
 * A game of worlds shown one at a time, run by its logical core.
 */
public abstract class RPGame {
    protected ALogicalCore logicalCore = null;

    private AWorld world = null;

    public abstract void gameInit();

    public abstract void gameCleanUp();

    /**
     * Called once a tick; runs the logical core.
     */
    public void gameRun() {
        if (logicalCore != null) {
            logicalCore.update();
        }
    }

    public ALogicalCore getLogicalCore() {
        return logicalCore;
    }

    public AWorld getWorld() {
        return world;
    }

    /**
     * Shows the world; the previous one is cleared.
     */
    public void setWorld(AWorld newWorld) {
        setWorld(newWorld, true);
    }

    /**
     * Shows the world.
     * @param clearPrevious whether the previous world, unless it is the same one, loses its
     *                      drawables with a REMOVAL event
     */
    public void setWorld(AWorld newWorld, boolean clearPrevious) {
        if (world != null && world != newWorld && clearPrevious) {
            world.clear();
        }
        world = newWorld;
        newWorld.start();
    }

    public void setCameraX(float cameraX) {
        Core.cameraX = cameraX;
    }

    public void setCameraY(float cameraY) {
        Core.cameraY = cameraY;
    }
}
