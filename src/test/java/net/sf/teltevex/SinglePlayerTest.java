/*
 * Plays the single-player game in this JVM through GameDriver. Before each test a new game is
 * created with the character Ada Lovelace. Each test then ticks the game and checks one rule of
 * the story levels: loading, walking, blocking, level switching, fighting the cellar rat and
 * reaching the victory chest. The helpers share one pattern: place moves a node and ticks once,
 * waitForLevel ticks until a named level file is shown, and enterCellar chains both. The positions
 * assume the shipped levels, such as the tavern spawn at 400,500, the stairs near 760,520 and the
 * rat at 700.
 */
package net.sf.teltevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javafx.scene.paint.Color;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.sf.ardengine.Core;
import net.sf.ardengine.Node;
import net.sf.ardengine.Sprite;
import net.sf.ardengine.text.Text;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.game.SavedGame;
import net.sf.teltevex.game.creatures.UndeadRat;
import net.sf.teltevex.game.level.AnimatedGameBlock;
import net.sf.teltevex.game.level.Decoration;
import net.sf.teltevex.game.level.GameBlock;
import net.sf.teltevex.game.level.LevelSwitch;
import net.sf.teltevex.game.level.TeltevexLevel;
import net.sf.teltevex.game.level.VictoryTrigger;
import net.sf.teltevex.models.Weapon;
import net.sf.teltevex.npc.PlayerCharacter;

/**
 * The single-player story and the rules it rests on.
 */
class SinglePlayerTest {
    /**
     * JUnit makes a new test instance for each test by default, so each test gets a fresh driver.
     */
    private final GameDriver driver = new GameDriver();

    @BeforeEach
    void startNewGame() {
        driver.createCharacter("New game", "Ada Lovelace");
    }

    /**
     * Ticks at most 200 times until the world is a level loaded from a file with this name; only
     * the file name is compared, not its folder.
     */
    private void waitForLevel(String file) {
        driver.tickUntil(() -> Core.getWorld() instanceof TeltevexLevel
                && ((TeltevexLevel) Core.getWorld()).getSourceFile().getName().equals(file), 200, file);
    }

    private PlayerCharacter player() {
        return CoreUtils.getActiveCore().getActivePlayer();
    }

    private void place(Node node, float x, float y) {
        node.setX(x);
        node.setY(y);
        // A single tick lets the game's logic see the new position before the test's next step.
        driver.tick(1);
    }

    private void enterCellar() {
        waitForLevel("tavern.json");
        // Close enough to the stairs, since a level switch works only from near.
        place(player(), 760, 520);
        driver.click(driver.find(LevelSwitch.class));
        waitForLevel("cellar.json");
    }

    private UndeadRat rat() {
        // The cellar's rat with ID rat-1; get(0) throws if the rat is not there.
        return driver.findAll(UndeadRat.class, rat -> rat.getID().equals("rat-1")).get(0);
    }

    @Test
    void newGameShowsTheStoryLevelWithThePlayerAtItsSpawnPoint() {
        // Right after the character is created the loading screen is still shown, yet the copies
        // into saves/actual must already exist.
        assertTrue(Core.getWorld() instanceof LoadingScreen);
        for (String copied : new String[]{"dialogs/innkeeper.json", "levels/tavern.json", "save.json", "characters/ada_lovelace.json"}) {
            assertTrue(new File("saves/actual/" + copied).isFile(), copied);
        }
        Text loading = driver.find(Text.class);
        String dots = loading.getText();
        driver.tick(30);
        // Within 30 ticks the loading text must change and still read Loading followed by zero to
        // three dots.
        assertTrue(loading.getText().matches("Loading\\.{0,3}") && !loading.getText().equals(dots), loading.getText());

        waitForLevel("tavern.json");
        assertSame(player(), driver.find(PlayerCharacter.class));
        assertEquals(400, player().getX());
        assertEquals(500, player().getY());
        assertEquals(2, driver.findAll(GameBlock.class, block -> !(block instanceof AnimatedGameBlock)).size());
        assertTrue(driver.find(Decoration.class) != null && driver.find(AnimatedGameBlock.class) != null
                && driver.find(LevelSwitch.class) != null);
        // The camera keeps the player 576 px from its left edge, so the spawn at x 400 gives
        // cameraX 400 - 576 = -176.
        assertEquals(400 - 576, Core.cameraX);

        File slot = new File("saves/slot");
        slot.mkdirs();
        // Saving into a folder that already exists must still write the level files.
        new SavedGame(new File(SavedGame.SNAPSHOT_FOLDER)).saveGame(slot);
        assertTrue(new File(slot, "levels/tavern.json").isFile(), "saved into an existing folder");
    }

