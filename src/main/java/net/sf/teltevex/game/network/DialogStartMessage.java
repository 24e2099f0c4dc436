/*
 * Server-to-client order to open a dialog by its ID. The client handler starts it on the shared
 * DialogPanel.
 */
package net.sf.teltevex.game.network;

import net.sf.ardengine.rpg.multiplayer.messages.JsonMessage;
import net.sf.ardengine.rpg.multiplayer.messages.JsonMessageHandler;
import net.sf.teltevex.ui.DialogPanel;

public class DialogStartMessage extends JsonMessage
{
    public static final String TYPE = "dialog-start";

    private static final String DIALOG_ID_ATTR = "dialog-id";

    public DialogStartMessage(String dialogID)
    {
        super(TYPE, null, null);
        json.addProperty(DIALOG_ID_ATTR, dialogID);
    }

    public static JsonMessageHandler createClientHandler()
    {
        return message ->
        {
            String dialogID = message.getValueAsString(DIALOG_ID_ATTR);
            // Unlike the request message, no not-condition path is sent, and the client passes
            // null as the second argument.
            DialogPanel.INSTANCE.startDialog(dialogID, null);
        };
    }
}
