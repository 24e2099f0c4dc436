/*
 * A hostile rat that runs in two modes. On the server, updateServerState picks one action per
 * tick: charge the closest player, attack it in melee, or flee at 2 HP. Each move is a fixed step
 * that is undone if it overlaps a block, a wall or another creature. getJSONState publishes
 * position, facing, the walk and fight flags, and HP. On the client, updateClientState
 * interpolates between two such states, replays facing and animation flags, and plays the hit
 * animation or dies when HP changes. Facing picks both a sprite-sheet row and a collision polygon,
 * and walking and fighting are exclusive animation modes.
 */
package net.sf.teltevex.game.creatures;

import com.google.gson.JsonObject;
import com.sun.javafx.geom.Vec2f;

import net.sf.ardengine.Core;
import net.sf.ardengine.Node;
import net.sf.ardengine.Sprite;
import net.sf.ardengine.SpriteSheet;
import net.sf.ardengine.collisions.ACollisionShape;
import net.sf.ardengine.collisions.CollisionPolygon;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.game.effects.HitAnimation;
import net.sf.teltevex.game.level.GameBlock;
import net.sf.teltevex.game.level.LevelLoader;
import net.sf.teltevex.models.Direction;
import net.sf.teltevex.npc.PlayerCharacter;

public class UndeadRat extends ACreature
{
    public static final String TYPE_NAME = "undead-rat";

    private static final String RAT_SPRITESHEET = "res/sprites/creatures/undead_rat.png";
    private static final String DEAD_RAT = "res/sprites/creatures/again_dead_undead_rat.png";

    /**
     * Each polygon lists four x,y corner pairs. Only the one for the current facing is attached at
     * a time.
     */
    private final ACollisionShape DOWN_COLLISION = new CollisionPolygon(new float[]{50, 30, 90, 30, 90, 100, 50, 100}, this);
    private final ACollisionShape UP_COLLISION = new CollisionPolygon(new float[]{60, 10, 90, 10, 90, 80, 60, 80}, this);
    private final ACollisionShape LEFT_COLLISION = new CollisionPolygon(new float[]{15, 60, 80, 60, 80, 90, 15, 90}, this);
    private final ACollisionShape RIGHT_COLLISION = new CollisionPolygon(new float[]{60, 60, 120, 60, 120, 90, 60, 90}, this);

    private static final String COORD_X = "x";
    private static final String COORD_Y = "y";

    private static final String HP = "hp";
    private static final String DIRECTION = "direction";
    private static final String IS_WALKING = "walking";
    private static final String IS_FIGHTING = "fighting";

    private boolean isWalking = false;
    private boolean isFighting = false;

    /**
     * A frame advances after 21 counted ticks, because the counter must exceed 20. Each direction
     * row holds 3 frames: walking uses offsets 0 and 1, fighting uses 1 and 2.
     */
    private static final int FPS_PER_STEP = 20;
    private static final int SPRITES_PER_ANIMATION = 2;
    private static final int SPRITES_PER_DIRECTION = 3;

    private int spriteSetIndex = 0;
    private int directionIndex = 0;
    private int actualSpriteOffset = 0;
    private int actualFPS = 0;
    private Direction actualDirection = Direction.DOWN;

    private static final int CHARGE_RADIUS = 300;
    private static final int ATTACK_RADIUS = 80;
    private static final int HIT_CHANCE = 25;

    private static final float FULL_SPEED = 3;
    private static final float PARTIAL_SPEED = (float) Math.sqrt(FULL_SPEED);

    private Vec2f speed = new Vec2f(0, 0);

    private int hp = 10;
    private HitAnimation hitAnimation = HitAnimation.createAnimation(this);

    /**
     * Counts ticks toward the next attack roll and is reset by attack().
     */
    private int attackProgress = 0;
    private final int ATTACK_SPEED = 20;

    public UndeadRat(JsonObject source)
    {
        super(source, new SpriteSheet(RAT_SPRITESHEET, 139, 120));

        setCollideable(true);

        // Matches the initial DOWN facing, which setDirection would otherwise skip as unchanged.
        changeCollision(DOWN_COLLISION);
    }

    @Override
    public void updateLogic()
    {
        // Dead rats skip base logic and animation, so the corpse sprite stays still.
        if (isDead())
        {
            return;
        }

        super.updateLogic();

        updateAnimation();
    }


    private void updateAnimation()
    {
        if (!isWalking && !isFighting)
        {
            return;
        }

        ++actualFPS;

        // Example: facing RIGHT (index 2) while fighting (set 1), when the offset flips to 1, the
        // part becomes 1 + 1 + 2 * 3 = 8.
        if (actualFPS > FPS_PER_STEP)
        {
            actualFPS = 0;

            actualSpriteOffset = (actualSpriteOffset + 1) % SPRITES_PER_ANIMATION;

            int actualSpriteIndex = spriteSetIndex + actualSpriteOffset;

            int actualDirectionOffset = directionIndex * SPRITES_PER_DIRECTION;

            ((SpriteSheet) getSprite()).setPartIndex(actualSpriteIndex + actualDirectionOffset);
        }
    }

