/*
 * Relays the press or release of one movement key from a client to the server. The constructor
 * records the player character together with a direction word and a pressed flag. The server
 * handler finds that character by ID in the shared players list and calls walk with the matching
 * Direction. A press followed later by a release of the same direction yields two walk calls with
 * true and then false.
 */
package net.sf.teltevex.game.network;

import java.util.List;

import net.sf.ardengine.rpg.multiplayer.messages.JsonMessage;
import net.sf.ardengine.rpg.multiplayer.messages.JsonMessageHandler;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.models.Direction;
import net.sf.teltevex.npc.PlayerCharacter;

public class CharacterMovementMessage extends JsonMessage
{
    public static final String TYPE = "character-movement";

    private static final String DIRECTION_ATTR = "direction";
    private static final String PRESSED_ATTR = "pressed";

    public CharacterMovementMessage(PlayerCharacter pc, String direction, boolean isPressed)
    {
        super(TYPE, null, pc);
        json.addProperty(DIRECTION_ATTR, direction);
        json.addProperty(PRESSED_ATTR, isPressed);
    }

    public static JsonMessageHandler createServerHandler(List<PlayerCharacter> players)
    {
        return message ->
        {
            // The character is identified by the message's target node ID rather than by a
            // property of its own, which matches passing pc to the constructor.
            String pcID = message.getTargetNodeID();
            String direction = message.getValueAsString(DIRECTION_ATTR);
            boolean isPressed = message.getValueAsBoolean(PRESSED_ATTR);

            PlayerCharacter target = CoreUtils.findPCByID(pcID, players);

            // An ID not present in the list is ignored.
            if (target != null)
            {
                notifyCharacter(target, direction, isPressed);
            }
        };
    }

    private static void notifyCharacter(PlayerCharacter pc, String direction, boolean isPressed)
    {
        // Only the four lowercase words are recognised: "left" with pressed true calls
        // walk(Direction.LEFT, true). Any other word is ignored, and a null direction throws
        // NullPointerException in the string switch.
        switch (direction)
        {
            case "up":
                pc.walk(Direction.UP, isPressed);
                break;

            case "down":
                pc.walk(Direction.DOWN, isPressed);
                break;

            case "left":
                pc.walk(Direction.LEFT, isPressed);
                break;

            case "right":
                pc.walk(Direction.RIGHT, isPressed);
                break;
        }
    }
}
