/*
 * Static helpers that decode values from a binary model stream, in the exact order the caller asks
 * for them. Counts arrive as four-byte integers, either big-endian (readBigInt) or little-endian
 * (readInt). Float, int and long payloads are copied into a native-order ByteBuffer and read back
 * through a typed view. Every bulk read goes through readBytes, which returns exactly the
 * requested byte count or throws. The class holds no state, so each call simply consumes bytes
 * from the stream.
 */
package com.ralvolor.opengl3d.model.parser;

import com.ralvolor.opengl3d.math.Vector3f;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class ReadCommon {
	/**
	 * Decodes four bytes with the most significant byte first, so 00 00 01 02 gives 258. At end of
	 * stream each read returns -1, which masks to 0xff, so an exhausted stream yields -1.
	 */
	public static int readBigInt(InputStream in) throws IOException
	{
		int value = (in.read() & 0xff) << 24;
		value += (in.read() & 0xff) << 16;
		value += (in.read() & 0xff) << 8;
		value += (in.read() & 0xff);
		
		return value;
	}

	/**
	 * Decodes four bytes with the least significant byte first, so 02 01 00 00 gives 258.
	 */
	public static int readInt(InputStream in) throws IOException
	{
		int value = (in.read() & 0xff);
		value += (in.read() & 0xff) << 8;
		value += (in.read() & 0xff) << 16;
		value += (in.read() & 0xff) << 24;
		return value;
	}
	
	private static byte[] readBytes(InputStream in, int count, int elementSize) throws IOException
	{
		// Rejects negative counts and any count whose byte size would overflow int; for example,
		// 600000000 with elementSize 4 exceeds Integer.MAX_VALUE / 4 = 536870911.
		if (count < 0 || count > Integer.MAX_VALUE / elementSize)
		{
			throw new IOException("Invalid length: " + count);
		}
		int remaining = count * elementSize;
		// Both buffers are capped at 8192 bytes, so a large declared length does not preallocate
		// memory before the data arrives. A count of 0 skips the loop and returns an empty array.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(remaining, 8192));
		byte[] chunk = new byte[Math.min(remaining, 8192)];
		while (remaining > 0)
		{
			// read may return fewer bytes than asked, so the loop repeats until remaining reaches
			// zero; a return of -1 means the stream ended early.
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0)
			{
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Copies len floats from the buffer's current position and advances that position; if fewer
	 * than len floats remain, get throws BufferUnderflowException.
	 */
	public static float[]getFloatArray(int len,FloatBuffer fb)
	{
		float[] floats = new float[len];
		fb.get(floats);
		return floats;
	}
	/**
	 * Returns f's four bytes in the platform's native byte order. Writing through the float view
	 * does not move byteBuffer's own position, which stays at 0 for the final get.
	 */
	public static byte[] floatToByte(float f)
	{
		byte[] bytes = new byte[4];
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer floatBuf = byteBuffer.asFloatBuffer();
		floatBuf.put(f);
		floatBuf.position(0);
		byteBuffer.get(bytes);
		return bytes;
	}
	
	/**
	 * Returns a direct, native-order buffer of len floats positioned at 0. The rewind is needed
	 * because put leaves the position at the end, and asFloatBuffer only covers the bytes from the
	 * position onward.
	 */
	public static FloatBuffer getFloatBuffer(InputStream bin,int len) throws IOException
    {		
		byte[] bytes = readBytes(bin, len, 4);
		
		ByteBuffer buffer = ByteBuffer.allocateDirect(len * 4);
	
		buffer.order(ByteOrder.nativeOrder());
		buffer.put(bytes);
		FloatBuffer floatBuffer = ((ByteBuffer) buffer.rewind()).asFloatBuffer();
		floatBuffer.position(0);
	  
		return floatBuffer;
    }
	
	/**
	 * Reads float blocks, each prefixed by a big-endian length, until a length of -1 appears.
	 * Because readBigInt also yields -1 at end of stream, the list ends there as well.
	 */
	public static ArrayList<FloatBuffer> getFloatBufferList(InputStream bin) throws IOException
    {	
		ArrayList<FloatBuffer> list = new ArrayList<FloatBuffer>();
		int len = readBigInt(bin);
		
		while (len != -1){
			FloatBuffer buffer = getFloatBuffer(bin,len);
			list.add(buffer);
			len = readBigInt(bin);
		}
		

		return list;
    }
	
	/**
	 * Floats are stored x, y, z per vector, so vector i takes floats 3i to 3i+2; for i = 2 these
	 * are indices 6, 7 and 8. The absolute gets leave the buffer position unchanged.
	 */
	public static Vector3f[] getVector3Array(InputStream bin,int len) throws IOException
    {	
		
		byte[] bytes = readBytes(bin, len, 3 * 4);
		
		Vector3f[] vectors = new Vector3f[len];
		for (int i = 0;i < len;i++){
			vectors[i] = new Vector3f();
		}
		
		ByteBuffer buffer = ByteBuffer.allocateDirect(len * 3 * 4);
	
		buffer.order(ByteOrder.nativeOrder());
		buffer.put(bytes);
		FloatBuffer floatBuffer = ((ByteBuffer) buffer.rewind()).asFloatBuffer();
		floatBuffer.position(0);
		
		for (int i = 0;i < len;i++)
		{
		    vectors[i].x = floatBuffer.get(i * 3);
		    vectors[i].y = floatBuffer.get(i * 3 + 1);
		    vectors[i].z = floatBuffer.get(i * 3 + 2);
		}
		
		return vectors;
    }
	
	
	
	/**
	 * Overwrites the caller's vector and returns it, which lets callers pass pooled temporaries
	 * instead of allocating new ones.
	 */
	public static Vector3f readVector3(InputStream bin,Vector3f result) throws IOException
    {		
		
        byte[] bytes = readBytes(bin, 3, 4);
        
        ByteBuffer buffer = ByteBuffer.allocateDirect(3 * 4);
	
		buffer.order(ByteOrder.nativeOrder());
		buffer.put(bytes);
		FloatBuffer floatBuffer = ((ByteBuffer) buffer.rewind()).asFloatBuffer();
		floatBuffer.position(0);
	
        result.x = floatBuffer.get(0);
        result.y = floatBuffer.get(1); 
        result.z = floatBuffer.get(2);
        
        return result;
    }
	
	public static int[] getIntArray(InputStream bin,int len) throws IOException{
		byte[] bytes = readBytes(bin, len, 4);
		int[] ints = new int[len];
		
		ByteBuffer buffer = ByteBuffer.allocateDirect(len * 4);
		buffer.order(ByteOrder.nativeOrder());
		buffer.put(bytes);
		
		IntBuffer intBuffer = ((ByteBuffer) buffer.rewind()).asIntBuffer();
		intBuffer.position(0);
		intBuffer.get(ints);
		return ints;
	}
	public static float[] getFloatArray(InputStream bin,int len) throws IOException
    {		
		byte[] bytes = readBytes(bin, len, 4);
		float[] floats = new float[len];
		
		ByteBuffer buffer = ByteBuffer.allocateDirect(len * 4);
		buffer.order(ByteOrder.nativeOrder());
		buffer.put(bytes);
		
		FloatBuffer floatBuffer = ((ByteBuffer) buffer.rewind()).asFloatBuffer();
		floatBuffer.position(0);
		floatBuffer.get(floats);
		return floats;
    }
	
	/**
	 * Reads until all four bytes are in. On IOException the trace is printed and the value
	 * decodes as zero.
	 */
	public static float readFloat(InputStream bin)
    {		
		
        byte[] bytes = new byte[4];
        
        try {
			bytes = readBytes(bin, 1, 4);
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        ByteBuffer buffer = ByteBuffer.allocateDirect(4);
	
		buffer.order(ByteOrder.nativeOrder());
		buffer.put(bytes);
		
		// Uses an absolute get at index 0 because put left the position at 4.
		return buffer.getFloat(0);
    }
	
	/**
	 * Decodes eight bytes in native order. On IOException the trace is printed and the zero-filled
	 * array stays in place, so the result is 0.
	 */
	public static long readLong(InputStream bin)
    {		
        byte[] bytes = new byte[8];
        
        try {
			bytes = readBytes(bin, 1, 8);
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        ByteBuffer buffer = ByteBuffer.allocateDirect(8);
	
		buffer.order(ByteOrder.nativeOrder());
		buffer.put(bytes);
		
		return buffer.getLong(0);
    }
	
	public static boolean readBoolean(InputStream bin) throws IOException
    {		
        // Any non-zero byte counts as true.
        return bin.read() != 0;
    }

	/**
	 * The length prefix is little-endian. The bytes are decoded with the platform default charset,
	 * and a negative length makes readBytes throw IOException.
	 */
	public static String readString(InputStream bin) throws IOException
	{
		int len = readInt(bin);
		
		byte[] bytes = readBytes(bin, len, 1);
		
		return new String(bytes,0,len);

	}
}
