/*
 * Builds a clickable map object, placed from its JSON component, that loads another level. When
 * the mouse is released over it while the player stands close enough, the active core loads the
 * target level. The object gets one collision polygon built from itself and the "level-switch"
 * type tag. A listener is registered only when the component names a target level, so a switch
 * without one is inert.
 */
package net.sf.teltevex.game.level;

import com.google.gson.JsonObject;

import net.sf.ardengine.Entity;
import net.sf.ardengine.collisions.CollisionPolygon;
import net.sf.ardengine.events.EventType;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.events.IListener;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.game.ITeltevexCore;
import net.sf.teltevex.npc.PlayerCharacter;
import net.sf.teltevex.ui.DialogPanel;

public class LevelSwitch extends Entity
{
    public static final String TYPE_NAME = "level-switch";
    /**
     * The check is strict: a distance of exactly 100 as returned by CoreUtils.distance does not
     * count as close.
     */
    public static final int LEVEL_CHANGE_DISTANCE_LIMIT = 100;

    public LevelSwitch(JsonObject source)
    {
        super(ComponentTags.loadSprite(source), ComponentTags.loadX(source), ComponentTags.loadY(source));

        initCollisions();
        loadLevel(source);

        types.add(TYPE_NAME);
    }

    private void initCollisions()
    {
        setCollideable(true);
        getCollisions().add(new CollisionPolygon(this));
    }

    private void loadLevel(JsonObject source)
    {
        String nextLevel = ComponentTags.loadTargetLevel(source);

        if (nextLevel != null)
        {
            registerListener(new IListener()
            {
                @Override
                public EventType getType()
                {
                    return EventType.MOUSE_RELEASED;
                }

                @Override
                public void process(IEvent iEvent)
                {
                    // The click is ignored if another listener already consumed it, if a dialog is
                    // open, or if the player is too far away. Consuming it after the load keeps
                    // later listeners from handling the same release.
                    if (!iEvent.isConsumed() && !DialogPanel.INSTANCE.isActive() && isCloseToPlayer())
                    {
                        CoreUtils.getActiveCore().loadLevel(nextLevel);
                        iEvent.consume();
                    }
                }
            });
        }
    }

    private boolean isCloseToPlayer()
    {
        ITeltevexCore core = CoreUtils.getActiveCore();
        PlayerCharacter player = core.getActivePlayer();

        // With no active player the switch never fires.
        if (player != null)
        {
            return CoreUtils.distance(player, this) < LEVEL_CHANGE_DISTANCE_LIMIT;
        }

        return false;
    }
}
