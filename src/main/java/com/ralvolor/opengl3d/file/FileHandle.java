/*
 * Names a file by a path plus a FileType, and passes reading, string loading and existence checks
 * to the shared Racing.fileManager. That manager needs its AssetManager set before any Internal
 * call. Only Internal handles can be listed or tested as directories, both through the asset
 * manager. getFile gives a java.io.File only for non-Internal types. Equality and hashing use both
 * path and type, so the same path under two types counts as two different files.
 */
package com.ralvolor.opengl3d.file;

import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.file.FileManager.FileType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileHandle implements Cloneable {

	private FileType _type = FileType.Internal;
	private String _path;

	public FileHandle() {

	}

	public FileHandle(String path, FileType type) {
		_path = path;
		_type = type;
	}

	public FileHandle(String path) {
		this(path, FileType.Internal);
	}

	public void setType(FileType type) {
		this._type = type;
	}

	public FileType getType() {
		return _type;
	}

	public void setPath(String path) {
		_path = path;
	}

	public String getPath() {
		return _path;
	}

	public void set(String path, FileType type) {
		_path = path;
		_type = type;
	}

	public void set(FileHandle file) {
		set(file.getPath(), file.getType());
	}

	public InputStream read() {
		return Racing.fileManager.read(this);
	}

	public String readString() {
		return Racing.fileManager.readString(this);
	}

	public boolean exist() {
		return Racing.fileManager.exists(this);
	}

	/**
	 * For an Internal directory, returns one handle per entry, each path joined with File, so
	 * "models" and "car.obj" give "models/car.obj". Every other case, including a failed listing,
	 * returns null.
	 */
	public FileHandle[] list() {
		if (_type == FileType.Internal) {
			try {
				String[] paths = Racing.fileManager.getAssetManager().list(
						getPath());
				FileHandle[] files = new FileHandle[paths.length];
				for (int i = 0, n = files.length; i < n; i++) {
					files[i] = new FileHandle(new File(_path, paths[i])
							.getPath(), _type);
				}
				return files;
			} catch (Exception e) {
				e.getStackTrace();
			}
		}

		return null;
	}

	public boolean isDirectory() {
		boolean result = false;
		if(_type == FileType.Internal) {
			try {
				String[] paths = Racing.fileManager.getAssetManager().list(_path);
				// An asset listing is empty for a plain file and for an empty folder alike, so
				// both report false.
				result = paths.length > 0;
			} catch(IOException ioe) {
			}
			
		}
		return result;
	}

	public File getFile() {
		if (_type == FileType.Internal) {

			return null;
		}
		return new File(_path);
	}

	public String getExtension() {
		// The regex escapes the dot: "cars/red.car.obj" gives "obj", and a path with no dot
		// returns the whole path.
		String[] splits = _path.split("[.]");
		return splits[splits.length - 1];
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_path == null) ? 0 : _path.hashCode());
		result = prime * result + ((_type != null) ? _type.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FileHandle other = (FileHandle) obj;
		if (_path == null) {
			if (other._path != null)
				return false;
		} else if (!_path.equals(other._path))
			return false;
		if (_type != other._type)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return _path + "(" + _type + ")";
	}

	@Override
	public FileHandle clone() {
		try {
			// This copies field by field; set and setPath replace references rather than mutate
			// them, so changing the copy leaves the original as it was.
			return (FileHandle) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

}
