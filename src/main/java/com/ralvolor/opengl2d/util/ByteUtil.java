/*
 * Converts between primitive values and bytes, and fills NIO buffers. The buffer factories
 * allocate direct buffers in native byte order. The read and write pairs encode shorts and ints
 * big-endian through streams or byte arrays, with little-endian variants for offset writes.
 * getLong and setLong pack a long into two ints. Each fillBuffer overload writes from the buffer's
 * current position and then rewinds it to 0, so the buffer is ready to be read from the start.
 */
package com.ralvolor.opengl2d.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class ByteUtil {
    /**
     * Allocates 4 bytes per float off-heap and sets native order before creating the view, because
     * the view takes the order the byte buffer has at that moment; cap 10 gives 40 bytes.
     */
    public static FloatBuffer floatBuffer(int cap) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * cap);
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer.asFloatBuffer();
    }

    /**
     * Sets the order on the caller's buffer itself, so it stays changed after the call; the float
     * view starts at the buffer's current position.
     */
    public static FloatBuffer asFloatBuffer(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asFloatBuffer();
    }

    public static IntBuffer intBuffer(int cap) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * cap);
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer.asIntBuffer();

    }

    public static IntBuffer asIntBuffer(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asIntBuffer();
    }

    /**
     * Uses 2 bytes per short, so cap 6 allocates 12 bytes.
     */
    public static ShortBuffer shortBuffer(int cap) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(2 * cap);
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer.asShortBuffer();
    }

    public static ShortBuffer asShortBuffer(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asShortBuffer();
    }

    public static ByteBuffer byteBuffer(int cap) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(cap);
        byteBuffer.order(ByteOrder.nativeOrder());
        return byteBuffer;
    }

    /**
     * Round-trip check: writes i big-endian into a byte array, reads it back and throws with the
     * value as message if the two differ.
     */
    public static void testInt(int i) {
        byte[] data = new byte[4];
        ByteUtil.writeInt(i, data);
        int nData = ByteUtil.readInt(data);
        if (i != nData) {
            throw new RuntimeException(String.valueOf(i));
        }
    }

    public static void testShort(short i) {
        byte[] data = new byte[4];
        ByteUtil.writeShort(i, data);
        short nData = ByteUtil.readShort(data);
        if (i != nData) {
            throw new RuntimeException(String.valueOf(i));
        }

    }

    public static void writeShort(short i, OutputStream output)
            throws IOException {
        // Big-endian order puts the high byte first; OutputStream.write keeps only the low 8 bits
        // of its argument.
        output.write((byte) (i >> 8));
        output.write((byte) i);
    }

    public static short readShort(InputStream input) throws IOException {
        // Masking with 0xFF turns each byte into 0..255 before shifting; bytes 0xFF, 0xFE give
        // 65534, which the short cast turns into -2. A -1 from read() at end of stream also masks
        // to 0xFF.
        int i = (((input.read() & 0XFF) << 8) + (input.read() & 0XFF));
        return (short) i;
    }

    public static void writeShort(short i, byte[] data) {
        data[0] = (byte) (i >> 8);
        data[1] = (byte) i;
    }

    public static void writeShort(short i, byte[] data, int start) {
        data[start + 0] = (byte) (i >> 8);
        data[start + 1] = (byte) i;
    }

    /**
     * Stores the low byte first: 0x1234 becomes 0x34 at start and 0x12 at start+1.
     */
    public static void writeShortLittleEnding(short i, byte[] data, int start) {
        data[start + 0] = (byte) i;
        data[start + 1] = (byte) (i >> 8);
    }

    public static short readShort(byte[] data) {
        int i = (((data[0] & 0XFF) << 8) + (data[1] & 0XFF));
        return (short) i;
    }

    public static void writeInt(int i, OutputStream output) throws IOException {
        output.write((byte) (i >> 24));
        output.write((byte) (i >> 16));
        output.write((byte) (i >> 8));
        output.write((byte) (i));
    }

    public static int readInt(InputStream input) throws IOException {
        // The shifted bytes never overlap, so + acts like |; the byte shifted by 24 sets the sign,
        // so four 0xFF bytes sum to -1.
        int i = ((input.read() & 0XFF) << 24);
        i += ((input.read() & 0XFF) << 16);
        i += ((input.read() & 0XFF) << 8);
        i += (input.read() & 0XFF);
        return i;
    }

    public static void writeInt(int i, byte[] data) {
        data[0] = (byte) (i >> 24);
        data[1] = (byte) (i >> 16);
        data[2] = (byte) (i >> 8);
        data[3] = (byte) i;
    }

    public static void writeInt(int i, byte[] data, int start) {
        data[start] = (byte) (i >> 24);
        data[start + 1] = (byte) (i >> 16);
        data[start + 2] = (byte) (i >> 8);
        data[start + 3] = (byte) i;
    }

    /**
     * Reverse of the offset writeInt: 0x01020304 is stored as 04 03 02 01 starting at start.
     */
    public static void writeIntLittleEnding(int i, byte[] data, int start) {
        data[start + 3] = (byte) (i >> 24);
        data[start + 2] = (byte) (i >> 16);
        data[start + 1] = (byte) (i >> 8);
        data[start] = (byte) i;
    }

    public static int readInt(byte[] data) {
        int i = ((data[0] & 0XFF) << 24);
        i += ((data[1] & 0XFF) << 16);
        i += ((data[2] & 0XFF) << 8);
        i += (data[3] & 0XFF);
        return i;
    }

    /**
     * data[0] becomes the high word and is sign-extended by the long cast. data[1] is masked with
     * 0xffffffffL so that a negative low word adds as unsigned. For example, {1, -1} gives
     * 0x1FFFFFFFF.
     */
    public static long getLong(int[] data) {
        return ((long) data[0] << 32) + (data[1] & 0xffffffffL);
    }

    public static void setLong(int[] data, long v) {
        // Inverse of getLong: the unsigned shift takes the high 32 bits, and the int cast keeps
        // the low 32 bits.
        data[0] = (int) (v >>> 32);
        data[1] = (int) v;
    }

    /**
     * Writes each float's IEEE bits in the platform's native order, so the bytes match what a
     * native-order FloatBuffer holds; two floats give 8 bytes.
     */
    public static byte[] toBytes(float array[]) {
        int size = array.length;
        byte[] data = new byte[size * 4];
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            int l = 0;
            for (int i = 0; i < size; i++) {
                writeInt(Float.floatToIntBits(array[i]), data, l);
                l += 4;
            }
        } else {
            int l = 0;
            for (int i = 0; i < size; i++) {
                writeIntLittleEnding(Float.floatToIntBits(array[i]), data, l);
                l += 4;
            }
        }
        return data;
    }

    /**
     * Puts the whole array cycle times; a cycle of 0 writes nothing but still rewinds. put throws
     * if the buffer runs out of room.
     */
    public static void fillBuffer(ShortBuffer buffer, short data[], int cycle) {
        for (int i = 0; i < cycle; i++) {
            buffer.put(data);
        }
        buffer.position(0);
    }

    /**
     * Repeats data with a growing offset: data {0,1,2}, cycle 2, base 3 gives 0,1,2,3,4,5. The
     * sums are cast to short, so values past 32767 wrap.
     */
    public static void fillBuffer(ShortBuffer buffer, short data[], int cycle, int base) {
        short add = 0;
        int size = data.length;
        for (int i = 0; i < cycle; i++) {
            for (int j = 0; j < size; j++) {
                buffer.put((short) (data[j] + add));
            }
            add += base;
        }
        buffer.position(0);
    }

    /**
     * Works like the overload above but uses only data[start] to data[start+offset-1]; offset is a
     * count, not an end index.
     */
    public static void fillBuffer(ShortBuffer buffer, short data[],
                                  int start, int offset, int cycle, int base) {
        short add = 0;
        int s = start;
        int end = s + offset;
        for (int i = 0; i < cycle; i++) {
            for (int j = s; j < end; j++) {
                buffer.put((short) (data[j] + add));
            }
            add += base;
        }
        buffer.position(0);
    }

    public static void fillBuffer(FloatBuffer buffer, float data[], int cycle) {
        for (int i = 0; i < cycle; i++) {
            buffer.put(data);
        }
        buffer.position(0);
    }

    /**
     * Each cycle copies offset elements beginning at data[start].
     */
    public static void fillBuffer(FloatBuffer buffer, float data[],
                                  int start, int offset, int cycle) {
        for (int i = 0; i < cycle; i++) {
            buffer.put(data, start, offset);
        }
        buffer.position(0);
    }
}
