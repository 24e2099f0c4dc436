/*
 * Stand-in for the engine's server core, written from the game's calls.
 */
package net.sf.ardengine.rpg.multiplayer;

import com.google.gson.JsonObject;

import java.io.File;

import net.sf.ardengine.rpg.multiplayer.messages.ClientPreparedMessage;
import net.sf.ardengine.rpg.multiplayer.messages.JsonMessage;
import net.sf.ardengine.rpg.multiplayer.network.INetwork;
import net.sf.ardengine.rpg.multiplayer.network.INetworkFileListener;
import net.sf.ardengine.rpg.multiplayer.network.INetworkListener;
import net.sf.ardengine.rpg.multiplayer.network.INetworkPlayer;

/**
 * Runs the synchronized nodes and sends their states to the clients. Without a network it is
 * single-player: its network has no peers.
 */
public abstract class AServerCore extends ALogicalCore {
    /** Type of the messages that carry a node's state */
    public static final String STATE_TYPE = "node-state";
    public static final String STATE_ATTR = "state";

    protected final boolean isSinglePlayer;

    public AServerCore(String playerName) {
        super(new NoPeers());
        isSinglePlayer = true;
    }

    public AServerCore(INetwork network) {
        super(network);
        isSinglePlayer = false;
    }

    protected abstract void handleServerLogic(int passedFrames);

    /**
     * Called when a client has sent ClientPreparedMessage.
     */
    protected abstract void prepareClient(INetworkPlayer player);

    @Override
    protected void tick() {
        handleServerLogic(1);
        for (INetworkedNode node : getShownNodes()) {
            node.updateServerState();
            if (node.hasChangedState()) {
                JsonObject content = new JsonObject();
                content.add(STATE_ATTR, node.getJSONDeltaState());
                network.sendBroadcastMessage(new JsonMessage(STATE_TYPE, content, node).toString());
            }
        }
    }

    @Override
    protected void receive(INetworkPlayer sender, JsonMessage message) {
        if (ClientPreparedMessage.TYPE.equals(message.getType())) {
            prepareClient(sender);
        } else {
            super.receive(sender, message);
        }
    }

    /**
     * The single-player network: broadcasts reach nobody, and a shared file finishes at once.
     */
    private static class NoPeers implements INetwork {
        @Override
        public void start() {}

        @Override
        public void addListener(INetworkListener listener) {}

        @Override
        public void sendBroadcastMessage(String message) {}

        @Override
        public void sendMessage(INetworkPlayer player, String message) {}

        @Override
        public void shareFile(File file, String name, INetworkFileListener listener) {
            listener.onFinished(file);
        }

        @Override
        public Message pollMessage() {
            return null;
        }
    }
}
