/*
 * Client request to attack a creature, carrying the string IDs of the attacking player character
 * and of the target. The server handler reads both IDs back and passes them to
 * FightLogic.startFightIfClose, which decides whether the fight actually starts.
 */
package net.sf.teltevex.game.network;

import net.sf.ardengine.rpg.multiplayer.messages.JsonMessage;
import net.sf.ardengine.rpg.multiplayer.messages.JsonMessageHandler;
import net.sf.teltevex.game.FightLogic;
import net.sf.teltevex.game.creatures.ACreature;
import net.sf.teltevex.npc.PlayerCharacter;

public class CharacterAttackRequestMessage extends JsonMessage
{
    public static final String TYPE = "character-attack-request";

    private static final String TARGET_ID_ATTR = "target-id";
    private static final String PC_ID_ATTR = "pc-id";

    public CharacterAttackRequestMessage(PlayerCharacter pc, ACreature target)
    {
        super(TYPE, null, null);

        json.addProperty(TARGET_ID_ATTR, target.getID());
        json.addProperty(PC_ID_ATTR, pc.getID());
    }

    public static JsonMessageHandler createServerHandler()
    {
        return jsonMessage ->
        {
            String pcID = jsonMessage.getValueAsString(PC_ID_ATTR);
            String targetID = jsonMessage.getValueAsString(TARGET_ID_ATTR);

            // The handler does no lookup or validation of its own, so unknown IDs are left for
            // FightLogic to handle.
            FightLogic.startFightIfClose(pcID, targetID);
        };
    }
}
