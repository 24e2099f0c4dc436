/*
 * Payload-free notice that the level is changing. The client handler casts the active core to
 * TeltevexClientCore and starts its loading phase, so it may only run where a client core is
 * active.
 */
package net.sf.teltevex.game.network;

import net.sf.ardengine.rpg.multiplayer.messages.JsonMessage;
import net.sf.ardengine.rpg.multiplayer.messages.JsonMessageHandler;
import net.sf.teltevex.game.TeltevexClientCore;
import net.sf.teltevex.game.CoreUtils;

public class LevelChangeMessage extends JsonMessage
{
    public static final String TYPE = "level-change";

    public LevelChangeMessage()
    {
        super(TYPE, null, null);
    }

    public static JsonMessageHandler createClientHandler()
    {
        return message -> ((TeltevexClientCore) CoreUtils.getActiveCore()).startLoadingPhase();
    }
}
