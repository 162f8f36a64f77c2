/*
 * Holds the ordered texture units of one rendering pass of a Material. addTextureUnit links each
 * unit to the pass before storing it.
 */
package com.ralvolor.opengl3d.material;

import java.util.ArrayList;

public class Pass implements Cloneable {

	private ArrayList<TextureUnitState> mTexUnits = new ArrayList<TextureUnitState>();

	public void setParent(Material p) {

	}

	public void addTextureUnit(TextureUnitState unit) {
		unit.setParent(this);
		mTexUnits.add(unit);
	}

	public TextureUnitState getTextureUnit(int index) {
		return mTexUnits.get(index);
	}

	public int getTextureUnitCount() {
		return mTexUnits.size();
	}

	public void clearTextureUnits() {
		mTexUnits.clear();
	}

	@Override
	public Pass clone() {
		try {
			// The clone gets its own list of cloned, re-parented units, so adding or clearing
			// units on either pass leaves the other's list alone.
			Pass clone = (Pass) super.clone();
			clone.mTexUnits = new ArrayList<TextureUnitState>();
			TextureUnitState t;
			for (int i = 0; i < mTexUnits.size(); i++) {
				t = mTexUnits.get(i).clone();
				t.setParent(clone);
				clone.mTexUnits.add(t);
			}
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

}
