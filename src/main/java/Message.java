import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One framed message: a command byte and its payload. Outbound messages are written through
 * writer(); inbound ones are read through reader(), which sits on exactly one payload, so a
 * read past its end throws (EOFException) and mark/reset work over the whole payload.
 */
public class Message {
    public byte command;
    private ByteArrayOutputStream os;
    private DataOutputStream dos;
    private DataInputStream dis;

    public Message(byte command) {
        this.command = command;
        this.os = new ByteArrayOutputStream();
        this.dos = new DataOutputStream(this.os);
    }

    /** Built by the collector around one received payload. */
    public Message(byte command, byte[] data) {
        this.command = command;
        // A null payload reads as empty, so the first read throws EOFException.
        this.dis = new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
    }

    public DataOutputStream writer() {
        return this.dos;
    }

    /** An outbound message read back (tests, loopback) reads what was written so far. */
    public DataInputStream reader() {
        if (this.dis == null) {
            // Built once from the bytes written by then; later writes are not seen by this reader.
            this.dis = new DataInputStream(new ByteArrayInputStream(getData()));
        }
        return this.dis;
    }

    /** The payload written so far (empty for an inbound message). */
    public byte[] getData() {
        // Each call returns a new copy of the written bytes.
        return this.os == null ? new byte[0] : this.os.toByteArray();
    }

    public void close() {
        try {
            if (this.dos != null) {
                this.dos.close();
            }
            if (this.dis != null) {
                this.dis.close();
            }
        } catch (Exception e) {
        }
    }
}
