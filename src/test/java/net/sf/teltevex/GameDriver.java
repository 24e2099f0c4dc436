package net.sf.teltevex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.sf.ardengine.Core;
import net.sf.ardengine.Entity;
import net.sf.ardengine.Group;
import net.sf.ardengine.Node;
import net.sf.ardengine.Sprite;
import net.sf.ardengine.input.TextBox;
import net.sf.ardengine.renderer.Renderers;
import net.sf.ardengine.text.Text;
import net.sf.teltevex.ui.Alert;

/**
 * Runs the game in the test's thread, a tick of 16 ms at a time, and drives it through the
 * window's commands.
 */
public class GameDriver {
    public static final long TICK_MS = 16;

    public final TeltevexGame game = new TeltevexGame();

    /**
     * A new game in the menu, without saves from earlier tests.
     */
    public GameDriver() {
        FileUtils.deleteFolder(new File("saves"));
        Core.init(game, Renderers.DONT_CARE);
        tick(1);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            Core.tick(TICK_MS);
        }
    }

    /**
     * Ticks until the condition holds; fails after the given ticks.
     */
    public void tickUntil(BooleanSupplier condition, int maxTicks, String what) {
        for (int i = 0; i < maxTicks && !condition.getAsBoolean(); i++) {
            tick(1);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("Never happened: " + what);
        }
    }

    public void command(String line) {
        Core.command(line);
    }

    public void click(Node node) {
        boolean onScreen = node.isOnScreen();
        command("click " + (node.getX() + node.getWidth() / 2 - (onScreen ? 0 : Core.cameraX))
                + " " + (node.getY() + node.getHeight() / 2 - (onScreen ? 0 : Core.cameraY)));
    }

    /**
     * Clicks a text node and waits for the panel fades to end.
     */
    public void clickText(String text) {
        click(text(text));
        tick(40);
    }

    public void type(TextBox box, String text) {
        click(box);
        command("type " + text);
    }

    /**
     * @return the nodes of the shown world and their children that pass the filter
     */
    @SuppressWarnings("unchecked")
    public <T extends Node> List<T> findAll(Class<T> type, Predicate<T> filter) {
        List<T> found = new ArrayList<>();
        List<Node> open = new ArrayList<>(Core.getNodes());
        while (!open.isEmpty()) {
            Node node = open.remove(0);
            if (type.isInstance(node) && filter.test((T) node)) {
                found.add((T) node);
            }
            if (node instanceof Group) {
                open.addAll(((Group) node).getChildren());
            }
        }
        return found;
    }

    public <T extends Node> T find(Class<T> type) {
        List<T> found = findAll(type, node -> true);
        return found.isEmpty() ? null : found.get(0);
    }

    public Text text(String text) {
        List<Text> found = findAll(Text.class, node -> node.getText().equals(text));
        if (found.isEmpty()) {
            throw new AssertionError("No text " + text);
        }
        return found.get(found.size() - 1);
    }

    /**
     * @return the texts of the alerts shown, oldest first
     */
    public List<String> alerts() {
        List<String> texts = new ArrayList<>();
        for (Alert alert : findAll(Alert.class, node -> true)) {
            for (Node child : alert.getChildren()) {
                if (child instanceof Text) {
                    texts.add(((Text) child).getText());
                }
            }
        }
        return texts;
    }

    /**
     * Clicks the confirm button of the shown form.
     */
    public void confirmForm() {
        click(findAll(Entity.class, entity -> entity.getSprite() instanceof Sprite
                && ((Sprite) entity.getSprite()).describe().equals("res/menu/yes.png")).get(0));
    }

    /**
     * Opens the character panel from the menu item and confirms it with the given name.
     */
    public void createCharacter(String menuItem, String name) {
        clickText(menuItem);
        type(find(net.sf.teltevex.ui.controls.DarkTextBox.class), name);
        clickText("Done");
    }
}
