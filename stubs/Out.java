// Stand-in for the game server (not the real one): one outgoing frame (command byte, then the
// payload written big-endian with DataOutputStream), plus the three envelopes of MessageFactory.

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class Out {
    final int cmd;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream w = new DataOutputStream(bytes);

    Out(int cmd) {
        this.cmd = cmd;
    }

    /** Envelope -28: payload starts with the sub-command byte. */
    static Out notMap(int sub) {
        return new Out(Op.NOT_MAP).b(sub);
    }

    /** Envelope -29: payload starts with the sub-command byte. */
    static Out notLogin(int sub) {
        return new Out(Op.NOT_LOGIN).b(sub);
    }

    /** Envelope -30: payload starts with the sub-command byte. */
    static Out sub(int sub) {
        return new Out(Op.SUB_COMMAND).b(sub);
    }

    Out b(int v) {
        try { w.writeByte(v); } catch (IOException e) { throw new RuntimeException(e); }
        return this;
    }

    Out bool(boolean v) {
        return b(v ? 1 : 0);
    }

    Out s(int v) {
        try { w.writeShort(v); } catch (IOException e) { throw new RuntimeException(e); }
        return this;
    }

    Out i(int v) {
        try { w.writeInt(v); } catch (IOException e) { throw new RuntimeException(e); }
        return this;
    }

    Out l(long v) {
        try { w.writeLong(v); } catch (IOException e) { throw new RuntimeException(e); }
        return this;
    }

    Out u(String v) {
        try { w.writeUTF(v == null ? "" : v); } catch (IOException e) { throw new RuntimeException(e); }
        return this;
    }

    Out raw(byte[] v) {
        try { w.write(v); } catch (IOException e) { throw new RuntimeException(e); }
        return this;
    }

    /** An int length, then the bytes (NinjaUtil.readByteArray_Int / readByteArray). */
    Out blob(byte[] v) {
        return i(v.length).raw(v);
    }

    byte[] payload() {
        return bytes.toByteArray();
    }

    /** The whole frame: command, int length, payload. */
    byte[] frame() {
        byte[] p = payload();
        ByteArrayOutputStream f = new ByteArrayOutputStream(p.length + 5);
        DataOutputStream d = new DataOutputStream(f);
        try {
            d.writeByte(cmd);
            d.writeInt(p.length);
            d.write(p);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return f.toByteArray();
    }
}
