/*
 * Base group for UI panels: a black rectangle at 0.8 opacity sized to the panel, plus fade-in and
 * fade-out. show and hide each run a frame animation of 500 time units. show adds the panel to the
 * world at the start and fades from 0 to 0.8, while hide fades from 0.8 to 0 and removes the panel
 * at the end. animationLock stays true while either runs, and isAnimating exposes it so callers
 * such as DialogPanel.startDialog can refuse to start anything mid-fade.
 */
package net.sf.teltevex.ui;

import java.util.LinkedList;
import java.util.List;

import javafx.scene.paint.Color;

import net.sf.ardengine.Core;
import net.sf.ardengine.Group;
import net.sf.ardengine.animations.FadeTransition;
import net.sf.ardengine.animations.Frame;
import net.sf.ardengine.animations.FrameAnimation;
import net.sf.ardengine.shapes.Rectangle;

public class Panel extends Group {

    /**
     * Each duration is used for both the fade and the end frame, so the end frame fires as the
     * fade finishes.
     */
    private static final long HIDE_DURATION = 500;
    private static final long SHOW_DURATION = 500;
    protected Rectangle background;
    private boolean animationLock = false;
    protected final int width;
    protected final int height;

    public Panel(float x, float y, int width, int height) {
        super();
        this.width = width;
        this.height = height;
        this.setX(x);
        this.setY(y);
        background = new Rectangle(0, 0, width, height);
        background.setColor(Color.BLACK);
        background.setOpacity(0.8f);
        this.addChild(background);

        this.setCollideable(true);
    }

    public void hide() {
        // The lock is set at once and released only by the end frame, after removal from the
        // world.
        animationLock = true;
        List<Frame> frames = new LinkedList<>();
        FadeTransition hideTransition = new FadeTransition(this, HIDE_DURATION, 0.8f, 0f, 0);
        Frame startTransition = new Frame(0) {
            @Override
            public void whatToDo() {
                hideTransition.start();
            }
        };
        frames.add(startTransition);

        Frame endTransition = new Frame(HIDE_DURATION) {
            @Override
            public void whatToDo() {
                Core.getWorld().removeDrawable(Panel.this);
                animationLock = false;
            }
        };
        frames.add(endTransition);

        new FrameAnimation(HIDE_DURATION, frames, 0).start();
    }

    public void show() {
        animationLock = true;
        List<Frame> frames = new LinkedList<>();
        FadeTransition showTransition = new FadeTransition(this, SHOW_DURATION, 0f, 0.8f, 0);
        Frame startTransition = new Frame(0) {
            @Override
            public void whatToDo() {
                // The panel joins the world at the start of the animation rather than when show is
                // called.
                Core.getWorld().addDrawable(Panel.this);
                showTransition.start();
            }
        };
        frames.add(startTransition);

        Frame endTransition = new Frame(SHOW_DURATION) {
            @Override
            public void whatToDo() {
                animationLock = false;
            }
        };
        frames.add(endTransition);

        new FrameAnimation(SHOW_DURATION, frames, 0).start();
    }

    public boolean isAnimating() {
        return animationLock;
    }

    protected static float getPanelOffsetX() {
        return 350f;
    }

    protected static int getPanelWidth() {
        // Window width minus the 350 offset: a 1280-wide window gives 930.
        return Core.renderer.getBaseWindowWidth() - Math.round(getPanelOffsetX());
    }
}
