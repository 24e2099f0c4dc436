/*
 * Starts the game through the driver and checks the window, fonts, menu world and menu music.
 * Hovering over an item lights it and pans the background. About, New game and Exit open, swap and
 * close their panels. The about panel's credits stay read-only, and it shows two logos.
 */
package net.sf.teltevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.sf.ardengine.Core;
import net.sf.ardengine.Entity;
import net.sf.ardengine.FontManager;
import net.sf.ardengine.input.TextBox;
import net.sf.ardengine.sound.SoundManager;
import net.sf.teltevex.menu.AboutPanel;
import net.sf.teltevex.menu.CharacterPanel;
import net.sf.teltevex.menu.MenuItem;
import net.sf.teltevex.menu.MenuWorld;

/**
 * The start, the main menu and the about panel.
 */
class MenuTest {
    private final GameDriver driver = new GameDriver();

    @Test
    void startShowsTheMenuWithItsMusic() {
        // The start sets the title, a base window of 1152 by 768 and the three fonts, then shows
        // the menu world with its music playing.
        assertEquals("Teltevex DEV DEMO RC 4", Core.renderer.getWindowTitle());
        assertEquals(1152, Core.renderer.getBaseWindowWidth());
        assertEquals(768, Core.renderer.getBaseWindowHeight());
        assertEquals(22, FontManager.getFont("viking").getFontHeight());
        assertEquals(16, FontManager.getFont("viking_small").getFontHeight());
        assertEquals(16, FontManager.getFont("dialog-font").getFontHeight());
        assertTrue(Core.getWorld() instanceof MenuWorld);
        assertEquals("music/menu.ogg", SoundManager.getSystem().getPlaying("menu.ogg"));

        // showLoadingScreen replaces the world at once, with no tick in between.
        driver.game.showLoadingScreen();
        assertTrue(Core.getWorld() instanceof LoadingScreen);
        driver.text("Loading");
    }

    @Test
    void itemsLightUpAndOpenTheirPanels() {
        MenuItem about = (MenuItem) driver.text("About");
        Entity background = driver.find(Entity.class);
        // Pointing five pixels inside the item and waiting 70 ticks brightens its red to 0.9 and
        // pans the background, the first Entity found. Moving the pointer away lets it fade back
        // to 0.4.
        driver.command("move " + (about.getX() + 5) + " " + (about.getY() + 5));
        driver.tick(70);
        assertEquals(0.9, about.getColor().getRed(), 0.01);
        assertTrue(background.getX() < 0, "the background pans");
        driver.command("move 1000 700");
        driver.tick(70);
        assertEquals(0.4, about.getColor().getRed(), 0.01);

        driver.clickText("About");
        assertTrue(Core.getNodes().contains(driver.find(AboutPanel.class)));
        // A second click of About closes its panel.
        driver.clickText("About");
        assertNull(driver.find(AboutPanel.class));

        driver.clickText("New game");
        // Opening About while the character panel is shown replaces that panel.
        driver.clickText("About");
        assertNull(driver.find(CharacterPanel.class));
        assertTrue(Core.getNodes().contains(driver.find(AboutPanel.class)));

        // Exit stops the core.
        driver.clickText("Exit");
        assertFalse(Core.isRunning());
    }

    @Test
    void aboutShowsReadOnlyCreditsAndTwoLogos() {
        driver.clickText("About");
        AboutPanel panel = driver.find(AboutPanel.class);
        TextBox credits = driver.findAll(TextBox.class, box -> box.getText().startsWith("Created by")).get(0);
        // Typed text does not replace the credits, whose text still holds its libraries section.
        driver.type(credits, "changed");
        assertTrue(credits.getText().contains("Used Libraries"));
        // The panel's two Entity children are its logos.
        assertEquals(2, panel.getChildren().stream().filter(node -> node instanceof Entity).count());
    }
}
