/*
 * Base for map creatures built from a JSON component. The position and ID are read from the
 * source, and the node is tagged with the creature type so other code can find it. Mouse listeners
 * tint it orange on hover and white when the pointer leaves, and an action event hands it to the
 * active core to start a fight. Subclasses supply hit() and the network state methods, while the
 * dead flag and the stored states are kept here for them.
 */
package net.sf.teltevex.game.creatures;

import com.google.gson.JsonObject;

import javafx.scene.paint.Color;

import net.sf.ardengine.ASprite;
import net.sf.ardengine.Entity;
import net.sf.ardengine.events.EventType;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.events.IListener;
import net.sf.ardengine.rpg.multiplayer.INetworkedNode;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.game.level.ComponentTags;
import net.sf.teltevex.ui.controls.ActionListener;

public abstract class ACreature extends Entity implements INetworkedNode
{
    public static final String TYPE = "creature";

    /**
     * Built with a reference to this creature and handed out through getStoredStates.
     */
    protected StoredStates storedStates = new StoredStates(this);

    protected final String id;

    private boolean isDead = false;

    public ACreature(JsonObject source, ASprite sprite)
    {
        super(sprite, ComponentTags.loadX(source), ComponentTags.loadY(source));

        this.id = ComponentTags.loadID(source);

        // The shared tag lets a subclass's collision checks treat any creature as an obstacle.
        // UndeadRat removes it again on death.
        types.add(TYPE);

        registerListener(new IListener()
        {
            @Override
            public EventType getType()
            {
                return EventType.MOUSE_MOVED;
            }

            @Override
            public void process(IEvent event)
            {
                ACreature.this.setColor(Color.ORANGE);
            }
        });

        registerListener(new IListener()
        {
            @Override
            public EventType getType()
            {
                return EventType.MOUSE_OUT;
            }

            @Override
            public void process(IEvent event)
            {
                ACreature.this.setColor(Color.WHITE);
            }
        });

        registerListener(new ActionListener()
        {
            @Override
            public void process(IEvent event)
            {
                CoreUtils.getActiveCore().startFighting(ACreature.this);
            }
        });
    }

    public abstract void hit();

    public boolean isDead()
    {
        return isDead;
    }

    /**
     * Only sets the flag. Subclasses decide what else dying changes.
     */
    public void setDead(boolean dead)
    {
        isDead = dead;
    }

    public String getID()
    {
        return id;
    }

    public StoredStates getStoredStates()
    {
        return storedStates;
    }
}
