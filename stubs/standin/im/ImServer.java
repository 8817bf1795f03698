// Stand-in for the IM long-connection server: frames of a 4-byte big-endian length and UTF-8 JSON (the app's
// BaseMessage envelope). It authenticates a pin by its token (the pin AES-encrypted with the auth key), relays chat
// messages to the connected receiver (a group message, gid, to the group's members) and keeps them for history pulls,
// relays event packets (any type it does not serve) to their receiver,
// acks the sender with a server mid, and serves read receipts, read-state pulls, revokes, remote deletes (left out
// of the deleter's later pulls), group management (and the group chats it knows from the start) and kick-out.
package standin.im;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each accepted loopback socket gets its own daemon Conn thread, which reads length-prefixed
 * frames until it meets a bad length or a read error and hands each parsed packet to handle. Until
 * a connection has authenticated and bound a pin in online, handle drops every packet type except
 * auth. A second auth for the same pin replaces the entry and sends kick_out to the older
 * connection, then closes it after clearing its pin, so that its shutdown cannot remove the new
 * entry. Chat messages are stamped from the shared nextMid counter, which also names created
 * groups; they are stored in history, acked to the sender and pushed only to recipients who are
 * online at that moment, and the read, pull and revoke handlers later look them up again by id.
 */
public class ImServer {
    private final String authKey;
    private final AtomicLong nextMid = new AtomicLong(1000);
    /** pin -> its authenticated connection */
    private final Map<String, Conn> online = new ConcurrentHashMap<>();
    /** every chat message accepted, in mid order */
    private final List<JsonObject> history = new CopyOnWriteArrayList<>();
    /** groupId -> {groupId, members[], other group fields} */
    private final Map<String, JsonObject> groups = new ConcurrentHashMap<>();
    /** msgIds the receiver has read */
    private final Map<String, Boolean> read = new ConcurrentHashMap<>();
    /** pin/msgId of messages the pin deleted remotely: its pulls leave them out */
    private final Map<String, Boolean> deleted = new ConcurrentHashMap<>();
    private ServerSocket server;

    public ImServer(String authKey) {
        this.authKey = authKey;
    }

    /** Group chats known from the start: groupId -> its member pins (stubs/data/backend/im_groups.json). */
    public ImServer knowGroups(JsonObject membersByGroup) {
        for (Map.Entry<String, JsonElement> e : membersByGroup.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("groupId", e.getKey());
            g.add("members", e.getValue().deepCopy());
            groups.put(e.getKey(), g);
        }
        return this;
    }

