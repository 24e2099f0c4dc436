/*
 * Turns a sprite into a clickable button. A rectangular collision shape covering the sprite makes
 * it hit-testable, two hover listeners tint it white while the mouse moves over it and light gray
 * once it leaves, and the caller's ActionListener handles the click.
 */
package net.sf.teltevex.ui.controls;

import javafx.scene.paint.Color;

import net.sf.ardengine.ASprite;
import net.sf.ardengine.Entity;
import net.sf.ardengine.collisions.CollisionPolygon;
import net.sf.ardengine.events.EventType;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.events.IListener;

public class ImageButton extends Entity
{
    public ImageButton(ASprite btnSprite, int x, int y, int layoutX, int layoutY, ActionListener onAction)
    {
        super(btnSprite, x, y, layoutX, layoutY);
        // The size is read after the super call so that the hit rectangle matches the sprite; the
        // polygon lists the four corners from the local origin, so a 40x20 sprite gives (0,0),
        // (0,20), (40,20), (40,0).
        float width = this.getWidth();
        float height = this.getHeight();
        this.getCollisions().add(new CollisionPolygon(new float[]{0, 0, 0, height, width, height, width, 0}, this));
        this.setCollideable(true);
        // Starts in the unhovered tint so that it matches the state MOUSE_OUT restores.
        this.setColor(Color.LIGHTGRAY);
        this.registerListener(new IListener()
        {
            public EventType getType()
            {
                return EventType.MOUSE_OUT;
            }
            
            @Override
            public void process(IEvent iEvent)
            {
                ImageButton.this.setColor(Color.LIGHTGRAY);
            }
        });
        this.registerListener(new IListener()
        {
            public EventType getType()
            {
                return EventType.MOUSE_MOVED;
            }
            
            @Override
            public void process(IEvent iEvent)
            {
                ImageButton.this.setColor(Color.WHITE);
            }
        });
        this.registerListener(onAction);
    }
}
