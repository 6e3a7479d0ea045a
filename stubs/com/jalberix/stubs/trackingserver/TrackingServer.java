/*
 * Stand-in for the tracking server (the real one can't be had here): a small TCP server, JDK only,
 * that speaks the protocol of com.jalberix.wiatagkit.MessageManager (see its javadoc) on
 * 127.0.0.1. It keeps units with passwords and answers logins (0 success, 5 unknown unit, 6 wrong
 * password), decodes and stores the messages a unit sends, keeps the config, config errors, logs,
 * FCM token and push state a unit uploads, and pushes config, chat messages and commands to a
 * unit, again after each login until the unit acknowledges them.
 *
 * Start: java -cp <classes> com.jalberix.stubs.trackingserver.TrackingServer [port] [uid:password ...]
 * then type: unit UID PASSWORD | config UID JSON | chat UID TEXT | command UID NAME [SECONDS] |
 * messages UID | quit
 */
package com.jalberix.stubs.trackingserver;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TrackingServer {
    private static final int LOGIN = 1;
    private static final int MESSAGES = 2;
    private static final int CONFIG_REQUEST = 3;
    private static final int CONFIG = 4;
    private static final int CONFIG_ERROR = 5;
    private static final int LOGS = 6;
    private static final int PUSH_STATE = 7;
    private static final int FCM_TOKEN = 8;
    private static final int PUSH_ACK = 9;
    private static final int ANSWER = 10;
    private static final int CONFIG_PUSH = 11;
    private static final int CHAT_PUSH = 12;
    private static final int COMMAND_PUSH = 13;

    /** What the server knows of one unit; read it through unit(uid). */
    public static class Unit {
        final String password;
        public final List<ReceivedMessage> messages = new ArrayList<>();
        public String config;
        public final List<Long> configErrors = new ArrayList<>();
        /** Uploaded log files by name. */
        public final Map<String, byte[]> logs = new LinkedHashMap<>();
        public String fcmToken;
        public boolean useFcm;
        public boolean useTcp = true;
        /** Every packet pushed to the unit by id, as type and payload. */
        final Map<String, Object[]> pushes = new LinkedHashMap<>();
        public final Set<String> acknowledged = new HashSet<>();
        DataOutputStream connection;

        Unit(String password) {
            this.password = password;
        }
    }

    /** One message as the unit sent it, decoded block by block; null marks a block it left out. */
    public static class ReceivedMessage {
        /** Unix seconds. */
        public int time;
        /** String, byte[], Integer, Float, Long or Double values by name. */
        public final Map<String, Object> params = new LinkedHashMap<>();
        public Double latitude;
        public Double longitude;
        public Double altitude;
        public Float speed;
        public Short course;
        public Byte satellites;
        public String text;
        public String imageName;
        public byte[] image;
        public Float accuracy;
        public boolean sos;
        public Byte battery;
        public Integer mcc;
        public Integer mnc;
        /** Per cell: LAC, cell id, signal strength, timing advance. */
        public final List<int[]> cells = new ArrayList<>();

        static ReceivedMessage decode(ByteBuffer buffer) {
            ReceivedMessage message = new ReceivedMessage();
            while (buffer.hasRemaining()) {
                int block = buffer.get();
                switch (block) {
                    case 10: message.time = buffer.getInt(); break;
                    case 1: message.params.put(readString(buffer), readString(buffer)); break;
                    case 2: {
                        String name = readString(buffer);
                        byte[] value = new byte[buffer.getInt()];
                        buffer.get(value);
                        message.params.put(name, value);
                        break;
                    }
                    case 3: message.params.put(readString(buffer), buffer.getInt()); break;
                    case 4: message.params.put(readString(buffer), buffer.getFloat()); break;
                    case 5: message.params.put(readString(buffer), buffer.getLong()); break;
                    case 6: message.params.put(readString(buffer), buffer.getDouble()); break;
                    case 11:
                        message.latitude = buffer.getDouble();
                        message.longitude = buffer.getDouble();
                        message.altitude = buffer.getDouble();
                        message.speed = buffer.getFloat();
                        message.course = buffer.getShort();
                        message.satellites = buffer.get();
                        break;
                    case 12: message.text = readString(buffer); break;
                    case 13:
                        message.imageName = readString(buffer);
                        message.image = new byte[buffer.getInt()];
                        buffer.get(message.image);
                        break;
                    case 14: message.accuracy = buffer.getFloat(); break;
                    case 15: message.sos = true; break;
                    case 16: message.battery = buffer.get(); break;
                    case 18: {
                        message.mcc = (int) buffer.getShort();
                        message.mnc = (int) buffer.getShort();
                        int count = buffer.get() & 0xff;
                        for (int n = 0; n < count; n++) {
                            message.cells.add(new int[]{buffer.getInt(), buffer.getInt(), buffer.getShort(), buffer.getShort()});
                        }
                        break;
                    }
                    default: throw new IllegalArgumentException("unknown block " + block);
                }
            }
            return message;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder("time " + time);
            for (Map.Entry<String, Object> param : params.entrySet()) {
                Object value = param.getValue();
                text.append(", ").append(param.getKey()).append('=')
                        .append(value instanceof byte[] ? Arrays.toString((byte[]) value) : value);
            }
            if (latitude != null) {
                text.append(", position ").append(latitude).append(' ').append(longitude).append(" altitude ").append(altitude)
                        .append(" speed ").append(speed).append(" course ").append(course).append(" satellites ").append(satellites);
            }
            if (this.text != null) text.append(", text ").append(this.text);
            if (image != null) text.append(", image ").append(imageName).append(" (").append(image.length).append(" bytes)");
            if (accuracy != null) text.append(", accuracy ").append(accuracy);
            if (sos) text.append(", SOS");
            if (battery != null) text.append(", battery ").append(battery);
            if (mcc != null) {
                text.append(", cells of ").append(mcc).append('/').append(mnc);
                for (int[] cell : cells) text.append(' ').append(Arrays.toString(cell));
            }
            return text.toString();
        }
    }

    private final Map<String, Unit> units = new HashMap<>();
    private final Set<Socket> sockets = new HashSet<>();
    private ServerSocket serverSocket;
    private boolean print;

    public synchronized TrackingServer addUnit(String uid, String password) {
        units.put(uid, new Unit(password));
        return this;
    }

    public synchronized Unit unit(String uid) {
        return units.get(uid);
    }

    /** Listens on 127.0.0.1 (port 0 takes a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        ServerSocket listening = serverSocket;
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = listening.accept();
                    synchronized (this) {
                        // The JDK closes a listening socket only once accept returns: one taken meanwhile is refused
                        if (listening.isClosed()) {
                            socket.close();
                            return;
                        }
                        sockets.add(socket);
                    }
                    Thread client = new Thread(() -> serve(socket), "tracking-server-client");
                    client.setDaemon(true);
                    client.start();
                }
            } catch (IOException closed) {
            }
        }, "tracking-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() throws IOException {
        serverSocket.close();
        for (Socket socket : sockets) {
            socket.close();
        }
    }

    public synchronized String pushConfig(String uid, String config) {
        Unit unit = units.get(uid);
        unit.config = config;
        return push(unit, CONFIG_PUSH, strings(config));
    }

    public synchronized String pushChatMessage(String uid, String text) {
        byte[] body = strings(text);
        return push(units.get(uid), CHAT_PUSH,
                ByteBuffer.allocate(8 + body.length).putLong(System.currentTimeMillis()).put(body).array());
    }

    public synchronized String pushCommand(String uid, String command, long seconds) {
        byte[] body = strings(command);
        return push(units.get(uid), COMMAND_PUSH, ByteBuffer.allocate(body.length + 8).put(body).putLong(seconds).array());
    }

    /** Sends a pushed packet once more, as the server does when it is not sure the unit got it. */
    public synchronized void resend(String uid, String id) {
        Unit unit = units.get(uid);
        Object[] packet = unit.pushes.get(id);
        send(unit, (Integer) packet[0], (byte[]) packet[1]);
    }

    private String push(Unit unit, int type, byte[] body) {
        String id = UUID.randomUUID().toString();
        byte[] idBytes = strings(id);
        byte[] payload = ByteBuffer.allocate(idBytes.length + body.length).put(idBytes).put(body).array();
        unit.pushes.put(id, new Object[]{type, payload});
        send(unit, type, payload);
        return id;
    }

    private void sendUnacknowledged(Unit unit) {
        for (Map.Entry<String, Object[]> push : unit.pushes.entrySet()) {
            if (!unit.acknowledged.contains(push.getKey())) {
                send(unit, (Integer) push.getValue()[0], (byte[]) push.getValue()[1]);
            }
        }
    }

    /** Over TCP only while the unit is connected and wants it; otherwise the packet waits. */
    private void send(Unit unit, int type, byte[] payload) {
        if (unit.connection == null || !unit.useTcp) {
            return;
        }
        try {
            write(unit.connection, type, payload);
        } catch (IOException e) {
            unit.connection = null;
        }
    }

    private void serve(Socket socket) {
        Unit unit = null;
        DataOutputStream output = null;
        try (Socket closing = socket) {
            DataInputStream input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int type = input.readUnsignedByte();
                byte[] payload = new byte[input.readInt()];
                input.readFully(payload);
                ByteBuffer buffer = ByteBuffer.wrap(payload);
                synchronized (this) {
                    if (type == LOGIN) {
                        String uid = readString(buffer);
                        String password = readString(buffer);
                        String token = readString(buffer);
                        Unit found = units.get(uid);
                        int code = found == null ? 5 : found.password.equals(password) ? 0 : 6;
                        log("login " + uid + ": " + code);
                        write(output, ANSWER, answer(code, code == 0 ? "logged in" : code == 5 ? "unknown unit" : "wrong password"));
                        if (code != 0) {
                            return;
                        }
                        unit = found;
                        unit.connection = output;
                        if (!token.isEmpty()) {
                            unit.fcmToken = token;
                        }
                        sendUnacknowledged(unit);
                    } else if (type == PUSH_ACK) {
                        if (unit != null) {
                            unit.acknowledged.add(readString(buffer));
                        }
                    } else if (unit == null) {
                        write(output, ANSWER, answer(1, "not logged in"));
                    } else {
                        String text;
                        try {
                            text = handle(unit, type, buffer);
                        } catch (RuntimeException e) {
                            log("bad packet " + type + ": " + e);
                            write(output, ANSWER, answer(2, "bad packet: " + e));
                            continue;
                        }
                        write(output, ANSWER, answer(0, text));
                    }
                }
            }
        } catch (IOException closed) {
        } finally {
            synchronized (this) {
                sockets.remove(socket);
                if (unit != null && unit.connection == output) {
                    unit.connection = null;
                }
            }
        }
    }

    private String handle(Unit unit, int type, ByteBuffer buffer) {
        switch (type) {
            case MESSAGES: {
                int count = buffer.getShort() & 0xffff;
                List<ReceivedMessage> received = new ArrayList<>();
                for (int n = 0; n < count; n++) {
                    byte[] bytes = new byte[buffer.getInt()];
                    buffer.get(bytes);
                    received.add(ReceivedMessage.decode(ByteBuffer.wrap(bytes)));
                }
                unit.messages.addAll(received);
                for (ReceivedMessage message : received) {
                    log("message: " + message);
                }
                return "stored " + count;
            }
            case CONFIG_REQUEST:
                // Pushed before the answer, so the unit has it when its request returns
                if (unit.config != null) {
                    push(unit, CONFIG_PUSH, strings(unit.config));
                }
                return unit.config == null ? "no config" : "config sent";
            case CONFIG:
                unit.config = readString(buffer);
                log("config: " + unit.config);
                return "config stored";
            case CONFIG_ERROR:
                unit.configErrors.add(buffer.getLong());
                log("config error at " + unit.configErrors.get(unit.configErrors.size() - 1));
                return "config error stored";
            case LOGS: {
                String name = readString(buffer);
                byte[] content = new byte[buffer.remaining()];
                buffer.get(content);
                unit.logs.put(name, content);
                log("logs " + name + ": " + content.length + " bytes");
                return "logs stored";
            }
            case PUSH_STATE:
                unit.useFcm = buffer.get() != 0;
                unit.useTcp = buffer.get() != 0;
                String token = readString(buffer);
                if (!token.isEmpty()) {
                    unit.fcmToken = token;
                }
                log("push state: FCM " + unit.useFcm + ", TCP " + unit.useTcp);
                sendUnacknowledged(unit);
                return "push state stored";
            case FCM_TOKEN:
                unit.fcmToken = readString(buffer);
                return "token stored";
            default:
                throw new IllegalArgumentException("unknown packet");
        }
    }

    private static byte[] answer(int code, String text) {
        byte[] bytes = strings(text);
        return ByteBuffer.allocate(1 + bytes.length).put((byte) code).put(bytes).array();
    }

    private static void write(DataOutputStream output, int type, byte[] payload) throws IOException {
        output.writeByte(type);
        output.writeInt(payload.length);
        output.write(payload);
        output.flush();
    }

    private static byte[] strings(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return Arrays.copyOf(bytes, bytes.length + 1);
    }

    private static String readString(ByteBuffer buffer) {
        int start = buffer.position();
        while (buffer.get() != 0) {
        }
        return new String(buffer.array(), start, buffer.position() - start - 1, StandardCharsets.UTF_8);
    }

    private void log(String text) {
        if (print) {
            System.out.println(text);
        }
    }

    public static void main(String[] args) throws IOException {
        TrackingServer server = new TrackingServer();
        server.print = true;
        for (int n = 1; n < args.length; n++) {
            String[] unit = args[n].split(":", 2);
            server.addUnit(unit[0], unit[1]);
        }
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 20963);
        System.out.println("Tracking server stand-in on 127.0.0.1:" + port);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    case "unit": server.addUnit(words[1], words[2]); break;
                    case "config": System.out.println("pushed " + server.pushConfig(words[1], words[2])); break;
                    case "chat": System.out.println("pushed " + server.pushChatMessage(words[1], words[2])); break;
                    case "command": {
                        String[] command = words[2].split(" ");
                        long seconds = command.length > 1 ? Long.parseLong(command[1]) : 0;
                        System.out.println("pushed " + server.pushCommand(words[1], command[0], seconds));
                        break;
                    }
                    case "messages":
                        synchronized (server) {
                            server.unit(words[1]).messages.forEach(System.out::println);
                        }
                        break;
                    case "quit":
                        server.stop();
                        return;
                    default:
                        System.out.println("unit UID PASSWORD | config UID JSON | chat UID TEXT | command UID NAME [SECONDS] | messages UID | quit");
                }
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
        }
    }
}
