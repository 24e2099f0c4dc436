package net.sf.teltevex.models.human;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import lombok.Getter;
import net.sf.ardengine.Entity;
import net.sf.ardengine.Group;
import net.sf.teltevex.FileUtils;
import net.sf.teltevex.game.effects.HitAnimation;
import net.sf.teltevex.models.Direction;
import net.sf.teltevex.models.Weapon;

/**
 * Represents human game character. Class extends Group and overrides
 * its updateLogic method to update visuals (directions and animation). <br>
 * Class holds a Weapon object shown while fighting, <br>
 * and the model can be saved to and loaded from JSON. <br>
 * Path used to init sprites should be relative to root resource dir.
 */
public class HumanModel extends Group {
	public final static String
	SEX_ATTR = "sex",
	HAIR_ATTR = "hair",
	HAIR_COLOR_ATTR = "hair-color",
	HEAD_ATTR = "head",
	BEARDS_ATTR = "beards",
	BEARDS_COLOR_ATTR = "beards-color",
	BODY_ATTR = "body";
	/**
	 * Fixed offsets for the hair and beards entities.
	 */
	private final static int HAIR_OFFSET = 13,
	BEARDS_OFFSET = 20;
	private Beards beards;
	private Hair hair;
	private Head head;
	private Body body;
	private Weapon weapon = null;
	@Getter
	private boolean isMale = true;
	//hit fields
	protected boolean isHit = false;
	/**
	 * The field initializer runs before the constructor body, while the parts are still null.
	 */
	private HitAnimation hitAnimation = HitAnimation.createAnimation(this);
	protected int attackProgress = 0;
	protected final int ATTACK_SPEED = 20;
	
	public HumanModel(Beards beards, Hair hair, Head head, Body body, boolean sex){
		// init builds the child entities. isMale is set afterwards and does not affect them.
		init(beards, hair, head, body);
		isMale = sex;
	}
	
	/**
	 * Sets parts and builds model structure.
	 *
	 * @param beards objects containing beards sprite information
	 * @param hair objects containing hair sprite information
	 * @param head objects containing head sprite information
	 * @param body objects containing body sprite information
	 */
	private void init(Beards beards, Hair hair, Head head, Body body){
		this.beards = beards;
		this.hair = hair;
		this.head = head;
		this.body = body;
		updateModel();
	}
	
	/**
	 * Helper method which copies all sprite data from all parts making new model.
	 * Only beards may be null.
	 *
	 * @param beards objects containing beards sprite information
	 * @param hair objects containing hair sprite information
	 * @param head objects containing head sprite information
	 * @param body objects containing body sprite information
	 * @param sex true for male
	 * @return new model built from copies of the parts
	 */
	public static HumanModel copyParts(Beards beards, Hair hair, Head head, Body body, boolean sex){
		Beards tmpBeards = null;
		if(beards != null){
			// Only the path and color are copied. Direction, walking, fighting and weapon are not.
			// Hair, head and body must be non-null.
			tmpBeards = new Beards(beards.getResPath());
			tmpBeards.setColor(beards.getColor());
		}
		Hair tmpHair = new Hair(hair.getResPath());
		tmpHair.setColor(hair.getColor());
		Head tmpHead = new Head(head.getResPath());
		Body tmpBody = new Body(body.getResPath());
		return new HumanModel(tmpBeards, tmpHair, tmpHead, tmpBody, sex);
	}
	
	@Override
	public void updateLogic(){
		super.updateLogic();
		// The body animation advances once per logic tick, after the group's own update, and steps
		// the weapon when fighting.
		body.updateAnimation(weapon);
	}
	
	/**
	 * Applies visual modifications into model. <br>
	 * Each part is wrapped in its own entity, so parts can be
	 * positioned and animated separately.
	 */
	private void updateModel(){
		//beards only if present
		Entity beardsEntity = null;
		if(beards != null){
			beardsEntity = new Entity(beards.sprites, 0, 0, 0, BEARDS_OFFSET);
		}
		Entity hairEntity = new Entity(hair.sprites, 0, 0, 0, HAIR_OFFSET);
		Entity headEntity = new Entity(head.sprites, 0, 0, 0, 0);
		Entity bodyEntity = new Entity(body.sprites, 0, 0, 0,
			Head.HEAD_HEIGHT_PX);
		// Children are added in the order body, head, beards, hair.
		this.addChild(bodyEntity);
		this.addChild(headEntity);
		if(beardsEntity != null){
			this.addChild(beardsEntity);
		}
		this.addChild(hairEntity);
	}
	