    /** Listens on a free loopback port. */
    public ImServer start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Conn conn = new Conn(socket);
                    Thread t = new Thread(conn::run, "im-standin-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-standin-accept");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public String getHost() {
        return server.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Conn c : online.values()) {
            c.close();
        }
    }

    public boolean isOnline(String pin) {
        return online.containsKey(pin);
    }

    /** Pushes kick_out to the pin's connection and drops it. */
    public void kickOut(String pin, String reason) {
        Conn c = online.remove(pin);
        if (c != null) {
            JsonObject body = new JsonObject();
            body.addProperty("msg", reason);
            c.send(envelope("kick_out", UUID.randomUUID().toString(), pin, body));
        }
    }

    /** Whether the token is the pin encrypted with the auth key (AES/ECB/PKCS5, hex). An unusable key accepts nothing. */
    boolean tokenValid(String pin, String token) {
        if (pin == null || token == null || authKey == null) {
            return false;
        }
        byte[] key = authKey.getBytes(StandardCharsets.UTF_8);
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] raw = new byte[token.length() / 2];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = (byte) Integer.parseInt(token.substring(2 * i, 2 * i + 2), 16);
            }
            return pin.equals(new String(cipher.doFinal(raw), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    private static JsonObject envelope(String type, String id, String toPin, JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("id", id);
        o.addProperty("ver", "4.3");
        o.addProperty("timestamp", System.currentTimeMillis());
        if (toPin != null) {
            JsonObject to = new JsonObject();
            to.addProperty("pin", toPin);
            o.add("to", to);
        }
        o.add("body", body);
        return o;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String name, long def) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String sender(JsonObject msg) {
        return str(obj(msg, "from"), "pin");
    }

    private static String receiver(JsonObject msg) {
        return str(obj(msg, "to"), "pin");
    }

    /** Who a message is for: the members of its group (gid), else its receiver. */
    private List<String> recipients(JsonObject msg) {
        List<String> pins = new ArrayList<>();
        JsonObject g = str(msg, "gid") == null ? null : groups.get(str(msg, "gid"));
        if (g == null) {
            pins.add(receiver(msg));
        } else {
            for (JsonElement m : g.getAsJsonArray("members")) {
                pins.add(m.getAsString());
            }
        }
        return pins;
    }

    private JsonObject find(String msgId) {
        for (JsonObject m : history) {
            if (msgId != null && msgId.equals(str(m, "id"))) {
                return m;
            }
        }
        return null;
    }

    private void push(String pin, JsonObject packet) {
        Conn c = pin == null ? null : online.get(pin);
        if (c != null) {
            c.send(packet);
        }
    }

    private final class Conn {
        private final Socket socket;
        private DataOutputStream out;
        private String pin;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                out = new DataOutputStream(socket.getOutputStream());
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    int len = in.readInt();
                    if (len <= 0 || len > 4 * 1024 * 1024) {
                        break;
                    }
                    byte[] data = new byte[len];
                    in.readFully(data);
                    handle(JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (Exception ignored) {
                // connection closed
            } finally {
                if (pin != null) {
                    online.remove(pin, this);
                }
                close();
            }
        }

        synchronized void send(JsonObject packet) {
            try {
                byte[] data = packet.toString().getBytes(StandardCharsets.UTF_8);
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private void handle(JsonObject p) {
            String type = str(p, "type");
            String id = str(p, "id");
            JsonObject body = obj(p, "body");
            if ("auth".equals(type)) {
                auth(p, id, body);
                return;
            }
            if (pin == null) {
                return;
            }
            switch (type == null ? "" : type) {
                case "chat_message":
                    chat(p, id);
                    break;
                case "msg_read":
                    for (JsonElement e : p.getAsJsonArray("body")) {
                        JsonObject b = e.getAsJsonObject();
                        String msgId = str(b, "msgId");
                        JsonObject m = find(msgId);
                        if (m != null && pin.equals(receiver(m))) {
                            read.put(msgId, true);
                            JsonObject notice = new JsonObject();
                            notice.addProperty("sessionId", str(m, "sessionId"));
                            notice.addProperty("msgId", msgId);
                            notice.addProperty("mid", num(m, "mid", 0));
                            push(sender(m), envelope("msg_read_notice", UUID.randomUUID().toString(), sender(m), notice));
                        }
                    }
                    break;
                case "pull":
                    pull(id, body);
                    break;
                case "pull_read": {
                    JsonArray unread = new JsonArray();
                    JsonArray ids = body == null ? null : body.getAsJsonArray("ids");
                    if (ids != null) {
                        for (JsonElement e : ids) {
                            if (!read.containsKey(e.getAsString())) {
                                unread.add(e.getAsString());
                            }
                        }
                    }
                    JsonObject r = new JsonObject();
                    r.add("ids", unread);
                    send(envelope("pull_read_result", id, pin, r));
                    break;
                }
                case "revoke":
                    revoke(id, body);
                    break;
                case "group_op":
                    group(id, body);
                    break;
                case "del_message": {
                    JsonArray msgs = body == null ? null : body.getAsJsonArray("msgs");
                    for (JsonElement e : msgs == null ? new JsonArray() : msgs) {
                        deleted.put(pin + "/" + str(e.getAsJsonObject(), "msgId"), true);
                    }
                    JsonObject r = new JsonObject();
                    r.addProperty("code", 0);
                    send(envelope("del_message_result", id, pin, r));
                    break;
                }
                case "heartbeat":
                case "msg_received":
                case "translate":
                case "check_read":
                case "sync_msg":
                case "sla_ack":
                    // nothing to answer
                    break;
                default:
                    // any other type is an event: relayed to its receiver, as a chat message is
                    push(receiver(p), p);
                    break;
            }
        }

        private void auth(JsonObject p, String id, JsonObject body) {
            String who = sender(p);
            JsonObject r = new JsonObject();
            JsonObject reply;
            if (tokenValid(who, str(body, "token"))) {
                Conn old = online.put(who, this);
                if (old != null && old != this) {
                    kickOld(old, who);
                }
                pin = who;
                r.addProperty("code", 0);
                reply = envelope("auth_result", id, who, r);
                reply.addProperty("aid", UUID.randomUUID().toString().replace("-", ""));
            } else {
                r.addProperty("code", 1);
                r.addProperty("msg", "invalid token");
                reply = envelope("auth_result", id, who, r);
            }
            send(reply);
        }

        private void kickOld(Conn old, String who) {
            JsonObject body = new JsonObject();
            body.addProperty("msg", "logged in elsewhere");
            old.send(envelope("kick_out", UUID.randomUUID().toString(), who, body));
            old.pin = null;
            old.close();
        }

        private void chat(JsonObject p, String id) {
            long mid = nextMid.incrementAndGet();
            long now = System.currentTimeMillis();
            p.addProperty("mid", mid);
            p.addProperty("timestamp", now);
            history.add(p);
            JsonObject r = new JsonObject();
            r.addProperty("code", 0);
            r.addProperty("sessionId", str(p, "sessionId"));
            JsonObject ack = envelope("chat_message_result", id, pin, r);
            ack.addProperty("mid", mid);
            send(ack);
            for (String to : recipients(p)) {
                if (to != null && !to.equals(pin)) {
                    push(to, p);
                }
            }
        }

        /** The session's messages this user takes part in, below startMid (-1: newest), newest first. */
        private void pull(String id, JsonObject body) {
            String sessionId = str(body, "sessionId");
            long start = num(body, "startMid", -1);
            long count = num(body, "count", 20);
            JsonArray msgs = new JsonArray();
            for (int i = history.size() - 1; i >= 0 && msgs.size() < count; i--) {
                JsonObject m = history.get(i);
                boolean party = pin.equals(sender(m)) || recipients(m).contains(pin);
                if (party && !deleted.containsKey(pin + "/" + str(m, "id")) && sessionId != null && sessionId.equals(str(m, "sessionId"))
                        && (start < 0 || num(m, "mid", 0) < start)) {
                    msgs.add(m);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("sessionId", sessionId);
            r.add("msgs", msgs);
            send(envelope("pull_result", id, pin, r));
        }

        /** Group management: create, modify, invite, delete, info, member; members are told of changes. */
        private void group(String id, JsonObject body) {
            String op = str(body, "op");
            JsonObject params = obj(body, "params");
            String groupId = "create".equals(op) ? "g" + nextMid.incrementAndGet() : str(body, "groupId");
            JsonObject g = "create".equals(op) ? new JsonObject() : groups.get(groupId);
            JsonObject r = new JsonObject();
            r.addProperty("op", op);
            if (g == null || (!"create".equals(op) && !members(g).contains(new com.google.gson.JsonPrimitive(pin)))) {
                r.addProperty("code", 1);
                send(envelope("group_op_result", id, pin, r));
                return;
            }
            String event = null;
            if ("create".equals(op)) {
                g.addProperty("groupId", groupId);
                g.add("members", new JsonArray());
                members(g).add(pin);
                groups.put(groupId, g);
            }
            if ("create".equals(op) || "modify".equals(op) || "invite".equals(op)) {
                if (params != null) {
                    for (Map.Entry<String, JsonElement> e : params.entrySet()) {
                        if ("members".equals(e.getKey()) && e.getValue().isJsonArray()) {
                            for (JsonElement m : e.getValue().getAsJsonArray()) {
                                if (!members(g).contains(m)) {
                                    members(g).add(m);
                                }
                            }
                        } else if (!"invite".equals(op)) {
                            g.add(e.getKey(), e.getValue());
                        }
                    }
                }
                event = "invite".equals(op) ? "group_member_in" : "group_set";
            } else if ("delete".equals(op) && params != null && params.has("members")) {
                for (JsonElement m : params.getAsJsonArray("members")) {
                    members(g).remove(m);
                }
                event = "group_member_delete";
            }
            r.addProperty("code", 0);
            r.add("data", g.deepCopy());
            send(envelope("group_op_result", id, pin, r));
            if (event != null) {
                JsonObject e = new JsonObject();
                e.add("data", g.deepCopy());
                for (JsonElement m : members(g)) {
                    if (!pin.equals(m.getAsString())) {
                        push(m.getAsString(), envelope(event, UUID.randomUUID().toString(), m.getAsString(), e));
                    }
                }
            }
        }

        private JsonArray members(JsonObject g) {
            return g.getAsJsonArray("members");
        }

        private void revoke(String id, JsonObject body) {
            String msgId = str(body, "uuid");
            JsonObject m = find(msgId);
            JsonObject r = new JsonObject();
            r.addProperty("sessionId", str(body, "sessionId"));
            r.addProperty("uuid", msgId);
            r.addProperty("mid", num(body, "mid", 0));
            r.addProperty("timestamp", System.currentTimeMillis());
            boolean ok = m != null && pin.equals(sender(m));
            r.addProperty("code", ok ? 0 : 1);
            send(envelope("revoke_result", id, pin, r));
            if (ok) {
                m.addProperty("revokeFlag", 1);
                for (String to : recipients(m)) {
                    if (to != null && !to.equals(pin)) {
                        push(to, envelope("revoke_notice", UUID.randomUUID().toString(), to, r));
                    }
                }
            }
        }
    }
}
