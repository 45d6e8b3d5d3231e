/*
 * Part of the stand-in for the app's own server (which can't be had here): the few media files a
 * fresh server serves for its seed data (plain PNG pictures, short WAV tones, an empty zip), made
 * here so nothing is fetched, and the image-size probe used on uploads.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipOutputStream;

public final class Media {
    private Media() {
    }

    /** A size x size PNG: a disc of colour rgb on a lighter ground (portraits, covers). */
    public static byte[] png(int size, int rgb) {
        int r0 = (rgb >> 16) & 255, g0 = (rgb >> 8) & 255, b0 = rgb & 255;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        double c = (size - 1) / 2.0, rad = size * 0.42;
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                boolean in = (x - c) * (x - c) + (y - c) * (y - c) <= rad * rad;
                raw.write(in ? r0 : 255 - (255 - r0) / 4);
                raw.write(in ? g0 : 255 - (255 - g0) / 4);
                raw.write(in ? b0 : 255 - (255 - b0) / 4);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteBuffer ihdr = ByteBuffer.allocate(13);
        ihdr.putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** A mono 16-bit 8 kHz WAV: a soft tone of hz for seconds. */
    public static byte[] wav(int seconds, int hz) {
        int rate = 8000, n = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            double env = Math.min(1.0, Math.min(i, n - i) / (rate * 0.05));
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 6000 * env));
        }
        return b.array();
    }

    /** An empty zip archive. */
    public static byte[] emptyZip() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.finish();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** {width, height} of a PNG, GIF or JPEG, or {0, 0}. */
    public static int[] imageSize(byte[] d) {
        try {
            if (d.length > 24 && (d[0] & 255) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
                ByteBuffer b = ByteBuffer.wrap(d);
                return new int[]{b.getInt(16), b.getInt(20)};
            }
            if (d.length > 10 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
                return new int[]{(d[6] & 255) | (d[7] & 255) << 8, (d[8] & 255) | (d[9] & 255) << 8};
            }
            if (d.length > 4 && (d[0] & 255) == 0xFF && (d[1] & 255) == 0xD8) {
                int i = 2;
                while (i + 9 < d.length) {
                    if ((d[i] & 255) != 0xFF) {
                        i++;
                        continue;
                    }
                    int m = d[i + 1] & 255;
                    int len = (d[i + 2] & 255) << 8 | (d[i + 3] & 255);
                    if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) {
                        int h = (d[i + 5] & 255) << 8 | (d[i + 6] & 255);
                        int w = (d[i + 7] & 255) << 8 | (d[i + 8] & 255);
                        return new int[]{w, h};
                    }
                    i += 2 + len;
                }
            }
        } catch (RuntimeException ignored) {
        }
        return new int[]{0, 0};
    }
}
