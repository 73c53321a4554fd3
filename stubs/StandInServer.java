// Stand-in for the game server (not the real one). It lets the J2ME client run here: a loopback
// TCP listener with Session_ME's framing (byte command, int length, payload),
// the -27 handshake, login, the game tables, a small world with maps, NPCs, mobs, combat, items,
// shops, chat, party, friends, trade and the main task line. Every reply is computed from the
// request and the server's state. Start:
//   javac -d target/stubs $(find stubs -name '*.java') && java -cp target/stubs StandInServer [port]
// The port comes from the argument, else -Dnso.port, else 19128; it binds 127.0.0.1 only.

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class StandInServer {
    static final boolean TRACE = Boolean.getBoolean("nso.trace");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("nso.port", 19128).intValue();
        World world = new World();
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("stand-in game server on 127.0.0.1:" + port + " (data version " + Tables.VERSION + ")");
        Thread tick = new Thread(world::run, "world");
        tick.setDaemon(true);
        tick.start();
        Thread console = new Thread(() -> Console.run(world), "console");
        console.setDaemon(true);
        console.start();
        while (true) {
            Socket s = ss.accept();
            Client c = new Client(s, world);
            Thread t = new Thread(c::run, "client-" + s.getPort());
            t.setDaemon(true);
            t.start();
        }
    }

    static void log(String s) {
        System.out.println(s);
    }
}

/** One connected client: reads frames and hands them to the handlers under the world lock. */
final class Client {
    final Socket socket;
    final World world;
    private final OutputStream out;
    Player player;
    boolean closed;

    Client(Socket socket, World world) throws IOException {
        this.socket = socket;
        this.world = world;
        this.out = socket.getOutputStream();
        socket.setTcpNoDelay(true);
    }

    void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte cmd;
                try {
                    cmd = in.readByte();
                } catch (EOFException e) {
                    break;
                }
                int len = in.readInt();
                if (len < 0 || len > 1 << 20) {
                    StandInServer.log("bad frame length " + len + " from " + socket.getPort());
                    break;
                }
                byte[] payload = new byte[len];
                in.readFully(payload);
                if (StandInServer.TRACE) {
                    StandInServer.log("<- " + cmd + " [" + len + "]" + (len > 0 && (cmd == -28 || cmd == -29 || cmd == -30)
                            ? " sub " + payload[0] : "") + (player != null ? " " + player.name : ""));
                }
                DataInputStream r = new DataInputStream(new ByteArrayInputStream(payload));
                synchronized (world) {
                    try {
                        Handlers.handle(this, cmd, r);
                    } catch (EOFException e) {
                        StandInServer.log("short payload for command " + cmd);
                    } catch (RuntimeException e) {
                        StandInServer.log("error handling command " + cmd + ": " + e);
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            // connection dropped
        } finally {
            synchronized (world) {
                world.disconnect(this);
            }
            close();
        }
    }

    void send(Out m) {
        if (closed) {
            return;
        }
        byte[] f = m.frame();
        if (StandInServer.TRACE) {
            byte[] p = m.payload();
            StandInServer.log("-> " + m.cmd + " [" + p.length + "]" + ((m.cmd == -28 || m.cmd == -29 || m.cmd == -30)
                    && p.length > 0 ? " sub " + p[0] : "") + (player != null ? " " + player.name : ""));
        }
        try {
            synchronized (out) {
                out.write(f);
                out.flush();
            }
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        closed = true;
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}

/** Operator commands on standard input, for trying server-side situations by hand. */
final class Console {
    private Console() {
    }

    static void run(World w) {
        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in,
                java.nio.charset.StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                synchronized (w) {
                    try {
                        command(w, line.trim());
                    } catch (RuntimeException e) {
                        StandInServer.log("console: " + e);
                    }
                }
            }
        } catch (IOException e) {
            // no console
        }
    }

