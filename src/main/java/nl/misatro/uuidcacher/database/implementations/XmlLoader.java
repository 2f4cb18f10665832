/*
 * Loads cached players from a uuids.xml file in the XML data folder. It streams the file with StAX
 * and passes each uuid record to DataLoader.loadedUUID. initialize picks load/uuids.xml when it
 * exists, otherwise recent/uuids.xml, and returns false when neither exists. loadUUIDs reads
 * whichever file was picked, so initialize must run first. A load file is deleted after a complete
 * read, so it is loaded only once; a recent file is kept.
 */
package nl.misatro.uuidcacher.database.implementations;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import nl.misatro.uuidcacher.UUIDCacher;
import nl.misatro.uuidcacher.database.interfaces.DataLoader;
import nl.misatro.uuidcacher.utils.UUIDCacherLogger;

/**
 * Reads uuids.xml as XmlSaver writes it. A file waiting in "load" takes precedence over the one
 * in "recent", and is removed once it is loaded.
 */
public class XmlLoader extends DataLoader {

	private static final String UUIDS_FILE = "uuids.xml";

	private File uuidsFile;

	public static boolean loadFilesPresent() {
		return getLoadFile().exists();
	}

	private static File getLoadFile() {
		return new File(new File(UUIDCacher.getXmlDataFolder(), "load"), UUIDS_FILE);
	}

	@Override
	protected boolean initialize() {
		uuidsFile = getLoadFile();
		// Falls back to the file the last save wrote.
		if (!uuidsFile.exists()) uuidsFile = new File(new File(UUIDCacher.getXmlDataFolder(), "recent"), UUIDS_FILE);
		return uuidsFile.exists();
	}

	@Override
	protected void loadUUIDs() {
		try (InputStream in = new FileInputStream(uuidsFile)) {
			XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(in, "UTF-8");
			String playerName = null;
			// These are not reset between records. A uuid element that lacks a child therefore
			// keeps the previous record's value for it.
			long uuidMostSigBits = 0, uuidLeastSigBits = 0, timeStamp = 0;
			while (reader.hasNext()) {
				int event = reader.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					String element = reader.getLocalName();
					// Elements are matched by local name wherever they appear. getElementText
					// reads up to the matching end tag.
					if (element.equals("playerName")) playerName = reader.getElementText();
					else if (element.equals("uuidMostSigBits")) uuidMostSigBits = Long.parseLong(reader.getElementText());
					else if (element.equals("uuidLeastSigBits")) uuidLeastSigBits = Long.parseLong(reader.getElementText());
					else if (element.equals("timeStamp")) timeStamp = Long.parseLong(reader.getElementText());
				} else if (event == XMLStreamConstants.END_ELEMENT && reader.getLocalName().equals("uuid")) {
					// For example,
					// <uuid><playerName>nina</playerName>…<timeStamp>1</timeStamp></uuid> becomes
					// loadedUUID("nina", most, least, 1) when </uuid> is reached.
					super.loadedUUID(playerName, uuidMostSigBits, uuidLeastSigBits, timeStamp);
				}
			}
			reader.close();
			// Reached only when the whole file parsed without an exception, so a load file that
			// fails to parse stays in place.
			if (uuidsFile.equals(getLoadFile())) uuidsFile.delete();
		} catch (Exception e) {
			// A malformed number throws NumberFormatException and ends the read here. Records
			// before it have already been passed on.
			UUIDCacherLogger.getInstance().severe("Could not read " + uuidsFile + ": " + e.getMessage(), true);
		}
	}
}
