/*
 * Keeps one logged-in TCP connection to the tracking server and sends every request through it,
 * one at a time. Public calls encode a payload and pass it to request(). Under requestLock,
 * request() reuses or opens the connection for the current target and waits for its ANSWER. Each
 * Connection logs in as it opens. Its reader thread queues ANSWER payloads for the waiting request
 * and hands pushed packets to the listener, acknowledging each one. Settings shared across threads
 * live in static volatile fields, and the connection field is only touched while requestLock is
 * held.
 */
package com.jalberix.wiatagkit;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The unit's link to the tracking server, over one TCP connection. Every packet is a type byte, a
 * 4-byte big-endian payload length and the payload; texts in it are UTF-8 and zero-terminated.
 * The unit sends LOGIN (uid, password, FCM token), MESSAGES (a 2-byte count, then each
 * Message.build() after its 4-byte length), CONFIG_REQUEST, CONFIG (JSON), CONFIG_ERROR (8-byte
 * time), LOGS (file name, then the file's bytes), PUSH_STATE (FCM byte, TCP byte, token),
 * FCM_TOKEN (token) and PUSH_ACK (packet id). The server answers each of them but PUSH_ACK with
 * ANSWER (code byte, text): 0 is success, 5 an unknown unit, 6 a wrong password. On its own it
 * sends CONFIG_PUSH (id, JSON), CHAT_PUSH (id, 8-byte time in ms, text) and COMMAND_PUSH (id,
 * name, 8-byte seconds), and sends each again until the unit acknowledges it with PUSH_ACK.
 */
public final class MessageManager {
    /**
     * Type codes for the first byte of each packet; both sides must use the same numbers.
     */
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

    /**
     * Limits a socket connect to 15 s; ANSWER_TIMEOUT_SECONDS limits each wait for an answer to 60
     * s.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final long ANSWER_TIMEOUT_SECONDS = 60;

    /**
     * Defaults to errors only. It is read on every log call, so a change takes effect at once on
     * all threads.
     */
    private static volatile LogLevel logLevel = LogLevel.LOG_LEVEL_ERROR;
    private static volatile DuplicateResolver duplicateResolver;
    private static volatile MessageListener listener;
    /**
     * Read each time a connection logs in; a null token goes out as an empty string.
     */
    private static volatile String fcmToken;
    /** Where requests go: set by initWithHost and by a successful login, cleared by logout. */
    private static volatile Target target;
    /** Serialises the requests and every change of the connection. */
    private static final Object requestLock = new Object();
    /**
     * The current connection, or null; it is read and replaced only while requestLock is held.
     */
    private static Connection connection;

    private MessageManager() {
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void registerDuplicateResolver(DuplicateResolver resolver) {
        duplicateResolver = resolver;
    }

    /** Whether the packet with this id was seen before, over the connection or by push; the first sight counts it. */
    public static boolean isDuplicate(String id) {
        DuplicateResolver resolver = duplicateResolver;
        // With no resolver registered, every id counts as new, so a packet the server sends again
        // reaches the listener again.
        return resolver != null && resolver.isDuplicate(id);
    }

    public static void registerMessageListener(MessageListener messageListener) {
        listener = messageListener;
    }

    /** Points the kit at a unit on host:port and connects in the background, so that the server's packets arrive. */
    public static void initWithHost(Context context, String host, int port, String uid, String pass) {
        // A new Target object, even one with equal values, makes connect() open a new connection,
        // because targets are compared by identity.
        target = new Target(host, port, uid, pass);
        // Connects on a thread of its own so the caller does not wait; a failure is only logged.
        inBackground(() -> {
            synchronized (requestLock) {
                connect();
            }
        });
    }

    /** Keeps the FCM token for the next logins and hands it to the server at once when connected. */
    public static void registerFcmToken(Context context, String token) {
        fcmToken = token;
        inBackground(() -> {
            synchronized (requestLock) {
                // When no connection is open, the token is not sent now; Connection.open puts it
                // in the next LOGIN.
                if (connection != null && connection.isOpen()) {
                    connection.request(FCM_TOKEN, strings(token));
                }
            }
        });
    }

    /** Logs the unit in on host:port; once it succeeds, every request goes there. */
    public static void login(String host, int port, String uid, String pass, String token) throws IOException {
        if (token != null) {
            fcmToken = token;
        }
        // Opened outside requestLock, so a slow login does not hold up requests on the old
        // connection. If the login fails, the old connection and target stay as they were.
        Connection opened = Connection.open(new Target(host, port, uid, pass));
        synchronized (requestLock) {
            // The old connection closes only once the new one has logged in.
            close();
            connection = opened;
            target = opened.target;
        }
    }

    /** Tries a login on host:port on a connection of its own, which is closed again. */
    public static void checkHost(String host, int port, String uid, String pass) throws IOException {
        // Throws ServerException with the server's code when the login is refused; no shared field
        // is changed.
        Connection.open(new Target(host, port, uid, pass)).close();
    }

    public static void sendMessage(Message message) throws IOException {
        sendMessages(Collections.singletonList(message));
    }

    /** Sends the messages in one packet and returns once the server has stored them. */
    public static void sendMessages(List<Message> messages) throws IOException {
        // Example: two messages of 10 and 20 bytes give 2 + (4+10) + (4+20) = 40 payload bytes.
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(payload);
        data.writeShort(messages.size());
        for (Message message : messages) {
            byte[] bytes = message.build();
            // build() gives an empty array when it fails
            if (bytes.length == 0) {
                throw new IOException("A message could not be built");
            }
            data.writeInt(bytes.length);
            data.write(bytes);
        }
        request(MESSAGES, payload.toByteArray());
    }

    /** Asks for the unit's config; the server sends it as a packet to the listener. */
    public static void requestConfig() throws IOException {
        request(CONFIG_REQUEST, new byte[0]);
    }

    public static void sendConfig(String config) throws IOException {
        request(CONFIG, strings(config));
    }

    public static void sendConfigError(long errorTm) throws IOException {
        // The payload is exactly the 8-byte big-endian time.
        request(CONFIG_ERROR, ByteBuffer.allocate(8).putLong(errorTm).array());
    }

    public static void sendLogs(File file) throws IOException {
        // The whole file is read into memory. readFully throws EOFException if the stream ends
        // before that many bytes.
        byte[] content = new byte[(int) file.length()];
        try (DataInputStream input = new DataInputStream(new FileInputStream(file))) {
            input.readFully(content);
        }
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // The name comes first, zero-terminated, so it can be split from the raw content that
        // follows.
        payload.write(strings(file.getName()));
        payload.write(content);
        request(LOGS, payload.toByteArray());
    }

    /** Chooses how the server's packets reach the unit: through FCM, through this connection, or both. */
    public static void changePushState(boolean useFcm, boolean useTcp, String token) throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // One byte each, 1 for on and 0 for off. A null token becomes an empty string, which is a
        // single zero byte.
        payload.write(useFcm ? 1 : 0);
        payload.write(useTcp ? 1 : 0);
        payload.write(strings(token == null ? "" : token));
        request(PUSH_STATE, payload.toByteArray());
    }

    /** Forgets the unit and closes the connection. */
    public static void logout() {
        synchronized (requestLock) {
            // With no target, later requests fail with "No server set" until initWithHost or login
            // sets one.
            target = null;
            close();
        }
    }

    private static void request(int type, byte[] payload) throws IOException {
        synchronized (requestLock) {
            // Logs in again if the connection was lost or the target changed, so a dropped link is
            // restored on the next request.
            connect();
            connection.request(type, payload);
        }
    }

    /** Opens a connection to the target unless one is open; the caller holds requestLock. */
    private static void connect() throws IOException {
        // Reads the volatile field once, so the checks and the open use the same Target.
        Target current = target;
        if (current == null) {
            throw new IOException("No server set");
        }
        // Identity comparison: only the very Target this connection was opened for counts as
        // current.
        if (connection != null && connection.isOpen() && connection.target == current) {
            return;
        }
        close();
        // If this throws, connection stays null and the next request tries again.
        connection = Connection.open(current);
    }

    private static void close() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    /**
     * Each value is written as its UTF-8 bytes followed by one zero byte; strings("ab", "") gives
     * 'a', 'b', 0, 0.
     */
    private static byte[] strings(String... values) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (String value : values) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            stream.write(bytes, 0, bytes.length);
            stream.write(0);
        }
        return stream.toByteArray();
    }

    /**
     * Reads up to and including the next zero byte and leaves the position after it, so repeated
     * calls walk the fields in order.
     */
    private static String readString(ByteBuffer buffer) {
        int start = buffer.position();
        while (buffer.get() != 0) {
        }
        // start is an index into the backing array: for ByteBuffer.wrap(answer, 1, n) it begins at
        // 1 with offset 0. The length leaves out the terminator.
        return new String(buffer.array(), buffer.arrayOffset() + start, buffer.position() - start - 1,
                StandardCharsets.UTF_8);
    }

    private static void log(LogLevel level, String text) {
        // NONE has ordinal 0 and is never passed here, so it silences everything. With ERROR (1)
        // set, VERBOSE lines (2) are dropped.
        if (level.ordinal() <= logLevel.ordinal()) {
            System.out.println("wiatagkit: " + text);
        }
    }

    /**
     * Like Runnable, but it may throw IOException, which inBackground logs.
     */
    private interface Task {
        void run() throws IOException;
    }

    private static void inBackground(Task task) {
        new Thread(() -> {
            try {
                task.run();
            } catch (IOException e) {
                log(LogLevel.LOG_LEVEL_ERROR, e.toString());
            }
        }, "wiatagkit").start();
    }

    /** The server refused a request: code 5 is an unknown unit, 6 a wrong password. */
    public static final class ServerException extends IOException {
        /**
         * The first byte of the ANSWER, as a signed value.
         */
        public final int code;

        ServerException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Target {
        final String host;
        final int port;
        final String uid;
        final String pass;

        Target(String host, int port, String uid, String pass) {
            this.host = host;
            this.port = port;
            this.uid = uid;
            this.pass = pass;
        }
    }

    /** One logged-in connection; its own thread reads the server's packets. */
    private static final class Connection implements Runnable {
        /**
         * Compared by identity in connect().
         */
        final Target target;
        private final Socket socket;
        private final DataInputStream input;
        private final DataOutputStream output;
        /** The server's answers in order; an empty one marks the end of the connection. */
        private final BlockingQueue<byte[]> answers = new LinkedBlockingQueue<>();

        private Connection(Target target, Socket socket) throws IOException {
            this.target = target;
            this.socket = socket;
            input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());
        }

        static Connection open(Target target) throws IOException {
            // The socket is created unconnected so that connect can take the 15 s timeout.
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(target.host, target.port), CONNECT_TIMEOUT_MS);
            Connection connection = new Connection(target, socket);
            // The reader starts before LOGIN is sent, because only the reader moves the server's
            // ANSWER into the queue that request() waits on.
            new Thread(connection, "wiatagkit-reader").start();
            String token = fcmToken;
            try {
                // Sends uid, password and token as three zero-terminated strings.
                connection.request(LOGIN, strings(target.uid, target.pass, token == null ? "" : token));
            } catch (IOException e) {
                // Closing the socket also ends the reader thread.
                connection.close();
                throw e;
            }
            log(LogLevel.LOG_LEVEL_VERBOSE, "logged in " + target.uid + " at " + target.host + ":" + target.port);
            return connection;
        }

        boolean isOpen() {
            // True until close() is called, even if the peer has gone. The reader closes the
            // socket when a read fails, which makes this false.
            return !socket.isClosed();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void request(int type, byte[] payload) throws IOException {
            // Only one request waits at a time: callers hold requestLock or are the connection's
            // only user. So the next answer in the queue belongs to this request.
            write(type, payload);
            byte[] answer;
            try {
                answer = answers.poll(ANSWER_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                close();
                throw new InterruptedIOException();
            }
            if (answer == null) {
                // A late answer would be taken for the next request's, so the connection goes
                close();
                throw new IOException("No answer from the server");
            }
            // The empty marker from run() means the reader stopped before an answer came.
            if (answer.length == 0) {
                throw new IOException("Connection closed");
            }
            if (answer[0] != 0) {
                // Example: the answer bytes 6, 'n', 'o', 0 give a ServerException with code 6 and
                // message "no".
                throw new ServerException(answer[0], readString(ByteBuffer.wrap(answer, 1, answer.length - 1)));
            }
        }

        /**
         * Synchronized so that a PUSH_ACK written by the reader thread never interleaves with a
         * request written by another thread.
         */
        synchronized void write(int type, byte[] payload) throws IOException {
            log(LogLevel.LOG_LEVEL_VERBOSE, "send packet " + type + ", " + payload.length + " bytes");
            output.writeByte(type);
            output.writeInt(payload.length);
            output.write(payload);
            output.flush();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // readFully blocks until the whole announced payload has arrived.
                    int type = input.readUnsignedByte();
                    byte[] payload = new byte[input.readInt()];
                    input.readFully(payload);
                    log(LogLevel.LOG_LEVEL_VERBOSE, "received packet " + type + ", " + payload.length + " bytes");
                    if (type == ANSWER) {
                        // Answers are queued in arrival order for request().
                        answers.add(payload);
                    } else {
                        receive(type, ByteBuffer.wrap(payload));
                    }
                }
            } catch (IOException e) {
                // Closing the socket with close() also ends the read with an exception; only a
                // loss while the socket is still open is logged.
                if (isOpen()) {
                    log(LogLevel.LOG_LEVEL_ERROR, "connection lost: " + e);
                }
            } finally {
                close();
                // Wakes a request() waiting on the queue, so it fails at once instead of after the
                // timeout.
                answers.add(new byte[0]);
            }
        }

        private void receive(int type, ByteBuffer payload) throws IOException {
            // Unknown types are skipped, and the reader goes on with the next packet.
            if (type != CONFIG_PUSH && type != CHAT_PUSH && type != COMMAND_PUSH) {
                log(LogLevel.LOG_LEVEL_ERROR, "unknown packet " + type);
                return;
            }
            // Every push starts with its id, which is read first so the fields after it line up.
            String id = readString(payload);
            MessageListener current = listener;
            // Left unacknowledged, the packet comes again after the next login
            if (current == null) {
                return;
            }
            // A duplicate is not delivered, but it is still acknowledged below so the server stops
            // sending it.
            if (!isDuplicate(id)) {
                if (type == CONFIG_PUSH) {
                    current.onConfigReceived(readString(payload));
                } else if (type == CHAT_PUSH) {
                    // A chat push carries the time before the text.
                    long time = payload.getLong();
                    current.onChatMessageReceived(readString(payload), time);
                } else {
                    // Arguments are evaluated left to right, so the name is read before the 8-byte
                    // seconds that follow it.
                    current.onCommandReceived(readString(payload), payload.getLong());
                }
            }
            // The acknowledgement goes out only after the listener has returned.
            write(PUSH_ACK, strings(id));
        }
    }
}
