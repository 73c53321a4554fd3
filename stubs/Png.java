// Stand-in for the game server (not the real one): builds the small plain PNG images the
// stand-in serves by id (item icons, sprites, effect images), generated in code.

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {
    private Png() {
    }

    private static final java.util.Map<Long, byte[]> CACHE = new java.util.HashMap<>();

    /** A w x h image filled with one colour whose shade follows the id, with a darker border (cached). */
    static synchronized byte[] box(int id, int w, int h) {
        long key = ((long) id << 20) | ((long) w << 10) | h;
        byte[] v = CACHE.get(key);
        if (v == null) {
            v = draw(id, w, h);
            CACHE.put(key, v);
        }
        return v;
    }

    private static byte[] draw(int id, int w, int h) {
        int seed = id * 2654435 + 12345;
        int r = 64 + ((seed >> 3) & 127), g = 64 + ((seed >> 10) & 127), b = 64 + ((seed >> 17) & 127);
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean edge = x == 0 || y == 0 || x == w - 1 || y == h - 1;
                px[y * w + x] = edge ? (0xFF000000 | (r / 2 << 16) | (g / 2 << 8) | (b / 2))
                        : (0xFF000000 | (r << 16) | (g << 8) | b);
            }
        }
        return encode(w, h, px);
    }

    /** ARGB pixels to an RGBA PNG. */
    static byte[] encode(int w, int h, int[] argb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int p = argb[y * w + x];
                    raw.write((p >> 16) & 255);
                    raw.write((p >> 8) & 255);
                    raw.write(p & 255);
                    raw.write((p >>> 24) & 255);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) {
                z.write(buf, 0, d.deflate(buf));
            }
            d.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.writeByte(8);
            ih.writeByte(6);
            ih.writeByte(0);
            ih.writeByte(0);
            ih.writeByte(0);
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        o.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }
}
