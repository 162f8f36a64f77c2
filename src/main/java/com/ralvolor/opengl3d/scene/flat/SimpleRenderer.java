/*
 * Draws SimpleEntity meshes with OpenGL ES 1.x client arrays or vertex buffer objects through one
 * shared instance. Each state change goes through a method that compares with the RenderContext
 * mirror and calls GL only when the value differs, so the mirror must match GL.
 * setDefaultParameter stores the GL object, sets up 2D rendering and syncs the mirror; drawEntity
 * then binds an entity's arrays on the matching path and issues one draw call.
 */
package com.ralvolor.opengl3d.scene.flat;

import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.math.Color4f;
import com.ralvolor.opengl3d.model.SimpleEntity;
import com.ralvolor.opengl3d.texture.Texture;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class SimpleRenderer {

	private static SimpleRenderer _instance = null;

	public static SimpleRenderer getInstance() {
		if (_instance == null)
			_instance = new SimpleRenderer();

		return _instance;
	}

	private SimpleRenderer() {}

	private GL10 _gl;
	public void setGL(GL10 gl) {
		_gl = gl;
	}

	/**
	 * When set, drawEntity counts vertices and draw calls and clear zeroes the counts.
	 */
	private boolean debug = false;
	protected int vertexCount = 0;
	protected int drawCallCount = 0;

	public RenderContext _context = new RenderContext();

	public void enableTextureArray() {
		if (!_context.textureCoordArrayEnabled) {
			_gl.glEnable(GL10.GL_TEXTURE_2D);
			_gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			_gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
			_context.textureCoordArrayEnabled = true;
		}
	}

	public void disableTextureArray() {
		if (_context.textureCoordArrayEnabled) {
			_gl.glDisable(GL10.GL_TEXTURE_2D);
			_gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			_context.textureCoordArrayEnabled = false;
    	}
	}

	public void enableColorArray() {
		if (!_context.colorArrayEnabled) {
			_gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			_context.colorArrayEnabled = true;
		}
	}
	
	public void disableColorArray() {
		if (_context.colorArrayEnabled) {
			_gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			_context.colorArrayEnabled = false;
		}
	}

	public void setColor(Color4f c) {
		// Compared with equals, so an equal color held in a different object issues no GL call.
		if (!_context.currColor.equals(c)) {
			_gl.glColor4f(c.r, c.g, c.b, c.a);
			_context.currColor = c;
		}
	}

	/**
	 * Pushes the current color, then switches blending to source alpha for a translucent color;
	 * each push needs a matching popColor.
	 */
	public void pushColor(Color4f c) {
		_context.colorStack.push(_context.currColor);
		if (c.a < 1.0f) {
			_gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		setColor(c);
	}

	public void popColor() {
		// Popping an empty stack throws EmptyStackException.
		Color4f c = _context.colorStack.pop();
		// Checks the color set since the push; if it was translucent, the blend that
		// setDefaultParameter sets is restored.
		if (_context.currColor.a < 1.0f) {
			_gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		setColor(c);
	}

	public void bindTexture(Texture texture) {
		if (_context.textureId != texture.getGLID()) {
			_gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getGLID());
			_context.textureId = texture.getGLID();
		}
	}

	public void bindVBOArrayBuffer(int buffer) {
		if (_context.vboArrayBufferHandle != buffer) {
			((GL11)_gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, buffer);
			_context.vboArrayBufferHandle = buffer;
		}
	}

	public void bindVBOElementArrayBuffer(int buffer) {
		if (_context.vboElementBufferHandle != buffer) {
			((GL11) _gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, buffer);
			_context.vboElementBufferHandle = buffer;
		}
	}

	public void drawEntity(SimpleEntity entity) {
		// Entities with no vertices draw nothing and leave GL state untouched.
		if (entity.getVerticesCount() == 0)
			return;

		// entity type 2 is drawn from VBOs
		if (_context.currEntity != entity) {
			// Binding is skipped when this entity is already recorded as _context.currEntity.
			if (entity.getEntityType() == SimpleEntity.ENTITY_TYPE_VBO)
				bindGL11Entity(entity);
			else
				bindGL10Entity(entity);
		}

		if (entity.getEntityType() == SimpleEntity.ENTITY_TYPE_VBO)
			renderGL11Entity(entity);
		else
			renderGL10Entity(entity);

		if (debug) {
			vertexCount += entity.getVerticesCount();
			drawCallCount++;
		}
	}
	
	private void bindGL10Entity(SimpleEntity entity) {
		// Buffers are unbound first because while one is bound GL reads the pointer arguments
		// below as byte offsets into it.
		bindVBOElementArrayBuffer(0);
		bindVBOArrayBuffer(0);

		if (entity.isUseTexture()) {
			enableTextureArray();
			bindTexture(entity.getTexture());
			// Arrays are tightly packed: 2 floats per texture coordinate, 3 per vertex, 4 per
			// color.
			_gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, entity.getTextureBuffer());
		} else {
			disableTextureArray();
		}
		
		_gl.glVertexPointer(3, GL10.GL_FLOAT, 0, entity.getVerticesBuffer());
		
		if (entity.isUseVertexColor()) {
			enableColorArray();
			_gl.glColorPointer(4, GL10.GL_FLOAT, 0, entity.getColorBuffer());
		} else {
			disableColorArray();
		}
	}
	
	private void bindGL11Entity(SimpleEntity entity) {
		GL11 gl = (GL11)_gl;

		// The VBOs are uploaded lazily, on the first bind of an entity whose vertex handle is
		// still zero or negative.
		if (entity.getVBOVerticesHandle() <= 0)
			entity.loadVBO(gl);
		
		bindVBOArrayBuffer(entity.getVBOVerticesHandle());

		if (entity.isUseIndices()) {
			bindVBOElementArrayBuffer(entity.getVBOElementHandle());
		} else {
			bindVBOElementArrayBuffer(0);
		}

		if (entity.isUseTexture()) {
			enableTextureArray();
			bindTexture(entity.getTexture());
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, entity.getVBOTextureOffset());
		} else {
			disableTextureArray();
		}
		
		// Positions start at byte offset 0 of the bound vertex buffer; texture and color data sit
		// at the entity's offsets in the same buffer.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);

		if (entity.isUseVertexColor()) {
			enableColorArray();
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, entity.getVBOColorOffset());
		} else {
			disableColorArray();
		}
	}
	
	private void renderGL10Entity(SimpleEntity entity) {
		if (entity.isUseIndices()) {
			// The vertex count is passed as the number of unsigned short indices to read.
			_gl.glDrawElements(entity.getRenderType(), entity.getVerticesCount(), GL11.GL_UNSIGNED_SHORT, entity.getIndicesBuffer());
		} else {
			_gl.glDrawArrays(entity.getRenderType(), 0, entity.getVerticesCount());
		}
	}
	
	private void renderGL11Entity(SimpleEntity entity) {
		// Same draws, but indices come from offset 0 of the bound element buffer.
		if (entity.isUseIndices()) {
			((GL11)_gl).glDrawElements(entity.getRenderType(), entity.getVerticesCount(), GL11.GL_UNSIGNED_SHORT, 0);
		} else {
			((GL11)_gl).glDrawArrays(entity.getRenderType(), 0, entity.getVerticesCount());
		}
	}

	/**
	 * Returns to the baseline through the cached setters and forgets the current entity, so the
	 * next drawEntity rebinds.
	 */
	public void reset() {
		disableColorArray();
		enableTextureArray();
		
		bindVBOArrayBuffer(0);
		bindVBOElementArrayBuffer(0);

		setColor(Color4f.White);
		
		_context.currEntity = null;
	}
	
	public void setDefaultParameter(GL10 gl) {
		this.setGL(gl);
		gl.glViewport(0, 0, (int) Racing.graphics.getWidth() , (int) Racing.graphics.getHeight());
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_ALPHA_TEST);
		
		gl.glClearDepthf(1.f);
		gl.glClearColor(0.f, 0.f, 0.f, 1.f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		gl.glEnable(GL10.GL_BLEND);
		// This ONE, ONE_MINUS_SRC_ALPHA blend is the one popColor restores.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		// Syncs the RenderContext mirror with the state just set, repeating some of these calls.
		_context.reset(gl);
	}
	
	/**
	 * Clears only the color buffer; depth is left as it is.
	 */
	public void clear(GL10 gl) {
		gl.glClearColor(0.f, 0.f, 0.f, 1.f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		if (debug) {
			vertexCount = 0;
			drawCallCount = 0;
		}
	}	
}
