/*
 * Stand-in for the engine's entity, written from the game's calls. It draws nothing.
 */
package net.sf.ardengine;

/**
 * A node shown as a sprite, sized by it and by its scale.
 */
public class Entity extends Node {
    private ASprite sprite;

    public Entity(ASprite sprite, float x, float y) {
        this(sprite, x, y, 0, 0);
    }

    public Entity(ASprite sprite, float x, float y, float layoutX, float layoutY) {
        this.sprite = sprite;
        setX(x);
        setY(y);
        setLayoutX(layoutX);
        setLayoutY(layoutY);
    }

    public ASprite getSprite() {
        return sprite;
    }

    public void setSprite(ASprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public float getWidth() {
        return sprite.getWidth() * getScale();
    }

    @Override
    public float getHeight() {
        return sprite.getHeight() * getScale();
    }
}
