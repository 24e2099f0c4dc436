/*
 * Stand-in for the engine's text box, written from the game's calls. It draws nothing.
 */
package net.sf.ardengine.input;

import javafx.scene.paint.Color;

import net.sf.ardengine.FontManager;
import net.sf.ardengine.Node;
import net.sf.ardengine.text.IFont;

/**
 * A box of a fixed size holding text; a clicked editable box takes the typed text.
 */
public class TextBox extends Node {
    private final IFont font;
    private final float width;
    private final float height;
    private String text = "";
    private boolean editable = true;
    private boolean multiline = true;
    private Color textColor = Color.WHITE;
    private Color backgroundColor = Color.BLACK;
    private Color borderColor = Color.WHITE;
    private Color hoveredBorderColor = Color.WHITE;
    private float backgroundOpacity = 1;
    private float borderOpacity = 1;

    public TextBox(float width, float height) {
        this(FontManager.getFont("default"), width, height);
    }

    public TextBox(IFont font, float width, float height) {
        this.font = font;
        this.width = width;
        this.height = height;
        setCollideable(true);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
    }

    /**
     * Colors and opacities are only stored and never used here, and typed keys never reach the
     * text, unlike the engine's text box, which draws with them and edits its text when clicked
     * and editable.
     */
    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundOpacity(float backgroundOpacity) {
        this.backgroundOpacity = backgroundOpacity;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public void setHoveredBorderColor(Color hoveredBorderColor) {
        this.hoveredBorderColor = hoveredBorderColor;
    }

    public void setBorderOpacity(float borderOpacity) {
        this.borderOpacity = borderOpacity;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
