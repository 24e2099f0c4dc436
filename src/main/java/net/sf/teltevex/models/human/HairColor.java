package net.sf.teltevex.models.human;

/**
 * Represents hair colors associated with module handled
 * by sprite. Has unique string id. <br>
 */
public enum HairColor {
	BROWN(0, "brown"),
	BLACK(1, "black"),
	BLOND(2, "blond"),
	RED(3, "red"),
	WHITE(4, "white");
	/**
	 * Must equal the number of constants. Each index must lie in 0..COLOR_COUNT-1 because it
	 * selects a column.
	 */
	public final static int COLOR_COUNT = 5;
	final int index;
	final String id;
	
	HairColor(int index, String id) {
		this.index = index;
		this.id = id;
	}
	
	public static HairColor getById(String id){
		for(HairColor color : HairColor.values()){
			if(color.id.equals(id)){
				return color;
			}
		}
		// Returns null for an unknown id. Callers pass the result straight to setColor.
		return null;
	}
}
