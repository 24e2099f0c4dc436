/*
 * Stand-in for the engine's frame animation, written from the game's calls.
 */
package net.sf.ardengine.animations;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Runs each frame once a cycle, when the cycle's time reaches the frame's delay.
 */
public class FrameAnimation extends AAnimation {
    private final List<Frame> frames;
    private int nextFrame = 0;

    public FrameAnimation(long duration, List<Frame> frames, int repeats) {
        super(duration, repeats);
        this.frames = new ArrayList<>(frames);
        this.frames.sort(Comparator.comparingLong(Frame::getDelay));
    }

    @Override
    protected void beginCycle() {
        nextFrame = 0;
    }

    @Override
    protected void update(long timeInCycle) {
        while (nextFrame < frames.size() && frames.get(nextFrame).getDelay() <= timeInCycle) {
            frames.get(nextFrame++).whatToDo();
        }
    }
}
