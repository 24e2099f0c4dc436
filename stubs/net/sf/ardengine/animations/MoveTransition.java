/*
 * Stand-in for the engine's move transition, written from the game's calls.
 */
package net.sf.ardengine.animations;

import net.sf.ardengine.Node;

/**
 * Moves a node from where it stands as a cycle begins to the target over the duration.
 */
public class MoveTransition extends AAnimation {
    private final Node node;
    private final float targetX;
    private final float targetY;
    private float startX;
    private float startY;

    public MoveTransition(Node node, long duration, float targetX, float targetY, int repeats) {
        super(duration, repeats);
        this.node = node;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    protected void beginCycle() {
        startX = node.getX();
        startY = node.getY();
    }

    @Override
    protected void update(long timeInCycle) {
        float progress = progress(timeInCycle);
        node.setX(startX + (targetX - startX) * progress);
        node.setY(startY + (targetY - startY) * progress);
    }
}
