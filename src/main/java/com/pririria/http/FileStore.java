/*
 * Reads and writes whole files in one directory on external storage, and HttpRequest2 uses it as
 * its response cache. The single shared instance keeps the directory chosen by the last
 * ensureDirectory call, so that call must come before any read or write. Each read and write
 * catches its own IO errors and reports failure through its return value.
 */
package com.pririria.http;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class FileStore {

	private static FileStore instance;
	/**
	 * This path is relative to the external storage root; ensureDirectory appends the path it is
	 * given to that root.
	 */
	static  String baseDir = "/Android/data/com.pririria.app.minecard/";

	private FileStore() {

	}

	/**
	 * Returns the shared FileStore instance.
	 * 
	 * @return FileStore instance
	 */
	public static FileStore getInstance() {
		if (instance == null) {
			instance = new FileStore();
		}
		return instance;
	}

	/**
	 * Set only by ensureDirectory; the read and write methods resolve file names against it.
	 */
	private File dir;

	public static String trimTrailingSlash(String original) {
		int lastSlash = original.lastIndexOf("/");
		// Only a trailing slash that is not the first character is removed, so "/a/b/" becomes
		// "/a/b" while "/" stays as it is.
		if (lastSlash != 0 && lastSlash == original.length() - 1) {
			original = original.substring(0, lastSlash);
		}
		return original;
	}

	public boolean writeText(String filename, String content) {
		boolean result = false;
		try {
			FileOutputStream output = new FileOutputStream(new File(dir,
					filename));
			output.write(content.getBytes());
			output.flush();
			output.close();
			// Stays false if the file cannot be opened or written.
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean writeBytes(String filename, byte[] content) {
		boolean result = false;
		try {
			FileOutputStream output = new FileOutputStream(new File(dir,
					filename));
			output.write(content);
			output.flush();
			output.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED) ? true : false;
	}

	public boolean ensureDirectory(String dir) {
		boolean result = true;
		try {
			// The path is built by plain string concatenation, so dir must begin with "/".
			this.dir = new File(Environment.getExternalStorageDirectory() + dir);
			if (!this.dir.exists()) {
				this.dir.mkdirs();
				// mkdirs can fail without throwing, so the directory is checked again.
				if (!this.dir.exists()) {
					result = false;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		}

		return result;
	}

	public String readText(String filename) {
		// A missing or unreadable file yields "", and the bytes are decoded with the platform
		// default charset.
		String result = "";
		File contentFile = new File(dir, filename);
		try {
			FileInputStream input = new FileInputStream(contentFile);
			byte[] bytes = new byte[1024];
			ByteArrayOutputStream rawBuffer = new ByteArrayOutputStream();

			int read;
			while((read = input.read(bytes)) != -1)
			{
				rawBuffer.write(bytes, 0, read);
			}
			input.close();
			rawBuffer.close();
			result = new String(rawBuffer.toByteArray());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public byte[] readBytes(String filename) {
		// A missing or unreadable file yields null.
		byte[] result = null;
		File contentFile = new File(dir, filename);
		try {
			FileInputStream input = new FileInputStream(contentFile);
			byte[] bytes = new byte[1024];
			ByteArrayOutputStream rawBuffer = new ByteArrayOutputStream();
			
			int read;
			while((read = input.read(bytes)) != -1)
			{
				rawBuffer.write(bytes, 0, read);
			}
			input.close();
			rawBuffer.close();
			result = rawBuffer.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
