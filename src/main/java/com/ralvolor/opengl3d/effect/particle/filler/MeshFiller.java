/*
 * Builds and fills meshes for particles drawn as quads. initMesh allocates position, texture,
 * color and index buffers for a fixed number of quads and writes every index once. putParticle
 * then overwrites one quad's four vertices, and the index passed in alone decides which slot is
 * written.
 */
package com.ralvolor.opengl3d.effect.particle.filler;

import com.ralvolor.opengl2d.util.ByteUtil;
import com.ralvolor.opengl3d.core.FacesBufferedList;
import com.ralvolor.opengl3d.core.Mesh;
import com.ralvolor.opengl3d.core.UvBufferList;
import com.ralvolor.opengl3d.core.Vector3BufferList;
import com.ralvolor.opengl3d.core.Vertices;
import com.ralvolor.opengl3d.effect.particle.Particle;
import com.ralvolor.opengl3d.math.Color4f;
import com.ralvolor.opengl3d.math.Vector3f;
import com.ralvolor.opengl3d.model.SimpleEntity;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/** Builds particle meshes of one textured, colored quad per particle. */
public class MeshFiller
{
	private static final int VERTICES_PER_QUAD = 4;

	/** A mesh with room for count quads, its indices already set. */
	public static Mesh initMesh(int count)
	{
		// For 3 quads there are 12 vertices, and each float buffer holds 12 times that attribute's
		// per-vertex count.
		int vertexCount = count * VERTICES_PER_QUAD;
		FloatBuffer positions = ByteUtil.floatBuffer(vertexCount * SimpleEntity.VERTEX_COORD_PROPERTIES_PER_VERTEX);
		FloatBuffer uvs = ByteUtil.floatBuffer(vertexCount * SimpleEntity.UV_COORD_PROPERTIES_PER_VERTEX);
		FloatBuffer colors = ByteUtil.floatBuffer(vertexCount * SimpleEntity.COLOR_COORD_PROPERTIES_PER_VERTEX);
		ShortBuffer indices = ByteUtil.shortBuffer(count * SimpleEntity.INDEX_PROPERTIES_PER_QUAD);
		for (int i = 0; i < count; i++)
		{
			int first = i * VERTICES_PER_QUAD;
			// The two triangles share the diagonal from first to first + 2, so quad 1 gets 4, 5, 6
			// and 4, 6, 7; the short cast keeps only 16 bits of each index.
			indices.put(new short[] { (short) first, (short) (first + 1), (short) (first + 2),
					(short) first, (short) (first + 2), (short) (first + 3) });
		}
		// Rewound so that readers start at the first index.
		indices.position(0);
		Vertices vertices = new Vertices(new Vector3BufferList(positions, vertexCount),
				new UvBufferList(uvs, vertexCount), null, colors);
		return new Mesh(vertices, new FacesBufferedList(indices, count * 2));
	}

	/**
	 * Writes quad number index: corners at the particle's origin + up + left, + up - left,
	 * - up - left and - up + left, texture corners 0..1, every corner in the particle's color.
	 */
	public static void putParticle(int index, Particle particle, Vector3f up, Vector3f left, Mesh mesh)
	{
		Vertices vertices = mesh.getVertices();
		FloatBuffer positions = vertices.getPositions().getBuffer();
		FloatBuffer uvs = vertices.getUvs().getBuffer();
		FloatBuffer colors = vertices.getColors();
		int first = index * VERTICES_PER_QUAD;
		// Sign pairs (up, left) for each corner are (1, 1), (1, -1), (-1, -1) and (-1, 1), and
		// they match the uv corners (0, 0), (1, 0), (1, 1) and (0, 1).
		float[] signs = { 1, 1, 1, -1, -1, -1, -1, 1 };
		float[] uv = { 0, 0, 1, 0, 1, 1, 0, 1 };
		Color4f c = particle.color;
		for (int v = 0; v < VERTICES_PER_QUAD; v++)
		{
			float u = signs[v * 2], l = signs[v * 2 + 1];
			// Every buffer is positioned at the vertex explicitly, so quads may be written in any
			// order; the mesh needs a color buffer, as initMesh gives.
			positions.position((first + v) * SimpleEntity.VERTEX_COORD_PROPERTIES_PER_VERTEX);
			// No origin is added here: with up (0, 1, 0) and left (-1, 0, 0), the first corner
			// lands at (-1, 1, 0).
			positions.put(u * up.x + l * left.x).put(u * up.y + l * left.y).put(u * up.z + l * left.z);
			uvs.position((first + v) * SimpleEntity.UV_COORD_PROPERTIES_PER_VERTEX);
			uvs.put(uv[v * 2]).put(uv[v * 2 + 1]);
			colors.position((first + v) * SimpleEntity.COLOR_COORD_PROPERTIES_PER_VERTEX);
			colors.put(c.r).put(c.g).put(c.b).put(c.a);
		}
	}
}
