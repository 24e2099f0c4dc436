/*
 * Stand-in for the engine's dialog library, written from the game's calls: a small working
 * dialog library over the JSON files of a folder.
 *
 * A file <name>.json is the dialog <name>:
 * {"start": node id, "variables": {name: value, ...},
 *  "nodes": {id: {"speaker": ..., "text": ..., "responses": [
 *      {"text": ..., "condition": variable path, "set": {variable path: value, ...}, "next": node id}]}}}
 * A variable path is <dialog name>/<variable name>. A response without "condition" is always
 * available, and one without "next" ends the talk.
 */
package net.sf.ardengine.dialogs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The dialogs of one folder and their variables.
 */
public class Dialogs {
    static final String START_ATTR = "start";
    static final String VARIABLES_ATTR = "variables";
    static final String NODES_ATTR = "nodes";
    static final String SPEAKER_ATTR = "speaker";
    static final String TEXT_ATTR = "text";
    static final String RESPONSES_ATTR = "responses";
    static final String CONDITION_ATTR = "condition";
    static final String SET_ATTR = "set";
    static final String NEXT_ATTR = "next";

    private static final String EXTENSION = ".json";
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Logger LOGGER = Logger.getLogger(Dialogs.class.getName());

    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, JsonObject> sources = new LinkedHashMap<>();

    /**
     * Replaces the loaded dialogs with those of the folder.
     */
    public void loadFolder(String folderPath) {
        files.clear();
        sources.clear();
        File[] found = new File(folderPath).listFiles((folder, fileName) -> fileName.endsWith(EXTENSION));
        if (found == null) {
            LOGGER.warning("No dialog folder " + folderPath);
            return;
        }
        for (File file : found) {
            String dialogPath = file.getName().substring(0, file.getName().length() - EXTENSION.length());
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                sources.put(dialogPath, JsonParser.parseReader(reader).getAsJsonObject());
                files.put(dialogPath, file);
            } catch (IOException | RuntimeException e) {
                LOGGER.severe("Failed to read dialog " + file + ": " + e.getMessage());
            }
        }
    }

    /**
     * @return the dialog at its start node, or null when there is no such dialog
     */
    public Dialog loadDialog(String dialogPath) {
        JsonObject source = sources.get(dialogPath);
        return source == null ? null : getNode(dialogPath, source.get(START_ATTR).getAsString());
    }

    /**
     * Sets the response's variables.
     * @return the node it leads to, or null when it ends the talk
     */
    public Dialog selectResponse(Response response) {
        JsonObject changes = response.getChanges();
        if (changes != null) {
            changes.entrySet().forEach(change -> setVariable(change.getKey(), change.getValue()));
        }
        String next = response.getNext();
        return next == null ? null : getNode(response.getDialogPath(), next);
    }

    /**
     * @return the variable's value, or null when there is no such variable
     */
    public JsonPrimitive getVariable(String variablePath) {
        JsonObject variables = getVariables(variablePath);
        JsonElement value = variables == null ? null : variables.get(getVariableName(variablePath));
        return value != null && value.isJsonPrimitive() ? value.getAsJsonPrimitive() : null;
    }

    /**
     * Writes the current variables back into the dialog files.
     */
    public void saveAll() {
        sources.forEach((dialogPath, source) -> {
            try (Writer writer = Files.newBufferedWriter(files.get(dialogPath).toPath())) {
                JSON.toJson(source, writer);
            } catch (IOException e) {
                LOGGER.severe("Failed to save dialog " + dialogPath + ": " + e.getMessage());
            }
        });
    }

    private void setVariable(String variablePath, JsonElement value) {
        JsonObject variables = getVariables(variablePath);
        if (variables != null) {
            variables.add(getVariableName(variablePath), value);
        } else {
            LOGGER.warning("No dialog for variable " + variablePath);
        }
    }

    private JsonObject getVariables(String variablePath) {
        int slash = variablePath.lastIndexOf('/');
        JsonObject source = slash < 0 ? null : sources.get(variablePath.substring(0, slash));
        if (source == null) {
            return null;
        }
        if (!source.has(VARIABLES_ATTR)) {
            source.add(VARIABLES_ATTR, new JsonObject());
        }
        return source.getAsJsonObject(VARIABLES_ATTR);
    }

    private static String getVariableName(String variablePath) {
        return variablePath.substring(variablePath.lastIndexOf('/') + 1);
    }

    private Dialog getNode(String dialogPath, String nodeID) {
        JsonObject node = sources.get(dialogPath).getAsJsonObject(NODES_ATTR).getAsJsonObject(nodeID);
        JsonArray responses = node.getAsJsonArray(RESPONSES_ATTR);
        Response[] allResponses = new Response[responses == null ? 0 : responses.size()];
        for (int i = 0; i < allResponses.length; i++) {
            allResponses[i] = new Response(this, dialogPath, responses.get(i).getAsJsonObject());
        }
        return new Dialog(dialogPath, new Dialog.Event(node.get(SPEAKER_ATTR).getAsString(),
                node.get(TEXT_ATTR).getAsString()), allResponses);
    }
}
