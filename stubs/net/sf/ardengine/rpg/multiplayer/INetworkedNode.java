/*
 * Stand-in for the engine's networked node, written from the game's calls.
 */
package net.sf.ardengine.rpg.multiplayer;

import com.google.gson.JsonObject;

/**
 * A node that the server runs and sends, by its ID, to the clients as JSON states.
 */
public interface INetworkedNode {
    String getID();

    /**
     * Server side, once a tick while the node is in the shown world.
     */
    void updateServerState();

    /**
     * Client side: a new state between the last one and the next, or (null, null, 0, 0) on a
     * tick without one.
     */
    void updateClientState(JsonObject lastState, JsonObject nextState, int step, int steps);

    JsonObject getJSONState();

    JsonObject getJSONDeltaState();

    /**
     * @return whether the server sends the node's state this tick
     */
    default boolean hasChangedState() {
        return true;
    }

    StoredStates getStoredStates();

    /**
     * The states a client has received for a node.
     */
    class StoredStates {
        private JsonObject lastState = null;

        public StoredStates(INetworkedNode node) {}

        /**
         * Keeps the new state.
         * @return the state before it, or the new one when it is the first
         */
        public JsonObject store(JsonObject state) {
            JsonObject previous = lastState != null ? lastState : state;
            lastState = state;
            return previous;
        }
    }
}
