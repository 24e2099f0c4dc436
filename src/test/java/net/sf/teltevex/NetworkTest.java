/*
 * Runs a host game in this JVM, stepped by GameDriver, and a client game as a separate java
 * process. The client is steered by lines written to its standard input and observed by parsing
 * the lines its show command prints. Every wait goes through waitFor, which keeps ticking the
 * host, because the host advances only when this thread ticks it; without that, the client's join
 * would stall. The test hosts first, then starts and joins the client. It then checks on the host
 * that the client's character appears, walks when the client presses a key, and opens a dialog
 * when the client clicks the innkeeper.
 */
package net.sf.teltevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.sf.ardengine.Core;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.game.TeltevexServerCore;
import net.sf.teltevex.game.level.TeltevexLevel;
import net.sf.teltevex.npc.PlayerCharacter;
import net.sf.teltevex.ui.DialogPanel;
import net.sf.teltevex.ui.controls.DarkTextBox;

/**
 * A host in this process and a client in a second game process, in its own
 * folder with its own res/, joined over 127.0.0.1.
 */
class NetworkTest {
    /**
     * Limit in milliseconds (one minute) for each single waitFor; nested waits each get their own
     * deadline.
     */
    private static final long TIMEOUT_MS = 60000;

    private final GameDriver host = new GameDriver();
    /**
     * Every line the client prints, appended by the reader thread started in startClient; all
     * reads and writes lock on the list itself.
     */
    private final List<String> clientOutput = new ArrayList<>();
    private Process client;
    private PrintWriter clientInput;

    /**
     * Closing the client's standard input ends the stream its input reader is reading, which makes
     * the game exit; the process then gets ten seconds before it is killed.
     */
    @AfterEach
    void stopClient() throws InterruptedException {
        if (client != null) {
            clientInput.close();
            if (!client.waitFor(10, TimeUnit.SECONDS)) {
                client.destroy();
            }
        }
    }