    private void setDirection(Direction direction)
    {
        // Returning early avoids reattaching the same collision shape on every tick.
        if (actualDirection == direction)
        {
            return;
        }

        // The sheet rows are down 0, left 1, right 2, up 3. Each row also swaps in its own
        // collision polygon.
        switch (direction)
        {
            case UP:
                directionIndex = 3;
                changeCollision(UP_COLLISION);
                break;
            case LEFT:
                directionIndex = 1;
                changeCollision(LEFT_COLLISION);
                break;
            case RIGHT:
                directionIndex = 2;
                changeCollision(RIGHT_COLLISION);
                break;
            case DOWN:
                directionIndex = 0;
                changeCollision(DOWN_COLLISION);
                break;
        }

        actualDirection = direction;
    }

    private void changeCollision(ACollisionShape collision)
    {
        // Clearing first keeps exactly one shape attached.
        getCollisions().clear();
        getCollisions().add(collision);
    }

    private void setWalking(boolean walk)
    {
        if (walk)
        {
            isWalking = true;
            isFighting = false;

            spriteSetIndex = 0;
        }
        else
        {
            isWalking = false;
        }
    }

    private void setFighting(boolean fight)
    {
        if (fight)
        {
            isWalking = false;
            isFighting = true;

            spriteSetIndex = 1;
        }
        else
        {
            isFighting = false;
        }
    }

    @Override
    public void updateClientState(JsonObject lastState, JsonObject nextState, int tick, int totalTicks)
    {
        // With both states present, the position is interpolated. For example, tick 5 of 20 from x
        // 100 to 140 gives 100 + 40 * 0.25 = 110. The coordinates are read as ints.
        if (lastState != null && nextState != null)
        {
            float progress = (float) tick / totalTicks;

            float startX = lastState.get(COORD_X).getAsInt();
            float startY = lastState.get(COORD_Y).getAsInt();

            float endX = nextState.get(COORD_X).getAsInt();
            float endY = nextState.get(COORD_Y).getAsInt();

            setX(startX + (endX - startX) * progress);
            setY(startY + (endY - startY) * progress);

            setDirection(Direction.getByName(nextState.get(DIRECTION).getAsString()));
            setWalking(nextState.get(IS_WALKING).getAsBoolean());

            // Fighting is only switched on here. A walking state set just above already turns it
            // off.
            if (nextState.get(IS_FIGHTING).getAsBoolean() && !isFighting)
            {
                setFighting(true);
            }

            int newHP = nextState.get(HP).getAsInt();

            // Any HP change plays the hit animation. die() runs once, when HP first reaches zero
            // or below.
            if (hp != newHP)
            {
                hp = newHP;

                hitAnimation.start();

                if (hp <= 0 && !isDead())
                {
                    die();
                }
            }

            return;
        }

        // Without both states, the rat keeps moving with its stored speed and is stopped by walls.
        if (isWalking)
        {
            setX(getX() + speed.x);
            setY(getY() + speed.y);

            hitWallCheck();
        }
        else
        {
            setWalking(false);
        }
    }

    @Override
    public void updateServerState()
    {
        if (isDead())
        {
            return;
        }

        PlayerCharacter pc = CoreUtils.getClosestPlayer(this);
        double distance = CoreUtils.distance(this, pc);

        // Charging and attacking need more than 2 HP. At exactly 2 HP the rat flees at any
        // distance. At 1 HP, at exactly 80, or at 300 or more it does nothing.
        if (distance > ATTACK_RADIUS && distance < CHARGE_RADIUS && hp > 2)
        {
            moveToPlayer(pc);

            // Re-entering walk mode also resets the sprite set to the walking frames.
            if (isFighting || !isWalking)
            {
                setWalking(true);
            }
        }
        else if (distance < ATTACK_RADIUS && hp > 2)
        {
            if (!isFighting)
            {
                setFighting(true);
            }

            attack();

        }
        else if (hp == 2)
        {
            moveFromPlayer(pc);
        }
    }

