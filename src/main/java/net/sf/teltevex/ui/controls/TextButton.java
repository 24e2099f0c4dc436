/*
 * Makes a text label clickable in the same way ImageButton does a sprite. A rectangle the size of
 * the rendered text becomes its collision shape, mouse movement over it turns the text white,
 * leaving resets it to light gray, and the caller's ActionListener handles clicks.
 */
package net.sf.teltevex.ui.controls;

import javafx.scene.paint.Color;

import net.sf.ardengine.FontManager;
import net.sf.ardengine.collisions.CollisionPolygon;
import net.sf.ardengine.events.EventType;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.events.IListener;
import net.sf.ardengine.text.IFont;
import net.sf.ardengine.text.Text;

public class TextButton extends Text
{
    /**
     * Convenience constructor that uses the font registered as viking_small in FontManager.
     */
    public TextButton(String text, int layoutX, int layoutY, ActionListener onAction)
    {
        this(text, FontManager.getFont("viking_small"), layoutX, layoutY, onAction);
    }
    
    public TextButton(String text, IFont font, int layoutX, int layoutY, ActionListener onAction)
    {
        super(text, font);
        this.setLayoutX(layoutX);
        this.setLayoutY(layoutY);
        // Width and height are measured from the text already set by super, so a longer label gets
        // a wider hit area.
        float width = this.getWidth();
        float height = this.getHeight();
        this.getCollisions().add(new CollisionPolygon(new float[]{0, 0, 0, height, width, height, width, 0}, this));
        this.setCollideable(true);
        // Starts in the unhovered color so that it matches the state MOUSE_OUT restores.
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
                TextButton.this.setColor(Color.LIGHTGRAY);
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
                TextButton.this.setColor(Color.WHITE);
            }
        });
        this.registerListener(onAction);
    }
}
