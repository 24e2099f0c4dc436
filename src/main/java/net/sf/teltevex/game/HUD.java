package net.sf.teltevex.game;

import net.sf.ardengine.Group;

/**
 * A graphical superclass for any kind of informative interface to be drawed permanently on top of the game.
 *
 */
public class HUD extends Group {
}
