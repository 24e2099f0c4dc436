package net.sf.teltevex.models;

import net.sf.ardengine.Entity;
import net.sf.ardengine.SpriteSheet;

/**
 * Class represents visual features of a weapon. Weapon can be combined with <br>
 * users rig. <br>
 */
public class Weapon extends Entity {
	public final static String WEAPON_FOLDER = "res/sprites/weapons/";
	public final static int SPRITES_PER_ANIMATION = 3,
	WEAPON_WIDTH_PX = 75,
	WEAPON_HEIGHT_PX = 75;
	/**
	 * Fixed layout offset applied once in the constructor, with no later change in this class.
	 */
	private final static int LAYOUT_X = -12,
	LAYOUT_Y = 22;
	private Direction actualDirection = Direction.DOWN;
	
	/**
	 * Supports all normal pictures. <br>
	 *
	 * @param resPath name of file (path) containing sprites
	 */
	public Weapon(String resPath){
		super(new SpriteSheet(resPath,
				WEAPON_WIDTH_PX, WEAPON_HEIGHT_PX), 0, 0);
		this.setLayoutX(LAYOUT_X);
		this.setLayoutY(LAYOUT_Y);
	}
	
	
	/**
	 * @param direction direction to set in model
	 */
	public void setDirection(Direction direction){
		// Only stores the direction. The sheet row changes on the next updateSpriteIndex call.
		if(actualDirection != direction){
			actualDirection = direction;
		}
	}
	
	/**
	 * Updates index of sprite in definition and sets it.
	 *
	 * @param actualSpriteIndex index of sprite inside row
	 */
	public void updateSpriteIndex(int actualSpriteIndex){
		// Each direction row holds three sprites. For example, RIGHT is row 2, so sprite 1 gives
		// part 2 * 3 + 1 = 7.
		int spriteSetIndex = getIndexOfDirection(actualDirection) * SPRITES_PER_ANIMATION;
		((SpriteSheet) getSprite()).setPartIndex(spriteSetIndex + actualSpriteIndex);
	}
	
	/**
	 * @param direction direction to get index from
	 * @return number of row containing requested direction.
	 */
	protected int getIndexOfDirection(Direction direction){
		switch(direction){
			case DOWN:
				return 0;
			case UP:
				return 1;
			case RIGHT:
				return 2;
			case LEFT:
				return 3;
			default:
				return 0;
		}
	}
}
