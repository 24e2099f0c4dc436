/*
 * Fills a TeltevexLevel from a parsed JSON level description in a fixed sequence of steps. The
 * steps handle the background with optional wall collisions, the optional music theme, the spawn
 * point, the map objects and the optional creatures. Each step reads one top-level attribute;
 * "background", "spawn" and "objects" are read without presence checks, so a level file must
 * contain them or loading fails. Collision shapes are built by loadCollision from a type string
 * and a flat number array produced by buildFloatArrayFromJson. Creatures are also registered with
 * the active core, so a core must be active before this runs.
 */
package net.sf.teltevex.game.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.logging.Logger;

import javafx.scene.paint.Color;

import net.sf.ardengine.Entity;
import net.sf.ardengine.Node;
import net.sf.ardengine.Sprite;
import net.sf.ardengine.collisions.CollisionCircle;
import net.sf.ardengine.collisions.CollisionPolygon;
import net.sf.ardengine.collisions.ICollision;
import net.sf.teltevex.ThemeManager;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.game.creatures.ACreature;
import net.sf.teltevex.game.creatures.UndeadRat;

public class LevelLoader
{
    public static final String DIALOG_STARTER_TYPE_NAME = "dialog-starter";
    public static final String CLICKABLE_TYPE_NAME = "interaction";
    public static final Color COMMENTABLE_COLOR = Color.LIGHTGREEN;
    public static final Color DIALOG_STARTER_COLOR = Color.GOLD;
    public static final Color LEVEL_SWITCH_COLOR = Color.BLUE;

    public static final String WALLS_TYPE_NAME = "walls";

    private static final String SPAWNPOINTS_ATTR = "spawn";
    private static final String BACKGROUND_ATTR = "background";
    private static final String BACKGROUND_COLLISION_ATTR = "collisions";
    private static final String THEME_ATTR = "theme";
    private static final String COMPONENTS_ATTR = "objects";
    private static final String CREATURES_ATTR = "creatures";

    private static final String COLLISION_TYPE_ATTR = "type";
    private static final String COLLISION_COORDS_ATTR = "coords";

    private static final String POLYGON_COLLISION_TYPE = "polygon";
    private static final String CIRCLE_COLLISION_TYPE = "circle";

    /**
     * The background is added before any component or creature, so it is the first drawable the
     * level receives; the theme starts playing before the objects are built.
     */
    public static final void loadLevelObjects(TeltevexLevel level, JsonObject source)
    {
        loadBackground(level, source);
        loadTheme(source);
        loadSpawnPoint(level, source);
        loadComponents(level, source);
        loadCreatures(level, source);
    }

    private static final void loadBackground(TeltevexLevel level, JsonObject source)
    {
        // A missing "background" key makes getAsJsonPrimitive return null, and the getAsString
        // call then throws, aborting the whole load.
        String backgroundPath = source.getAsJsonPrimitive(BACKGROUND_ATTR).getAsString();
        Entity background = new Entity(new Sprite(backgroundPath), 0, 0);

        JsonArray collisions = source.getAsJsonArray(BACKGROUND_COLLISION_ATTR);

        // Only a level with a "collisions" array gets its background tagged as walls and given
        // shapes; without it the background is drawn but cannot be collided with.
        if (collisions != null)
        {
            background.types.add(WALLS_TYPE_NAME);
            collisions.forEach(collision -> loadCollision(background, collision));
        }

        level.addDrawable(background);
    }

    private static final void loadTheme(JsonObject source)
    {
        if (source.has(THEME_ATTR))
        {
            String theme = source.get(THEME_ATTR).getAsString();
            ThemeManager.play(theme);
        }
    }