    @Test
    void arrowKeysWalkAtTheSameSpeedDiagonallyAndTheCameraFollows() {
        waitForLevel("tavern.json");
        driver.command("press RIGHT");
        driver.tick(10);
        // Ten ticks of RIGHT move 20 px, that is 2 px a tick.
        assertEquals(420, player().getX(), 0.01);
        driver.command("press DOWN");
        driver.tick(10);
        // With two keys held, each axis gets 2 / √2 = √2 px a tick, so ten ticks add 10√2 ≈ 14.14
        // to both x and y and the overall speed stays 2.
        assertEquals(420 + 10 * Math.sqrt(2), player().getX(), 0.01);
        assertEquals(500 + 10 * Math.sqrt(2), player().getY(), 0.01);
        driver.command("release RIGHT");
        driver.command("release DOWN");
        driver.tick(5);
        // Five ticks after release, the camera stands 576 px left of and 384 px above the player.
        assertEquals(player().getX() - 576, Core.cameraX, 0.01);
        assertEquals(player().getY() - 384, Core.cameraY, 0.01);
    }

    @Test
    void wallsBlocksAndNearCreaturesStopThePlayer() {
        waitForLevel("tavern.json");
        driver.command("press LEFT");
        // At 2 px a tick, 300 ticks would cover 600 px from x 400, far past the wall, so a stop at
        // 40 to 42 must come from the wall.
        driver.tick(300);
        driver.command("release LEFT");
        assertTrue(player().getX() >= 40 && player().getX() < 42, "stopped by the wall: " + player().getX());

        place(player(), 620, 500);
        driver.command("press UP");
        driver.tick(150);
        driver.command("release UP");
        // From y 500, 150 ticks upwards would cover 300 px; the table must stop the player between
        // 310 and 312.
        assertTrue(player().getY() >= 310 && player().getY() < 312, "stopped by the table: " + player().getY());

        enterCellar();
        // With the player placed 44 px right of and 15 px below the rat, five ticks of RIGHT must
        // leave x unchanged.
        place(player(), rat().getX() + 44, rat().getY() + 15);
        float x = player().getX();
        driver.command("press RIGHT");
        driver.tick(5);
        driver.command("release RIGHT");
        assertEquals(x, player().getX(), "stopped by the rat");
    }

    @Test
    void holdingShiftColoursDialogStartersAndLevelSwitches() {
        waitForLevel("tavern.json");
        // The innkeeper is the first block typed dialog-starter, and the table is the first block
        // with exactly one type.
        GameBlock innkeeper = driver.findAll(GameBlock.class, block -> block.types.contains("dialog-starter")).get(0);
        GameBlock table = driver.findAll(GameBlock.class, block -> block.types.size() == 1).get(0);
        LevelSwitch stairs = driver.find(LevelSwitch.class);
        driver.command("press SHIFT");
        // Checked with no tick after the press, so the colours must change on the key event
        // itself.
        assertEquals(Color.GOLD, innkeeper.getColor());
        assertEquals(Color.BLUE, stairs.getColor());
        assertEquals(Color.WHITE, table.getColor());
        driver.command("release SHIFT");
        assertEquals(Color.WHITE, innkeeper.getColor());
        assertEquals(Color.WHITE, stairs.getColor());
    }

    @Test
    void levelSwitchLoadsTheTargetLevelOnlyFromNearAndWithoutADialog() {
        waitForLevel("tavern.json");
        LevelSwitch stairs = driver.find(LevelSwitch.class);
        driver.click(stairs);
        // From the spawn the stairs are too far, so even after 70 ticks the tavern stays.
        driver.tick(70);
        assertEquals("tavern.json", ((TeltevexLevel) Core.getWorld()).getSourceFile().getName());

        place(player(), 760, 520);
        // Near the stairs but with the innkeeper's dialog open, the click must still do nothing;
        // the three answers below lead through the dialog until it ends.
        driver.click(driver.findAll(GameBlock.class, block -> block.types.contains("dialog-starter")).get(0));
        driver.click(stairs);
        driver.tick(70);
        assertEquals("tavern.json", ((TeltevexLevel) Core.getWorld()).getSourceFile().getName());
        driver.clickText("Rats?");
        driver.clickText("Tell me again.");
        driver.clickText("I will clear the cellar.");

        driver.click(stairs);
        // Once the switch is allowed, the loading screen shows at once, before any tick.
        assertTrue(Core.getWorld() instanceof LoadingScreen);
        waitForLevel("cellar.json");
        // The same PlayerCharacter object is carried into the cellar, placed at x 200, and the
        // save file now names the cellar.
        assertSame(player(), driver.find(PlayerCharacter.class));
        assertEquals(200, player().getX());
        assertEquals("/levels/cellar.json", FileUtils.readJsonFile(new File("saves/actual/save.json")).get("level").getAsString());
    }

