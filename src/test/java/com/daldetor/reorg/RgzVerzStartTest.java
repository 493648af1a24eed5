/*
 * Checks that RgzVerzStart.main, given a directory, a day count, a name prefix and a name part,
 * deletes only the files older than that many days whose names start with the prefix and contain
 * the part.
 */
package com.daldetor.reorg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RgzVerzStartTest {

	@TempDir
	Path dir;

	/**
	 * Creates a file holding one character and moves its modification time back by tageAlt whole
	 * days; the 24L keeps the product in long arithmetic.
	 */
	private File datei(String name, int tageAlt) throws Exception {
		File f = Files.writeString(dir.resolve(name), "x").toFile();
		f.setLastModified(System.currentTimeMillis() - tageAlt * 24L * 60 * 60 * 1000);
		return f;
	}

	@Test
	void loeschtNurAlteDateienMitPrefixUndTeil() throws Exception {
		File alt = datei("e-1.pbs.txt", 3);
		File jung = datei("e-2.pbs.txt", 0);
		File einTag = datei("e-3.pbs.txt", 1);
		File andererPrefix = datei("x-1.pbs.txt", 3);
		File ohneTeil = datei("e-4.txt", 3);

		RgzVerzStart.main(new String[] { dir.toString(), "1", "e-", ".pbs." });

		assertFalse(alt.exists());
		assertTrue(jung.exists());
		assertTrue(einTag.exists(), "one whole day is not more than 1");
		assertTrue(andererPrefix.exists());
		assertTrue(ohneTeil.exists());
		// Only the three-day-old file with both the prefix "e-" and the part ".pbs." is gone, so
		// four of the five files are left.
		assertEquals(4, dir.toFile().list().length);
	}
}
