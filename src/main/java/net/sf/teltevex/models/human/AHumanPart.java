package net.sf.teltevex.models.human;

import lombok.Getter;
import net.sf.ardengine.SpriteSheet;
import net.sf.teltevex.models.Direction;

/**
 * Abstract class containing implementation of most
 * used things by *human* parts. <br>
 */
public abstract class AHumanPart {
	protected final SpriteSheet sprites;
	@Getter
	private final String resPath;
	protected HairColor actualColor = HairColor.BROWN;
	protected Direction actualDirection = Direction.DOWN;
	
	/**
	 * updateSpriteIndex is not called here. The part index is first set on a color or direction
	 * change.
	 */
	AHumanPart(String resPath, int partWidth, int partHeight) {
		sprites = new SpriteSheet(resPath, partWidth, partHeight);
		this.resPath = resPath;
	}
	
	/**
	 * Function shall provide automatic update of sprites after color
	 * or/and direction change.
	 */
	protected abstract void updateSpriteIndex();
	
	public HairColor getColor(){
		return actualColor;
	}
	
	/**
	 * Method sets color and updates sprite accordingly (if color changes).
	 *
	 * @param color to be applied into module
	 */
	public void setColor(HairColor color){
		// The update runs only on change, so setting the same color again keeps the current part
		// index.
		if(actualColor != color){
			actualColor = color;
			updateSpriteIndex();
		}
	}
	
	/**
	 * Sets direction and updates sprite accordingly (if
	 * direction changes).
	 *
	 * @param direction direction to set in model
	 */
	public void setDirection(Direction direction){
		// Same rule as setColor: no update when the direction is unchanged.
		if(actualDirection != direction){
			actualDirection = direction;
			updateSpriteIndex();
		}
	}
	
	/**
	 * @return Direction currently used by module.
	 */
	public Direction getDirection(){
		return actualDirection;
	}
	
	/**
	 * @param direction direction to get index from
	 * @return number of row containing sprites for requested direction.
	 */
	protected int getIndexOfDirection(Direction direction){
		// Default row order is DOWN 0, UP 1, RIGHT 2, LEFT 3. A null direction throws
		// NullPointerException at the switch.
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
	
	/**
	 * Checks if filename is valid (is supported image).
	 *
	 * @param fileName to check
	 * @return true if file has a supported image extension
	 */
	public static boolean isValidName(String fileName){
		// The suffix match is case-sensitive, so ".PNG" is rejected. A null name throws.
		return fileName.endsWith(".png") || fileName.endsWith(".bmp")
			|| fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")
			|| fileName.endsWith(".gif");
	}
}
