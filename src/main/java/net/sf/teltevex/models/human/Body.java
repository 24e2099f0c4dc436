package net.sf.teltevex.models.human;

import net.sf.teltevex.models.Direction;
import net.sf.teltevex.models.Weapon;

/**
 * Models human body with a use of a visualization stored in file.
 * Supports animation including animation speed. One of parameters
 * affecting body is weapon, because all movements are calculated
 * here.
 */
public class Body extends AHumanPart {
	public final static int BODY_WIDTH_PX = 50,
	BODY_HEIGHT_PX = 40;
	/**
	 * FIGHTING_START is 4 directions * 3 sprites, so the combat rows follow the normal rows.
	 */
	private final static int SPRITES_PER_ANIMATION = 3,
	WALK_OFFSET = 1,
	FIGHTING_START = 12,
	FPS_PER_STEP = 20;
	private boolean isWalking = false,
	isFighting = false;
	private int spriteSetIndex = 0,
	actualSpriteOffset = 0,
	actualFPS = 0;
	
	/**
	 * Supports all normal pictures. <br><br>
	 *
	 * @param resPath name of file (path) containing sprites
	 */
	public Body(String resPath){
		super(resPath, BODY_WIDTH_PX, BODY_HEIGHT_PX);
	}
	
	/**
	 * Auto update of animation for this body. Has to be called
	 * from the render loop.
	 *
	 * @param weapon model which needs to be updated
	 */
	public void updateAnimation(Weapon weapon){
		// While idle, the frame counter and sprite offset stay frozen.
		if(!isWalking && !isFighting){
			return;
		}
		actualFPS++;
		// The counter resets only when it exceeds 20, so the sprite changes once every 21 calls.
		if(actualFPS > FPS_PER_STEP){
			actualFPS = 0;
			//idle sprite is at offset 0
			actualSpriteOffset = (actualSpriteOffset + 1) % SPRITES_PER_ANIMATION;
			// While walking, offset 0 is raised to 1, so the cycle runs 1, 2, 1, 2.
			checkSpriteWhenWalking();
			// The weapon receives the same offset, within its own direction row.
			updateWeaponWhenFighting(weapon, actualSpriteOffset);
			sprites.setPartIndex(spriteSetIndex + actualSpriteOffset);
		}
	}
	
	/**
	 * When walking, the idle sprite is skipped.
	 */
	private void checkSpriteWhenWalking(){
		if(isWalking){
			actualSpriteOffset = Math.max(actualSpriteOffset, WALK_OFFSET);
		}
	}
	
	private void updateWeaponWhenFighting(Weapon weapon, int index){
		if(isFighting && weapon != null){
			weapon.updateSpriteIndex(index);
		}
	}
	
	/**
	 * Body has different amount of possible states (due to combat stance).
	 */
	protected void updateSpriteIndex(){
		// For example, fighting while standing and facing UP gives 2 * 3 + 12 = 18.
		spriteSetIndex = getIndexOfDirection(actualDirection) * SPRITES_PER_ANIMATION;
		//fighting rows are used only when standing
		if(!isWalking && isFighting){
			spriteSetIndex += FIGHTING_START;
		}
		// This shows the first sprite of the set. actualSpriteOffset is kept, and the next tick
		// continues from it.
		sprites.setPartIndex(spriteSetIndex);
	}
	
	@Override
	protected int getIndexOfDirection(Direction direction){
		// body sheet has a different row order
		switch(direction){
			// Body rows are DOWN 0, RIGHT 1, UP 2, LEFT 3.
			case DOWN:
				return 0;
			case UP:
				return 2;
			case RIGHT:
				return 1;
			case LEFT:
				return 3;
			default:
				return 0;
		}
	}
	
	/**
	 * @param fighting set fighting stance.
	 */
	public void setFighting(boolean fighting){
		isFighting = fighting;
		updateSpriteIndex();
	}
	
	public boolean isFighting(){
		return isFighting;
	}
	
	public boolean isWalking(){
		return isWalking;
	}
	
	public void setWalking(boolean walking) {
		isWalking = walking;
		updateSpriteIndex();
	}
}
