package BrariVik;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/*
 * RecordStorage
 *  Keeps progress, level and score values in record stores.
 */
public final class RecordStorage {
	/**
	 * Each store is opened separately, so one that fails stays null and only the methods using it
	 * fail, silently.
	 */
	private RecordStore levelStore = null, scoreStore = null,
			progressStore = null;
	private int progressVariable;
	private int levelVariable;
	private int scoreVariable;

	public RecordStorage() {
		try {
			// Create or open the record store "TheBrariVik".
			progressStore = RecordStore.openRecordStore("TheBrariVik",
					true);
		} catch (Exception ex) {
		}
		try {
			// Create or open the record store "LEVEL".
			levelStore = RecordStore.openRecordStore("LEVEL", true);
		} catch (Exception ex) {
		}
		try {
			// Create or open the record store "Score".
			scoreStore = RecordStore.openRecordStore("Score", true);
		} catch (Exception ex) {
		}
	}

	/**
	 * to save the level
	 * 
	 * @param writeData
	 */
	public final synchronized void saveLevel(String writeData) {
		// Convert the string into bytes and add it as a new record.
		byte[] records = writeData.getBytes();
		try {
			levelStore.addRecord(records, 0, records.length);
		} catch (Exception ex) {
		}
	}

	/**
	 * read the saved level
	 * 
	 */
	public final int readLevel() {
		try {
			byte[] records = new byte[5];
			int len;
			// Record ids are assumed to run from 1 to getNumRecords with no gaps; a deleted id
			// throws and ends the loop with the value parsed so far.
			for (int i = 1; i <= levelStore.getNumRecords(); i++) {
				if (levelStore.getRecordSize(i) > records.length) {
					records = new byte[levelStore.getRecordSize(i)];
					len = levelStore.getRecord(i, records, 0);
					// Parse the stored value; the last record wins.
					levelVariable = Integer.parseInt(new String(records, 0, len));
				} else {
					len = levelStore.getRecord(i, records, 0);
					// Parse the stored value; the last record wins.
					levelVariable = Integer.parseInt(new String(records, 0, len));
				}
			}
		} catch (Exception e) {
		}
		// When no record parses, the value left over from an earlier read is returned, or 0 on the
		// first call.
		return levelVariable;
	}

	/**
	 * to save the progress to the recordstore.
	 * 
	 * @param writeData
	 */
	public final synchronized void saveProgress(String writeData) {
		// Convert the string into bytes and add it as a new record.
		byte[] records = writeData.getBytes();
		try {
			progressStore.addRecord(records, 0, records.length);
		} catch (Exception ex) {
		}
	}

	/**
	 * To reset the scores to 0.
	 * 
	 */
	public final void resetScores() {
		// Java zero-fills new int arrays, so this holds six zero scores.
		int[] scoreArray = new int[6];

		try {
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
			for (int k = 0; k < scoreArray.length; k++) {
				dos.writeInt(scoreArray[k]);
				dos.flush();
				byte[] b = bas.toByteArray();
				// Overwrites records 1 to 6 with 0, adding those that do not exist yet.
				if (k < this.scoreStore.getNumRecords()) {
					this.scoreStore.setRecord(k + 1, b, 0, b.length);
				} else {
					this.scoreStore.addRecord(b, 0, b.length);
				}
				bas.reset();
			}
			bas.close();
			dos.close();
		} catch (Exception e) {
		}
	}

	/**
	 * To read the score from the recordstore.
	 * 
	 * @param index
	 *            record index (record 1 is always read)
	 * @return score
	 */
	public final int readScore(int index) {
		try {
			byte[] b = new byte[50];
			ByteArrayInputStream bis = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bis);
			// Always reads record 1, whatever the index; a record smaller than 4 bytes makes
			// readInt throw, and the previous score is returned.
			this.scoreStore.getRecord(1, b, 0);
			this.scoreVariable = dis.readInt();
			bis.reset();
			bis.close();
			dis.close();
		} catch (Exception e) {
		}
		return scoreVariable;
	}

	/**
	 * To write the score to the record store.
	 * 
	 * @param score
	 * @param index
	 *            record index (record 1 is always written)
	 */
	public final void writeScore(int score, int index) {

		try {
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bas);
			dos.writeInt(score);
			dos.flush();
			byte[] b = bas.toByteArray();
			// setRecord throws when record 1 does not exist yet, so a score is saved only after
			// resetScores has created it.
			this.scoreStore.setRecord(1, b, 0, b.length);
			bas.reset();
			bas.close();
			dos.close();
		} catch (Exception e) {
		}
	}

	/**
	 * to read the last value saved with saveProgress.
	 */

	public final int readProgress() {
		try {
			byte[] records = new byte[5];
			int len;
			// Same scan as readLevel: the last record that parses wins, and a failure keeps the
			// previous value.
			for (int i = 1; i <= progressStore.getNumRecords(); i++) {
				if (progressStore.getRecordSize(i) > records.length) {
					records = new byte[progressStore.getRecordSize(i)];
					len = progressStore.getRecord(i, records, 0);
					// Parse the stored value; the last record wins.
					progressVariable = Integer.parseInt(new String(records, 0, len));
				} else {
					len = progressStore.getRecord(i, records, 0);
					// Parse the stored value; the last record wins.
					progressVariable = Integer.parseInt(new String(records, 0, len));
				}
			}
		} catch (Exception e) {
		}
		return progressVariable;
	}
}
