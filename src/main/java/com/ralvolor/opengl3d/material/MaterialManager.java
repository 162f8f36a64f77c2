/*
 * Keeps one lazily created registry of Materials keyed by their names.
 */
package com.ralvolor.opengl3d.material;

import java.util.HashMap;

public class MaterialManager {

	private static MaterialManager INSTANCE;
	private HashMap<String, Material> materialMap = new HashMap<String, Material>();

	private MaterialManager() {
		super();
	}

	public static MaterialManager getInstance() {
		if (INSTANCE == null)
			INSTANCE = new MaterialManager();
		return INSTANCE;
	}

	public void registerMaterial(Material material) {
		// A second material with the same name replaces the first. unRegisterMaterial removes by
		// name, whichever material currently holds that name.
		materialMap.put(material.getName(), material);
	}

	public void unRegisterMaterial(Material material) {
		materialMap.remove(material.getName());
	}

	public Material getMaterial(String materialName) {
		return materialMap.get(materialName);
	}
}
