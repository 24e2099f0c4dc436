/*
 * Walks the host and join lobby forms through their checks in the order each form applies them.
 * Every confirm reads the newest alert, and one more field is put right before the next confirm,
 * so each alert shows that all earlier checks passed.
 */
package net.sf.teltevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.sf.teltevex.ui.controls.DarkTextBox;

/**
 * The checks of the host and join lobbies, in their order.
 */
class LobbyTest {
    private final GameDriver driver = new GameDriver();

    /**
     * Returns the newest alert after confirming, or null when none is shown.
     */
    private String confirm() {
        driver.confirmForm();
        List<String> alerts = driver.alerts();
        return alerts.isEmpty() ? null : alerts.get(alerts.size() - 1);
    }

    private void selectCharacter(String name) {
        driver.clickText("Select character");
        driver.type(driver.find(DarkTextBox.class), name);
        driver.clickText("Done");
        driver.text(name);
    }

    /**
     * Text boxes are indexed in the driver's search order. The alerts after each typed field show
     * index 0 is the name, 1 the IP and 2 the port.
     */
    private DarkTextBox field(int index) {
        return driver.findAll(DarkTextBox.class, box -> true).get(index);
    }

    @Test
    void hostLobbyChecksCharacterNamePortAndIpWithPort() {
        driver.clickText("Create game");
        assertEquals("Select your character!", confirm());
        selectCharacter("Hana");
        assertEquals("Missing name!", confirm());
        driver.type(field(0), "Host");
        driver.type(field(2), "80a");
        assertEquals("Port has to be number!", confirm());
        driver.type(field(2), "5000");
        assertEquals("When specifying IP, port must be also given!", confirm());
    }

    @Test
    void joinLobbyChecksCharacterIpNamePortAndTheHost() {
        driver.clickText("Join game");
        assertEquals("Select your character!", confirm());
        selectCharacter("Bob");
        assertEquals("Missing IP!", confirm());
        driver.type(field(1), "no-such-host.invalid");
        assertEquals("Missing name!", confirm());
        driver.type(field(0), "Bob");
        driver.type(field(2), "x");
        assertEquals("Port has to be number!", confirm());
        // With the port emptied, joining goes on to create the network. The host name, under the
        // reserved .invalid domain, cannot resolve, and it appears in the failure alert.
        driver.type(field(2), "");
        assertTrue(confirm().startsWith("Failed to create network: no-such-host.invalid"));
    }
}
