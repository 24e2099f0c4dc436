/*
 * Stand-in for the engine's UDPLib network, written from the game's calls: a small working
 * network over TCP sockets, with a host that clients join at its address and port.
 */
package net.sf.ardengine.rpg.multiplayer.udplib;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import net.sf.ardengine.Core;
import net.sf.ardengine.rpg.multiplayer.network.INetwork;
import net.sf.ardengine.rpg.multiplayer.network.INetworkFileListener;
import net.sf.ardengine.rpg.multiplayer.network.INetworkListener;
import net.sf.ardengine.rpg.multiplayer.network.INetworkPlayer;

/**
 * Messages and files keep their order on each connection, and the listeners' callbacks run on the
 * game loop.
 */
public class UDPLibNetwork implements INetwork {
    public static final int DEFAULT_PORT = 44123;

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final byte HELLO = 0;
    private static final byte WELCOME = 1;
    private static final byte REFUSED = 2;
    private static final byte MESSAGE = 3;
    private static final byte FILE = 4;

    private static final Logger LOGGER = Logger.getLogger(UDPLibNetwork.class.getName());

    private final String name;
    private final String password;
    private final InetSocketAddress address;
    private final boolean isHost;
    private final INetworkPlayer self;
    private final List<INetworkListener> listeners = new CopyOnWriteArrayList<>();
    /** The joined clients on the host, the host on a client */
    private final List<Peer> peers = new CopyOnWriteArrayList<>();
    private final Queue<Message> inbox = new ConcurrentLinkedQueue<>();

    private UDPLibNetwork(String name, String password, InetSocketAddress address, boolean isHost) {
        this.name = name;
        this.password = password;
        this.address = address;
        this.isHost = isHost;
        this.self = () -> name;
    }

    /**
     * A host listening at the address and port.
     */
    public static UDPLibNetwork createNetwork(String name, String password, String ip, int port) throws UnknownHostException {
        return new UDPLibNetwork(name, password, new InetSocketAddress(InetAddress.getByName(ip), port), true);
    }

    /**
     * A host listening at the default port on all interfaces.
     */
    public static UDPLibNetwork createNetwork(String name, String password) {
        return new UDPLibNetwork(name, password, new InetSocketAddress(DEFAULT_PORT), true);
    }

    /**
     * A client of the host at the address and port.
     */
    public static UDPLibNetwork joinNetwork(String name, String password, String ip, int port) throws UnknownHostException {
        return new UDPLibNetwork(name, password, new InetSocketAddress(InetAddress.getByName(ip), port), false);
    }

    /**
     * A client of the host at the address and the default port.
     */
    public static UDPLibNetwork joinNetwork(String name, String password, String ip) throws UnknownHostException {
        return joinNetwork(name, password, ip, DEFAULT_PORT);
    }

    /**
     * A host starts listening and its own player joins; a client connects and joins when the host
     * welcomes it.
     */
    @Override
    public void start() {
        try {
            if (isHost) {
                ServerSocket server = new ServerSocket();
                server.bind(address);
                startThread(() -> accept(server));
                Core.runLater(() -> listeners.forEach(listener -> listener.joined(self)));
            } else {
                Socket socket = new Socket();
                socket.connect(address, CONNECT_TIMEOUT_MS);
                Peer host = new Peer(socket);
                peers.add(host);
                host.send(HELLO, out -> {
                    out.writeUTF(name);
                    out.writeUTF(Objects.toString(password, ""));
                });
                startThread(() -> read(host));
            }
        } catch (IOException e) {
            LOGGER.severe("Failed to start network at " + address + ": " + e.getMessage());
        }
    }

    @Override
    public void addListener(INetworkListener listener) {
        listeners.add(listener);
    }

    @Override
    public void sendBroadcastMessage(String message) {
        for (Peer peer : peers) {
            sendMessage(peer, message);
        }
    }

    @Override
    public void sendMessage(INetworkPlayer player, String message) {
        if (player instanceof Peer) {
            byte[] text = message.getBytes(StandardCharsets.UTF_8);
            try {
                ((Peer) player).send(MESSAGE, out -> {
                    out.writeInt(text.length);
                    out.write(text);
                });
            } catch (IOException e) {
                LOGGER.warning("Failed to send a message to " + player.getName() + ": " + e.getMessage());
            }
        }
    }

    @Override
    public void shareFile(File file, String sharedName, INetworkFileListener listener) {
        try {
            byte[] content = Files.readAllBytes(file.toPath());
            for (Peer peer : peers) {
                peer.send(FILE, out -> {
                    out.writeUTF(sharedName);
                    out.writeInt(content.length);
                    out.write(content);
                });
            }
            listener.onFinished(file);
        } catch (IOException e) {
            listener.onFail(file, e);
        }
    }

    @Override
    public Message pollMessage() {
        return inbox.poll();
    }

    private void accept(ServerSocket server) {
        while (true) {
            try {
                Peer client = new Peer(server.accept());
                startThread(() -> read(client));
            } catch (IOException e) {
                LOGGER.severe("Stopped accepting players: " + e.getMessage());
                return;
            }
        }
    }

    /**
     * Reads a connection until it closes, handing what arrives to the loop in order.
     */
    private void read(Peer peer) {
        try {
            while (true) {
                byte kind = peer.in.readByte();
                if (kind == HELLO) {
                    peer.name = peer.in.readUTF();
                    String given = peer.in.readUTF();
                    if (password != null && !password.equals(given)) {
                        peer.send(REFUSED, out -> {});
                        peer.socket.close();
                        return;
                    }
                    peers.add(peer);
                    peer.send(WELCOME, out -> out.writeUTF(name));
                    Core.runLater(() -> listeners.forEach(listener -> listener.userJoined(peer)));
                } else if (kind == WELCOME) {
                    peer.name = peer.in.readUTF();
                    Core.runLater(() -> listeners.forEach(listener -> listener.joined(self)));
                } else if (kind == REFUSED) {
                    LOGGER.info("The host refused to let " + name + " join");
                    peers.remove(peer);
                    Core.runLater(() -> listeners.forEach(INetworkListener::kicked));
                    return;
                } else if (kind == MESSAGE) {
                    Message message = new Message(peer, new String(readBytes(peer.in), StandardCharsets.UTF_8));
                    Core.runLater(() -> {
                        inbox.add(message);
                        listeners.forEach(INetworkListener::mesageReceived);
                    });
                } else if (kind == FILE) {
                    String sharedName = peer.in.readUTF();
                    File received = File.createTempFile("received", ".tmp");
                    received.deleteOnExit();
                    Files.write(received.toPath(), readBytes(peer.in));
                    Core.runLater(() -> listeners.forEach(listener -> listener.fileReceived(sharedName, received)));
                }
            }
        } catch (IOException e) {
            if (peers.remove(peer)) {
                LOGGER.info(peer.name + " left the network");
                Core.runLater(() -> listeners.forEach(listener -> listener.userKicked(peer)));
            }
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] content = new byte[in.readInt()];
        in.readFully(content);
        return content;
    }

    private static void startThread(Runnable action) {
        Thread thread = new Thread(action);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Writes one frame's content after its kind.
     */
    @FunctionalInterface
    private interface FrameWriter {
        void write(DataOutputStream out) throws IOException;
    }

    /**
     * The other end of a connection.
     */
    private static class Peer implements INetworkPlayer {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        private volatile String name = "";

        Peer(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        synchronized void send(byte kind, FrameWriter content) throws IOException {
            out.writeByte(kind);
            content.write(out);
            out.flush();
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
