package net.sf.teltevex.models.human;

/**
 * Class responsible for managing visual module of human (avatar) model.
 * Class uses generic sprite sheet with all directions presented.
 */
public class Head extends AHumanPart {
	public final static int HEAD_WIDTH_PX = 50,
	HEAD_HEIGHT_PX = 50;
	
	/**
	 * Supports all normal pictures. <br><br>
	 *
	 * @param resPath name of file (path) containing sprites
	 */
	public Head(String resPath){
		super(resPath, HEAD_WIDTH_PX, HEAD_HEIGHT_PX);
	}
	
	protected void updateSpriteIndex(){
		// One sprite per direction, so the part index equals the direction row.
		sprites.setPartIndex(getIndexOfDirection(actualDirection));
	}
}
