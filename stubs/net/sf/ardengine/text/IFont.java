/*
 * Stand-in for the engine's font type, written from the game's calls.
 */
package net.sf.ardengine.text;

/**
 * A font of one size; a character is half as wide as the font is high.
 */
public interface IFont {
    String CZECH_CHARACTERS = "áčďéěíňóřšťúůýžÁČĎÉĚÍŇÓŘŠŤÚŮÝŽ";

    int getFontHeight();
}
