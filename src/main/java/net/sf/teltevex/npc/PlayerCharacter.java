/*
 * A player-controlled human model that is saved as JSON (name plus model) and synchronised over
 * the network. Input arrives through walk, which sets a per-axis speed vector. On the server,
 * updateServerState moves by that speed, undoes moves into blocks, walls or nearby creatures, and
 * runs melee attacks, while getJSONState serialises the result. On clients, updateClientState
 * interpolates between two received states, or keeps moving with the last speed when it has none.
 * standInfoSent and hasChangedState cap how many updates are sent while standing still.
 */
package net.sf.teltevex.npc;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.javafx.geom.Vec2f;

import java.io.File;

import net.sf.ardengine.Core;
import net.sf.ardengine.Node;
import net.sf.ardengine.collisions.CollisionPolygon;
import net.sf.ardengine.rpg.multiplayer.INetworkedNode;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.game.creatures.ACreature;
import net.sf.teltevex.game.level.GameBlock;
import net.sf.teltevex.game.level.LevelLoader;
import net.sf.teltevex.models.Direction;
import net.sf.teltevex.models.Weapon;
import net.sf.teltevex.models.human.HumanModel;

public class PlayerCharacter extends HumanModel implements INetworkedNode {

    /**
     * MODEL and NAME are the two keys of saved character JSON written by createCharacterJson and
     * read by the constructor; the private keys below name fields of the network state.
     */
    public static final String MODEL = "model";
    public static final String NAME = "name";
    private static final String COORD_X = "x";
    private static final String COORD_Y = "y";
    private static final String SPEED_X = "speed-x";
    private static final String SPEED_Y = "speed-y";
    private static final String DIRECTION = "direction";
    private static final String IS_WALKING = "walking";
    private static final String IS_FIGHTING = "fighting";
    private static final String IS_HIT = "injured";

    /**
     * Percent chance, compared with Math.random() * 100 in attack.
     */
    private static final int HIT_CHANCE = 50;

    private final String name;
    private final StoredStates storedStates;
    private Vec2f speed = new Vec2f(0f, 0f);
    private static final float FULL_SPEED = 2f;
    /**
     * About 1.414 per axis, so a diagonal step has length sqrt(2 + 2) = 2, the same as FULL_SPEED
     * on one axis.
     */
    private static final float PARTIAL_SPEED = (float) Math.sqrt(2);
    public static final int ATTACK_RADIUS = 80;
    /**
     * x,y pairs relative to the node: a 50 by 40 rectangle from (0,50) to (50,90).
     */
    private static final float[] COLLISION_COORDS = {
            0, 50,
            50, 50,
            50, 90,
            0, 90
    };
    private final File sourceFile;
    //Declares how many times should be send to clients information, that player is standing instead of sending this information forever
    private static final int STAND_INFO_COUNT = 3;
    /**
     * Reset to 0 on movement and in setFighting, incremented by each getJSONDeltaState call.
     */
    private int standInfoSent = 0;

    /**
     * Null means no attack happens even while fighting.
     */
    ACreature attackTarget = null;

    /**
     * Expects an object holding a "model" object and a "name" string. It is package-private, so it
     * is created through NPCLoader.loadPlayerFile. Tagging with ACreature.TYPE lets
     * blockedByCreature in other players treat this one as a creature.
     */
    PlayerCharacter(File sourceFile, JsonObject source) {
        super(source.getAsJsonObject(MODEL));
        this.name = source.get(NAME).getAsString();
        this.sourceFile = sourceFile;
        storedStates = new StoredStates(this);
        setCollideable(true);
        getCollisions().add(new CollisionPolygon(COLLISION_COORDS, this));
        if (isMale()) {
            setWeapon(new Weapon("res/sprites/weapons/male/shortsword.png"));
        } else {
            setWeapon(new Weapon("res/sprites/weapons/female/shortsword.png"));
        }
        types.add(ACreature.TYPE);
    }

    public String getName() {
        return name;
    }

    /**
     * Example: pressing RIGHT sets x to 2. Then pressing DOWN sets y to 1.414 because x is
     * non-zero, and the block below scales x to 1.414 as well. Releasing DOWN sets y to 0,
     * restores x to 2 and turns the character to face RIGHT.
     */
    public void walk(Direction direction, boolean start) {
        switch (direction) {
            case UP:
                this.walkUp(start);
                break;
            case DOWN:
                this.walkDown(start);
                break;
            case LEFT:
                this.walkLeft(start);
                break;
            case RIGHT:
                this.walkRight(start);
                break;
        }
        // The axis that was already moving slows down too, so both move at PARTIAL_SPEED.
        if (speed.x != 0 && speed.y != 0) {
            speed.x = Math.signum(speed.x) * PARTIAL_SPEED;
            speed.y = Math.signum(speed.y) * PARTIAL_SPEED;
        }

        // The walking flag follows whether any axis still moves.
        if (!isStanding()) {
            setWalking(true);
        } else {
            setWalking(false);
        }
    }

