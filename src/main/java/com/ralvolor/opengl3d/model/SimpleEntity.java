/*
 * Holds the geometry of one drawable mesh: vertex, texture-coordinate, color, normal and index
 * buffers, plus flags saying which of them are in use. Drawing is handed to a shared renderer that
 * reads these public fields. For buffer-object rendering, loadVBO packs vertices, then texture
 * coordinates, then colors into one OpenGL ES 1.1 array buffer and records each section's byte
 * offset; indices go into a separate element buffer. The buffers and flags must be set before
 * loadVBO is called; unLoadVBO deletes the GL buffers and clearVBOHandle zeroes the stored
 * handles.
 */
package com.ralvolor.opengl3d.model;

import com.ralvolor.opengl2d.util.ByteUtil;
import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.scene.NodeAttribute;
import com.ralvolor.opengl3d.scene.flat.Sprite;
import com.ralvolor.opengl3d.texture.Texture;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class SimpleEntity extends NodeAttribute {

    /**
     * Values for setEntityType, choosing client-side arrays or buffer objects; the constructor
     * defaults to arrays.
     */
    public static final int ENTITY_TYPE_ARRAY = 1;
    public static final int ENTITY_TYPE_VBO = 2;
    /**
     * Floats per vertex for each attribute; a quad needs 6 indices because it is drawn as two
     * triangles of 3.
     */
    public static final int UV_COORD_PROPERTIES_PER_VERTEX = 2;
    public static final int VERTEX_COORD_PROPERTIES_PER_VERTEX = 3;
    public static final int COLOR_COORD_PROPERTIES_PER_VERTEX = 4;
    public static final int NORMAL_COORD_PROPERTIES_PER_VERTEX = 3;
    public static final int INDEX_PROPERTIES_PER_QUAD = 6;
    /**
     * The GL primitive mode passed to the draw call; it defaults to GL_TRIANGLES.
     */
    public int renderType;
    /**
     * Number of vertices, or of indices when indexed, to draw; it defaults to 4 and is replaced by
     * the index count in setIndicesBuffer.
     */
    public int renderVerticesCount;
    public FloatBuffer verticesBuffer;
    public FloatBuffer textureBuffer;
    public FloatBuffer colorBuffer;
    public FloatBuffer normalBuffer;
    public ShortBuffer indicesBuffer;
    public boolean useVertexColor;
    /**
     * Set to true by setTextureBuffer and setTexture; loadVBO reads it to decide whether texture
     * coordinates are packed into the VBO.
     */
    public boolean useTextue;
    public boolean useNormals;
    public boolean useIndices;
    protected int _entityType;
    protected Sprite _node;
    protected Texture _texture;
    /**
     * GL buffer names from glGenBuffers; they are 0 until loadVBO runs and again after
     * clearVBOHandle.
     */
    public int vboVerticesHandle;
    public int vboIndexHandle;
    /**
     * Byte offsets of each section inside the vertex VBO; vertex positions always start at offset
     * 0.
     */
    public int textureOffset;
    public int colorOffset;
    public int normalOffset;

    public SimpleEntity() {
        super();
        renderType = GL10.GL_TRIANGLES;
        renderVerticesCount = 4;
        verticesBuffer = null;
        textureBuffer = null;
        colorBuffer = null;
        normalBuffer = null;
        indicesBuffer = null;
        useVertexColor = false;
        useTextue = false;
        useNormals = false;
        useIndices = false;
        _entityType = ENTITY_TYPE_ARRAY;
        vboIndexHandle = 0;
        vboVerticesHandle = 0;
        textureOffset = 0;
        colorOffset = 0;
        normalOffset = 0;
    }

    public void setEntityType(int type) {
        _entityType = type;
    }

    public int getEntityType() {
        return _entityType;
    }

    public void setParentSprite(Sprite sprite) {
        _node = sprite;
    }

    public FloatBuffer getVerticesBuffer() {
        return verticesBuffer;
    }

    public FloatBuffer getTextureBuffer() {
        return textureBuffer;
    }

    public FloatBuffer getColorBuffer() {
        return colorBuffer;
    }

    public ShortBuffer getIndicesBuffer() {
        return indicesBuffer;
    }

    public void setVerticesBuffer(FloatBuffer buffer) {
        verticesBuffer = buffer;
    }

    /**
     * Also turns texture use on; setColorBuffer does not turn on useVertexColor, so that flag has
     * to be set separately.
     */
    public void setTextureBuffer(FloatBuffer buffer) {
        textureBuffer = buffer;
        useTextue = true;
    }

    public void setColorBuffer(FloatBuffer buffer) {
        colorBuffer = buffer;
    }

    /**
     * A null buffer switches back to non-indexed drawing of 4 vertices; otherwise the draw count
     * becomes the index count, for example 6 for one quad.
     */
    public void setIndicesBuffer(ShortBuffer buffer) {
        indicesBuffer = buffer;
        if (indicesBuffer == null) {
            useIndices = false;
            renderVerticesCount = 4;
        } else {
            useIndices = true;
            renderVerticesCount = indicesBuffer.limit();
        }
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int type) {
        renderType = type;
    }

    public boolean isUseVertexColor() {
        return useVertexColor;
    }

    public void setUseVertexColor(boolean use) {
        useVertexColor = use;
    }

    public boolean isUseIndices() {
        return useIndices;
    }

    /**
     * Only changes the flag; renderVerticesCount is left as it was.
     */
    public void setUseIndices(boolean use) {
        useIndices = use;
    }

    public boolean isUseTexture() {
        return useTextue;
    }

    public void setUseTexture(boolean use) {
        useTextue = use;
    }

    public void setRenderCount(int count) {
        renderVerticesCount = count;
    }

    public int getVerticesCount() {
        return renderVerticesCount;
    }

    public int getVBOVerticesHandle() {
        return vboVerticesHandle;
    }

    public int getVBOElementHandle() {
        return vboIndexHandle;
    }

    public int getVBOColorOffset() {
        return colorOffset;
    }

    public int getVBOTextureOffset() {
        return textureOffset;
    }

    /**
     * Rewinds the vertex, texture, index and color buffers that are present, so the next reader
     * starts at the first element.
     */
    public void postionZero() {
        if (verticesBuffer != null) {
            verticesBuffer.position(0);
        }
        if (textureBuffer != null) {
            textureBuffer.position(0);
        }
        if (indicesBuffer != null) {
            indicesBuffer.position(0);
        }
        if (colorBuffer != null) {
            colorBuffer.position(0);
        }
    }

    public void setTexture(Texture texture) {
        _texture = texture;
        useTextue = true;
    }

    /**
     * Drawing is delegated to the shared renderer, which reads this entity's buffers, flags and
     * VBO handles.
     */
    public void draw(GL10 gl) {
        Racing.renderer.renderSimpleMesh(this);
    }

    /**
     * Requires a current GL11 context, a non-null verticesBuffer, and a non-null buffer for each
     * of useTextue, useVertexColor and useIndices that is set.
     */
    public void loadVBO(GL11 gl) {
        IntBuffer tmpHandle = ByteUtil.intBuffer(2);
        // Both handles are generated up front, even when the mesh has no indices.
        gl.glGenBuffers(2, tmpHandle);

        vboVerticesHandle = tmpHandle.get(0);
        vboIndexHandle = tmpHandle.get(1);

        gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboVerticesHandle);
        // Allocates the array buffer with no data, sized in bytes as the float count times
        // Float.SIZE / 8 = 4; for example, 12 vertex floats plus 8 texture floats give 80 bytes.
        gl.glBufferData(GL11.GL_ARRAY_BUFFER, ((useVertexColor ? (colorBuffer.limit()) : 0) + verticesBuffer.limit() + (useTextue ? textureBuffer.limit() : 0)) * Float.SIZE / 8, null, GL11.GL_STATIC_DRAW);

        verticesBuffer.position(0);
        gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, verticesBuffer.limit() * Float.SIZE / 8, verticesBuffer);

        // Texture coordinates follow the vertices, at byte 48 in that example, and colors follow
        // the texture section.
        int offset = verticesBuffer.limit() * Float.SIZE / 8;

        if (useTextue) {
            textureBuffer.position(0);
            gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, offset, textureBuffer.limit() * Float.SIZE / 8, textureBuffer);

            textureOffset = offset;
            offset += textureBuffer.limit() * Float.SIZE / 8;
        }
        if (useVertexColor) {
            colorBuffer.position(0);
            gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, offset, colorBuffer.limit() * Float.SIZE / 8, colorBuffer);

            colorOffset = offset;
            offset += colorBuffer.limit() * Float.SIZE / 8;
        }
        // Indices go to their own element buffer in one upload, 2 bytes each.
        if (useIndices) {
            gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, vboIndexHandle);
            indicesBuffer.position(0);
            gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indicesBuffer.limit() * Short.SIZE / 8, indicesBuffer, GL11.GL_STATIC_DRAW);
        }

        // Both targets are unbound so that later client-array drawing reads from memory pointers
        // rather than offsets into these buffers.
        gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
        gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

        verticesBuffer.position(0);
        if (useVertexColor) {
            colorBuffer.position(0);
        }
        if (useTextue) {
            textureBuffer.position(0);
        }
        if (useIndices) {
            indicesBuffer.position(0);
        }
    }

    /**
     * Always deletes the vertex buffer, and deletes the index buffer only if useIndices is set at
     * this moment; the stored handles are kept, so clearVBOHandle should follow.
     */
    public void unLoadVBO(GL11 gl) {
        IntBuffer tmpHandle = ByteUtil.intBuffer(2);
        tmpHandle.put(vboVerticesHandle);

        int count = 1;

        if (useIndices) {
            tmpHandle.put(vboIndexHandle);
            count = 2;
        }

        // put advanced the position past the written handles, and glDeleteBuffers reads from the
        // current position, so the buffer is rewound first.
        tmpHandle.position(0);
        gl.glDeleteBuffers(count, tmpHandle);
    }

    /**
     * Only zeroes the stored handles; no GL buffers are deleted here.
     */
    public void clearVBOHandle() {
        vboIndexHandle = 0;
        vboVerticesHandle = 0;
    }

    /**
     * @return the _texture
     */
    public Texture getTexture() {
        return _texture;
    }

    /**
     * Narrows the parent's clone to SimpleEntity so callers need no cast.
     */
    @Override
    public SimpleEntity clone() {
        return (SimpleEntity) super.clone();
    }
}
