/*
 * Payload-free notice of victory; the client handler just shows the victory screen through
 * CoreUtils.
 */
package net.sf.teltevex.game.network;

import net.sf.ardengine.rpg.multiplayer.messages.JsonMessage;
import net.sf.ardengine.rpg.multiplayer.messages.JsonMessageHandler;
import net.sf.teltevex.game.CoreUtils;

public class VictoryMessage extends JsonMessage
{
    public static final String TYPE = "victory-triggered";

    public VictoryMessage()
    {
        super(TYPE, null, null);
    }

    public static JsonMessageHandler createClientHandler()
    {
        return message -> CoreUtils.showVictoryScreen();
    }
}
