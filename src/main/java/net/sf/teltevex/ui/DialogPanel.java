/*
 * One shared panel that shows dialogs loaded from a dialog project folder: event text at the top
 * and, below it, one clickable button per available response. startDialog opens a dialog. A button
 * click hands the dialog ID, response index and player name to the active core's acceptResponse.
 * selectResponse, called with those values, advances to the next dialog and redraws; a null next
 * dialog hides the panel. init must run before dialogs can be loaded, and it also centres the
 * panel.
 */
package net.sf.teltevex.ui;

import com.google.gson.JsonPrimitive;

import java.util.LinkedList;
import java.util.List;

import javafx.scene.paint.Color;

import net.sf.ardengine.Core;
import net.sf.ardengine.FontManager;
import net.sf.ardengine.dialogs.Dialog;
import net.sf.ardengine.dialogs.Dialogs;
import net.sf.ardengine.dialogs.Response;
import net.sf.ardengine.input.InputManager;
import net.sf.ardengine.input.TextBox;
import net.sf.teltevex.game.CoreUtils;
import net.sf.teltevex.ui.controls.TextButton;

public class DialogPanel extends Panel {

    public static final String FONT_NAME = "dialog-font";
    /**
     * Eagerly created single instance; the constructor is private.
     */
    public static final DialogPanel INSTANCE = new DialogPanel();

    private static final int PANEL_WIDTH = 800;
    private static final int PANEL_HEIGHT = 600;
    private static final int EVENT_HEIGHT = 400;
    private static final int PADDING_X = 10;
    private static final int PADDING_Y = 5;

    /**
     * 780 units wide (800 minus both paddings) and 400 high; response buttons start at y = 400.
     */
    private final TextBox event = new TextBox(FontManager.getFont(FONT_NAME), PANEL_WIDTH - 2 * PADDING_X, EVENT_HEIGHT);
    private final List<TextButton> responses = new LinkedList<>();

    private final Dialogs dialogs = new Dialogs();
    /**
     * Keeps saveAll from saving before init has loaded the folder.
     */
    private boolean dialogsInitialized = false;
    /**
     * Null means no dialog is active; isActive reads this.
     */
    private Dialog shownDialog = null;

    private DialogPanel() {
        super(0, 0, PANEL_WIDTH, PANEL_HEIGHT);
        event.setColor(Color.WHITE);
        event.setBackgroundOpacity(0);
        event.setBorderOpacity(0);
        event.setLayoutX(PADDING_X);
        event.setEditable(false);
        this.addChild(event);
        setStatic(true);
    }

    public void init(String dialogProjectPath) {
        dialogs.loadFolder(dialogProjectPath);
        dialogsInitialized = true;

        this.setStaticX((Core.renderer.getBaseWindowWidth() - PANEL_WIDTH) / 2);
        this.setStaticY((Core.renderer.getBaseWindowHeight() - PANEL_HEIGHT) / 2);
    }

    public void saveAll() {
        if (dialogs != null && dialogsInitialized) {
            dialogs.saveAll();
        }
    }

    private void showDialog(String dialogPath, Response lastResponse, String sourceName) {
        Dialog loadedDialog = dialogs.loadDialog(dialogPath);
        // Reopening the dialog that is already shown does nothing.
        if (shownDialog != loadedDialog) {
            this.shownDialog = loadedDialog;
            this.rebuildChildren(lastResponse, sourceName);
            this.show();
        }
    }

    private void rebuildChildren(Response lastResponse, String sourceName) {
        if (shownDialog == null) {
            this.hide();
            return;
        }

        // Old buttons are removed first so new ones do not stack on them.
        responses.forEach(oldResponse -> removeChild(oldResponse));
        responses.clear();

        String lastResponseText = "";
        if (lastResponse != null && sourceName != null) {
            // Example prefix: "Ana: Hello" followed by a blank line, then "sourceID: event text".
            lastResponseText = sourceName + ": " + lastResponse.getText() + "\n \n";
        }
        event.setText(lastResponseText + shownDialog.getEvent().getSourceID()
                + ": " + shownDialog.getEvent().getText());

        loadAvailableResponses();
    }

    private void loadAvailableResponses() {
        Response[] allResponses = shownDialog.getAllResponsesArray();
        int offset = 0;
        // i indexes the full array even when responses are skipped, so each button's id stays
        // valid for getAllResponsesArray()[responseID], while offset counts only shown buttons.
        // With responses 0 and 2 available and 30-high buttons, they land at y 400 and 435, with
        // ids 0 and 2.
        for (int i = 0; i < allResponses.length; i++) {
            if (allResponses[i].isAvailable()) {
                TextButton responseBtn = createResponse(allResponses[i], i, offset);
                offset += responseBtn.getHeight() + PADDING_Y;
                responses.add(responseBtn);
                this.addChild(responseBtn);
            }
        }
    }

    private TextButton createResponse(Response response, int id, int offset) {
        // The player name is captured when the button is built, not when it is clicked.
        String playerName = CoreUtils.getActiveCore().getActivePlayer().getName();
        TextButton responseBtn = new TextButton(
                response.getText(),
                FontManager.getFont(FONT_NAME),
                PADDING_X,
                EVENT_HEIGHT + offset,
                iEvent -> CoreUtils.getActiveCore().acceptResponse(shownDialog.getDialogID(), id, playerName)
        );
        responseBtn.setWrapWidth(PANEL_WIDTH - 2 * PADDING_X);
        return responseBtn;
    }

    public boolean selectResponse(String dialogID, int responseID, String sourceName) {
        // Returns false when no dialog is shown or the ID differs; responseID must be a valid
        // index into the full response array.
        if (shownDialog != null && shownDialog.getDialogID().equals(dialogID)) {
            Response selectedResponse = shownDialog.getAllResponsesArray()[responseID];
            // A null result makes rebuildChildren hide the panel.
            this.shownDialog = dialogs.selectResponse(selectedResponse);
            this.rebuildChildren(selectedResponse, sourceName);
            return true;
        }
        return false;
    }

    public boolean startDialog(String dialogPath, String notConditionVarPath) {
        // Refuses while a dialog is already shown, while the panel still fades, or when the given
        // variable is true.
        if (!isActive() && !isAnimating() && !isVariableTrue(notConditionVarPath)) {
            showDialog(dialogPath, null, null);
            return true;
        }
        return false;
    }

    private boolean isVariableTrue(String notConditionVarPath) {
        // A null path means no condition, and a missing variable counts as false.
        if (notConditionVarPath != null) {
            JsonPrimitive variable = dialogs.getVariable(notConditionVarPath);
            return variable != null && variable.getAsBoolean();
        } else {
            return false;
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Clears the input manager's active key typer, so typed keys stop going to any key typer.
        InputManager.getInstance().setActiveKeyTyper(null);
    }

    @Override
    public void setOpacity(float newOpacity) {
        // Re-applies zero background and border opacity after each opacity change, such as during
        // the fades in Panel.show and hide, so the text box stays without background and border.
        super.setOpacity(newOpacity);
        event.setBackgroundOpacity(0f);
        event.setBorderOpacity(0f);
    }

    public boolean isActive() {
        return shownDialog != null;
    }
}
