/*
 * Builds a solid block whose sprite is a sheet cut into parts of the width and height read from
 * its JSON source, and moves the shown part on from the logic update. Each tick counts a frame,
 * and every FRAMES_PER_PART ticks the part index steps by one and wraps past the last part.
 */
package net.sf.teltevex.game.level;

import com.google.gson.JsonObject;

import net.sf.ardengine.SpriteSheet;

/**
 * Block whose sprite sheet steps through its parts, one part every FRAMES_PER_PART ticks.
 */
public class AnimatedGameBlock extends GameBlock
{
    public static final String PART_WIDTH = "part-width";
    public static final String PART_HEIGHT = "part-height";
    public static final String PARTS = "parts";

    /**
     * Frames count from 0, so with parts = 3 part 0 shows until tick 20, part 1 until tick 40 and
     * part 2 until tick 60, when part 0 returns.
     */
    private static final int FRAMES_PER_PART = 20;

    private final int parts;

    private int actualPart = 0;
    private int actualFrame = 0;

    public AnimatedGameBlock(JsonObject source)
    {
        super(source, new SpriteSheet(source.get(ComponentTags.SPRITE).getAsString(),
                source.get(PART_WIDTH).getAsInt(), source.get(PART_HEIGHT).getAsInt()));

        // parts must be at least 1, since updateLogic takes the part index modulo it.
        parts = source.get(PARTS).getAsInt();
    }

    @Override
    public void updateLogic()
    {
        super.updateLogic();

        ++actualFrame;

        if (actualFrame >= FRAMES_PER_PART)
        {
            actualFrame = 0;
            actualPart = (actualPart + 1) % parts;

            ((SpriteSheet) getSprite()).setPartIndex(actualPart);
        }
    }
}
