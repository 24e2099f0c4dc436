/*
 * Drives the character creator through the game's menu and checks the preview JSON after each
 * click. One test steps each part with its arrows, checks that it wraps, then switches sex and
 * turns the preview. Others cover how a hair index carries over when the sex changes, name
 * regeneration, export files and the missing-name alert. The last loads an exported file into a
 * character view.
 */
package net.sf.teltevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.sf.ardengine.Entity;
import net.sf.ardengine.Sprite;
import net.sf.ardengine.text.Text;
import net.sf.teltevex.menu.creator.CharacterCreator;
import net.sf.teltevex.menu.creator.CharacterView;
import net.sf.teltevex.models.Direction;
import net.sf.teltevex.npc.PlayerCharacter;
import net.sf.teltevex.ui.controls.DarkTextBox;
import net.sf.teltevex.ui.controls.ImageButton;

/**
 * The character creator, the export and the character card.
 */
class CreatorTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh driver, which deletes
     * the saves folder; no exported file reaches another test.
     */
    private final GameDriver driver = new GameDriver();

    private CharacterCreator openCreator() {
        driver.clickText("New game");
        return driver.find(CharacterCreator.class);
    }

    /**
     * The keys of this JSON are what the tests compare before and after each click.
     */
    private JsonObject preview(CharacterCreator creator) {
        return creator.getPreview().getJSON();
    }

    /**
     * @return the arrow of a creator row: the next.png one steps forward
     */
    private ImageButton arrow(int row, String image) {
        // Rows are told apart by layout y, 50 pixels each, so row 2 is at y 100. The image name
        // tells the two arrows apart.
        return driver.findAll(ImageButton.class, button -> ((Sprite) button.getSprite()).describe().endsWith(image)
                && button.getLayoutY() == row * 50).get(0);
    }

    /**
     * One previous step must change the value, and count steps in all must bring it back, so the
     * list cycles after count entries. Next then previous must also return to the first value.
     */
    private void stepAndWrap(CharacterCreator creator, int row, String attribute, int count) {
        String first = preview(creator).get(attribute).getAsString();
        driver.click(arrow(row, "previous.png"));
        assertNotEquals(first, preview(creator).get(attribute).getAsString(), attribute);
        // The loop starts at 1 because one step was already made; count 5 adds four clicks, five
        // in all.
        for (int i = 1; i < count; i++) {
            driver.click(arrow(row, "previous.png"));
        }
        assertEquals(first, preview(creator).get(attribute).getAsString(), attribute + " wraps around");
        driver.click(arrow(row, "next.png"));
        driver.click(arrow(row, "previous.png"));
        assertEquals(first, preview(creator).get(attribute).getAsString(), attribute + " steps back");
    }

    @Test
    void arrowsStepThePartsOfThePreview() {
        CharacterCreator creator = openCreator();
        // The creator starts from the female human body.
        assertTrue(preview(creator).get("body").getAsString().startsWith("res/races/human/female/body/"));
        stepAndWrap(creator, 0, "head", 2);
        stepAndWrap(creator, 1, "hair", 2);
        stepAndWrap(creator, 2, "hair-color", 5);
        // After wrapping, one next step from the first hair colour gives black, which pins where
        // that colour stands in the list.
        driver.click(arrow(2, "next.png"));
        assertEquals("black", preview(creator).get("hair-color").getAsString(), "next steps forward");
        stepAndWrap(creator, 5, "body", 2);

        // The sex button is found by its woman.png image. After the click it shows man.png, the
        // preview's sex flag is true and the hair path is male.
        Entity sexButton = driver.findAll(ImageButton.class, button ->
                ((Sprite) button.getSprite()).describe().endsWith("woman.png")).get(0);
        driver.click(sexButton);
        assertTrue(preview(creator).get("sex").getAsBoolean());
        assertTrue(preview(creator).get("hair").getAsString().startsWith("res/races/human/male/hair/"));
        assertTrue(((Sprite) sexButton.getSprite()).describe().endsWith("man.png"));
        stepAndWrap(creator, 4, "beards-color", 5);
        // On row 3 one previous step reaches the beard entry that is none, and then the preview
        // JSON has no beards key.
        driver.click(arrow(3, "previous.png"));
        assertFalse(preview(creator).has("beards"), "the second beard entry is none");

        // The turn buttons sit at layout y 125. The second turns the preview to index 1. Two
        // clicks of the first go back from 1 to 0 and then wrap to 3.
        List<ImageButton> turn = driver.findAll(ImageButton.class, button -> button.getLayoutY() == 125);
        driver.click(turn.get(1));
        assertEquals(Direction.values()[1], creator.getPreview().getDirection());
        driver.click(turn.get(0));
        driver.click(turn.get(0));
        assertEquals(Direction.values()[3], creator.getPreview().getDirection());
    }

    @Test
    void sexButtonKeepsTheStylesWithinTheListsOfTheOtherSex() throws Exception {
        // The copy gives the male list three hair styles, one more than the two female ones. The
        // finally block deletes it even when an assertion fails.
        File thirdStyle = new File("res/races/human/male/hair/wavy.png");
        Files.copy(new File("res/races/human/male/hair/long.png").toPath(), thirdStyle.toPath());
        try {
            // a new game, whose creator reads the three male hair styles
            new GameDriver();
            CharacterCreator creator = openCreator();
            Entity sexButton = driver.findAll(ImageButton.class, button ->
                    ((Sprite) button.getSprite()).describe().endsWith("woman.png")).get(0);
            // Stepping back once from the first male style wraps to the last of three. Switching
            // back must still give a female hair path, so that index is not carried over
            // unchanged.
            driver.click(sexButton);
            driver.click(arrow(1, "previous.png"));
            driver.click(sexButton);
            assertTrue(preview(creator).get("hair").getAsString().startsWith("res/races/human/female/hair/"));
        } finally {
            thirdStyle.delete();
        }
    }

    @Test
    void regenerateMakesANewName() {
        openCreator();
        DarkTextBox name = driver.find(DarkTextBox.class);
        String first = name.getText();
        // A generated name is two words, each of one upper-case letter and then lower-case ones.
        assertTrue(first.matches("[A-Z][a-z]+ [A-Z][a-z]+"), first);
        // A new name may repeat by chance, so the half-scale regenerate button is clicked up to
        // five times until the text changes.
        for (int i = 0; i < 5 && name.getText().equals(first); i++) {
            driver.click(driver.findAll(ImageButton.class, button -> button.getScale() == 0.5f).get(0));
        }
        assertNotEquals(first, name.getText());
    }

    @Test
    void exportWritesTheCharacterOrAlertsAMissingName() {
        openCreator();
        DarkTextBox name = driver.find(DarkTextBox.class);
        // The file name is the lower-cased name with its accents dropped and the space turned into
        // an underscore, so this name gives cerny_les.json.
        driver.type(name, "Černý Les");
        driver.clickText("Export");
        assertEquals(List.of("Export successful!"), driver.alerts());
        assertTrue(new File("saves/exported_characters/cerny_les.json").isFile());
        // A second export of the same name keeps the first file and adds a number, giving
        // cerny_les1.json.
        driver.clickText("Export");
        assertTrue(new File("saves/exported_characters/cerny_les1.json").isFile());

        // Typing an empty text clears the box, and the export then alerts a missing name.
        driver.type(name, "");
        driver.clickText("Export");
        assertTrue(driver.alerts().contains("Missing name!"));
    }

    @Test
    void characterViewShowsTheSavedCharacterOnTheNextUpdate() {
        openCreator();
        driver.type(driver.find(DarkTextBox.class), "Ada");
        driver.clickText("Export");

        CharacterView view = new CharacterView();
        view.view(new File("saves/exported_characters/ada.json"));
        // Right after view() no character node is shown; it and its name text appear on the next
        // logic update.
        assertTrue(view.getChildren().stream().noneMatch(node -> node instanceof PlayerCharacter));
        view.updateLogic();
        assertTrue(view.getChildren().stream().anyMatch(node -> node instanceof PlayerCharacter));
        assertTrue(view.getChildren().stream().anyMatch(node -> node instanceof Text && ((Text) node).getText().equals("Ada")));
        // Owner names are compared case-sensitively.
        view.setOwner("Bob");
        assertTrue(view.isOwner("Bob"));
        assertFalse(view.isOwner("bob"));
    }
}