    private void moveToPlayer(PlayerCharacter pc)
    {
        // A positive difference means the player has the smaller coordinate, so the rat must move
        // in the negative direction.
        float xDiff = getX() - pc.getX();
        float yDiff = getY() - pc.getY();

        // Facing follows the larger axis difference. Ties face vertically.
        if (Math.abs(xDiff) > Math.abs(yDiff))
        {
            if (xDiff > 0)
            {
                setDirection(Direction.LEFT);
            }
            else
            {
                setDirection(Direction.RIGHT);
            }
        }
        else
        {
            if (yDiff > 0)
            {
                setDirection(Direction.UP);
            }
            else
            {
                setDirection(Direction.DOWN);
            }
        }

        // An axis counts as dominant only if its difference is more than twice the other's.
        // Otherwise the rat moves diagonally at FULL_SPEED on both axes. Example: xDiff 100 and
        // yDiff 30 give 100 > 60, so the speed is (3, 0), negated to (-3, 0).
        if (Math.abs(xDiff) > 2 * Math.abs(yDiff))
        {
            speed.x = FULL_SPEED;
            speed.y = 0;
        }
        else if (2 * Math.abs(xDiff) < Math.abs(yDiff))
        {
            speed.x = 0;
            speed.y = FULL_SPEED;
        }
        else
        {
            speed.x = FULL_SPEED;
            speed.y = FULL_SPEED;
        }

        if (xDiff > 0)
        {
            speed.x *= -1;
        }

        if (yDiff > 0)
        {
            speed.y *= -1;
        }

        setX(getX() + speed.x);
        setY(getY() + speed.y);

        hitWallCheck();
    }

    private void moveFromPlayer(PlayerCharacter pc)
    {
        // Mirrors moveToPlayer with the sign tests inverted, so both the facing and the step point
        // away from the player.
        float xDiff = getX() - pc.getX();
        float yDiff = getY() - pc.getY();

        if (Math.abs(xDiff) > Math.abs(yDiff))
        {
            if (xDiff < 0)
            {
                setDirection(Direction.LEFT);
            }
            else
            {
                setDirection(Direction.RIGHT);
            }
        }
        else
        {
            if (yDiff < 0)
            {
                setDirection(Direction.UP);
            }
            else
            {
                setDirection(Direction.DOWN);
            }
        }

        if (Math.abs(xDiff) > 2 * Math.abs(yDiff))
        {
            speed.x = FULL_SPEED;
            speed.y = 0;
        }
        else if (2 * Math.abs(xDiff) < Math.abs(yDiff))
        {
            speed.x = 0;
            speed.y = FULL_SPEED;
        }
        else
        {
            speed.x = FULL_SPEED;
            speed.y = FULL_SPEED;
        }

        if (xDiff < 0)
        {
            speed.x *= -1;
        }

        if (yDiff < 0)
        {
            speed.y *= -1;
        }

        setX(getX() + speed.x);
        setY(getY() + speed.y);

        hitWallCheck();
    }

    private boolean hitWallCheck()
    {
        // Updated before testing so the overlap check sees the moved position.
        privateArea.updateProperties();

        for (Node node : Core.getNodes())
        {
            if (node != this && node.
                    collidesWith(this))
            {
                // Blocks, level walls and living creatures stop the rat. Corpses have dropped the
                // creature tag, so they do not. The whole step is undone on both axes, so the rat
                // does not slide along walls.
                if (node.types.contains(GameBlock.TYPE_NAME) || node.types.contains(LevelLoader.WALLS_TYPE_NAME)
                        || node.types.contains(TYPE))
                {
                    setX(getX() - speed.x);
                    setY(getY() - speed.y);

                    privateArea.updateProperties();

                    return false;
                }
            }
        }

        return true;
    }

    private void attack()
    {
        // One roll happens every 21 calls: 20 calls only count up, and the 21st resets the counter
        // and rolls. It then hits with a 25% chance.
        double chance = Math.random() * 100;

        if (attackProgress < ATTACK_SPEED)
        {
            ++attackProgress;
            return;
        }
        else
        {
            attackProgress = 0;
        }

        if (chance < HIT_CHANCE)
        {
            PlayerCharacter pc = CoreUtils.getClosestPlayer(this);

            if (pc != null)
            {
                pc.hit();
            }
        }
    }

    @Override
    public void hit()
    {
        // HP keeps falling below zero on further hits, but the isDead check lets die() run only
        // once.
        --hp;

        hitAnimation.start();

        if (hp <= 0 && !isDead())
        {
            die();
        }
    }

    private void die()
    {
        setDead(true);
        setFighting(false);
        setWalking(false);

        // The position is captured before the sprite swap and reapplied after it, so the corpse
        // stays where the rat fell.
        float x = getX();
        float y = getY();

        setSprite(new Sprite(DEAD_RAT));

        setX(x);
        setY(y);

        // Without these tags the corpse no longer blocks movement in hitWallCheck.
        types.remove(UndeadRat.TYPE_NAME);
        types.remove(ACreature.TYPE);
    }

    @Override
    public JsonObject getJSONDeltaState()
    {
        // The delta is the full state, so every update carries all fields that updateClientState
        // reads.
        return getJSONState();
    }

    @Override
    public JsonObject getJSONState()
    {
        // The keys match those read by updateClientState. The direction is sent by name and
        // resolved there with Direction.getByName.
        JsonObject state = new JsonObject();

        state.addProperty(COORD_X, getX());
        state.addProperty(COORD_Y, getY());
        state.addProperty(DIRECTION, actualDirection.name);
        state.addProperty(IS_WALKING, isWalking);
        state.addProperty(IS_FIGHTING, isFighting);

        state.addProperty(HP, hp);

        return state;
    }
}