    static void command(World w, String line) {
        String[] a = line.split(" +", 3);
        if (a[0].isEmpty()) {
            return;
        }
        Player p = a.length > 1 ? w.online(a[1]) : null;
        switch (a[0]) {
            case "who":
                for (Player q : w.online) {
                    StandInServer.log(q.name + " id " + q.id + " lv " + q.level + " map " + q.map + " zone " + q.zone
                            + " at " + q.x + "," + q.y + " hp " + q.hp + " task " + q.taskId + "." + q.taskIndex
                            + (q.clan != null ? " clan " + q.clan.name + (q.clanFight ? " fighting " + q.clan.foe.name : "")
                            : "") + (q.duel >= 0 ? " duel " + q.duel : "") + (q.party != null ? " party of "
                            + q.party.members.get(0).name : "") + (q.trade != null ? " trading" : ""));
                }
                return;
            case "notice": {
                String text = line.substring(6).trim();
                for (Player q : w.online) {
                    Send.announce(q, text);
                }
                return;
            }
            case "invite":
                invite(w, line);
                return;
            case "clanbattle": {
                String[] b = line.split(" +");
                Clan c1 = b.length > 2 ? w.clans.get(b[1].toLowerCase()) : null;
                Clan c2 = b.length > 2 ? w.clans.get(b[2].toLowerCase()) : null;
                if (c1 == null || c2 == null) {
                    StandInServer.log("clanbattle CLAN1 CLAN2 (both made with clan NAME CLANNAME)");
                } else {
                    Social.clanBattleInvite(c1, c2);
                }
                return;
            }
            default:
                break;
        }
        if (p == null) {
            StandInServer.log("commands: who | notice TEXT | reconnect NAME SECONDS | kick NAME | level NAME N"
                    + " | give NAME TEMPLATE [QTY [UPGRADE]] | xu NAME N | yen NAME N | goto NAME MAP [X]"
                    + " | clan NAME CLANNAME"
                    + " | invite duel|arena|clanwar|clan|join FROM TO | clanbattle CLAN1 CLAN2"
                    + " | confirm NAME goto|give|xu|level ARGS (NAME online)");
            return;
        }
        switch (a[0]) {
            case "reconnect": {
                int sec = a.length > 2 ? Integer.parseInt(a[2].trim()) : 5;
                Send.guardNotice(p, "Hệ thống sẽ kết nối lại sau " + sec + " giây");
                Client c = p.client;
                w.disconnect(c);
                c.close();
                return;
            }
            case "kick": {
                Client c = p.client;
                w.disconnect(c);
                c.close();
                return;
            }
            case "level": {
                int lv = Integer.parseInt(a[2].trim());
                long need = Tables.totalExpFor(lv) - p.exp;
                if (need > 0) {
                    Handlers.gainExp(p, need);
                }
                return;
            }
            case "give": {
                String[] b = a[2].trim().split(" +");
                int tpl = Integer.parseInt(b[0]);
                int qty = b.length > 1 ? Integer.parseInt(b[1]) : 1;
                Item[] before = p.bag.clone();
                if (!Items.give(p, tpl, qty, false)) {
                    StandInServer.log("bag full");
                }
                // give NAME TEMPLATE QTY UPGRADE: new body items at that upgrade (dịch chuyển needs +12).
                for (int i = 0; b.length > 2 && Tables.isBody(tpl) && i < p.bag.length; i++) {
                    if (before[i] == null && p.bag[i] != null) {
                        p.bag[i].upgrade = Integer.parseInt(b[2]);
                        p.client.send(new Out(Op.S_BAG_ITEM_UPGRADE).b(i).b(p.bag[i].upgrade));
                    }
                }
                return;
            }
            case "goto": {
                String[] b = a[2].trim().split(" +");
                int map = Integer.parseInt(b[0]);
                int x = b.length > 1 ? Integer.parseInt(b[1]) : 600;
                if (map >= 0 && map < Tables.N_MAPS) {
                    Handlers.goTo(p, map, -1, x, Tables.GROUND_Y);
                }
                return;
            }
            case "clan":
                Social.clanCreate(w, p, a[2].trim());
                return;
            case "xu":
                p.xu += Integer.parseInt(a[2].trim());
                Send.currency(p);
                return;
            case "yen":
                p.yen += Integer.parseInt(a[2].trim());
                Send.currency(p);
                return;
            case "confirm":
                confirm(p, a[2].trim());
                return;
            default:
                StandInServer.log("unknown command " + a[0]);
        }
    }

    /** invite KIND FROM TO: FROM invites TO as if FROM had sent the request (both online, one zone). */
    static void invite(World w, String line) {
        String[] b = line.split(" +");
        Player from = b.length > 3 ? w.online(b[2]) : null;
        Player to = b.length > 3 ? w.online(b[3]) : null;
        if (from == null || to == null) {
            StandInServer.log("invite duel|arena|clanwar|clan|join FROM TO (both online)");
            return;
        }
        switch (b[1]) {
            case "duel": Social.invitation(from, to.id, Op.S_DUEL_INVITE); break;
            case "arena": Social.invitation(from, to.id, Op.S_ARENA_INVITE); break;
            case "clanwar": Social.invitation(from, to.id, Op.S_CLAN_WAR_INVITE); break;
            case "clan": Social.clanInvite(from, to.id); break;
            case "join": Social.clanPlease(from, to.id); break;
            default: StandInServer.log("invite kinds: duel arena clanwar clan join");
        }
    }

    /** confirm NAME CMD ARGS: asks NAME a yes/no question (80); a yes runs "CMD NAME ARGS" here. */
    static void confirm(Player p, String rest) {
        String[] b = rest.split(" +");
        String text;
        try {
            switch (b[0]) {
                case "goto": text = "Bạn có muốn đến " + Tables.MAP_NAMES[Integer.parseInt(b[1])] + " không?"; break;
                case "give": text = "Bạn có muốn nhận " + (b.length > 2 ? b[2] + " " : "")
                        + Tables.ITEMS[Integer.parseInt(b[1])].name + " không?"; break;
                case "xu": text = "Bạn có muốn nhận " + Integer.parseInt(b[1]) + " xu không?"; break;
                case "level": text = "Bạn có muốn lên cấp " + Integer.parseInt(b[1]) + " không?"; break;
                default: text = null;
            }
        } catch (RuntimeException e) {
            text = null;
        }
        if (text == null) {
            StandInServer.log("confirm NAME goto MAP | give TEMPLATE [QTY] | xu N | level N");
            return;
        }
        String args = rest.substring(b[0].length()).trim();
        Social.askConfirm(p, b[0] + " " + p.name + " " + args, text);
    }
}
