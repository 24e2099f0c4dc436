package net.sf.teltevex.menu;

import javafx.scene.paint.Color;

import net.sf.ardengine.FontManager;
import net.sf.ardengine.animations.ColorTransition;
import net.sf.ardengine.collisions.CollisionPolygon;
import net.sf.ardengine.events.EventType;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.events.IListener;
import net.sf.ardengine.input.InputManager;
import net.sf.ardengine.text.Text;

/**
 * Nice text that is used in the menu.
 */
public class MenuItem extends Text {
    public static final String MENU_FONT = "viking"; //Which font will the menu use?

    private static final long ANIM_TIME = 1000L;

    //Some basic colors.
    private static final Color NORMAL_COLOR = new Color(0.4d, 0.4d, 0.4d, 1d);
    private static final Color HOVER_COLOR = new Color(0.9d, 0.9d, 0.9d, 1d);

    //The 2 color transitions. Other than that the  menu item is very static
    private final ColorTransition lightUpTransition;
    private final ColorTransition lightDownTransition;

    {
        // Both transitions drive this text's colour in opposite directions. Each mouse listener
        // destroys the other one before starting its own, so only one runs at a time.
        lightUpTransition = new ColorTransition(ANIM_TIME, this, NORMAL_COLOR, HOVER_COLOR, 0);
        lightDownTransition = new ColorTransition(ANIM_TIME, this, HOVER_COLOR, NORMAL_COLOR, 0);
    }
    //Animation listeners, on mouse over light up, else light down
    private final IListener onMouseMoved = new IListener() {
        @Override
        public EventType getType() {
            return EventType.MOUSE_MOVED;
        }

        @Override
        public void process(IEvent iEvent) {
            lightDownTransition.destroy();
            lightUpTransition.start();
        }
    };
    private final IListener onMouseOut = new IListener() {
        @Override
        public EventType getType() {
            return EventType.MOUSE_OUT;
        }

        @Override
        public void process(IEvent iEvent) {
            lightUpTransition.destroy();
            lightDownTransition.start();
        }
    };

    //Action to invoke
    private final IListener action;
    //Removal listener, that stops all the active listeners and the animations from running and entering dead states,
    //when the item is removed.
    private final IListener onRemoval = new IListener() {
        @Override
        public EventType getType() {
            return EventType.REMOVAL;
        }

        @Override
        public void process(IEvent iEvent) {
            // Consumes the removal event, stops both transitions and detaches the mouse listeners
            // from InputManager and this listener from the item. A removed item then neither
            // animates nor reacts.
            iEvent.consume();
            lightUpTransition.destroy();
            lightDownTransition.destroy();
            InputManager.getInstance().removeListener(onMouseMoved);
            InputManager.getInstance().removeListener(onMouseOut);
            removeListener(onRemoval);
        }
    };

    /**
     * The action is registered like the hover listeners, so it only fires on clicks that this item
     * receives.
     */
    public MenuItem(String text, MenuAction action) {
        super(text, FontManager.getFont(MENU_FONT));
        setColor(NORMAL_COLOR);
        this.action = action;

        registerListener(action);
        registerListener(onMouseMoved);
        registerListener(onMouseOut);
        registerListener(onRemoval);
    }

    @Override
    public void updateLogic() {
        // The collision polygon is added only on the first logic update. The collideable flag
        // keeps it from being added again on every later update.
        if (!isCollideable() ) {
            getCollisions().add(new CollisionPolygon(this));
            setCollideable(true);
        }
    }

    /**
     * Menu actions only need process(). The event type defaults to a mouse click, so a lambda is
     * enough for the constructor.
     */
    interface MenuAction extends IListener {
        default EventType getType() {
            return EventType.MOUSE_CLICKED;
        }
    }
}
