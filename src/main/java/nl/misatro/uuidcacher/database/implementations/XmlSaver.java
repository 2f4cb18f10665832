/*
 * Writes the cache as a UTF-8 XML document of uuid elements into the recent folder, or into a new
 * dated backup folder after useBackupLocation. saveStarted copies the existing file to the temp
 * folder and opens a writer over the original. Each saveUUID appends one element, saveFinished
 * closes the document and deletes the copy, and saveCancelled puts the copy back. Backups beyond
 * the configured maximum are removed oldest first.
 */
package nl.misatro.uuidcacher.database.implementations;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import nl.misatro.uuidcacher.UUIDCacher;
import nl.misatro.uuidcacher.config.Configuration;
import nl.misatro.uuidcacher.database.interfaces.DataSaver;
import nl.misatro.uuidcacher.utils.FileUtils;
import nl.misatro.uuidcacher.utils.UUIDCacherLogger;

public class XmlSaver extends DataSaver {

	private final String UUIDS_FILE = "uuids.xml";

	/**
	 * Target folder; useBackupLocation replaces it, so that call must come before saveStarted
	 * opens the file.
	 */
	private File saveDataFolder = new File(UUIDCacher.getXmlDataFolder(), "recent");

	private File tempDataFolder = new File(UUIDCacher.getXmlDataFolder(), "temp");

	/**
	 * Null until saveStarted runs, which is why saveCancelled checks it before closing.
	 */
	private FileOutputStream uuidsOutputStream;

	private XMLStreamWriter uuidsWriter;

	public XmlSaver() {
		// Ensure the folders exist
		saveDataFolder.mkdirs();
		tempDataFolder.mkdirs();
	}

	/**
	 * Changes the location where the XML files are saved
	 * to the backup location, which depends on the date, time
	 * and amount of backups
	 */
	public void useBackupLocation() {
		// Names the backup after the current local time to the second; getBackupLocation separates
		// two backups made in the same second.
		String backupName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(System.currentTimeMillis());
		File backupFolder = new File(UUIDCacher.getXmlDataFolder(), "backup");
		backupFolder.mkdirs();
		saveDataFolder = getBackupLocation(backupFolder, backupName, 0);
		saveDataFolder.mkdirs();

		// The count includes the folder just made and any other file in the backup folder; with a
		// maximum of 5 and 7 entries, 2 are removed.
		int amountOfBackups = backupFolder.listFiles().length; 
		if (amountOfBackups > Configuration.maximumAmountOfBackupsBeforeRemovingOldest) {
			removeOldestBackups(backupFolder, Configuration.maximumAmountOfBackupsBeforeRemovingOldest);
			UUIDCacherLogger.getInstance().info("Removed " + (amountOfBackups - Configuration.maximumAmountOfBackupsBeforeRemovingOldest) + " old backup(s)", true);
		}
	}

	/**
	 * Appends a bracketed counter until a free name is found: if the base name and the name with
	 * [1] both exist, the one with [2] is returned.
	 */
	private File getBackupLocation(File backupFolder, String backupName, int iteration) {
		File backupLocation;
		if (iteration == 0) backupLocation = new File(backupFolder, backupName);
		else backupLocation = new File(backupFolder, backupName + " [" + iteration + "]");

		if (backupLocation.exists()) {
			iteration++;
			return getBackupLocation(backupFolder, backupName, iteration);
		}
		return backupLocation;
	}

	/**
	 * Sorts entries newest first by last-modified time and removes every one from index maximum
	 * onward; with 7 entries and a maximum of 5, indices 5 and 6 go, and the folder just made
	 * stays as the newest.
	 */
	private void removeOldestBackups(File backupFolder, int maximumAmountOfBackups) {
		File[] files = backupFolder.listFiles();
		int amountOfBackups = files.length;
		if (amountOfBackups == 0) return;
		if (amountOfBackups > maximumAmountOfBackups) {
			// Sort files with the latest backup at the start
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File o1, File o2) {
					return Long.compare(o2.lastModified(), o1.lastModified());
				}
			});

			for (int i = maximumAmountOfBackups; i < amountOfBackups; i++) {
				FileUtils.removeFolder(files[i]);
			}
			return;
		}
	}

	@Override
	protected void saveUUID(String playerName, UUID uuid, long timeStamp) throws Exception {
		// Each entry becomes a uuid element holding playerName, the two UUID halves as decimal
		// longs, and timeStamp.
		uuidsWriter.writeStartElement("uuid");
		{
			uuidsWriter.writeStartElement("playerName");
			uuidsWriter.writeCharacters(playerName);
			uuidsWriter.writeEndElement();
			uuidsWriter.writeStartElement("uuidMostSigBits");
			uuidsWriter.writeCharacters(String.valueOf(uuid.getMostSignificantBits()));
			uuidsWriter.writeEndElement();
			uuidsWriter.writeStartElement("uuidLeastSigBits");
			uuidsWriter.writeCharacters(String.valueOf(uuid.getLeastSignificantBits()));
			uuidsWriter.writeEndElement();
			uuidsWriter.writeStartElement("timeStamp");
			uuidsWriter.writeCharacters(String.valueOf(timeStamp));
			uuidsWriter.writeEndElement();
		}
		uuidsWriter.writeEndElement();
	}

	@Override
	protected void saveStarted() throws Exception {
		File uuidsFile = new File(saveDataFolder, UUIDS_FILE);
		File tempUUIDsFile = new File(tempDataFolder, UUIDS_FILE);
		// Copying first lets saveCancelled restore the previous contents, since opening the stream
		// below empties the file.
		FileUtils.copyFile(uuidsFile, tempUUIDsFile);
		uuidsOutputStream = new FileOutputStream(uuidsFile);
		// The encoding given here and in writeStartDocument must agree so the declaration matches
		// the bytes written.
		uuidsWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(uuidsOutputStream, "UTF-8");
		uuidsWriter.writeStartDocument("UTF-8", "1.0");
		uuidsWriter.writeStartElement("uuids");
	}

	@Override
	protected void saveFinished() throws Exception {
		// Closes the root uuids element opened in saveStarted.
		uuidsWriter.writeEndElement();
		uuidsWriter.writeEndDocument();
		uuidsWriter.flush();
		// The writer does not close the stream under it.
		uuidsWriter.close();
		uuidsOutputStream.close();
		// The temp copy is removed only after the closing elements are written and the file closed.
		File tempUUIDsFile = new File(tempDataFolder, UUIDS_FILE);
		tempUUIDsFile.delete();
	}

	@Override
	protected void saveCancelled() {
		File uuidsFile = new File(saveDataFolder, UUIDS_FILE);
		File tempUUIDsFile = new File(tempDataFolder, UUIDS_FILE);
		try {
			// Closes the partial file, then puts the copy taken in saveStarted back over it. A
			// failure here is only printed.
			if (uuidsOutputStream != null) uuidsOutputStream.close();
			// Puts the copy taken in saveStarted back over the partly written file.
			FileUtils.copyFile(tempUUIDsFile, uuidsFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
