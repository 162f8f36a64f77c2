/*
 * Reads a binary scene dump into one shared pool of scene nodes, skeletons, animations and skin
 * clusters. getModelPool reads a header, then each root node; readNode recurses into child nodes,
 * reading a transform for each. Depending on its attribute code, a node then carries either a mesh
 * payload or a bone tree. readMesh builds an Entity from vertex, UV and index buffers plus a
 * texture pass, and stores any clusters. getBone builds bones and their keyframe tracks. After all
 * nodes are read, bindClusterData copies cluster weights and matrices onto the bones whose ids
 * they link to. The lists only grow until clean empties them.
 */
package com.ralvolor.opengl3d.model.parser.fbx;

import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.animation.Animation;
import com.ralvolor.opengl3d.animation.AnimationTrack;
import com.ralvolor.opengl3d.animation.BoneNode;
import com.ralvolor.opengl3d.animation.KeyFrame;
import com.ralvolor.opengl3d.animation.Skeleton;
import com.ralvolor.opengl3d.core.FacesBufferedList;
import com.ralvolor.opengl3d.core.Mesh;
import com.ralvolor.opengl3d.core.UvBufferList;
import com.ralvolor.opengl3d.core.Vector3BufferList;
import com.ralvolor.opengl3d.core.Vertices;
import com.ralvolor.opengl3d.material.Material;
import com.ralvolor.opengl3d.material.MaterialManager;
import com.ralvolor.opengl3d.material.Pass;
import com.ralvolor.opengl3d.material.TextureUnitState;
import com.ralvolor.opengl3d.math.FastMath;
import com.ralvolor.opengl3d.math.Vector3f;
import com.ralvolor.opengl3d.scene.Entity;
import com.ralvolor.opengl3d.scene.SceneNode;
import com.ralvolor.opengl3d.texture.Texture;
import com.ralvolor.opengl3d.util.TempVars;

