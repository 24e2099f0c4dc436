/*
 * Stand-in for the engine's client core, written from the game's calls.
 */
package net.sf.ardengine.rpg.multiplayer;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import net.sf.ardengine.rpg.multiplayer.messages.ClientReadyMessage;
import net.sf.ardengine.rpg.multiplayer.messages.JsonMessage;
import net.sf.ardengine.rpg.multiplayer.network.INetwork;
import net.sf.ardengine.rpg.multiplayer.network.INetworkPlayer;

/**
 * Joins a server: start() prepares the client, ClientReadyMessage starts the playing, and the
 * server's node states reach the nodes with the same IDs.
 */
public abstract class AClientCore extends ALogicalCore {
    /** Nodes that got a state in this tick */
    private final Set<INetworkedNode> updated = new HashSet<>();

    public AClientCore(INetwork network) {
        super(network);
    }

    protected abstract void updateClientLogic(int passedFrames);

    protected abstract void prepareClient();

    protected abstract void startPlaying();

    /**
     * @return a node built from the state of an unknown ID, or null
     */
    protected abstract INetworkedNode reconstructFromState(JsonObject state);

    @Override
    public void start() {
        super.start();
        prepareClient();
    }

    @Override
    protected void tick() {
        updateClientLogic(1);
        for (INetworkedNode node : getShownNodes()) {
            if (!updated.contains(node)) {
                node.updateClientState(null, null, 0, 0);
            }
        }
        updated.clear();
    }

    @Override
    protected void receive(INetworkPlayer sender, JsonMessage message) {
        if (ClientReadyMessage.TYPE.equals(message.getType())) {
            startPlaying();
        } else if (AServerCore.STATE_TYPE.equals(message.getType())) {
            JsonObject state = message.getValue(AServerCore.STATE_ATTR).getAsJsonObject();
            INetworkedNode node = synchronizedNodes.get(message.getTargetNodeID());
            if (node == null) {
                node = reconstructFromState(state);
                if (node != null) {
                    addNode(node);
                }
            } else {
                node.updateClientState(node.getStoredStates().store(state), state, 1, 1);
                updated.add(node);
            }
        } else {
            super.receive(sender, message);
        }
    }
}
