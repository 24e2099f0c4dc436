/*
 * Base for centred forms whose rows are stacked vertically, followed by a "yes" confirm image. A
 * subclass builds its nodes and passes them to setFormChildren. That method centres each node
 * horizontally, places the rows 50 apart starting at y 20, and tints Text rows light gray. It then
 * appends the confirm entity as the last row and wires its hover and action listeners, with
 * onConfirm as the subclass's hook.
 */
package net.sf.teltevex.ui;

import javafx.scene.paint.Color;

import net.sf.ardengine.Core;
import net.sf.ardengine.Entity;
import net.sf.ardengine.Node;
import net.sf.ardengine.Sprite;
import net.sf.ardengine.collisions.CollisionPolygon;
import net.sf.ardengine.events.EventType;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.events.IListener;
import net.sf.ardengine.text.Text;
import net.sf.teltevex.ui.controls.ActionListener;

public abstract class FormPanel extends Panel {

    private static final int START_Y = 20;
    private static final int OFFSET_Y = 50;

    private final Entity yes;

    /**
     * offsetX shifts the centred position: width 400 in a 1280-wide window with offsetX 100 gives
     * x = 440 + 100 = 540.
     */
    public FormPanel(int width, int height, int offsetX) {
        super(calculateCenterX(width) + offsetX, calculateCenterY(height), width, height);
        yes = new Entity(new Sprite("res/menu/yes.png"), 0, 0);
    }

    protected abstract void onConfirm();

    /**
     * Each call adds the children again and registers three more listeners on yes.
     */
    protected void setFormChildren(Node[] formChildren) {
        for (int i = 0; i < formChildren.length; i++) {
            initNode(formChildren[i], i);
        }

        // yes takes the row after the last node: with 3 nodes it sits at y = 20 + 3 * 50 = 170.
        initNode(yes, formChildren.length);

        initConfirm();
    }

    private void initNode(Node node, int index) {
        node.setLayoutX((width - node.getWidth()) / 2);
        node.setLayoutY(START_Y + index * OFFSET_Y);
        if (node instanceof Text) {
            node.setColor(Color.LIGHTGRAY);
        }
        this.addChild(node);
    }

    private void initConfirm() {
        yes.setCollideable(true);
        yes.getCollisions().add(new CollisionPolygon(yes));
        // Hovering turns the confirm image white, and leaving turns it light gray.
        yes.registerListener(new IListener() {
            @Override
            public EventType getType() {
                return EventType.MOUSE_MOVED;
            }

            @Override
            public void process(IEvent iEvent) {
                yes.setColor(Color.WHITE);
            }
        });
        yes.registerListener(new IListener() {
            @Override
            public EventType getType() {
                return EventType.MOUSE_OUT;
            }

            @Override
            public void process(IEvent iEvent) {
                yes.setColor(Color.LIGHTGRAY);
            }
        });
        // Clicking the confirm image runs the subclass's onConfirm.
        yes.registerListener(new ActionListener() {
            @Override
            public void process(IEvent iEvent) {
                onConfirm();
            }
        });
    }

    private static int calculateCenterX(int panelWidth) {
        return (Core.renderer.getBaseWindowWidth() - panelWidth) / 2;
    }

    private static int calculateCenterY(int panelHeight) {
        return (Core.renderer.getBaseWindowHeight() - panelHeight) / 2;
    }
}
