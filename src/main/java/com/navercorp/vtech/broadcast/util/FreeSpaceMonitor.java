/*
 * Reports free bytes on the file system holding an output file's parent directory, and refreshes
 * the figure on each call.
 */
package com.navercorp.vtech.broadcast.util;

import android.os.StatFs;

import java.io.File;

public class FreeSpaceMonitor {
	private StatFs statFs = null;
	private String path = null;

	public FreeSpaceMonitor(final String outputFilename) {
		File file = new File(outputFilename);
		file = file.getParentFile();
		// Creates only the last missing directory level so StatFs has an existing path.
		file.mkdir();

		String path = file.getPath();
		statFs = new StatFs(path);
		this.path = path;
	}

	public long getAvailableBytes() {
		statFs.restat(path);
		return statFs.getAvailableBytes();
	}
}
