package net.sf.teltevex.game.level;

import com.google.gson.JsonObject;

import net.sf.ardengine.ASprite;
import net.sf.ardengine.Sprite;

/**
 * Keys of the level components and creatures, and the readers of their values.
 */
public class ComponentTags
{
    public static final String TYPE = "type";
    public static final String X = "x";
    public static final String Y = "y";
    public static final String ID = "id";
    public static final String SPRITE = "sprite";
    public static final String TARGET_LEVEL = "target-level";
    public static final String DIALOG = "dialog";
    public static final String NOT_CONDITION = "not-condition";

    public static String loadType(JsonObject source)
    {
        return source.get(TYPE).getAsString();
    }

    public static float loadX(JsonObject source)
    {
        return source.get(X).getAsFloat();
    }

    public static float loadY(JsonObject source)
    {
        return source.get(Y).getAsFloat();
    }

    public static String loadID(JsonObject source)
    {
        return loadOptional(source, ID);
    }

    public static ASprite loadSprite(JsonObject source)
    {
        return new Sprite(source.get(SPRITE).getAsString());
    }

    /**
     * @return level path relative to the saved game, e.g. "/levels/cellar.json", or null
     */
    public static String loadTargetLevel(JsonObject source)
    {
        return loadOptional(source, TARGET_LEVEL);
    }

    /**
     * @return path of the dialog the component starts, or null
     */
    public static String loadDialog(JsonObject source)
    {
        return loadOptional(source, DIALOG);
    }

    /**
     * @return path of the variable which, while true, keeps the dialog from starting, or null
     */
    public static String loadNotCondition(JsonObject source)
    {
        return loadOptional(source, NOT_CONDITION);
    }

    private static String loadOptional(JsonObject source, String key)
    {
        return source.has(key) ? source.get(key).getAsString() : null;
    }
}
