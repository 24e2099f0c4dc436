package net.sf.teltevex.game.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import net.sf.ardengine.AWorld;
import net.sf.ardengine.IDrawable;
import net.sf.ardengine.Node;
import net.sf.teltevex.FileUtils;
import net.sf.teltevex.game.creatures.ACreature;
import net.sf.teltevex.npc.PlayerCharacter;

/**
 * Level of the game, built from its JSON file by LevelLoader and saved back into it.
 */
public class TeltevexLevel extends AWorld
{
    private static final String CREATURES_ATTR = "creatures";

    /**
     * Players are put this far apart, so none stands within another's blocking distance of 30.
     */
    private static final int CHARACTER_GAP = 60;

    private final File sourceFile;
    private final JsonObject source;

    private float spawnX = 0;
    private float spawnY = 0;

    public TeltevexLevel(File sourceFile)
    {
        this.sourceFile = sourceFile;
        this.source = FileUtils.readJsonFile(sourceFile);

        LevelLoader.loadLevelObjects(this, source);
    }

    public void setSpawnPoint(float x, float y)
    {
        spawnX = x;
        spawnY = y;
    }

    public void addCharacters(List<PlayerCharacter> characters)
    {
        characters.forEach(this::addCharacter);
    }

    /**
     * Puts the character at the spawn point, or right of it, at the first place no other player
     * stands near.
     */
    public void addCharacter(PlayerCharacter character)
    {
        float x = spawnX;

        while (isPlayerNear(character, x, spawnY))
        {
            x += CHARACTER_GAP;
        }

        character.setX(x);
        character.setY(spawnY);

        addDrawable(character);
    }

    private boolean isPlayerNear(PlayerCharacter character, float x, float y)
    {
        for (Node node : getNodes())
        {
            if (node instanceof PlayerCharacter && node != character
                    && Math.hypot(node.getX() - x, node.getY() - y) < CHARACTER_GAP)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes the drawables without a removal event, so they can be put into another level.
     */
    public void removeDrawables(List<IDrawable> drawables)
    {
        drawables.forEach(drawable -> removeDrawable(drawable, false));
    }

    public File getSourceFile()
    {
        return sourceFile;
    }

    /**
     * Writes the level back into its file with the current positions of its creatures.
     */
    public void save()
    {
        JsonArray creatures = source.getAsJsonArray(CREATURES_ATTR);

        if (creatures != null)
        {
            for (Node node : getNodes())
            {
                if (node instanceof ACreature)
                {
                    updateCreature(creatures, (ACreature) node);
                }
            }
        }

        FileUtils.writeJsonFile(source, sourceFile);
    }

    private void updateCreature(JsonArray creatures, ACreature creature)
    {
        for (JsonElement element : creatures)
        {
            JsonObject component = element.getAsJsonObject();

            if (creature.getID().equals(ComponentTags.loadID(component)))
            {
                component.addProperty(ComponentTags.X, creature.getX());
                component.addProperty(ComponentTags.Y, creature.getY());
            }
        }
    }
}
