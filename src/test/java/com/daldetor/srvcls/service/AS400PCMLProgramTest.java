/*
 * Checks that AS400PCMLProgram finds its PCML document on the class path, and that callPgm and
 * addLibraryListEntry return false when no IBM i system answers, even when pgmRanOk was true
 * before.
 */
package com.daldetor.srvcls.service;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ibm.as400.access.AS400;

import org.junit.jupiter.api.Test;

class AS400PCMLProgramTest {

	@Test
	void dokumentVomKlassenpfadUndAufrufOhneHost() throws Exception {
		AS400 system = new AS400("127.0.0.1", "USER", "PASSWORD".toCharArray());
		AS400PCMLProgram pgm = new AS400PCMLProgram(system, "TESTPGM");
		assertNotNull(pgm.pcmlObj);

		// No IBM i answers on 127.0.0.1; an earlier successful run does not count.
		pgm.pgmRanOk = true;
		assertFalse(pgm.callPgm());
		assertFalse(pgm.addLibraryListEntry("TESTLIB"));
	}
}