    private static final void loadCollision(Node target, JsonElement collision)
    {
        // The first shape switches the node to collideable, and later calls find it already set.
        if (!target.isCollideable())
        {
            target.setCollideable(true);
        }

        JsonObject collisionObject = collision.getAsJsonObject();
        String type = collisionObject.getAsJsonPrimitive(COLLISION_TYPE_ATTR).getAsString();

        JsonArray coordsJson = collisionObject.getAsJsonArray(COLLISION_COORDS_ATTR);
        // A polygon receives the whole array, while a circle uses only the first three values:
        // "circle" with [10, 20, 5] calls CollisionCircle(10, 20, 5, target). A circle with fewer
        // than three values throws ArrayIndexOutOfBoundsException.
        float[] coords = buildFloatArrayFromJson(coordsJson);

        ICollision collisionShape;

        if (type.equals(POLYGON_COLLISION_TYPE))
        {
            collisionShape = new CollisionPolygon(coords, target);
        }
        else if (type.equals(CIRCLE_COLLISION_TYPE))
        {
            collisionShape = new CollisionCircle(coords[0], coords[1], coords[2], target);
        }
        else
        {
            // An unknown type adds no shape, but the node has already been made collideable above.
            Logger.getLogger(LevelLoader.class.getName()).warning("Unknown type of collision: " + type);
            return;
        }

        target.getCollisions().add(collisionShape);
    }

    private static final void loadSpawnPoint(TeltevexLevel level, JsonObject source)
    {
        // Only the first two values are used, as integers: [64, 128] gives setSpawnPoint(64, 128).
        // Extra values are ignored, and fewer than two throws.
        JsonArray jsonPoints = source.getAsJsonArray(SPAWNPOINTS_ATTR);
        level.setSpawnPoint(jsonPoints.get(0).getAsInt(), jsonPoints.get(1).getAsInt());
    }

    private static final void loadComponents(TeltevexLevel level, JsonObject source)
    {
        // Null entries are skipped, and a type tag matching none of the cases falls through the
        // switch, so that object is silently dropped.
        JsonArray components = source.getAsJsonArray(COMPONENTS_ATTR);
        components.forEach(jsonElement ->
        {
            if (jsonElement != null)
            {
                JsonObject component = jsonElement.getAsJsonObject();

                switch (ComponentTags.loadType(component))
                {
                    case GameBlock.TYPE_NAME:
                        level.addDrawable(new GameBlock(component));
                        break;

                    case "decoration":
                        level.addDrawable(new Decoration(component));
                        break;

                    case "animated-block":
                        level.addDrawable(new AnimatedGameBlock(component));
                        break;

                    case LevelSwitch.TYPE_NAME:
                        level.addDrawable(new LevelSwitch(component));
                        break;

                    case VictoryTrigger.TYPE_NAME:
                        level.addDrawable(new VictoryTrigger(component));
                        break;
                }
            }
        });
    }

    private static final void loadCreatures(TeltevexLevel level, JsonObject source)
    {
        // Creatures are optional, unlike objects, so a level without them just returns.
        if (!source.has(CREATURES_ATTR))
        {
            return;
        }

        JsonArray creatures = source.getAsJsonArray(CREATURES_ATTR);
        creatures.forEach(jsonElement ->
        {
            if (jsonElement != null)
            {
                JsonObject component = jsonElement.getAsJsonObject();
                // The creature stays null for any tag other than the undead rat's, and such
                // entries are skipped below.
                ACreature creature = null;

                switch (ComponentTags.loadType(component))
                {
                    case UndeadRat.TYPE_NAME:
                        creature = new UndeadRat(component);
                        break;
                }

                if (creature != null)
                {
                    level.addDrawable(creature);
                    // Each creature is both drawn by the level and handed to the active core.
                    CoreUtils.getActiveCore().addCreature(creature);
                }
            }
        });
    }

    /**
     * Converts each element with getAsFloat, keeping order: [1, 2.5] becomes {1.0f, 2.5f}. An
     * empty array gives a zero-length result, and a non-numeric element throws.
     */
    public static float[] buildFloatArrayFromJson(JsonArray array)
    {
        float[] coords = new float[array.size()];
        for (int i = 0; i < coords.length; i++)
        {
            coords[i] = array.get(i).getAsFloat();
        }

        return coords;
    }
}
