package net.sf.teltevex.models.human;

/**
 * Class responsible for managing visual module of human (avatar) model.
 * Class uses generic sprite sheet thanks to which it is easy
 * to apply various colors using sprite files. <br><br>
 * Each direction row holds one sprite per color. @see HairColor
 */
public class Beards extends AHumanPart {
	public final static int BEARDS_WIDTH_PX = 50,
	BEARDS_HEIGHT_PX = 50;
	
	/**
	 * Supports all normal pictures. <br><br>
	 *
	 * @param resPath name (path) containing sprites
	 */
	public Beards(String resPath){
		super(resPath, BEARDS_WIDTH_PX, BEARDS_HEIGHT_PX);
	}
	
	protected void updateSpriteIndex(){
		int hairRow = getIndexOfDirection(actualDirection);
		// The column is the color index. For example, UP (row 1) with RED (3) gives 1 * 5 + 3 = 8.
		sprites.setPartIndex(hairRow * HairColor.COLOR_COUNT + actualColor.index);
	}
}
