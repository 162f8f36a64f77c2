/*
 * Turns a FileHandle into data according to its FileType. Internal paths go through the Android
 * AssetManager. External paths are prefixed with the external storage directory and need the
 * storage mounted. Absolute paths are opened as given. read opens a stream, readString drains it
 * into a String, exists checks without opening, and length sizes readString's buffer.
 * setAssetManager must be called before any Internal access, since every Internal branch uses that
 * field.
 */
package com.ralvolor.opengl3d.file;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileManager {

	private AssetManager _assetManager;

	public AssetManager getAssetManager() {
		return _assetManager;
	}

	public void setAssetManager(AssetManager assetManager) {
		_assetManager = assetManager;
	}

	public InputStream read(FileHandle fl) {
		InputStream fin;

		// A failed open throws RuntimeException for assets and for missing files, but unmounted
		// external storage returns null instead.
		if (fl.getType() == FileType.Internal) {

			try {
				fin = _assetManager.open(fl.getPath());
			} catch (IOException e) {
				throw new RuntimeException("Cann't read file " + fl.getPath()
						+ "(" + fl.getType() + ")");
			}

		} else {
			File file = null;

			if (fl.getType() == FileType.External) {

				// Both mounted states are accepted, because only reading is needed here.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)
						|| Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED_READ_ONLY)) {

					file = new File(Environment.getExternalStorageDirectory() + "/" + fl.getPath());

				} else {
					return null;
				}

			} else if (fl.getType() == FileType.Absolute) {
				file = new File(fl.getPath());
			}
			try {
				fin = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				throw new RuntimeException("Cann't find file " + fl.getPath()
						+ "(" + fl.getType() + ")");
			}
		}

		return fin;
	}

	public String readString(FileHandle fl) {
		return readString(fl, null);
	}

	public String readString(FileHandle fl, String charset) {
		// The length only sets the StringBuilder's starting capacity. A length of 0 falls back to
		// 512, and the builder grows as needed.
		int fileLength = (int) length(fl);
		if (fileLength == 0)
			fileLength = 512;
		StringBuilder output = new StringBuilder(fileLength);
		InputStreamReader reader = null;
		try {
			// With no charset given, the reader uses the platform default charset.
			if (charset == null)
				reader = new InputStreamReader(read(fl));
			else
				reader = new InputStreamReader(read(fl), charset);
			// Reads 256 chars at a time until the reader reports -1, so a 600-char file takes
			// reads of 256, 256 and 88.
			char[] buffer = new char[256];
			while (true) {
				int length = reader.read(buffer);
				if (length == -1)
					break;
				output.append(buffer, 0, length);
			}
		} catch (IOException ex) {
			throw new RuntimeException("Error reading file: " + fl, ex);
		} finally {
			// The reader is closed even when reading fails, and a close error is dropped so it
			// cannot replace the exception already thrown.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
		return output.toString();
	}

	public boolean exists(FileHandle fl) {
		if (fl.getType() == FileType.Internal) {

			String path = "";
			// The parent folder is listed and the last segment is searched for. "tex/road.png"
			// lists "tex" and looks for "road.png", while "road.png" or "/road.png" (index -1 or
			// 0) lists the asset root "".
			int index = fl.getPath().lastIndexOf("/");
			if (index <= 0) {
				path = "";
			} else {
				path = fl.getPath().substring(0, index);
			}

			String[] files = null;

			try {
				files = _assetManager.list(path);
			} catch (IOException e) {
				throw new RuntimeException("Cann't read Directory " + path
						+ "(" + fl.getType() + ")");
			}

			String flPath = fl.getPath().substring(
					fl.getPath().lastIndexOf("/") + 1, fl.getPath().length());

			for (int i = 0; i < files.length; i++) {

				if (files[i].equals(flPath)) {
					return true;
				}

			}

			return false;

		}

		File file = null;

		if (fl.getType() == FileType.External) {

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					|| Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED_READ_ONLY)) {

				file = new File(Environment.getExternalStorageDirectory() + "/" + fl.getPath());

			} else {
				return false;
			}

		} else if (fl.getType() == FileType.Absolute) {
			file = new File(fl.getPath());
		}

		return file.exists();
	}

	public long length(FileHandle fl) {

		if (fl.getType() == FileType.Internal) {

			// When the asset is missing or openFd throws, control falls through to the File branch
			// below.
			if (fl.exist()) {

				try {
					AssetFileDescriptor fd = _assetManager.openFd(fl.getPath());
					long length = fd.getLength();
					fd.close();
					return length;
				} catch (IOException ioe) {
				}
			}
		}

		// Compressed or missing assets have no File; report unknown length
		File file = fl.getFile();
		return file == null ? 0 : file.length();
	}

	public enum FileType {

		Internal, External, Absolute
	}
}
