/*
 * Plays the innkeeper's dialog from a new game through the shared dialog panel. Responses are read
 * as the panel's text buttons and the event as its first text box. The test checks that only one
 * dialog runs at a time, that answers go only to the shown dialog, that the last answer closes the
 * panel, and that the finished dialog neither restarts nor fails to reach the saved game after a
 * level change.
 */
package net.sf.teltevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.sf.ardengine.Core;
import net.sf.ardengine.input.TextBox;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.game.level.GameBlock;
import net.sf.teltevex.game.level.LevelSwitch;
import net.sf.teltevex.game.level.TeltevexLevel;
import net.sf.teltevex.ui.DialogPanel;
import net.sf.teltevex.ui.controls.TextButton;

/**
 * The innkeeper's dialog, and the rules of starting and answering dialogs. DialogPanel is
 * one for the whole program, so this class keeps to one game.
 */
class DialogTest {
    private final GameDriver driver = new GameDriver();

    /**
     * Each test creates a character from the menu and ticks until the world is a level, failing
     * after 200 ticks.
     */
    @BeforeEach
    void startNewGame() {
        driver.createCharacter("New game", "Ada Lovelace");
        driver.tickUntil(() -> Core.getWorld() instanceof TeltevexLevel, 200, "the level");
    }

    private List<String> responses() {
        return DialogPanel.INSTANCE.getChildren().stream().filter(node -> node instanceof TextButton)
                .map(node -> ((TextButton) node).getText()).collect(Collectors.toList());
    }

    private String event() {
        return DialogPanel.INSTANCE.getChildren().stream().filter(node -> node instanceof TextBox)
                .map(node -> ((TextBox) node).getText()).findFirst().get();
    }

    @Test
    void innkeeperTalksUntilTheLastResponseAndNotAgain() {
        GameBlock innkeeper = driver.findAll(GameBlock.class, block -> block.types.contains("dialog-starter")).get(0);
        driver.click(innkeeper);
        driver.tick(40);
        assertTrue(event().startsWith("Innkeeper: Welcome"));
        assertEquals(List.of("Rats?"), responses());
        // While a dialog is shown, a second start is refused, and so is a response to another
        // dialog.
        assertFalse(DialogPanel.INSTANCE.startDialog("innkeeper", null), "one dialog at a time");
        assertFalse(DialogPanel.INSTANCE.selectResponse("another", 0, "Ada"), "responses to the shown dialog only");

        driver.clickText("Rats?");
        assertTrue(event().startsWith("Ada Lovelace: Rats?\n \nInnkeeper: Undead ones."), event());
        driver.clickText("Tell me again.");
        assertEquals(List.of("Rats?", "I will clear the cellar."), responses());
        // The last response closes the dialog. While the panel fades out no dialog starts, and
        // after 40 ticks it is inactive and gone from the core's nodes.
        driver.click(driver.text("I will clear the cellar."));
        assertFalse(DialogPanel.INSTANCE.startDialog("innkeeper", null), "not while the panel fades out");
        driver.tick(40);
        assertFalse(DialogPanel.INSTANCE.isActive());
        assertFalse(Core.getNodes().contains(DialogPanel.INSTANCE));

        // Clicking the innkeeper again leaves the panel inactive, because the dialog has finished.
        driver.click(innkeeper);
        driver.tick(40);
        assertFalse(DialogPanel.INSTANCE.isActive());

        // The player is moved onto the level switch and one tick passes before the click. 70 ticks
        // later the dialog file in the saved game has finished set to true.
        CoreUtils.getActiveCore().getActivePlayer().setX(760);
        CoreUtils.getActiveCore().getActivePlayer().setY(520);
        driver.tick(1);
        driver.click(driver.find(LevelSwitch.class));
        driver.tick(70);
        assertTrue(FileUtils.readJsonFile(new File("saves/actual/dialogs/innkeeper.json"))
                .getAsJsonObject("variables").get("finished").getAsBoolean());
    }
}
