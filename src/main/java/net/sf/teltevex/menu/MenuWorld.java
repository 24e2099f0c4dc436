package net.sf.teltevex.menu;

import java.util.LinkedList;

import javafx.scene.paint.Color;

import net.sf.ardengine.AWorld;
import net.sf.ardengine.Core;
import net.sf.ardengine.Entity;
import net.sf.ardengine.FontManager;
import net.sf.ardengine.Sprite;
import net.sf.ardengine.animations.Frame;
import net.sf.ardengine.animations.FrameAnimation;
import net.sf.ardengine.animations.MoveTransition;
import net.sf.ardengine.events.AEvent;
import net.sf.ardengine.events.EventType;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.events.IListener;
import net.sf.ardengine.shapes.Rectangle;
import net.sf.ardengine.text.Text;
import net.sf.teltevex.TeltevexGame;
import net.sf.teltevex.menu.lobby.CharacterCreated;
import net.sf.teltevex.menu.lobby.CharacterRequested;
import net.sf.teltevex.menu.lobby.ClientPanel;
import net.sf.teltevex.menu.lobby.HostPanel;
import net.sf.teltevex.menu.lobby.NetworkLeft;
import net.sf.teltevex.menu.lobby.NetworkSelected;
import net.sf.teltevex.ui.Panel;

/**
 * The menu of the game
 */
public class MenuWorld extends AWorld {
    public static final String MENU_TEXT_FONT = "viking_small"; //The menu text font

    //Time of the background transition
    private static final long TRANSITION_DURATION = 7000L;

    //Offset, width and opacity of the transparent black rectangle behind the menu items.
    public static final int MENU_RECT_X_OFFSET = 50;
    public static final int MENU_RECT_WIDTH = 300;
    public static final float MENU_RECT_OPACITY = 0.8f;

    //start and offset positions of the menu items.
    private static final int MENU_ITEM_START_Y = 220;
    private static final int MENU_ITEM_OFFSET_Y = 60;

    private final Entity background = new Entity(new Sprite("res/menu/background2.png"), 0, 0);
    private final Rectangle menuRec = new Rectangle(MENU_RECT_X_OFFSET, 0, MENU_RECT_WIDTH, Core.renderer.getBaseWindowHeight());
    /**
     * A frame with zero delay: every cycle of the endless animation generates and starts a new
     * random pan.
     */
    private Frame startTransitionFrame = new Frame(0L) { //Frame that starts the panning background
        @Override
        public void whatToDo() {
            generateBackgroundTransition().start();
        }
    };
    private FrameAnimation backgroundTransition; //Background transition
    private boolean transitionStarted = false; //little protection so it does not start multiple times

    //Basic static menu items
    private final Sprite logo = new Sprite("res/menu/logo.png");
    private final Text version = new Text("Version: " + TeltevexGame.VERSION, FontManager.getFont(MENU_TEXT_FONT));

    //The secondary menu panels.
    private final AboutPanel aboutPanel = new AboutPanel();
    private final CharacterPanel characterPanel = new CharacterPanel();
    private final ClientPanel connectPanel = new ClientPanel();
    private final HostPanel createPanel = new HostPanel();

    //While set, no panel can be shown or hidden
    private boolean lobbyBlocked = false;

    //The menu items
    private MenuItem[] items = {new MenuItem("New game",iEvent -> {
        characterPanel.setTarget(null);
        showPanel(characterPanel);
    }),new MenuItem("Create game", iEvent -> showPanel(createPanel)),
            new MenuItem("Join game", iEvent -> showPanel(connectPanel)), new MenuItem("About", iEvent -> showPanel(aboutPanel)),
            new MenuItem("Exit", iEvent -> Core.exit())};

    //Current displayed panel.
    private Panel currentPanel = null;
    public MenuWorld() {
        //Start setting up the different elements
        addDrawable(background);

        menuRec.setColor(Color.BLACK);
        menuRec.setOpacity(MENU_RECT_OPACITY);
        addDrawable(menuRec);

        // Centres the logo within the dark rectangle. For example, a 200 wide logo gives 50 + (300
        // - 200) / 2 = 100.
        logo.setX(MENU_RECT_X_OFFSET + (menuRec.getWidth() - logo.getWidth()) / 2);
        logo.setY(10);
        addDrawable(logo);

        // Anchors the version text to the bottom-right corner of the base window.
        version.setX(Core.renderer.getBaseWindowWidth() - version.getWidth());
        version.setY(Core.renderer.getBaseWindowHeight() - version.getHeight());
        version.setColor(Color.WHITE);
        addDrawable(version);

        for(int i = 0; i < items.length; i++) {
            // Each item is centred inside the rectangle the same way as the logo.
            items[i].setX(MENU_RECT_X_OFFSET + (MENU_RECT_WIDTH - items[i].getWidth()) / 2);
            items[i].setY(MENU_ITEM_START_Y + i * MENU_ITEM_OFFSET_Y);
            addDrawable(items[i]);
        }

        //Let's add the special component listeners on certain panels.
        characterPanel.registerListener(new CharacterCreatedListener() { //We return back to lobby if we come from there
            @Override
            protected void customProcess(CharacterCreated event) {
                // A null target means the panel came from New game, where the panel itself starts
                // singleplayer; no menu panel is reopened.
                if (event.getTarget() == null) {
                    return;
                }
                // Returns to whichever lobby requested the character.
                if (event.getTarget() instanceof HostPanel) showPanel(createPanel);
                else showPanel(connectPanel);
            }
        });

        createPanel.registerListener(new NetworkSelectedListener() {
            @Override
            protected void customProcess() {
                ((TeltevexGame) Core.game).startServer(createPanel.getCharacter());
            }
        });
        createPanel.registerListener(new CharacterRequestedListener() {
            @Override
            protected void customProcess() {
                // The lobby is set as target before showing the panel, so Done hands the character
                // back instead of starting singleplayer.
                characterPanel.setTarget(createPanel);
                showPanel(characterPanel);
            }
        });
        connectPanel.registerListener(new NetworkSelectedListener() {
            @Override
            protected void customProcess() {
                ((TeltevexGame) Core.game).startClient(connectPanel.getCharacter());
            }
        });
        connectPanel.registerListener(new CharacterRequestedListener() {
            @Override
            protected void customProcess() {
                characterPanel.setTarget(connectPanel);
                showPanel(characterPanel);
            }
        });
    }

