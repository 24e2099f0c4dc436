package net.sf.teltevex.game.level;

import com.google.gson.JsonObject;

import net.sf.ardengine.Entity;

/**
 * Picture in a level, which neither blocks nor reacts.
 */
public class Decoration extends Entity
{
    public Decoration(JsonObject source)
    {
        super(ComponentTags.loadSprite(source), ComponentTags.loadX(source), ComponentTags.loadY(source));
    }
}
