/*
 * Wraps one program described by a PCML document on an IBM i system. The constructor loads the
 * document, callPgm runs the program through it and logs the messages it returns, and
 * addLibraryListEntry runs a CL command on the same connection. The connection and the document
 * are held in fields that both call paths share.
 */
package com.daldetor.srvcls.service;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;

import org.apache.log4j.Logger;

public class AS400PCMLProgram {
	protected AS400 system400 = null;
	protected ProgramCallDocument pcmlObj = null;
	protected String pgmName = null;
	protected boolean pgmRanOk = false;
	
	private static Logger logger = Logger.getLogger(AS400PCMLProgram.class);
	
	/**
	 * Konstruktor
	 * @param 	as400		Verbindung zum AS400
	 * @param	pgmName		Name des PCML-Objektes
	 */
	public AS400PCMLProgram(AS400 as400, String pgmName) {
		this.system400 = as400;
		this.pgmName = pgmName;
		
		try {
			logger.info("Parsing document...");
			// If parsing fails, pcmlObj stays null, so a later callPgm throws inside its try and
			// returns false.
			pcmlObj = new ProgramCallDocument(as400, pgmName);
			logger.info("Document parsed.");
		}
		catch (PcmlException exc) {
			logger.error("Error parsing pcml: " + exc.getMessage(), exc);
		}
	}
	
	/**
	 * Ruft das Programm auf und protokolliert die zurückgegebenen Nachrichten.
	 * @return	true, wenn das Programm erfolgreich lief
	 */
	public boolean callPgm() {
		AS400Message[]		msgs	= null;
		
		try {
			logger.debug("Calling program " + pgmName);
			pgmRanOk = pcmlObj.callProgram(pgmName);
			logger.debug("Result = " + pgmRanOk);
			msgs = pcmlObj.getMessageList(pgmName);
		}
		catch (Exception exc)  {
			logger.error(exc.getMessage(), exc);
			pgmRanOk = false;
		}
		// Returned messages are logged at error level whether or not the call succeeded.
		if (msgs != null)  {
			for (int idx = 0; idx < msgs.length; ++idx)  {
				logger.error(msgs[idx].getText());
			}
		}
		
		return pgmRanOk;
	}
	
	public boolean addLibraryListEntry(String newLib) {
		boolean 		cmdOK = false;
		// Returns false both when the command reports failure and when it throws.
		CommandCall 	cmdObj = new CommandCall(system400);
		
		try { 
			// adds the library to the library list
			cmdOK = cmdObj.run("ADDLIBLE " + newLib); 
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return cmdOK;
	}
}
