/*
 * Editable single-line text box drawn as white text on mostly opaque black, with a light gray
 * border that turns white while hovered.
 */
package net.sf.teltevex.ui.controls;

import javafx.scene.paint.Color;

import net.sf.ardengine.input.TextBox;

public class DarkTextBox extends TextBox
{
    public DarkTextBox(float width, float height)
    {
        super(width, height);
        this.setBackgroundOpacity(0.8f);
        this.setBackgroundColor(Color.BLACK);
        this.setTextColor(Color.WHITE);
        this.setEditable(true);
        this.setMultiline(false);
        this.setBorderColor(Color.LIGHTGRAY);
        this.setHoveredBorderColor(Color.WHITE);
    }
}
