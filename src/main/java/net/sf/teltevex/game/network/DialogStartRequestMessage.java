/*
 * Client request to start a dialog. It carries the dialog ID and a not-condition path. The server
 * handler forwards both unchanged to the active core's startDialog, which decides whether the
 * dialog opens.
 */
package net.sf.teltevex.game.network;

import net.sf.ardengine.rpg.multiplayer.messages.JsonMessage;
import net.sf.ardengine.rpg.multiplayer.messages.JsonMessageHandler;
import net.sf.teltevex.game.CoreUtils;

public class DialogStartRequestMessage extends JsonMessage
{
    public static final String TYPE = "dialog-start-request";

    private static final String DIALOG_ID_ATTR = "dialog-id";
    private static final String DIALOG_NOT_CONDITION_ATTR = "dialog-not-condition";

    public DialogStartRequestMessage(String dialogID, String notConditionPath)
    {
        super(TYPE, null, null);
        json.addProperty(DIALOG_ID_ATTR, dialogID);
        json.addProperty(DIALOG_NOT_CONDITION_ATTR, notConditionPath);
    }

    public static JsonMessageHandler createServerHandler()
    {
        return message ->
        {
            String dialogID = message.getValueAsString(DIALOG_ID_ATTR);
            String dialogNotCondition = message.getValueAsString(DIALOG_NOT_CONDITION_ATTR);
            // Both values go to the core exactly as received, with no checks here.
            CoreUtils.getActiveCore().startDialog(dialogID, dialogNotCondition);
        };
    }
}
