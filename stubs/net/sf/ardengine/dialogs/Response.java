/*
 * Stand-in for the engine's dialog response, written from the game's calls.
 */
package net.sf.ardengine.dialogs;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * A response to a dialog node.
 */
public class Response {
    private final Dialogs dialogs;
    private final String dialogPath;
    private final JsonObject source;

    Response(Dialogs dialogs, String dialogPath, JsonObject source) {
        this.dialogs = dialogs;
        this.dialogPath = dialogPath;
        this.source = source;
    }

    public String getText() {
        return source.get(Dialogs.TEXT_ATTR).getAsString();
    }

    /**
     * @return true without a condition, or when the condition's variable holds
     */
    public boolean isAvailable() {
        if (!source.has(Dialogs.CONDITION_ATTR)) {
            return true;
        }
        JsonPrimitive variable = dialogs.getVariable(source.get(Dialogs.CONDITION_ATTR).getAsString());
        return variable != null && variable.getAsBoolean();
    }

    String getDialogPath() {
        return dialogPath;
    }

    String getNext() {
        return source.has(Dialogs.NEXT_ATTR) ? source.get(Dialogs.NEXT_ATTR).getAsString() : null;
    }

    JsonObject getChanges() {
        return source.getAsJsonObject(Dialogs.SET_ATTR);
    }
}