    /**
     * Ticks the host in real time until the condition holds, while the client runs.
     */
    private void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Never happened: " + what);
            }
            // One host tick per loop and then a real-time pause of GameDriver.TICK_MS, so the host
            // runs at about real speed while the client process runs on its own clock.
            host.tick(1);
            Thread.sleep(GameDriver.TICK_MS);
        }
    }

    /**
     * Lets the client's panel fades end, ticking the host meanwhile.
     */
    private void waitForFades() throws InterruptedException {
        // Measured in real time rather than host ticks, because the fades run in the client
        // process.
        long end = System.currentTimeMillis() + 700;
        waitFor(() -> System.currentTimeMillis() > end, "the fades");
    }

    private void startClient() throws Exception {
        // The client gets its own working folder with a fresh copy of res/, so its relative paths
        // and saved files stay apart from the host's; wiping the folder first leaves nothing from
        // an earlier run.
        File folder = new File("client");
        FileUtils.deleteFolder(folder);
        folder.mkdirs();
        FileUtils.copy("res", "client/res");
        // Same java executable and class path as this test, starting TeltevexGame; the temporary
        // folder is also moved inside client/, and standard error goes to client/err.log.
        client = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.io.tmpdir=" + folder.getAbsolutePath(), "-cp",
                System.getProperty("java.class.path"), TeltevexGame.class.getName())
                .directory(folder).redirectError(new File(folder, "err.log")).start();
        // Autoflush is on, so each println reaches the client at once.
        clientInput = new PrintWriter(client.getOutputStream(), true);
        // Standard output is drained continuously, so the client never blocks on a full pipe; as a
        // daemon, the thread never keeps the test JVM alive, and its loop ends when the client's
        // output closes.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()))) {
                String line;
                while ((line = in.readLine()) != null) {
                    synchronized (clientOutput) {
                        clientOutput.add(line);
                    }
                }
            } catch (Exception e) {
                // the client has ended
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * @return the client's world as its show command prints it
     */
    private List<String> clientShow() throws InterruptedException {
        int start;
        synchronized (clientOutput) {
            // Records where the output stood before sending show, so only lines printed afterwards
            // are searched and an earlier show's end line is never taken.
            start = clientOutput.size();
        }
        clientInput.println("show");
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            synchronized (clientOutput) {
                List<String> output = clientOutput.subList(start, clientOutput.size());
                // The show output ends with a line that is exactly end; drawable lines are
                // indented and the first line starts with world, so neither can equal it. The
                // result keeps the world line and the drawable lines but not end.
                int end = output.indexOf("end");
                if (end >= 0) {
                    shown.addAll(output.subList(0, end));
                }
                return end >= 0;
            }
        }, "the client's show");
        return shown;
    }

    /**
     * Counts lines in which the regular expression is found anywhere, so anchors matter: ^
     * PlayerCharacter with two spaces matches only top-level nodes, because children are printed
     * with two more spaces.
     */
    private long count(List<String> shown, String pattern) {
        return shown.stream().filter(line -> Pattern.compile(pattern).matcher(line).find()).count();
    }

    private void waitForClient(String pattern, long count) throws InterruptedException {
        // Repeats a full clientShow, each with its own wait, until exactly count lines match; a
        // count of 0 waits for something to disappear. The checked InterruptedException is wrapped
        // because BooleanSupplier cannot throw it.
        waitFor(() -> {
            try {
                return count(clientShow(), pattern) == count;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }, count + " of " + pattern + " on the client");
    }

    /**
     * Clicks the centre of the nth drawable that the client's show prints as matching.
     */
    private void clientClick(String pattern, int nth) throws InterruptedException {
        String line = clientShow().stream().filter(shown -> Pattern.compile(pattern).matcher(shown).find())
                .skip(nth).findFirst().orElseThrow(() -> new AssertionError("No " + pattern + " on the client"));
        // After the indent is trimmed, fields 1 to 4 are x, y, width and height, and the click
        // goes to the centre with integer division. For example, a box at 100 40 of size 51 30 is
        // clicked at 125 55. Later fields, such as colour and quoted text, are not read.
        String[] parts = line.trim().split(" ");
        clientInput.println("click " + (Integer.parseInt(parts[1]) + Integer.parseInt(parts[3]) / 2)
                + " " + (Integer.parseInt(parts[2]) + Integer.parseInt(parts[4]) / 2));
    }

    private void clientType(int box, String text) throws InterruptedException {
        // The nth text box is clicked first so that it takes the typed text; boxes are numbered in
        // the order the show output lists them.
        clientClick("DarkTextBox", box);
        clientInput.println("type " + text);
    }

    private int freePort() throws Exception {
        // Port 0 lets the system choose a free port; the socket is closed before returning so the
        // host can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private void hostGame(int port) throws InterruptedException {
        host.clickText("Create game");
        host.clickText("Select character");
        host.type(host.find(DarkTextBox.class), "Hana");
        host.clickText("Done");
        // Once the character is made, the form's three boxes, in find order, take the player's
        // name, the address and the port.
        List<DarkTextBox> fields = host.findAll(DarkTextBox.class, box -> true);
        host.type(fields.get(0), "Host");
        host.type(fields.get(1), "127.0.0.1");
        host.type(fields.get(2), String.valueOf(port));
        host.confirmForm();
        // Hosting counts as done once the host's world is a level, and the active core must then
        // be the server side.
        waitFor(() -> Core.getWorld() instanceof TeltevexLevel, "the host's level");
        assertTrue(CoreUtils.getActiveCore().isServer());
    }

    private void joinGame(int port) throws InterruptedException {
        // The client's menu is ready once its show lists exactly one Join game item.
        waitForClient("MenuItem .*\"Join game\"", 1);
        clientClick("\"Join game\"", 0);
        waitForClient("ClientPanel", 1);
        // A panel takes no clicks until its fade has ended, so this clicks until the lobby goes.
        for (int tries = 0; count(clientShow(), "ClientPanel") > 0; tries++) {
            assertTrue(tries < 30, "the client's character panel");
            clientClick("\"Select character\"", 0);
            waitForFades();
        }
        clientType(0, "Bob");
        clientClick("\"Done\"", 0);
        // The character panel closing and a button labelled with the chosen name mark the
        // character as made.
        waitForClient("CharacterPanel", 0);
        waitForClient("TextButton .*\"Bob\"", 1);
        // Same form as on the host: name, address and port in boxes 0 to 2, after which the yes
        // image confirms.
        clientType(0, "Bob");
        clientType(1, "127.0.0.1");
        clientType(2, String.valueOf(port));
        clientClick("res/menu/yes.png", 0);
    }

    @Test
    void clientJoinsTheHostsLevelAndWalksOnBothSides() throws Exception {
        int port = freePort();
        hostGame(port);
        startClient();
        joinGame(port);

        List<PlayerCharacter> players = ((TeltevexServerCore) CoreUtils.getActiveCore()).getPCs();
        // Waits until the server has two player characters and the second is among the host
        // world's nodes; the name check below confirms it is the client's.
        waitFor(() -> players.size() == 2 && Core.getNodes().contains(players.get(1)), "the client's character on the host");
        PlayerCharacter bob = players.get(1);
        assertEquals("Bob", bob.getName());
        // On the client, both characters must be top-level nodes of its world, and that world must
        // be the level.
        waitForClient("^  PlayerCharacter", 2);
        assertEquals(1, count(clientShow(), "^world TeltevexLevel"));

        float x = bob.getX();
        clientInput.println("press RIGHT");
        // The client's key press must move the host's copy of Bob by more than 20 px, which shows
        // client input reaching the server.
        waitFor(() -> bob.getX() > x + 20, "the client's character walking on the host");
        clientInput.println("release RIGHT");

        // Clicking the innkeeper in the client's world must open the dialog panel on the host.
        clientClick("innkeeper.png", 0);
        waitFor(DialogPanel.INSTANCE::isActive, "the client's dialog on the host");
    }
}
