/*
 * Stand-in for the engine's text node, written from the game's calls. It draws nothing.
 */
package net.sf.ardengine.text;

import java.util.ArrayList;
import java.util.List;

import net.sf.ardengine.Node;

/**
 * Text in one font, sized by its characters and wrapped at its wrap width when one is set.
 */
public class Text extends Node {
    private final IFont font;
    private String text;
    private int wrapWidth = 0;

    public Text(String text, IFont font) {
        this(text, font, 0);
    }

    public Text(String text, IFont font, int wrapWidth) {
        this.text = text;
        this.font = font;
        this.wrapWidth = wrapWidth;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWrapWidth(int wrapWidth) {
        this.wrapWidth = wrapWidth;
    }

    private float getCharWidth() {
        return font.getFontHeight() / 2f;
    }

    /**
     * @return the shown lines, long ones cut at the wrap width
     */
    private List<String> getLines() {
        int perLine = wrapWidth > 0 ? Math.max(1, (int) (wrapWidth / getCharWidth())) : Integer.MAX_VALUE;
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n", -1)) {
            for (int start = 0; start == 0 || start < line.length(); start += perLine) {
                lines.add(line.substring(start, Math.min(line.length(), start + perLine)));
            }
        }
        return lines;
    }

    @Override
    public float getWidth() {
        int longest = 0;
        for (String line : getLines()) {
            longest = Math.max(longest, line.length());
        }
        return longest * getCharWidth();
    }

    @Override
    public float getHeight() {
        return getLines().size() * font.getFontHeight();
    }
}