    @Override
    public void run() {
        // run is called repeatedly; the flag ensures the looping animation is created only once.
        if (!transitionStarted) {
            //The single frame repeats endlessly, starting a new background transition each time.
            LinkedList<Frame> frames = new LinkedList<>();
            frames.add(startTransitionFrame);

            // With -1 the single frame loops. Each cycle lasts TRANSITION_DURATION, the same as
            // each MoveTransition, so a new pan starts as the previous one ends.
            backgroundTransition = new FrameAnimation(TRANSITION_DURATION, frames, -1);
            backgroundTransition.start();
            transitionStarted = true;

        }
    }

    /**
     * Generates a transition of the background to a random position.
     */
    private MoveTransition generateBackgroundTransition() {
        // A negative width is taken as an unloaded image; the background is then moved to the
        // origin instead.
        if (background.getWidth() < 0) {
            //not loaded yet?
            return new MoveTransition(background, TRANSITION_DURATION,0, 0, 0);
        }
        // These give the largest shift that keeps the window inside the image. For example, a
        // 2400x1400 image in a 1280x720 window gives maxX 1120 and maxY 680.
        float maxX = background.getWidth() - Core.renderer.getBaseWindowWidth();
        float maxY = background.getHeight() - Core.renderer.getBaseWindowHeight();

        // Negative offsets move the image left and up, revealing its right and lower parts.
        // Targets stay within [-maxX, 0] and [-maxY, 0].
        float targetX = -(float) Math.random() * maxX;
        float targetY = -(float) Math.random() * maxY;

        return new MoveTransition(background, TRANSITION_DURATION, targetX, targetY, 0);

    }

    /**
     * Tries to display different panel.
     * @param toShow panel to show; the current one is hidden if it is the same
     */
    private void showPanel(Panel toShow) {
        // Requests are ignored while the lobby is blocked or while either panel animates, so show
        // and hide animations never overlap.
        if (lobbyBlocked) return;
        if (toShow != null) {
            if (toShow.isAnimating()) return; //we are already animating
        }
        if (currentPanel != null) {
            if (currentPanel.isAnimating()) return; //we are already animating
        }

        // Picking a different panel hides the current one first. Picking the open panel again
        // closes it.
        if (toShow != currentPanel) {
            if (currentPanel != null) currentPanel.hide();
            currentPanel = toShow;
            if (currentPanel != null) currentPanel.show();
        } else {
            currentPanel.hide();
            currentPanel = null;
        }
    }

    /**
     * Basic listener for listening on the AEvents propagated from the lobbies.
     */
    private abstract class NetworkSelectedListener implements IListener {

        @Override
        public EventType getType() {
            return EventType.CUSTOM;
        }

        @Override
        public void process(IEvent iEvent) {
            if (iEvent instanceof AEvent) {
                // Each listener filters CUSTOM events by its type string. This string must match
                // exactly what the panel sends.
                if (((AEvent) iEvent).getCustomEventType().equals(NetworkSelected.NAME)) {
                    customProcess();
                }
            }
        }

        protected abstract void customProcess();
    }

    /**
     * Listener for listening characterCreated propagated by the character panel.
     */
    private abstract class CharacterCreatedListener implements IListener {

        @Override
        public EventType getType() {
            return EventType.CUSTOM;
        }

        @Override
        public void process(IEvent iEvent) {
            if (iEvent instanceof AEvent) {
                // The cast relies on every CharacterCreated.NAME event being a CharacterCreated.
                if (((AEvent) iEvent).getCustomEventType().equals(CharacterCreated.NAME)) {
                    customProcess((CharacterCreated) iEvent);
                }
            }
        }

        protected abstract void customProcess(CharacterCreated event);
    }

    /**
     * Basic listener for listening on the AEvents propagated from the lobbies.
     */
    private abstract class NetworkLeftListener implements IListener {

        @Override
        public EventType getType() {
            return EventType.CUSTOM;
        }

        @Override
        public void process(IEvent iEvent) {
            if (iEvent instanceof AEvent) {
                if (((AEvent) iEvent).getCustomEventType().equals(NetworkLeft.NAME)) {
                    customProcess();
                }
            }
        }

        protected abstract void customProcess();
    }

    /**
     * Simple listener for listening on the AEvent propagaded by the create and join panels when
     * the character selection has been requested.
     */
    private abstract class CharacterRequestedListener implements IListener {

        @Override
        public EventType getType() {
            return EventType.CUSTOM;
        }

        @Override
        public void process(IEvent iEvent) {
            if (iEvent instanceof AEvent) {
                if (((AEvent) iEvent).getCustomEventType().equals(CharacterRequested.NAME)) {
                    customProcess();
                }
            }
        }

        protected abstract void customProcess();
    }
}
