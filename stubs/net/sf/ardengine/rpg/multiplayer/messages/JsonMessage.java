/*
 * Stand-in for the engine's JSON message, written from the game's calls.
 */
package net.sf.ardengine.rpg.multiplayer.messages;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sf.ardengine.rpg.multiplayer.INetworkedNode;

/**
 * A JSON object with a type and, for a node, its target ID; sent as its text.
 */
public class JsonMessage {
    public static final String TYPE_ATTR = "type";
    public static final String TARGET_ATTR = "target";

    protected final JsonObject json;

    /**
     * @param content the values to send, or null for none yet
     * @param target  the node the message is about, or null
     */
    public JsonMessage(String type, JsonObject content, INetworkedNode target) {
        json = content != null ? content : new JsonObject();
        json.addProperty(TYPE_ATTR, type);
        if (target != null) {
            json.addProperty(TARGET_ATTR, target.getID());
        }
    }

    /**
     * A received message.
     */
    public JsonMessage(JsonObject json) {
        this.json = json;
    }

    public String getType() {
        return getValueAsString(TYPE_ATTR);
    }

    public String getTargetNodeID() {
        return getValueAsString(TARGET_ATTR);
    }

    public JsonElement getValue(String key) {
        return json.get(key);
    }

    /**
     * @return the value, or null when it is missing or null
     */
    public String getValueAsString(String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public int getValueAsInt(String key) {
        return json.get(key).getAsInt();
    }

    public boolean getValueAsBoolean(String key) {
        return json.get(key).getAsBoolean();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