    private void walkUp(boolean walk) {
        // Starting or releasing up while already moving down is ignored, so opposite directions
        // never cancel out.
        if (speed.y > 0) return;
        if (walk) {
            speed.y = speed.x != 0 ? -PARTIAL_SPEED : -FULL_SPEED;
            setDirection(Direction.UP);
        } else {
            // Releasing restores the other axis to full speed and turns toward it.
            speed.y = 0;
            if (speed.x != 0) {
                speed.x = speed.x > 0 ? FULL_SPEED : -FULL_SPEED;
            }
            changeToHorizontalDirection();
        }
    }

    private void walkDown(boolean walk) {
        // Mirrors walkUp: pressing or releasing DOWN is ignored while moving up.
        if (speed.y < 0) return;
        if (walk) {
            speed.y = speed.x != 0 ? PARTIAL_SPEED : FULL_SPEED;
            setDirection(Direction.DOWN);
        } else {
            speed.y = 0;
            if (speed.x != 0) {
                speed.x = speed.x > 0 ? FULL_SPEED : -FULL_SPEED;
            }
            changeToHorizontalDirection();
        }
    }

    private void walkLeft(boolean walk) {
        if (speed.x > 0) return;
        if (walk) {
            speed.x = speed.y != 0 ? -PARTIAL_SPEED : -FULL_SPEED;
            setDirection(Direction.LEFT);
        } else {
            speed.x = 0;
            if (speed.y != 0) {
                speed.y = speed.y > 0 ? FULL_SPEED : -FULL_SPEED;
            }
            changeToVerticalDirection();
        }
    }

    private void walkRight(boolean walk) {
        if (speed.x < 0) return;
        if (walk) {
            speed.x = speed.y != 0 ? PARTIAL_SPEED : FULL_SPEED;
            setDirection(Direction.RIGHT);
        } else {
            speed.x = 0;
            if (speed.y != 0) {
                speed.y = speed.y > 0 ? FULL_SPEED : -FULL_SPEED;
            }
            changeToVerticalDirection();
        }
    }

    /**
     * Leaves the facing unchanged when x is 0, so releasing the only pressed key keeps the last
     * direction.
     */
    private void changeToHorizontalDirection() {
        if (speed.x < 0) {
            setDirection(Direction.LEFT);
        } else if (speed.x > 0) {
            setDirection(Direction.RIGHT);
        }
    }

    private void changeToVerticalDirection() {
        if (speed.y > 0) {
            setDirection(Direction.DOWN);
        } else if (speed.y < 0) {
            setDirection(Direction.UP);
        }
    }

    /**
     * The exact comparison with 0 holds because speeds are only ever set to exactly 0 or to a
     * signed constant.
     */
    private boolean isStanding() {
        return speed.x == 0 && speed.y == 0;
    }

    @Override
    public String getID() {
        // The source file's name, e.g. "ana1.json".
        return sourceFile.getName();
    }

    @Override
    public void updateClientState(JsonObject lastState, JsonObject nextState, int step, int steps) {
        if (lastState != null && nextState != null) {
            float progress = ((float) step / steps);

            speed.x = nextState.get(SPEED_X).getAsFloat();
            speed.y = nextState.get(SPEED_Y).getAsFloat();

            float startX = lastState.get(COORD_X).getAsFloat();
            float startY = lastState.get(COORD_Y).getAsFloat();
            float endX = nextState.get(COORD_X).getAsFloat();
            float endY = nextState.get(COORD_Y).getAsFloat();

            setX(startX + (endX - startX) * progress);
            setY(startY + (endY - startY) * progress);

            setDirection(Direction.getByName(nextState.get(DIRECTION).getAsString()));

            boolean isWalking = nextState.get(IS_WALKING).getAsBoolean();
            if (isWalking() != isWalking) {
                setWalking(isWalking);
            }

            boolean isFighting = nextState.get(IS_FIGHTING).getAsBoolean();
            if (isFighting != isFighting()) {
                setFighting(isFighting);
            }

            if (nextState.get(IS_HIT).getAsBoolean()) {
                hit();
            }
        } else {
            // Without a pair of states, the character keeps moving by its last known speed, with
            // the same wall check as the server.
            if (!isStanding()) {
                setX(getX() + speed.x);
                setY(getY() + speed.y);
                hitWallCheck();
            }
        }
    }

