/*
 * Stand-in for the engine's core, written from the game's calls. It draws nothing: the window is
 * standard input (click, move, type, press, release, show) and standard output (show).
 */
package net.sf.ardengine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Logger;

import net.sf.ardengine.animations.AAnimation;
import net.sf.ardengine.input.InputManager;
import net.sf.ardengine.input.TextBox;
import net.sf.ardengine.renderer.Renderer;
import net.sf.ardengine.renderer.Renderers;
import net.sf.ardengine.rpg.RPGame;
import net.sf.ardengine.text.Text;

/**
 * Runs the game loop, about 60 ticks a second on one thread, until exit() is called.
 */
public class Core {
    private static final long TICK_MS = 16;

    public static Renderer renderer;
    public static RPGame game;
    public static float cameraX = 0;
    public static float cameraY = 0;

    /** Input lines and network events waiting for the next tick */
    private static final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();
    private static volatile boolean running = false;
    private static Thread reader = null;

    /**
     * Sets up the game and runs the loop; standard input is read on its own thread, and its end
     * closes the window.
     */
    public static void start(RPGame newGame, Renderers type) {
        init(newGame, type);
        long last = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            tick(now - last);
            last = now;
            // The input is read once the first frame is done, as a window takes it once shown.
            if (reader == null) {
                reader = new Thread(Core::readInput);
                reader.setDaemon(true);
                reader.start();
            }
            try {
                Thread.sleep(Math.max(1, TICK_MS - (System.currentTimeMillis() - now)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void readInput() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            String line;
            while ((line = in.readLine()) != null) {
                String command = line;
                runLater(() -> command(command));
            }
        } catch (IOException e) {
            Logger.getLogger(Core.class.getName()).warning("Standard input failed: " + e.getMessage());
        }
        runLater(Core::exit);
    }

    /**
     * Sets up the renderer and the game and calls gameInit(); start() runs it, and so do the
     * tests, which then call tick() themselves.
     */
    public static void init(RPGame newGame, Renderers type) {
        pending.clear();
        AAnimation.stopAll();
        InputManager.reset();
        cameraX = 0;
        cameraY = 0;
        renderer = new Renderer();
        game = newGame;
        running = true;
        game.gameInit();
    }

    /**
     * One tick: pending input and network events, the game, the world, the logic of its nodes,
     * then the animations by the elapsed time.
     */
    public static void tick(long elapsedMillis) {
        Runnable next;
        while ((next = pending.poll()) != null) {
            next.run();
        }
        game.gameRun();
        AWorld world = getWorld();
        if (world != null) {
            world.run();
            for (Node node : world.getNodes()) {
                node.updateLogic();
            }
        }
        AAnimation.advanceAll(elapsedMillis);
    }

    /**
     * Runs the action on the loop's thread at the start of the next tick.
     */
    public static void runLater(Runnable action) {
        pending.add(action);
    }

    public static void exit() {
        running = false;
        game.gameCleanUp();
    }

    public static boolean isRunning() {
        return running;
    }

    public static AWorld getWorld() {
        return game.getWorld();
    }

    public static void addDrawable(IDrawable drawable) {
        getWorld().addDrawable(drawable);
    }

    public static void removeDrawable(IDrawable drawable, boolean removalEvent) {
        getWorld().removeDrawable(drawable, removalEvent);
    }

    public static List<Node> getNodes() {
        return getWorld().getNodes();
    }

    /**
     * Carries out one line of the window's input.
     */
    public static void command(String line) {
        String[] parts = line.trim().split("\\s+", 2);
        String argument = parts.length > 1 ? parts[1] : "";
        InputManager input = InputManager.getInstance();
        try {
            switch (parts[0]) {
                case "click":
                case "move":
                    String[] point = argument.split("\\s+");
                    float x = Float.parseFloat(point[0]);
                    float y = Float.parseFloat(point[1]);
                    if (parts[0].equals("click")) input.click(x, y);
                    else input.move(x, y);
                    break;
                case "type":
                    input.type(argument);
                    break;
                case "press":
                case "release":
                    input.key(argument.toUpperCase(), parts[0].equals("press"));
                    break;
                case "show":
                    show();
                    break;
                case "":
                    break;
                default:
                    System.out.println("unknown command: " + line);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.out.println("usage: click X Y | move X Y | type TEXT | press KEY | release KEY | show");
        }
    }

    /**
     * Prints the current world, a drawable a line, with the screen position that a click needs.
     */
    private static void show() {
        System.out.println("world " + getWorld().getClass().getSimpleName()
                + " camera " + Math.round(cameraX) + " " + Math.round(cameraY));
        for (Node node : getNodes()) {
            show(node, "  ");
        }
        System.out.println("end");
        System.out.flush();
    }

    private static void show(Node node, String indent) {
        Class<?> type = node.getClass();
        while (type.getSimpleName().isEmpty()) type = type.getSuperclass();
        boolean onScreen = node.isOnScreen();
        String what = "";
        if (node instanceof Text) what = quote(((Text) node).getText());
        else if (node instanceof TextBox) what = quote(((TextBox) node).getText());
        else if (node instanceof Entity) what = ((Entity) node).getSprite().describe();
        else if (node instanceof ASprite) what = ((ASprite) node).describe();
        System.out.println(indent + type.getSimpleName()
                + " " + Math.round(node.getX() - (onScreen ? 0 : cameraX))
                + " " + Math.round(node.getY() - (onScreen ? 0 : cameraY))
                + " " + Math.round(node.getWidth()) + " " + Math.round(node.getHeight())
                + " " + node.getColor() + (what.isEmpty() ? "" : " " + what));
        if (node instanceof Group) {
            for (Node child : ((Group) node).getChildren()) {
                show(child, indent + "  ");
            }
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\n", "\\n") + "\"";
    }
}
