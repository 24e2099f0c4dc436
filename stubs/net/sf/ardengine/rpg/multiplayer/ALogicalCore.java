/*
 * Stand-in for the engine's logical core base, written from the game's calls and shared by the
 * server and client cores.
 */
package net.sf.ardengine.rpg.multiplayer;

import com.google.gson.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sf.ardengine.Core;
import net.sf.ardengine.animations.Frame;
import net.sf.ardengine.animations.FrameAnimation;
import net.sf.ardengine.rpg.multiplayer.messages.JsonMessage;
import net.sf.ardengine.rpg.multiplayer.messages.JsonMessageHandler;
import net.sf.ardengine.rpg.multiplayer.network.INetwork;
import net.sf.ardengine.rpg.multiplayer.network.INetworkListener;
import net.sf.ardengine.rpg.multiplayer.network.INetworkPlayer;

/**
 * Listens to its network: each JSON message goes to the handler registered under its type, each
 * received file into receivedFiles by its shared name.
 */
public abstract class ALogicalCore implements INetworkListener {
    protected final INetwork network;
    protected final HashMap<String, JsonMessageHandler> handlers = new HashMap<>();
    protected final HashMap<String, File> receivedFiles = new HashMap<>();
    protected final HashMap<String, INetworkedNode> synchronizedNodes = new HashMap<>();

    private boolean started = false;

    protected ALogicalCore(INetwork network) {
        this.network = network;
        network.addListener(this);
    }

    public void start() {
        started = true;
    }

    /**
     * Called by the game once a tick; a started core runs its tick.
     */
    public void update() {
        if (started) {
            tick();
        }
    }

    protected abstract void tick();

    public void addNode(INetworkedNode node) {
        synchronizedNodes.put(node.getID(), node);
    }

    /**
     * Runs the action on the loop after the delay.
     */
    public void addDelayedTask(long delayMillis, IDelayedAction action) {
        List<Frame> frames = new LinkedList<>();
        frames.add(new Frame(delayMillis) {
            @Override
            public void whatToDo() {
                action.run();
            }
        });
        new FrameAnimation(delayMillis, frames, 0).start();
    }

    /**
     * @return the synchronized nodes that are in the shown world
     */
    protected List<INetworkedNode> getShownNodes() {
        List<INetworkedNode> shown = new LinkedList<>(synchronizedNodes.values());
        shown.retainAll(Core.getNodes());
        return shown;
    }

    /**
     * Hands a received message to the handler of its type.
     */
    protected void receive(INetworkPlayer sender, JsonMessage message) {
        JsonMessageHandler handler = handlers.get(message.getType());
        if (handler != null) {
            handler.handle(message);
        }
    }

    @Override
    public void mesageReceived() {
        INetwork.Message message;
        while ((message = network.pollMessage()) != null) {
            receive(message.sender(), new JsonMessage(JsonParser.parseString(message.text()).getAsJsonObject()));
        }
    }

    @Override
    public void fileReceived(String name, File file) {
        receivedFiles.put(name, file);
    }

    @Override
    public void joined(INetworkPlayer player) {}

    @Override
    public void kicked() {}

    @Override
    public void userJoined(INetworkPlayer player) {}

    @Override
    public void userKicked(INetworkPlayer player) {}
}
