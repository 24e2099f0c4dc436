/*
 * Builds a solid block from a level's JSON component. It is placed at the component's x and y,
 * made collideable with a polygon built from itself, and tagged with the block type. When the
 * component names a dialog, the block is also tagged as a dialog starter, and a click listener
 * asks the active core to start that dialog.
 */
package net.sf.teltevex.game.level;

import com.google.gson.JsonObject;

import net.sf.ardengine.ASprite;
import net.sf.ardengine.Entity;
import net.sf.ardengine.collisions.CollisionPolygon;
import net.sf.ardengine.events.IEvent;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.ui.controls.ActionListener;

/**
 * Solid, clickable block of a level; a block naming a dialog starts it when clicked.
 */
public class GameBlock extends Entity
{
    public static final String TYPE_NAME = "block";

    public GameBlock(JsonObject source)
    {
        this(source, ComponentTags.loadSprite(source));
    }

    /**
     * Subclasses pass their own sprite here, as the animated block does with a sprite sheet.
     */
    protected GameBlock(JsonObject source, ASprite sprite)
    {
        super(sprite, ComponentTags.loadX(source), ComponentTags.loadY(source));

        setCollideable(true);
        getCollisions().add(new CollisionPolygon(this));
        types.add(TYPE_NAME);

        loadDialog(source);
    }

    private void loadDialog(JsonObject source)
    {
        String dialog = ComponentTags.loadDialog(source);

        if (dialog != null)
        {
            // The not-condition is read once into a local, which the listener captures, and it may
            // be null.
            String notCondition = ComponentTags.loadNotCondition(source);
            types.add(LevelLoader.DIALOG_STARTER_TYPE_NAME);

            registerListener(new ActionListener()
            {
                @Override
                public void process(IEvent iEvent)
                {
                    CoreUtils.getActiveCore().startDialog(dialog, notCondition);
                }
            });
        }
    }
}