	/**
	 * Sets direction of all human modules. For null beards module
	 * nothing is done. @see Direction
	 *
	 * @param direction direction to set in model
	 */
	public void setDirection(Direction direction){
		if(beards != null){
			beards.setDirection(direction);
		}
		hair.setDirection(direction);
		head.setDirection(direction);
		body.setDirection(direction);
		if(weapon != null){
			weapon.setDirection(direction);
		}
	}
	
	public Direction getDirection(){
		return body.getDirection();
	}
	
	/**
	 * Enables/disables combat stance for this model. The weapon is
	 * shown while fighting.
	 *
	 * @param fighting set fight stance
	 */
	public void setFighting(boolean fighting){
		//avoid multiple state switching
		if(isFighting() == fighting){
			return;
		}
		// Body state goes first because isFighting reads it from the body.
		body.setFighting(fighting);
		if(fighting){
			// The weapon is a child only while fighting; setWeapon swaps it in combat stance.
			this.addChild(weapon);
		}else{
			this.removeChild(weapon, false);
		}
	}
	
	public boolean isFighting(){
		return body.isFighting();
	}
	
	/**
	 * Sets weapon updated by this model and aligns its direction
	 * with the model.
	 *
	 * @param weapon weapon to be used by model
	 */
	public void setWeapon(Weapon weapon){
		// In combat stance the shown weapon is replaced by the new one.
		if(isFighting()){
			this.removeChild(this.weapon, false);
			this.addChild(weapon);
		}
		this.weapon = weapon;
		if(weapon != null){
			// The direction is taken from the body, which holds the model's current direction.
			weapon.setDirection(this.getDirection());
		}
	}
	
	/**
	 * Sets walking stance for model with a use of body object.
	 * Walking stance makes combat stance inaccessible.
	 *
	 * @param walking set walking stance.
	 */
	public void setWalking(boolean walking) {
		body.setWalking(walking);
		// Walking forces combat off, which also removes the weapon from the group.
		if(walking){
			setFighting(false);
		}
	}
	
	public boolean isWalking(){
		return body.isWalking();
	}
	
	/**
	 * Marks model as attacker and starts hit animation.
	 */
	public void hit(){
		isHit = true;
		hitAnimation.start();
	}
	
	public void setMale(boolean male) {
		isMale = male;
	}
	
	/**
	 * @return JSON object containing this character data.
	 */
	public JsonObject getJSON(){
		JsonObject human = new JsonObject();
		//sex
		human.addProperty(SEX_ATTR, isMale);
		//hair file
		human.add(HAIR_ATTR, new JsonPrimitive(FileUtils.getValidPath(hair.getResPath())));
		// Colors are stored by their id string and read back with HairColor.getById.
		human.add(HAIR_COLOR_ATTR, new JsonPrimitive(hair.getColor().id));
		//head file
		human.add(HEAD_ATTR, new JsonPrimitive(FileUtils.getValidPath(head.getResPath())));
		//beards file (if present)
		if(beards != null){
			human.add(BEARDS_ATTR, new JsonPrimitive(FileUtils.getValidPath(beards.getResPath())));
			human.add(BEARDS_COLOR_ATTR, new JsonPrimitive(beards.getColor().id));
		}
		//body file
		human.add(BODY_ATTR, new JsonPrimitive(FileUtils.getValidPath(body.getResPath())));
		return human;
	}
	
	/**
	 * Inits model based on JSON details. You can use getJSON method on model
	 * to configure json object.
	 *
	 * @param human JSON object with character data
	 */
	protected HumanModel(JsonObject human){
		//create parts
		Beards beards = null;
		// When BEARDS_ATTR is present, BEARDS_COLOR_ATTR must be too. Gson returns null for a
		// missing member, and the getAsString call then throws.
		if(human.has(BEARDS_ATTR)){
			beards = new Beards(human.get(BEARDS_ATTR).getAsString());
			beards.setColor(HairColor.getById(human.get(BEARDS_COLOR_ATTR).getAsString()));
		}
		Hair hair = new Hair(human.get(HAIR_ATTR).getAsString());
		hair.setColor(HairColor.getById(human.get(HAIR_COLOR_ATTR).getAsString()));
		Head head = new Head(human.get(HEAD_ATTR).getAsString());
		Body body = new Body(human.get(BODY_ATTR).getAsString());
		//set fields
		this.setMale(human.get(SEX_ATTR).getAsBoolean());
		init(beards, hair, head, body);
	}
}
