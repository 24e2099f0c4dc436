package net.sf.teltevex.menu;

import javafx.scene.paint.Color;

import net.sf.ardengine.Core;
import net.sf.ardengine.FontManager;
import net.sf.ardengine.Sprite;
import net.sf.ardengine.text.Text;
import net.sf.teltevex.TeltevexGame;
import net.sf.teltevex.menu.creator.CharacterCreator;
import net.sf.teltevex.menu.lobby.CharacterCreated;
import net.sf.teltevex.menu.lobby.ICharacterContainer;
import net.sf.teltevex.models.human.HumanModel;
import net.sf.teltevex.npc.NPCLoader;
import net.sf.teltevex.npc.PlayerCharacter;
import net.sf.teltevex.ui.Alert;
import net.sf.teltevex.ui.Panel;
import net.sf.teltevex.ui.controls.DarkTextBox;
import net.sf.teltevex.ui.controls.ImageButton;
import net.sf.teltevex.ui.controls.TextButton;

/**
 * Panel for character creation.
 */
public class CharacterPanel extends Panel {
    private static final int NAME_BOX_X = 150;
    private static final int NAME_LABEL_X = 10;
    private static final int NAME_LABEL_Y = 100;
    private static final int NAME_BTN_X = 340;
    private static final int NAME_BTN_Y = 90;
    private static final int EXPORT_BTN_X = 10;
    private static final int EXPORT_BTN_Y = 500;
    private static final int DONE_BTN_X = 400;

    private CharacterCreator creator = new CharacterCreator();
    private Text nameLabel = new Text("Name", FontManager.getFont("viking"));
    private DarkTextBox nameBox = new DarkTextBox(180, 20);
    /**
     * Each press replaces the current name with a fresh random full name.
     */
    private ImageButton regenerate = new ImageButton(new Sprite("res/menu/next.png"), 0, 0, NAME_BTN_X,NAME_BTN_Y, iEvent -> {
        nameBox.setText(Util.getFullName());
    });
    /**
     * Export only saves and shows the result; it stays on this panel and never notifies a target.
     */
    private TextButton exportText = new TextButton("Export",  EXPORT_BTN_X, EXPORT_BTN_Y, iEvent -> {
        export(true);
    });
    private ICharacterContainer target = null;
    /**
     * Done saves without a success alert, then reloads the character by its save name. Nothing
     * else happens when export returns null, which covers both an empty name and a failed save.
     */
    private TextButton doneText = new TextButton("Done", DONE_BTN_X, EXPORT_BTN_Y, iEvent -> {
        String saveName = export(false);
        if (saveName != null) {
            PlayerCharacter player = NPCLoader.loadPlayer(saveName);
            // A null target is set by the New game item, so a singleplayer game starts. Otherwise
            // the lobby container gets the character and listeners receive CharacterCreated.
            if (target == null) {
                ((TeltevexGame) Core.game).startSingleplayer(player);
            } else {
                target.setCharacter(player);
                invokeEvent(new CharacterCreated(target));
            }
        }
    });

    public CharacterPanel() {
        super(getPanelOffsetX(), 0, getPanelWidth(), Core.renderer.getBaseWindowHeight());

        //Create the creator and add it on the panel
        creator.setLayoutX((getPanelWidth() - creator.getWidth()) / 2);
        // Reuses the horizontal offset as the vertical one, so the creator sits as far from the
        // top as from the left edge.
        creator.setLayoutY(creator.getLayoutX());
        addChild(creator);
        setCollideable(true);

        //Create the charactername label, textbox and regen button
        nameLabel.setLayoutX(NAME_LABEL_X);
        nameLabel.setLayoutY(NAME_LABEL_Y);
        nameLabel.setColor(Color.LIGHTGRAY);
        addChild(nameLabel);

        nameBox.setLayoutX(NAME_BOX_X);
        nameBox.setLayoutY(NAME_LABEL_Y);
        nameBox.setText(Util.getFullName());
        addChild(nameBox);

        regenerate.setScale(0.5f);
        addChild(regenerate);

        addChild(exportText);
        addChild(doneText);
    }

    /**
     * Exports the created character.
     * @param alert set to true if you want to create success/error messages.
     * @return the save name, or null if the export did not happen.
     */
    private String export(boolean alert) {
        HumanModel toSave = creator.getPreview();
        String name = nameBox.getText();
        String saveName = null;
        // An empty name never reaches the save. "Missing name!" is shown even when alert is false.
        if (!name.isEmpty()) {
            try {
                saveName = NPCLoader.saveNewCharacter(name, toSave);
                if (alert) Alert.showAlert("Export successful!");
            } catch (Exception e) {
                // Failures are always reported, regardless of alert, and saveName stays null.
                Alert.showAlert("Export failed: " + e.getMessage());
            }
        } else {
            Alert.showAlert("Missing name!");
        }
        return saveName;
    }

    /**
     * Set the target of the done button. If the target is null new singleplayer game is started.
     * Other way it notifes it's owner that the character creazed event occured with the target as parameter.
     * @param target container receiving the created character, or null for singleplayer
     */
    public void setTarget(ICharacterContainer target) {
        this.target = target;
    }
}
