package net.sf.teltevex.models.human;

/**
 * Basic human hair model. Handles different types of hairs. <br><br>
 * Each direction row holds one sprite per color. @see HairColor
 */
public class Hair extends AHumanPart {
	public final static int HAIR_WIDTH_PX = 50,
	HAIR_HEIGHT_PX = 75;
	
	/**
	 * Supports all normal pictures. <br><br>
	 *
	 * @param resPath name of file (path) containing sprites
	 */
	public Hair(String resPath){
		super(resPath, HAIR_WIDTH_PX, HAIR_HEIGHT_PX);
	}
	
	protected void updateSpriteIndex(){
		int hairRow = getIndexOfDirection(actualDirection);
		// For example, LEFT (row 3) with BLOND (2) gives 3 * 5 + 2 = 17.
		sprites.setPartIndex(hairRow * HairColor.COLOR_COUNT + actualColor.index);
	}
}
