/*
 * Lets a lambda act as a mouse-click listener by fixing its event type to MOUSE_CLICKED.
 */
package net.sf.teltevex.ui.controls;

import net.sf.ardengine.events.EventType;
import net.sf.ardengine.events.IListener;

@FunctionalInterface
public interface ActionListener extends IListener
{
    public default EventType getType()
    {
        return EventType.MOUSE_CLICKED;
    }
}
