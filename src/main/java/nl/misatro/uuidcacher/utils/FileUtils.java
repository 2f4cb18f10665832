/*
 * Static file helpers: find the newest entry in a folder by modification time, delete a folder
 * tree depth-first, and copy a file over any existing target.
 */
package nl.misatro.uuidcacher.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

	/**
	 * Returns null when the folder is missing or empty.
	 */
	public static File getLastModifiedFileInFolder(File folder) {
		File[] files = folder.listFiles();
		if (files == null || files.length == 0) return null;
		File lastModified = files[0];
		for (File file : files) {
			// The strict > keeps the earlier entry on a tie, in listFiles order.
			if (file.lastModified() > lastModified.lastModified()) lastModified = file;
		}
		return lastModified;
	}

	public static void removeFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			// Children go first, because a directory can only be deleted once it is empty. For a
			// plain file listFiles gives null, so it is just deleted.
			for (File file : files) removeFolder(file);
		}
		folder.delete();
	}

	/**
	 * A missing source copies nothing.
	 */
	public static void copyFile(File source, File target) throws IOException {
		if (source.exists()) Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
