/*
 * Stand-in for the device's OpenGL ES 1.x (the GPU and its driver), which does not exist under
 * Robolectric. Whoever plays the GPU's part hands gl() to the renderer's onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame. It implements GL10 and GL11: glGenTextures and glGenBuffers
 * hand out fresh names, glGetError answers 0 and every other call is accepted. Nothing is drawn;
 * it keeps only what shows that drawing happened: the draw calls since newFrame(), each with the
 * texture bound and the blending in force.
 */
package gpu;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class GLStandIn implements InvocationHandler {

	/** One glDrawArrays or glDrawElements call. */
	public static final class Draw {
		public final int texture;
		public final boolean blend;
		public final int blendSrc, blendDst;

		Draw(int texture, boolean blend, int blendSrc, int blendDst) {
			this.texture = texture;
			this.blend = blend;
			this.blendSrc = blendSrc;
			this.blendDst = blendDst;
		}
	}

	private final GL10 gl = (GL10) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
			new Class<?>[] { GL.class, GL10.class, GL11.class }, this);
	private final List<Draw> draws = new ArrayList<Draw>();
	private final Set<Integer> enabled = new HashSet<Integer>();
	private int nextName = 1;
	private int boundTexture;
	private int blendSrc = GL10.GL_ONE, blendDst = GL10.GL_ZERO;

	public GL10 gl() {
		return gl;
	}

	/** Forgets the draw calls of the frame before. */
	public synchronized void newFrame() {
		draws.clear();
	}

	/** The draw calls since newFrame(), in order. */
	public synchronized List<Draw> draws() {
		return new ArrayList<Draw>(draws);
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("glGenTextures") || name.equals("glGenBuffers")) {
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++) {
				if (args[1] instanceof int[]) {
					((int[]) args[1])[(Integer) args[2] + i] = nextName++;
				} else {
					IntBuffer buffer = (IntBuffer) args[1];
					buffer.put(buffer.position() + i, nextName++);
				}
			}
		} else if (name.equals("glBindTexture")) {
			boundTexture = (Integer) args[1];
		} else if (name.equals("glEnable")) {
			enabled.add((Integer) args[0]);
		} else if (name.equals("glDisable")) {
			enabled.remove((Integer) args[0]);
		} else if (name.equals("glBlendFunc")) {
			blendSrc = (Integer) args[0];
			blendDst = (Integer) args[1];
		} else if (name.equals("glDrawArrays") || name.equals("glDrawElements")) {
			draws.add(new Draw(boundTexture, enabled.contains(GL10.GL_BLEND), blendSrc, blendDst));
		} else if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		} else if (name.equals("equals")) {
			return proxy == args[0];
		} else if (name.equals("toString")) {
			return "GLStandIn";
		}
		return defaultValue(method.getReturnType());
	}

	private static Object defaultValue(Class<?> type) {
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return 0;
		if (type == String.class)
			return "";
		return null;
	}
}
