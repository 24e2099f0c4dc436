/*
 * Stand-in for the engine's file listener, written from the game's calls.
 */
package net.sf.ardengine.rpg.multiplayer.network;

import java.io.File;

public interface INetworkFileListener {
    void onFinished(File file);

    void onFail(File file, Exception e);
}
