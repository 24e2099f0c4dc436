package net.sf.teltevex.models;

/**
 * Facing of a character. The values go round in turning order, and DOWN
 * comes first, because the character creator starts at index 0 facing down. <br>
 * Has unique lower-case name used in node states and messages. <br>
 */
public enum Direction {
	DOWN("down"),
	LEFT("left"),
	UP("up"),
	RIGHT("right");
	public final String name;
	
	Direction(String name) {
		this.name = name;
	}
	
	public static Direction getByName(String name){
		for(Direction direction : Direction.values()){
			if(direction.name.equals(name)){
				return direction;
			}
		}
		// Returns null for an unknown name.
		return null;
	}
}
