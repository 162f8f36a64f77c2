/*
 * Node attribute pairing a mesh with a material; its Entity type tag makes SceneManager queue it
 * under its material's queue ID.
 */
package com.ralvolor.opengl3d.scene;

import com.ralvolor.opengl3d.core.Mesh;
import com.ralvolor.opengl3d.material.Material;

public class Entity extends NodeAttribute implements Cloneable{
	public Entity()
	{
		this.type = NodeAttributeType.Entity;
	}
	private Mesh mMesh;
	private Material mMaterial;
	
	
	public void setMesh(Mesh m)
	{
		this.mMesh = m;				
	}
	public Mesh getMesh()
	{
		return this.mMesh;
		
	}
	public void setMaterial(Material m)
	{
		this.mMaterial = m;
	}
	public Material getMaterial()
	{
		return mMaterial;
	}
	
	public Entity cloneWithMaterial()
	{
		// super.clone copies fields shallowly, so the mesh reference stays shared, while a
		// non-null material is replaced by the result of its own clone.
		Entity clone = (Entity) super.clone();
        if (mMaterial != null)
        {
            clone.mMaterial = mMaterial.clone();
        }
        return clone;
	}
}