    /**
     * Returns player back to position before collision if collides. Updates private area properties.
     */
    private void hitWallCheck() {
        // privateArea is refreshed before testing and again after each rollback.
        privateArea.updateProperties();
        for (Node node : Core.getNodes()) {
            if (node != this && node.collidesWith(this)) {
                if (node.types.contains(GameBlock.TYPE_NAME)
                        || node.types.contains(LevelLoader.WALLS_TYPE_NAME)
                        || blockedByCreature(node)) {
                    // The move is undone by subtracting the speed just added.
                    setX(getX() - speed.x);
                    setY(getY() - speed.y);
                    privateArea.updateProperties();
                }
            }
        }
    }

    /**
     * A colliding creature blocks only when closer than 30 by CoreUtils.distance; a farther one
     * that still collides is ignored.
     */
    private boolean blockedByCreature(Node node) {
        return node.types.contains(ACreature.TYPE) && CoreUtils.distance(this, node) < 30;
    }

    @Override
    public void updateServerState() {
        if (!isStanding()) {
            setX(getX() + speed.x);
            setY(getY() + speed.y);
            hitWallCheck();
            // Moving resets the counter, so after stopping the standing state is sent again
            // STAND_INFO_COUNT times.
            standInfoSent = 0;
        }

        // An attack is attempted only while fighting, with a target set, and closer than
        // ATTACK_RADIUS (80).
        if (isFighting() && attackTarget != null) {
            double distance = CoreUtils.distance(this, attackTarget);
            if (distance < ATTACK_RADIUS) {
                attack();
            }
        }

    }

    /**
     * attackProgress counts in-range calls up to ATTACK_SPEED and only then rolls. If ATTACK_SPEED
     * is N, one roll happens every N + 1 calls, and with HIT_CHANCE 50 about half of those rolls
     * hit.
     */
    private void attack() {
        double chance = Math.random() * 100;
        if (attackProgress < ATTACK_SPEED) {
            attackProgress++;
            return;
        }
        attackProgress = 0;
        if (chance < HIT_CHANCE && attackTarget != null) {
            attackTarget.hit();
        }
    }

    @Override
    public void setFighting(boolean fighting) {
        // Resetting the counter ensures a change of fighting state is sent even while standing.
        super.setFighting(fighting);
        standInfoSent = 0;
    }

    @Override
    public JsonObject getJSONDeltaState() {
        // Each delta sent counts toward STAND_INFO_COUNT.
        standInfoSent++;
        return getJSONState();
    }

    @Override
    public boolean hasChangedState() {
        // Example: after stopping, calls with standInfoSent 0, 1 and 2 return true; once it
        // reaches 3, no more updates are reported until the character moves or fighting changes.
        return !isStanding() || standInfoSent < STAND_INFO_COUNT;
    }

    @Override
    public JsonObject getJSONState() {
        JsonObject state = new JsonObject();
        state.addProperty(SPEED_X, speed.x);
        state.addProperty(SPEED_Y, speed.y);
        state.addProperty(COORD_X, getX());
        state.addProperty(COORD_Y, getY());
        // The direction is sent by name and read back by Direction.getByName in updateClientState.
        state.addProperty(DIRECTION, getDirection().name);
        state.addProperty(IS_WALKING, isWalking());
        state.addProperty(IS_FIGHTING, isFighting());
        state.addProperty(IS_HIT, isHit);
        // Clearing isHit after reporting it means an injury appears in exactly one serialised
        // state; later calls report false.
        if (isHit) {
            isHit = false;
        }
        return state;
    }

    @Override
    public StoredStates getStoredStates() {
        return storedStates;
    }

    public File getSourceFile() {
        return sourceFile;
    }

    @Override
    public JsonObject getJSON() {
        // Wraps the model JSON in the same name/model shape that NPCLoader writes and the
        // constructor reads, so savePlayer output can be loaded again.
        return createCharacterJson(name, super.getJSON());
    }

    public static JsonObject createCharacterJson(String name, JsonObject model) {
        JsonObject character = new JsonObject();
        character.add(NAME, new JsonPrimitive(name));
        character.add(MODEL, model);
        return character;
    }

    public void setAttackTarget(ACreature attackTarget) {
        this.attackTarget = attackTarget;
    }

}