    @Test
    void swingsKillARatWithinReach() {
        enterCellar();
        UndeadRat rat = rat();
        place(player(), 670, 520);
        driver.click(rat);
        assertTrue(player().isFighting());
        // Clicking the rat from near starts a fight and gives the player a weapon child.
        assertTrue(player().getChildren().stream().anyMatch(node -> node instanceof Weapon));

        boolean ratFlashed = false;
        int hp = 10;
        // Up to 20000 ticks: the player is put back within reach whenever the rat is over 70 px
        // away, and clicks again whenever the fight has stopped.
        for (int i = 0; i < 20000 && !rat.isDead(); i++) {
            if (CoreUtils.distance(player(), rat) > 70) {
                place(player(), rat.getX() - 30, rat.getY() + 20);
            }
            if (!player().isFighting()) {
                driver.click(rat);
            }
            driver.tick(1);
            int newHp = rat.getJSONState().get("hp").getAsInt();
            // A flash counts only if hp dropped during this tick and the rat was not white at that
            // moment; hp starts from 10 for the first comparison.
            ratFlashed |= newHp < hp && !rat.getColor().equals(Color.WHITE);
            hp = newHp;
        }
        assertTrue(rat.isDead());
        assertTrue(ratFlashed, "the rat flashes when hit");
        assertTrue(((Sprite) rat.getSprite()).describe().endsWith("again_dead_undead_rat.png"));
        // Once dead, the rat shows its dead sprite and loses the creature type that blocks
        // movement.
        assertFalse(rat.types.contains("creature"), "a dead rat blocks nobody");
    }

    @Test
    void ratChargesWithin300AttacksWithin80AndFleesAt2Hp() {
        enterCellar();
        UndeadRat rat = rat();
        place(player(), 200, 200);
        driver.tick(10);
        // From 200,200 the rat is out of charging range, so after ten ticks it is still at 700.
        assertEquals(700, rat.getX());

        place(player(), 500, 515);
        // Within 300 px, the single tick inside place is enough for the rat to start walking
        // toward the player.
        assertTrue(rat.getX() < 700, "charges");
        assertTrue(rat.getJSONState().get("walking").getAsBoolean());

        place(player(), rat.getX() - 30, rat.getY() + 20);
        float x = rat.getX();
        driver.tick(1);
        assertTrue(rat.getJSONState().get("fighting").getAsBoolean());
        // Within 80 px, the rat fights in place: after one tick its x is unchanged.
        assertEquals(x, rat.getX());
        // Waits up to 5000 ticks for the player to take a hit, shown by a colour other than white.
        driver.tickUntil(() -> !player().getColor().equals(Color.WHITE), 5000, "the rat hits the player, who flashes");

        for (int i = 0; i < 8; i++) {
            rat.hit();
        }
        // The distance is taken after the eight hits but before any tick, so growth over the next
        // five ticks means the rat moved away.
        double distance = CoreUtils.distance(player(), rat);
        driver.tick(5);
        assertTrue(CoreUtils.distance(player(), rat) > distance, "flees");
        assertNotEquals(x, rat.getX());
    }

    @Test
    void victoryTriggerShowsTheVictoryPictureFromNear() {
        enterCellar();
        VictoryTrigger chest = driver.find(VictoryTrigger.class);
        driver.click(chest);
        // Clicked from the cellar's start the chest shows nothing; from 1340,960 it must show the
        // victory picture on screen.
        assertTrue(driver.findAll(Sprite.class, sprite -> sprite.describe().equals("res/victory.png")).isEmpty());
        place(player(), 1340, 960);
        driver.click(chest);
        assertTrue(driver.findAll(Sprite.class, sprite -> sprite.describe().equals("res/victory.png")).get(0).isOnScreen());
    }
}
