/*
 * Client request for the server to accept a dialog response. It carries the dialog ID, the
 * response index and the player's name under the same keys as DialogResponseMessage. The server
 * handler forwards all three to the active core's acceptResponse, which decides what follows.
 */
package net.sf.teltevex.game.network;

import net.sf.ardengine.rpg.multiplayer.messages.JsonMessage;
import net.sf.ardengine.rpg.multiplayer.messages.JsonMessageHandler;
import net.sf.teltevex.game.CoreUtils;

public class DialogResponseRequestMessage extends JsonMessage
{
    public static final String TYPE = "dialog-response-request";

    private static final String DIALOG_ID_ATTR = "dialog-id";
    private static final String RESPONSE_ID_ATTR = "response-id";
    private static final String RESPONSE_SOURCE_ATTR = "source";

    public DialogResponseRequestMessage(String dialogID, int responseID, String playerName)
    {
        super(TYPE, null, null);
        json.addProperty(DIALOG_ID_ATTR, dialogID);
        json.addProperty(RESPONSE_ID_ATTR, responseID);
        json.addProperty(RESPONSE_SOURCE_ATTR, playerName);
    }

    public static JsonMessageHandler createServerHandler()
    {
        return message ->
        {
            String dialogID = message.getValueAsString(DIALOG_ID_ATTR);
            int responseID = message.getValueAsInt(RESPONSE_ID_ATTR);
            String source = message.getValueAsString(RESPONSE_SOURCE_ATTR);
            // The handler applies no checks of its own, so whether the response is valid for that
            // dialog is left to the core.
            CoreUtils.getActiveCore().acceptResponse(dialogID, responseID, source);
        };
    }
}
