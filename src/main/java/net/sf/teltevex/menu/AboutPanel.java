/*
 * Builds a full-height side panel with a read-only, see-through credits text box and two logos
 * near the bottom. All children are placed once in the constructor relative to the panel
 * background. setOpacity keeps the text box's own background and border hidden whenever the panel
 * fades.
 */
package net.sf.teltevex.menu;

import javafx.scene.paint.Color;

import net.sf.ardengine.Core;
import net.sf.ardengine.Entity;
import net.sf.ardengine.Sprite;
import net.sf.ardengine.input.TextBox;
import net.sf.teltevex.ui.Panel;

/**
 * Panel with the about dialog.
 */
public class AboutPanel extends Panel {
    private static final int PANEL_OFFSET = 50;

    /**
     * Shown verbatim in the text box; the embedded newlines produce its line breaks and blank
     * lines.
     */
    private static final String TEXT = "Created by Alex Example(alex.author@mail.example) \n" +
            "\n" +
            "Thanks to my family, ing. Pavel Horak PhD., Tomas Kral and Petr Dvorak.\n" +
            "\n\n" +
            " Used resources: \n" +
            " Font Fira-Sans - Regular \n" +
            " Font Viking - Medium \n" +
            "\n" +
            "Moorland,Pippin the Hunchback and Final Battle of the Dark Wizards \n" +
            "by Kevin MacLeod (incompetech.com)\n" +
            "Licensed under Creative Commons: By Attribution 3.0 License\n" +
            "http://creativecommons.org/licenses/by/3.0/\n" +
            "\n" +
            "\n" +
            " Used Libraries: \n" +
            " -> LWJGL3( + GLFW, OpenAL, STB)\n" +
            " -> Paul's Sound system (+ CodeclBXM, CodecJOGG, CodecWAW) - http://www.paulscode.com\n" +
            " -> \"This software is based on or using the J-Ogg library available from\n" +
            "  http://www.j-ogg.de and copyrighted by Tor-Einar Jarnbjo.\"\n" +
            " -> DialogEditor( + GSON, JDOM)\n" +
            " -> UDPLib\n";

    private Entity ardEngineLogo = new Entity(new Sprite("res/menu/ardengine.png"), 0, 0);
    private Entity licenseLogo = new Entity(new Sprite("res/license.png"), 0, 0);
    /**
     * Field initializers run after the Panel constructor, so background is usable here; 100 less
     * per dimension plus the 50 offset leaves a 50 margin on each side, e.g. width 700 gives a box
     * spanning 50 to 650.
     */
    private TextBox aboutArea = new TextBox(background.getWidth() - 100, background.getHeight() - 100);

    public AboutPanel() {
        super(getPanelOffsetX(), 0, getPanelWidth(), Core.renderer.getBaseWindowHeight());

        aboutArea.setLayoutX(PANEL_OFFSET);
        aboutArea.setLayoutY(PANEL_OFFSET);
        aboutArea.setBackgroundOpacity(0);
        aboutArea.setTextColor(Color.WHITE);
        aboutArea.setText(TEXT);
        aboutArea.setEditable(false);
        addChild(aboutArea);

        // Two thirds of the free width, e.g. background 700 and logo 100 give x 400, while the
        // license logo below takes a quarter, 150.
        ardEngineLogo.setLayoutX((background.getWidth() - ardEngineLogo.getWidth()) / 3 * 2);
        ardEngineLogo.setLayoutY(600);
        addChild(ardEngineLogo);

        licenseLogo.setLayoutX((background.getWidth() - licenseLogo.getWidth()) / 4);
        licenseLogo.setLayoutY(610);
        addChild(licenseLogo);
    }

    @Override
    public void setOpacity(float newOpacity) {
        super.setOpacity(newOpacity);

        // Reapplied after super.setOpacity so the box's background and border stay at zero
        // whatever newOpacity is.
        aboutArea.setBackgroundOpacity(0);
        aboutArea.setBorderOpacity(0);
    }
}
