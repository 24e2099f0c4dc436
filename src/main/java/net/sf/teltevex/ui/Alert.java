/*
 * Shows a message box centred in the base window: a fixed 500 by 170 panel with light-gray text
 * centred inside it. showAlert builds one, registers a mouse-click listener that removes it, and
 * adds it to the core, so a click on the box dismisses it.
 */
package net.sf.teltevex.ui;

import javafx.scene.paint.Color;

import net.sf.ardengine.Core;
import net.sf.ardengine.FontManager;
import net.sf.ardengine.collisions.CollisionPolygon;
import net.sf.ardengine.events.EventType;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.events.IListener;
import net.sf.ardengine.text.Text;

public class Alert extends Panel {

    private static final int ALERT_WIDTH = 500;
    private static final int ALERT_HEIGHT = 170;
    private static final int PADDING = 10;

    private Text message;

    public Alert(String text) {
        super(calculateCenterX(), calculateCenterY(), ALERT_WIDTH, ALERT_HEIGHT);
        initMessage(text);
        getCollisions().add(new CollisionPolygon(this));
    }

    private void initMessage(String text) {
        // Wrap width is 500 - 2 * 10 = 480. Centring uses (500 - textWidth) / 2, so 300-wide text
        // starts at 100.
        message = new Text(text, FontManager.getFont("viking_small"), ALERT_WIDTH - 2 * PADDING);
        message.setColor(Color.LIGHTGRAY);
        message.setLayoutX((ALERT_WIDTH - message.getWidth()) / 2);
        message.setLayoutY((ALERT_HEIGHT - message.getHeight()) / 2);
        this.addChild(message);
    }

    public static void showAlert(String message) {
        Alert newAlert = new Alert(message);
        // Repeats the same centring the constructor already passed to Panel.
        newAlert.setX((Core.renderer.getBaseWindowWidth() - ALERT_WIDTH) / 2);
        newAlert.setY((Core.renderer.getBaseWindowHeight() - ALERT_HEIGHT) / 2);
        newAlert.registerListener(new IListener() {
            @Override
            public EventType getType() {
                return EventType.MOUSE_CLICKED;
            }

            @Override
            public void process(IEvent iEvent) {
                Core.removeDrawable(newAlert, true);
            }
        });

        Core.addDrawable(newAlert);
    }

    /**
     * Integer division: a 1280-wide window gives (1280 - 500) / 2 = 390.
     */
    private static int calculateCenterX() {
        return (Core.renderer.getBaseWindowWidth() - ALERT_WIDTH) / 2;
    }

    private static int calculateCenterY() {
        return (Core.renderer.getBaseWindowHeight() - ALERT_HEIGHT) / 2;
    }
}
