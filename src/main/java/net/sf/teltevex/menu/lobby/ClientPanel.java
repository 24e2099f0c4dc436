/*
 * Form for joining an existing game: it gathers player name, server IP, an optional port and a
 * password, and holds the chosen PlayerCharacter through ICharacterContainer. The character button
 * fires CharacterRequested so outside code can supply one through setCharacter. On confirm,
 * connect validates the fields and joins a network. A listener on it stores the network in
 * TeltevexGame.network and fires NetworkSelected(false) once the join is reported.
 */
package net.sf.teltevex.menu.lobby;

import java.io.File;
import java.net.UnknownHostException;

import net.sf.ardengine.FontManager;
import net.sf.ardengine.Node;
import net.sf.ardengine.rpg.multiplayer.network.INetworkListener;
import net.sf.ardengine.rpg.multiplayer.network.INetworkPlayer;
import net.sf.ardengine.rpg.multiplayer.udplib.UDPLibNetwork;
import net.sf.ardengine.text.Text;
import net.sf.teltevex.TeltevexGame;
import net.sf.teltevex.npc.PlayerCharacter;
import net.sf.teltevex.ui.Alert;
import net.sf.teltevex.ui.FormPanel;
import net.sf.teltevex.ui.controls.DarkTextBox;
import net.sf.teltevex.ui.controls.TextButton;

public class ClientPanel extends FormPanel implements ICharacterContainer {
   private static final int PANEL_WIDTH = 400;

   private static final int PANEL_HEIGHT = 560;

   private static final int PANEL_OFFSET_X = 175;

   private static final int PORTBOX_WIDTH = 120;

   private static final int TEXTBOX_WIDTH = 180;

   private static final int TEXTBOX_HEIGHT = 25;

   /**
    * Fires a request event; the button's caption changes to the character's name once setCharacter
    * receives one.
    */
   private final TextButton characterBtn = new TextButton(
         "Select character",
         0, 0,
         event -> invokeEvent(new CharacterRequested()));

   private final Text nameLabel = new Text(
         "Player name", FontManager.getFont("viking"));

   private final DarkTextBox nameField = new DarkTextBox(
         TEXTBOX_WIDTH, TEXTBOX_HEIGHT);

   private final Text hostIPLabel = new Text(
         "Server IP address", FontManager.getFont("viking"));

   private final DarkTextBox hostIPField = new DarkTextBox(
         TEXTBOX_WIDTH, TEXTBOX_HEIGHT);

   private final Text portLabel = new Text(
         "Port (Optional)", FontManager.getFont("viking"));

   private final DarkTextBox portField = new DarkTextBox(
         PORTBOX_WIDTH, TEXTBOX_HEIGHT);

   private final Text passwordLabel = new Text(
         "Password", FontManager.getFont("viking"));

   private final DarkTextBox passwordField = new DarkTextBox(
         TEXTBOX_WIDTH, TEXTBOX_HEIGHT);

   /**
    * Handed to FormPanel in the constructor as the form's contents.
    */
   private final Node[] formChildren = {characterBtn, nameLabel, nameField,
         hostIPLabel, hostIPField, portLabel, portField, passwordLabel,
         passwordField};

   private PlayerCharacter character;

   public ClientPanel() {
      super(PANEL_WIDTH, PANEL_HEIGHT, PANEL_OFFSET_X);
      setFormChildren(formChildren);
   }

   /**
    * A null character is stored but leaves the button's previous caption in place.
    */
   @Override
   public void setCharacter(PlayerCharacter character) {
      this.character = character;
      if(character != null) {
         characterBtn.setText(character.getName());
      }
   }

   @Override
   public PlayerCharacter getCharacter() {
      return character;
   }

   /**
    * Returns a network that is not yet started, or null after an alert for the first failed check,
    * in this order: character chosen, IP present, name present, port numeric. An empty password is
    * passed as null. Without a port, the joinNetwork overload that takes none is used.
    * UnknownHostException is left for onConfirm to report.
    */
   private UDPLibNetwork connect() throws UnknownHostException {
      boolean hasName = !nameField.getText().isEmpty();
      boolean hasIP = !hostIPField.getText().isEmpty();
      boolean hasPort = !portField.getText().isEmpty();
      boolean hasPassword = !passwordField.getText().isEmpty();
      // Stays 0 and is not used when the port field is empty.
      int port = 0;
      String password = hasPassword ? passwordField.getText() : null;
      String name = nameField.getText();
      String ip = hostIPField.getText();
      if(character == null) {
         Alert.showAlert("Select your character!");
         return null;
      }
      if(!hasIP) {
         Alert.showAlert("Missing IP!");
         return null;
      }
      if(!hasName) {
         Alert.showAlert("Missing name!");
         return null;
      }
      if(hasPort) {
         try {
            // Any parse failure, such as "abc" or a number beyond int range, ends in the alert
            // below.
            port = Integer.parseInt(portField.getText());
         } catch(Exception e) {
            Alert.showAlert("Port has to be number!");
            return null;
         }
      }
      if(hasPort) {
         return UDPLibNetwork.joinNetwork(name, password, ip, port);
      } else {
         return UDPLibNetwork.joinNetwork(name, password, ip);
      }
   }

   /**
    * Adds the listener before starting the network, so the joined callback is registered when the
    * network begins running.
    */
   @Override
   protected void onConfirm() {
      try {
         UDPLibNetwork network = connect();
         if(network != null) {
            network.addListener(new INetworkListener() {
               @Override
               public void mesageReceived() {

               }

               @Override
               public void joined(INetworkPlayer iNetworkPlayer) {
                  TeltevexGame.network = network;
                  invokeEvent(new NetworkSelected(false));
               }

               @Override
               public void kicked() {

               }

               @Override
               public void userJoined(INetworkPlayer iNetworkPlayer) {

               }

               @Override
               public void userKicked(INetworkPlayer iNetworkPlayer) {

               }

               @Override
               public void fileReceived(String name, File file) {

               }
            });
            network.start();
         }
      } catch(UnknownHostException e) {
         Alert.showAlert("Failed to create network: " + e.getMessage());
      }
   }
}