import static com.ralvolor.opengl3d.model.parser.ReadCommon.getFloatArray;
import static com.ralvolor.opengl3d.model.parser.ReadCommon.getFloatBuffer;
import static com.ralvolor.opengl3d.model.parser.ReadCommon.getFloatBufferList;
import static com.ralvolor.opengl3d.model.parser.ReadCommon.getIntArray;
import static com.ralvolor.opengl3d.model.parser.ReadCommon.getVector3Array;
import static com.ralvolor.opengl3d.model.parser.ReadCommon.readBigInt;
import static com.ralvolor.opengl3d.model.parser.ReadCommon.readFloat;
import static com.ralvolor.opengl3d.model.parser.ReadCommon.readInt;
import static com.ralvolor.opengl3d.model.parser.ReadCommon.readLong;
import static com.ralvolor.opengl3d.model.parser.ReadCommon.readString;
import static com.ralvolor.opengl3d.model.parser.ReadCommon.readVector3;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class FBXDataPoolImporter
{
	// Order of byte encoding
	public static ByteOrder ORDER = ByteOrder.LITTLE_ENDIAN;
	/**
	 * Created eagerly, so every caller of getInstance shares this object and its lists.
	 */
	private static final FBXDataPoolImporter _instance = new FBXDataPoolImporter();

	public static FBXDataPoolImporter getInstance()
	{
		return _instance;
	}

	/**
	 * readNode appends to skeletons and animations together, one entry each per skeleton node, so
	 * index i in one list corresponds to index i in the other.
	 */
	public ArrayList<Skeleton> skeletons = new ArrayList<Skeleton>();
	public ArrayList<Animation> animations = new ArrayList<Animation>();

	public ArrayList<SceneNode> nodes = new ArrayList<SceneNode>();
	/**
	 * Holds one entry per mesh that has at least one cluster.
	 */
	public ArrayList<ClusterCollection> clusterColls = new ArrayList<ClusterCollection>();

	public void getModelPool(InputStream stream) throws IOException
	{
		// Buffering keeps the many single-byte reads in readBigInt and readInt from each reaching
		// the underlying stream.
		BufferedInputStream bin = new BufferedInputStream(stream);
		/*
		 * A first byte of 1 means big endian
		 */
		if (bin.read() == 1)
		{
			ORDER = ByteOrder.BIG_ENDIAN;
		}

		// Two header values, not used
		readBigInt(bin);
		readBigInt(bin);

		/* The number of nodes in the fbx model */
		int count = readInt(bin);
		// Each root node is read together with its whole subtree before the next root. Cluster
		// binding waits until every node is read, because a mesh's clusters can refer to bones
		// from a skeleton node anywhere in the stream.
		for (int i = 0; i < count; i++)
		{
			SceneNode node = readNode(bin);
			nodes.add(node);
		}
		// Bind cluster data to skeletons
		this.bindClusterData();
	}

	/**
	 * Cleaning useless objects of FBX data pool
	 */
	public void clean()
	{
		// Must run before getModelPool when loading another model, since getModelPool only appends
		// to these lists.
		animations.clear();// Clean animations collection
		clusterColls.clear();// Clean cluster data
		nodes.clear();// Clean nodes collection
		skeletons.clear();// Clean skeleton collection
	}

	/**
	 * Reads translation, rotation and scale as three consecutive vectors into pooled temporaries
	 * vect1 to vect3. Each is passed to its setter before release returns them to the pool.
	 */
	private static void readNodeTransform(InputStream bin, SceneNode node) throws IOException
	{
		TempVars vars = TempVars.get();
		Vector3f vectorLT = readVector3(bin, vars.vect1);
		Vector3f vectorLR = readVector3(bin, vars.vect2);
		Vector3f vectorLS = readVector3(bin, vars.vect3);
		node.setLocalTranslation(vectorLT);
		node.setLocalRotation(vectorLR);
		node.setLocalScale(vectorLS);
		
		vars.release();
	}

	// Get node objects from input stream
	private SceneNode readNode(InputStream bin) throws IOException
	{
		SceneNode node = new SceneNode();
		
		int attributeType = readBigInt(bin);
		long id = readLong(bin);
		String name = readString(bin);
		node.name = name;
		node.uniqueID = id;
		readNodeTransform(bin,node);

		if (attributeType == FBXNodeAttributeType.MESH.value())
		{
			readMesh(bin,node);
		}
		else if (attributeType == FBXNodeAttributeType.SKELETON.value())
		{	
			// A fresh Animation collects the keyframe tracks of every bone in this skeleton's
			// tree.
			Animation animation = new Animation();
			Skeleton skeleton = this.getSkeleton(animation,bin);
			this.skeletons.add(skeleton);
			this.animations.add(animation);
		}
		/*
		 * Current node children total
		 */
		int childCount = readInt(bin);
		// A count of zero or below reads no children.
		if (childCount > 0)
		{
			for (int i = 0;i < childCount;i++)
			{
				SceneNode childNode = readNode(bin);
				node.addChild(childNode);
			}
		}

		return node;
	}
	
	/**
	 * The skeleton gets a single root bone; getBone reads the rest of the tree beneath it.
	 */
	private Skeleton getSkeleton(Animation animation,InputStream bin) throws IOException
	{
		Skeleton skeleton = new Skeleton();
		BoneNode bone = this.getBone(animation,bin);
		skeleton.addRootBone(bone);
		return skeleton;
	}
	
	/**
	 * Set by getMaterialPass to the name of the last texture it reads, then used by readMesh right
	 * afterwards to look up a material.
	 */
	private static String materialTextureKey;
	/**
	 * Mesh layout, with every length big-endian: control points, vertex-to-control ints, 16-bit
	 * indices, vertex floats, a skipped buffer list, the UV buffer list, a skipped float buffer,
	 * the texture pass, then the cluster count and clusters.
	 */
	private void readMesh(InputStream bin,SceneNode node) throws IOException
	{
		int len = readBigInt(bin);
		Vector3f[] controlPoints = getVector3Array(bin, len);

		len = readBigInt(bin);
		int[] vertexToControl = getIntArray(bin, len);

		len = readBigInt(bin);
		// Each index is two bytes decoded in native order, so len 6 reads 12 bytes, which makes
		// two triangles.
		byte[] bytes = readBytes(bin, len, 2);
		ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(len * 2);
		indexByteBuffer.order(ByteOrder.nativeOrder());
		indexByteBuffer.put(bytes);
		ShortBuffer indexBuffer = ((ByteBuffer) indexByteBuffer.rewind()).asShortBuffer();
		indexBuffer.position(0);

		// The index count also serves as the vertex count for the vertex and UV lists, and is
		// divided by 3 for faces; 36 indices give 12 faces.
		int numOfIndices = len;
		len = readBigInt(bin);
		FloatBuffer vertexBuffer = getFloatBuffer(bin, len);
		// Read and skipped
		getFloatBufferList(bin);
		ArrayList<FloatBuffer> textureBufferList = getFloatBufferList(bin);
		len = readBigInt(bin);
		// Read and skipped
		getFloatBuffer(bin, len);

		Pass pass = getMaterialPass(bin);

		Vector3BufferList vertices = new Vector3BufferList(vertexBuffer,
				numOfIndices);
		// Only the first UV set is used, and the list must hold at least one buffer or get(0)
		// throws IndexOutOfBoundsException.
		UvBufferList uvs = new UvBufferList(textureBufferList.get(0),
				numOfIndices);
		Vertices lVertices = new Vertices(vertices, uvs, null, null);
		FacesBufferedList faces = new FacesBufferedList(indexBuffer,
				numOfIndices / 3);
		Mesh mesh = new Mesh(lVertices, faces);
		mesh.UniqueID = node.uniqueID;
		mesh.Name = node.name;
		len = readBigInt(bin);
		// Control points and the vertex-to-control map are attached only to meshes that have
		// clusters; other meshes leave these fields unset.
		if (len > 0)
		{
			ClusterCollection clusterColl = new ClusterCollection();
			clusterColl.meshID = node.uniqueID;
			for (int n = 0; n < len; n++)
			{
				FBXCluster cluster = this.getCluster(bin);
				cluster.linkMeshId = node.uniqueID;
				clusterColl.clusterList.add(cluster);
			}
			clusterColls.add(clusterColl);
			// Set vertex to control map
			mesh.vertexToControl = vertexToControl;
			mesh.controlPoints = controlPoints;// Get control points data

		}
		// Reset buffer positions to zero
		mesh.getVertices().postionZero();
		mesh.getFaces().postionZero();
		Entity entity = new Entity();
		entity.setMesh(mesh);
		// A null pass means no textures were listed, so the node is hidden. Otherwise the pass is
		// added to whichever material the manager returns for the last texture name, or to a new
		// one.
		if (pass != null)
		{
		    Material material = MaterialManager.getInstance().getMaterial(materialTextureKey);

			if(material == null)
			{
				material = new Material();
			}
			material.addPass(pass);
			entity.setMaterial(material);
		}else{
            node.setVisibility(false);
        }
		node.setNodeAttribute(entity);
	}

	/**
	 * Returns exactly count * elementSize bytes, looping over short reads. It throws EOFException
	 * if the stream ends early and IOException for a negative count or one whose byte size would
	 * overflow int.
	 */
	private static byte[] readBytes(InputStream in, int count, int elementSize) throws IOException
	{
		if (count < 0 || count > Integer.MAX_VALUE / elementSize)
		{
			throw new IOException("Invalid length: " + count);
		}
		int remaining = count * elementSize;
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(remaining, 8192));
		byte[] chunk = new byte[Math.min(remaining, 8192)];
		while (remaining > 0)
		{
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
	 * Cluster layout: long link id, then little-endian mode and count, then count indices followed
	 * by count weights, then two translation-rotation-scale triples. The stream order is T, R, S,
	 * but Matrix4f.set takes them as S, R, T.
	 */
	private static FBXCluster getCluster(InputStream bin) throws IOException
	{
		FBXCluster cluster = new FBXCluster();
		long id = readLong(bin);
		cluster.linkId = id;
		int mode = readInt(bin);
		cluster.linkMode = mode;

		int len = readInt(bin);
		cluster.linkIndeices = getIntArray(bin, len);
		cluster.weightValues = getFloatArray(bin, len);

		TempVars vars = TempVars.get();

		Vector3f vectorT = readVector3(bin, vars.vect1);
		Vector3f vectorR = readVector3(bin, vars.vect2);
		Vector3f vectorS = readVector3(bin, vars.vect3);

		cluster.transformMatrix.set(vectorS, vectorR, vectorT);

		// vect4 to vect6 hold the second triple, so it is read without overwriting the first one's
		// temporaries.
		vectorT = readVector3(bin, vars.vect4);
		vectorR = readVector3(bin, vars.vect5);
		vectorS = readVector3(bin, vars.vect6);
		cluster.transformLinkMatrix.set(vectorS, vectorR, vectorT);
		vars.release();
		return cluster;
	}
	
	/**
	 * Bone layout: long id, name, little-endian type, translation, rotation, scale, keyframe count
	 * and keyframes, then the child count and child bones, recursively.
	 */
	private static BoneNode getBone(Animation animation,InputStream bin) throws IOException
	{
		BoneNode bone = new BoneNode();
		long id = readLong(bin);
		bone.setUniqueID(id);
		String name = readString(bin);
		bone.setName(name);
		int type = readInt(bin);
		bone.setType(type);
    	// One temporary vector is reused for all three reads, so each value goes to its setter
    	// before the next read overwrites it.
    	Vector3f tempV = Vector3f.getTemp();
    	
    	Vector3f vectorT = readVector3(bin, tempV);
    	bone.setLocalTranslation(vectorT);
    	
    	Vector3f vectorR = readVector3(bin, tempV);
		bone.setLocalRotation(vectorR);
        
    	Vector3f vectorS = readVector3(bin, tempV);
		bone.setLocalScale(vectorS);
    	
	   	Vector3f.releaseTemp(tempV);
	   	
	   	/*Read key frame data*/
	   	int keyCount = readInt(bin);
	   	// A track is created only when keyframes exist. update runs once all frames are added,
	   	// before the track is bound to the bone and added to the skeleton's animation.
	   	if(keyCount > 0)
		{
			AnimationTrack track = new AnimationTrack();
			for(int i = 0;i < keyCount;i ++){
				KeyFrame keyFrame = getKeyFrame(bin);
				track.addKeyFrame(keyFrame);
			}
			track.update();
			track.bindNode(bone);
			
			animation.addTrack(track);
		}
	   	/*Read bone child*/
		int childCount = readInt(bin);
		if (childCount > 0)
		{
			for (int i = 0;i < childCount;i++)
			{
				BoneNode cBone = getBone(animation,bin);
				bone.addChild(cBone);
				// The child's parent is set explicitly, alongside adding it to this bone's
				// children.
				cBone.setParent(bone);
			}
		}

		return bone;
	}
	
	/**
	 * Unlike the node and bone transforms, these vectors are newly allocated rather than pooled.
	 * The time is a long in native byte order.
	 */
	private static KeyFrame getKeyFrame(InputStream bin) throws IOException{
		long time = readLong(bin);
		Vector3f vectorT = readVector3(bin, new Vector3f());
		Vector3f vectorR = readVector3(bin, new Vector3f());
		Vector3f vectorS = readVector3(bin, new Vector3f());
		
		KeyFrame frame = new KeyFrame(time,vectorT,vectorR,vectorS);
		
	   return frame;
	}
	
	/**
	 * Reads texture entries, each preceded by a long id, until an id with all bits set. Each entry
	 * holds a name followed by U and V offsets and U and V scales.
	 */
	private static Pass getMaterialPass(InputStream bin) throws IOException
	{
		Pass pass = new Pass();
		long id = readLong(bin);
		while (id != 0xffffffffffffffffL)// -1 marks the end of the list
		{
			String name = readString(bin);
			float offsetU = readFloat(bin);
			float offsetV = readFloat(bin);
			float scaleU = readFloat(bin);
			float scaleV = readFloat(bin);
			TextureUnitState unit = new TextureUnitState();

			unit.setTextureOffset(offsetU, offsetV);
			unit.setTextureScale(scaleU, scaleV);

			// The transform matrix is enabled when either offset exceeds 0.001 in magnitude or
			// either scale differs from exactly 1. For example, offset (0.0005, 0) with scale (1,
			// 1) leaves it off, while scale (2, 1) turns it on.
			if (FastMath.abs(offsetU) > 0.001
					|| FastMath.abs(offsetV) > 0.001 || scaleU != 1 || scaleV != 1)
			{
				unit.useTextureTransformMatrix(true);
			}

			Texture texture = (Texture) Racing.textureManager.getTexture(name);
			// A name the texture manager does not know gets a new Texture that carries only the
			// key.
			if (texture == null)
			{
				texture = new Texture();
				texture.setKey(name);
			}
			materialTextureKey = name;
			unit.addTextureFrame(texture);

			pass.addTextureUnit(unit);

			id = readLong(bin);
		}

		// A pass with no texture units becomes null, and readMesh treats that as "hide the node".
		if (pass.getTextureUnitCount() == 0)
		{
		    pass = null;
		}

		return pass;
	}

	/**
	 * For each skeleton, finds cluster collections whose first cluster links to one of its bones.
	 * It then copies every cluster's data onto the bone with that cluster's link id. get(0) cannot
	 * fail here, because readMesh stores only non-empty collections. The matrices are assigned by
	 * reference, so the bone and the cluster share the same objects.
	 */
	private void bindClusterData()
	{
		for (Skeleton skeleton : skeletons){
			
			for (ClusterCollection clusterColl : clusterColls){
				if(skeleton.getBone(clusterColl.clusterList.get(0).linkId) != null){
					for (FBXCluster cluster : clusterColl.clusterList){
						BoneNode bone = skeleton.getBone(cluster.linkId);
						bone.linkIndeices = cluster.linkIndeices;
						bone.weightValues = cluster.weightValues;
						bone.setLinkMode(cluster.linkMode);
						bone.transformMatrix = cluster.transformMatrix;
						bone.transformLinkMatrix = cluster.transformLinkMatrix;
					}
				}
			}
		}
	}

	/**
	 * Checks each root node, then searches that root's subtree depth-first, and returns the first
	 * match in root order, or null.
	 */
	private SceneNode getNodeFromAllNodes(long id)
	{
		SceneNode meshNode = null;
		for (SceneNode subNode : nodes)
		{
			if (subNode.uniqueID == id)
			{
				meshNode = subNode;
				break;
			}
			else
			{
				SceneNode tmpNode = getNodeByID(subNode, id);
				if (tmpNode != null)
				{
					meshNode = tmpNode;
					break;
				}
			}
		}
		return meshNode;
	}

	/**
	 * Checks each child before descending into it, returning the first node whose id matches, or
	 * null if none is found. Every child is cast to SceneNode.
	 */
	private SceneNode getNodeByID(SceneNode node, long id)
	{
		SceneNode subNode = null;
		for (int i = 0;i < node.getChildCount();i++)
		{
			subNode = (SceneNode) node.getChild(i);
			if (subNode.uniqueID == id)
			{
				return subNode;
			}
			else
			{
				if (subNode.getChildCount() > 0)
				{
					SceneNode found = getNodeByID(subNode, id);
					if (found != null)
					{
						return found;
					}
				}
			}
		}
		return null;
	}
}
