/*
 * Writes text lines to a log file named by protonam in the JVM's working directory. The
 * constructor opens the file, protokoll writes and flushes one line per call and keeps the text in
 * msg, and protClose ends the stream.
 */
package com.daldetor.srvcls.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class Proto{

	private String protonam;
	private String msg;
	// Filehandle einer Protokolldatei
	private File proto;
	private PrintWriter protoStream;


	public Proto(String protonam, boolean anhaengen) {
		// Prokollname setzen
		setProtonam(protonam);
		// Meldungstext auf Leer setzen
		setMsg("");
		// Protokolldatei eroeffnen
		protOpen(anhaengen);
	}

	// ############# Oeffnen Datei #########################
	public void protOpen(boolean anhaengen) {
		// Datei in aktuellem Verzeichnis
		proto = new File(System.getProperty("user.dir"), getProtonam());

		try {
			// anhaengen chooses appending to an existing file or truncating it; if opening fails,
			// the path is printed and the JVM exits with status 1.
			protoStream = new PrintWriter(
			new FileOutputStream(proto.getAbsolutePath(), anhaengen)
			); 
		} catch(IOException exc) {
			System.out.println("Fehler beim Datei-Öffnen " +proto.getAbsolutePath());
			System.exit(1);
		}
	
	}
	// ############### Ende Datei öffnen ##############


	public void protClose() {
		protoStream.close();
	}
	

	// ################ Schreiben in Protokolldatei ##############
	public void protokoll(String ueText) {
		setMsg(ueText);
		// String auf Datei schreiben
		protoStream.println(ueText);
		// Flushing each line puts it in the file at once, even if protClose is never called.
		protoStream.flush();
	 }


	// ############## Setter/Getter #############################
	public void setProtonam(String protonam) { this.protonam = protonam; }
	public String getProtonam() { return protonam; }

	public void setMsg(String msg) {this.msg = msg;}
	public String getMsg() { return msg; }

}
