package net.sf.teltevex.game.effects;

import javafx.scene.paint.Color;

import net.sf.ardengine.Node;
import net.sf.ardengine.animations.ColorTransition;

/**
 * A short red flash of a node that has been hit.
 *
 */
public class HitAnimation extends ColorTransition {
	
	/**
	 * Délka záblesku
	 */
	private static final long FLASH_DURATION = 300L;

	private HitAnimation(Node hitNode) {
		super(FLASH_DURATION, hitNode, Color.RED, Color.WHITE, 0);
	}

	/**
	 * Creates the flash of given node; start() plays it.
	 */
	public static HitAnimation createAnimation(Node hitNode) {
		return new HitAnimation(hitNode);
	}
}
