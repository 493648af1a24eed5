/*
 * Moves files between local paths and a remote server over FTP (Apache Commons Net, plus a second
 * FTPClient from de.guskoeln.util.ftp used only by private helpers) or SFTP (JSch), chosen by the
 * typ character given to the constructor. The public senden, empfangen and liste methods dispatch
 * on typ to a protocol-specific private method. That method opens a fresh connection, logs in with
 * the stored credentials, does its work and disconnects, so no connection is kept between calls.
 * Most failures are logged and returned as false or null rather than thrown. Sends can upload
 * under a .wrk name and then rename it, and receives can skip names ending in .wrk, so files still
 * under that name are not fetched.
 */
package com.daldetor.srvcls.service;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.daldetor.srvcls.model.Satz;

import de.guskoeln.util.ftp.FTPClient;
import de.guskoeln.util.ftp.FTPConnectMode;
import de.guskoeln.util.ftp.FTPTransferType;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class Ftp {

	/**
	 * Values for typ; with any other char senden returns false and empfangen and liste return
	 * null.
	 */
	public final static char FTP = 'f';
	public final static char SFTP = 's';
	
	private String ftpuser = "";
	private String ftppassword = "";
	private String ftphost = "";
	private int ftpport = 0;
	/**
	 * Optional listing filter read only by the Commons Net listings in ftpEmpfangenApa and
	 * ftpListe; null lists everything, and the SFTP paths ignore it.
	 */
	private FTPFileFilter filter;
	/**
	 * When true, SFTP sessions set PreferredAuthentications to try publickey, then
	 * keyboard-interactive, then password.
	 */
	private boolean kerberos = false;
	
	private static Logger logger = Logger.getLogger(Ftp.class.getName());
	
	private char typ = FTP;
	
	/**
	 * Stores connection data only; nothing connects here, and every transfer method opens and
	 * closes its own connection.
	 */
	public Ftp(String host, int port, String user, String password, char typ) {
		this.ftphost = host;
		this.ftpport = port;
		this.ftpuser = user;
		this.ftppassword = password;
		this.typ = typ;
	}
	
	public boolean senden(String fileQuelle, String fileZiel, boolean append) {
		return senden(fileQuelle, fileZiel, append, false);
	}
	
	/**
	 * With renameWrk the file is uploaded under the target name with its last four characters
	 * replaced by .wrk and then renamed, so out/data.txt travels as out/data.wrk first. FTP uses
	 * the Commons Net client.
	 */
	public boolean senden(String fileQuelle, String fileZiel, boolean append, boolean renameWrk) {
		if (this.typ==Ftp.FTP) {
			return this.ftpSendenApa(fileQuelle, fileZiel, append, renameWrk);
		} else if (this.typ==Ftp.SFTP) {
			return this.sftpSenden(fileQuelle, fileZiel, append, renameWrk);
		}
		
		return false;
	}
	
	public ArrayList<String> empfangen(String pfadQuelle, String pfadZiel, boolean delete) {
		return empfangen(pfadQuelle, pfadZiel, delete, false);
	}
	
	public ArrayList<String> empfangen(String pfadQuelle, String pfadZiel, boolean delete, HashMap<String, Satz> dateien) {
		return empfangen(pfadQuelle, pfadZiel, delete, false, dateien);
	}
	
	/**
	 * ohneWrk skips remote names ending in .wrk in any letter case; the result lists the names
	 * fetched, or is null on failure or an unknown typ.
	 */
	public ArrayList<String> empfangen(String pfadQuelle, String pfadZiel, boolean delete, boolean ohneWrk) {
		if (this.typ==Ftp.FTP) {
			return this.ftpEmpfangenApa(pfadQuelle, pfadZiel, delete, ohneWrk, null);
		} else if (this.typ==Ftp.SFTP) {
			return this.sftpEmpfangen(pfadQuelle, pfadZiel, delete, ohneWrk, null);
		}
		
		return null;
	}
	
	/**
	 * When dateien is not null, only names that are keys in it are fetched; a map from liste has
	 * exactly that shape.
	 */
	public ArrayList<String> empfangen(String pfadQuelle, String pfadZiel, boolean delete, boolean ohneWrk, HashMap<String, Satz> dateien) {
		if (this.typ==Ftp.FTP) {
			return this.ftpEmpfangenApa(pfadQuelle, pfadZiel, delete, ohneWrk, dateien);
		} else if (this.typ==Ftp.SFTP) {
			return this.sftpEmpfangen(pfadQuelle, pfadZiel, delete, ohneWrk, dateien);
		}
		
		return null;
	}
	
	
	/* FTP-Client */
	
	private boolean ftpSenden(String fileQuelle, String fileZiel, boolean append) {
		return ftpSenden(fileQuelle, fileZiel, append, false);
	}
	
	/**
	 * Uses the de.guskoeln client in active mode with binary transfer; put overwrites or appends
	 * according to append.
	 */
	private boolean ftpSenden(String fileQuelle, String fileZiel, boolean append, boolean renameWrk) {
		boolean ok = true;
		
		try {
			FTPClient c = null;
			c = new FTPClient(this.ftphost, this.ftpport);
		
			c.login(this.ftpuser, this.ftppassword);
		
			c.setConnectMode(FTPConnectMode.ACTIVE);
			c.debugResponses(true);
			c.setType(FTPTransferType.BINARY);

			if (renameWrk==true) {
				String fileZiel2 = fileZiel;
				
				// Names of four characters or fewer keep their own name and are not renamed. The
				// cut ignores where the extension is: x.csv becomes x.wrk, report becomes re.wrk.
				if (fileZiel.length()>4) {
					fileZiel2 = fileZiel.substring(0, fileZiel.length()-4) + ".wrk";
				}			
								
				c.put(fileQuelle, fileZiel2, append);
				
				if (fileZiel.equals(fileZiel2)==false) {
					c.rename(fileZiel2, fileZiel);
				}
				
			} else {
				c.put(fileQuelle, fileZiel, append);
			}

			c.quit();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ok = false;
		}

		return ok;
	}
	
	/**
	 * FTP path that senden uses: every protocol command is echoed to standard output, and the
	 * result is false on a refused connect, a failed store or rename, or any exception.
	 */
	public boolean ftpSendenApa(String fileQuelle, String fileZiel, boolean append, boolean renameWrk) {
		boolean ok = true;
		
		try {
			org.apache.commons.net.ftp.FTPClient c = null;
			c = new org.apache.commons.net.ftp.FTPClient();
			
			c.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
			
			c.connect(this.ftphost, this.ftpport);
			int reply = c.getReplyCode();
			
			// A connect reply outside the 2xx range becomes an exception, so the catch below
			// returns false.
			if(!FTPReply.isPositiveCompletion(reply)) {
			   c.disconnect();
			    
			   throw new IOException("Exception in connecting to FTP Server");
			}
		
			c.login(this.ftpuser, this.ftppassword);
		
			// Passive mode lets the client open the data connection; binary type keeps the bytes
			// unchanged.
			c.enterLocalPassiveMode();
			c.setFileType(org.apache.commons.net.ftp.FTPClient.BINARY_FILE_TYPE);
			
			InputStream inputStream = new FileInputStream(fileQuelle);
			
			if (renameWrk==true) {
				String fileZiel2 = fileZiel;
				
				if (fileZiel.length()>4) {
					fileZiel2 = fileZiel.substring(0, fileZiel.length()-4) + ".wrk";
				}			
								
				if (append==true) {
					ok = c.appendFile(fileZiel2, inputStream);
				} else {
					ok = c.storeFile(fileZiel2, inputStream);
				}
				
				// The rename runs only after a successful store, so a failed upload creates
				// nothing under the final name in this call.
				if (ok==true && fileZiel.equals(fileZiel2)==false) {
					ok = c.rename(fileZiel2, fileZiel);
				}
			} else {
				if (append==true) {
					ok = c.appendFile(fileZiel, inputStream);
				} else {
					ok = c.storeFile(fileZiel, inputStream);
				}
			}

			inputStream.close();
			
			c.disconnect();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ok = false;
		}

		return ok;
	}
	
	private ArrayList<String> ftpEmpfangen(String pfadQuelle, String pfadZiel, boolean delete) {
		return ftpEmpfangen(pfadQuelle, pfadZiel, delete, false);
	}
	
	/**
	 * Lists pfadQuelle with the de.guskoeln client and fetches each entry into pfadZiel, deleting
	 * it on the server when delete is set; returns the fetched names, or null on any exception.
	 */
	private ArrayList<String> ftpEmpfangen(String pfadQuelle, String pfadZiel, boolean delete, boolean ohneWrk) {
		ArrayList<String> liste = new ArrayList<String>();
		
		try {
			String os = System.getProperty("os.name");
			String lfw = "";
			
			if (os.startsWith("Windows") && (lfw.startsWith("/") || lfw.startsWith("\\"))) {
				lfw = "c:";
			}

			pfadZiel = pfadZiel.trim();
			pfadQuelle = pfadQuelle.trim();
			
			// Both paths get a trailing separator so file names can be appended directly: in
			// becomes in/, while in/ or in\ stay unchanged.
			if ((pfadZiel.endsWith("/")==false) && (pfadZiel.endsWith("\\")==false)) {
				pfadZiel = pfadZiel + "/";
			}
			
			if ((pfadQuelle.endsWith("/")==false) && (pfadQuelle.endsWith("\\")==false)) {
				pfadQuelle = pfadQuelle + "/";
			}
			
			FTPClient c = null;
			c = new FTPClient(this.ftphost, this.ftpport);
		
			c.login(this.ftpuser, this.ftppassword);
		
			c.setConnectMode(FTPConnectMode.ACTIVE);
			c.debugResponses(true);
			c.setType(FTPTransferType.BINARY);

			String[] liste2 = c.dir(pfadQuelle);
			
			for (int i=0; i<liste2.length; i++) {
				liste2[i] = liste2[i].trim();
					
				// Entries from dir may carry a path, so only the part after the last slash is used
				// as the file name.
				String[] datei = liste2[i].split("/");
				boolean verarbeiten = true;
				
				if (ohneWrk==true) {
					if (datei[datei.length-1].toLowerCase().endsWith(".wrk")==true) {
						verarbeiten = false;
					}
				}
				
				String ziel = lfw + pfadZiel + datei[datei.length-1];
				String quelle = pfadQuelle + datei[datei.length-1];
				
				// Names ending in a dot are skipped, which drops the . and .. entries.
				if ((quelle.endsWith(".")==false) && (verarbeiten==true)) {
					 c.get(ziel, quelle);
					 
					 if (delete==true) {
						 c.delete(quelle);
					 }
					 
					 liste.add(datei[datei.length-1]);
				}
			}
			
			c.quit();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}

		return liste;
	}
	
	/**
	 * Receive path used by empfangen for FTP: lists pfadQuelle (through filter when set), keeps
	 * only plain files, applies the .wrk and dateien tests, and streams each remaining file into
	 * pfadZiel.
	 */
	private ArrayList<String> ftpEmpfangenApa(String pfadQuelle, String pfadZiel, boolean delete, boolean ohneWrk, HashMap<String, Satz> dateien) {
		ArrayList<String> liste = new ArrayList<String>();
		
		try {
			String os = System.getProperty("os.name");
			String lfw = "";
			
			if (os.startsWith("Windows") && (lfw.startsWith("/") || lfw.startsWith("\\"))) {
				lfw = "c:";
			}

			pfadZiel = pfadZiel.trim();
			pfadQuelle = pfadQuelle.trim();
			
			if ((pfadZiel.endsWith("/")==false) && (pfadZiel.endsWith("\\")==false)) {
				pfadZiel = pfadZiel + "/";
			}
			
			if ((pfadQuelle.endsWith("/")==false) && (pfadQuelle.endsWith("\\")==false)) {
				pfadQuelle = pfadQuelle + "/";
			}
			
			org.apache.commons.net.ftp.FTPClient c = null;
			c = new org.apache.commons.net.ftp.FTPClient();
			
			c.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
			
			c.connect(this.ftphost, this.ftpport);
			int reply = c.getReplyCode();
			
			if(!FTPReply.isPositiveCompletion(reply)) {
			   c.disconnect();
			    
			   throw new IOException("Exception in connecting to FTP Server");
			}
		
			c.login(this.ftpuser, this.ftppassword);
		
			c.enterLocalPassiveMode();
			c.setFileType(org.apache.commons.net.ftp.FTPClient.BINARY_FILE_TYPE);
			
			FTPFile[] files = null;
			
			if (this.filter!=null) {
				files = c.listFiles(pfadQuelle, this.filter);
			} else {
				files = c.listFiles(pfadQuelle);
			}
			
			for (FTPFile file: files) {
				if (file.isFile()==false) {
					continue;
				}
				
				String datei = file.getName();				
				boolean verarbeiten = true;
				
				if (ohneWrk==true) {
					if (datei.toLowerCase().endsWith(".wrk")==true) {
						verarbeiten = false;
					}
				}

				String ziel = lfw + pfadZiel + datei;
				String quelle = pfadQuelle + datei;
					
				if (verarbeiten==true) {
					if (dateien!=null) {
						if (dateien.containsKey(datei)==false) {
							verarbeiten = false;
						}
					}
				}
				
				if (verarbeiten==true) {
					 // Each file goes to a new local stream, replacing any local file of the same
					 // name.
					 OutputStream ops = new FileOutputStream(ziel);
					 boolean geholt = c.retrieveFile(quelle, ops);
					 ops.close();
					 
					 // A file that did not arrive stays on the server and is not listed.
					 if (geholt==true && delete==true) {
						 c.deleteFile(quelle);
					 }
					 
					 if (geholt==true) {
						 liste.add(datei);
					 }
				}
			}
			
			c.disconnect();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}

		return liste;
	}
	
	/**
	 * Builds a map from file name to a Satz holding SIZE (bytes as BigDecimal), TIME (from
	 * formatCalendar) and NAME for each plain file in pfadQuelle; returns null if any step fails.
	 */
	private HashMap<String, Satz> ftpListe(String pfadQuelle) {
		HashMap<String, Satz> hm = new HashMap<String, Satz>();
		
		try {
			String os = System.getProperty("os.name");
			String lfw = "";
			
			if (os.startsWith("Windows") && (lfw.startsWith("/") || lfw.startsWith("\\"))) {
				lfw = "c:";
			}
			
			if ((pfadQuelle.endsWith("/")==false) && (pfadQuelle.endsWith("\\")==false)) {
				pfadQuelle = pfadQuelle + "/";
			}
			
			org.apache.commons.net.ftp.FTPClient c = null;
			c = new org.apache.commons.net.ftp.FTPClient();
			
			c.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
			
			c.connect(this.ftphost, this.ftpport);
			int reply = c.getReplyCode();
			
			if(!FTPReply.isPositiveCompletion(reply)) {
			   c.disconnect();
			    
			   throw new IOException("Exception in connecting to FTP Server");
			}
		
			c.login(this.ftpuser, this.ftppassword);
		
			c.enterLocalPassiveMode();
			c.setFileType(org.apache.commons.net.ftp.FTPClient.BINARY_FILE_TYPE);
			
			FTPFile[] files = null;
			
			if (this.filter!=null) {
				files = c.listFiles(pfadQuelle, this.filter);
			} else {
				files = c.listFiles(pfadQuelle);
			}

			for (FTPFile file: files) {
				if (file.isFile()==false) {
					continue;
				}
				
				String datei = file.getName();				
					
				Satz s = new Satz();
				s.putFeld("SIZE", new BigDecimal(file.getSize()));
				
				String time = this.formatCalendar(file.getTimestamp());
				s.putFeld("TIME", time);
				s.putFeld("NAME", datei);
				hm.put(datei, s);
			}
			
			c.disconnect();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}

		return hm;
	}
	
	/**
	 * Joins the calendar's fields, in its own time zone, as year-month-day-hour:minute:second,
	 * with widths 4 and 2 given to LasseTool.toStringFL. Calendar.MONTH counts from 0, so January
	 * (0) becomes 1 through the +1.
	 */
	private String formatCalendar(Calendar c) {
		int monat = c.get(Calendar.MONTH) + 1;
		String time = LasseTool.toStringFL(c.get(Calendar.YEAR), 4);
		time += "-" + LasseTool.toStringFL(monat, 2);
		time += "-" + LasseTool.toStringFL(c.get(Calendar.DAY_OF_MONTH), 2);
		time += "-" + LasseTool.toStringFL(c.get(Calendar.HOUR_OF_DAY), 2);
		time += ":" + LasseTool.toStringFL(c.get(Calendar.MINUTE), 2);
		time += ":" + LasseTool.toStringFL(c.get(Calendar.SECOND), 2);
		
		return time;
	}
	
	
	/* SFTP-Client */
	
	private boolean sftpSenden(String fileQuelle, String fileZiel, boolean append) {
		return sftpSenden(fileQuelle, fileZiel, append, false);
	}
	
	/**
	 * Opens a JSch session that checks the host key against known_hosts in the user's home
	 * directory, then uploads with OVERWRITE or APPEND mode, optionally through a .wrk name and a
	 * rename.
	 */
	private boolean sftpSenden(String fileQuelle, String fileZiel, boolean append, boolean renameWrk) {
		boolean ok = true;
		Session session = null;
		
		try {
			JSch jsch = new JSch();
			jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");

			session = jsch.getSession(this.ftpuser, this.ftphost, this.ftpport);
			session.setPassword(this.ftppassword);

			Properties config = new Properties();
			// With StrictHostKeyChecking set to yes, connect fails for a host that is missing from
			// known_hosts or whose key differs; the catch then returns false.
			config.put("StrictHostKeyChecking", "yes");
			session.setConfig(config);

			if (this.kerberos==true){
				session.setConfig("PreferredAuthentications", "publickey,keyboard-interactive,password");
			}

			session.connect();

			Channel channel = session.openChannel("sftp");
			channel.connect();

			ChannelSftp c = (ChannelSftp) channel;
		
			int mode = ChannelSftp.OVERWRITE;
			
			if (append==true) {
				mode = ChannelSftp.APPEND;
			}

			if (renameWrk==true) {
				String fileZiel2 = fileZiel;
				
				if (fileZiel.length()>4) {
					fileZiel2 = fileZiel.substring(0, fileZiel.length()-4) + ".wrk";
				}			
								
				c.put(fileQuelle, fileZiel2, mode);
				
				if (fileZiel.equals(fileZiel2)==false) {
					c.rename(fileZiel2, fileZiel);
				}
			} else {
				c.put(fileQuelle, fileZiel, mode);
			}

			session.disconnect();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// session is still null if getSession threw; otherwise it is disconnected here so a
			// failed transfer leaves no connection open.
			if (session != null) {
				session.disconnect();
			}
			ok = false;
		}

		return ok;
	}
	
	private ArrayList<String> sftpEmpfangen(String pfadQuelle, String pfadZiel, boolean delete) {
		return sftpEmpfangen(pfadQuelle, pfadZiel, delete, false, null);
	}
	
	private ArrayList<String> sftpEmpfangen(String pfadQuelle, String pfadZiel, boolean delete, boolean ohneWrk, HashMap<String, Satz> dateien) {
		return sftpEmpfangenMitPruefung(pfadQuelle, pfadZiel, delete, ohneWrk, dateien);
	}
	
	/**
	 * Shared setup for the receive, delete and listing paths: loads known_hosts from the user's
	 * home directory into jsch and puts strict host key checking into config. The caller must then
	 * pass config to session.setConfig before connect.
	 */
	private static void pruefeHostKey(JSch jsch, Properties config) throws Exception {
		jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
		config.put("StrictHostKeyChecking", "yes");
	}
	
	private ArrayList<String> sftpEmpfangenMitPruefung(String pfadQuelle, String pfadZiel, boolean delete, boolean ohneWrk, HashMap<String, Satz> dateien) {
		ArrayList<String> liste = new ArrayList<String>();
		Session session = null;
		
		try {
			String os = System.getProperty("os.name");
			String lfw = "";
			
			if (os.startsWith("Windows") && (lfw.startsWith("/") || lfw.startsWith("\\"))) {
				lfw = "c:";
			}

			pfadZiel = pfadZiel.trim();
			pfadQuelle = pfadQuelle.trim();
			
			if ((pfadZiel.endsWith("/")==false) && (pfadZiel.endsWith("\\")==false)) {
				pfadZiel = pfadZiel + "/";
			}
			
			if ((pfadQuelle.endsWith("/")==false) && (pfadQuelle.endsWith("\\")==false)) {
				pfadQuelle = pfadQuelle + "/";
			}
			
			JSch jsch = new JSch();
	
			session = jsch.getSession(this.ftpuser, this.ftphost, this.ftpport);
			session.setPassword(this.ftppassword);
	
			Properties config = new Properties();
			// Has to run before session.setConfig so that the strict setting is part of the config
			// that gets applied.
			pruefeHostKey(jsch, config);
			session.setConfig(config);
	
			if (this.kerberos==true){
				session.setConfig("PreferredAuthentications", "publickey,keyboard-interactive,password");
			}
	
			session.connect();
	
			Channel channel = session.openChannel("sftp");
			channel.connect();
	
			ChannelSftp c = (ChannelSftp) channel;
	
			// ls also returns directories, including . and .., and links; the attribute test below
			// leaves these out.
			Vector<ChannelSftp.LsEntry> liste2 = c.ls(pfadQuelle);
			
			for (int i=0; i<liste2.size(); i++) {
				ChannelSftp.LsEntry e = liste2.get(i);
				SftpATTRS attr = e.getAttrs();
				
				boolean verarbeiten = true;
				
				if (ohneWrk==true) {
					if (e.getFilename().toLowerCase().endsWith(".wrk")) {
						verarbeiten = false;
					}
				}
				
				if (verarbeiten==true) {
					if (dateien!=null) {
						if (dateien.containsKey(e.getFilename())==false) {
							verarbeiten = false;
						}
					}
				}
				
				// Only entries that are neither directory nor link are fetched; the .wrk and
				// dateien tests have already been folded into verarbeiten.
				if ((attr.isDir()==false) && (attr.isLink()==false) && (verarbeiten==true)) {
					String f = pfadQuelle + e.getFilename();
					String ziel = lfw + pfadZiel + e.getFilename();
					// If get throws, the catch returns null, so files fetched earlier in this call
					// are not reported even though they exist locally and, with delete set, are
					// already gone from the server.
					c.get(f, ziel);
					
					if (delete==true) {
						c.rm(f);						
					}
					
					liste.add(e.getFilename());										
				}
			}
			
			session.disconnect();
		} catch (Exception e) {
			logger.error("Empfangen der Daten von " + this.ftphost + " ist gescheitert!");
			logger.error(e.getMessage(), e);
			if (session != null) {
				session.disconnect();
			}
			return null;
		}

		return liste;
	}
	

	/**
	 * Removes each named file under pfad on the SFTP server, whatever typ is. pfad is prepended
	 * unchanged, so it needs its own trailing separator; connection failures are only logged.
	 */
	public void sftpDelete(String pfad, ArrayList<String> dateien) {		
		sftpDeleteMitPruefung(pfad, dateien);
	}
	
	private void sftpDeleteMitPruefung(String pfad, ArrayList<String> dateien) {
		Session session = null;
		try {
			JSch jsch = new JSch();
	
			session = jsch.getSession(this.ftpuser, this.ftphost, this.ftpport);
			session.setPassword(this.ftppassword);
	
			Properties config = new Properties();
			pruefeHostKey(jsch, config);
			session.setConfig(config);
	
			if (this.kerberos==true){
				session.setConfig("PreferredAuthentications", "publickey,keyboard-interactive,password");
			}
	
			session.connect();
	
			Channel channel = session.openChannel("sftp");
			channel.connect();
	
			ChannelSftp c = (ChannelSftp) channel;
			
			for (String datei: dateien) {
				String f = pfad + datei;
				
				// Errors are caught per file, so one missing or locked file does not stop the
				// remaining deletes.
				try {
					c.rm(f);
					logger.info("Datei " + f + " gelöscht.");
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
			
			session.disconnect();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			if (session != null) {
				session.disconnect();
			}
		}
	}
	
	/**
	 * Maps every plain remote file name to a Satz with SIZE, TIME and NAME; returns null on
	 * failure or an unknown typ.
	 */
	public HashMap<String, Satz> liste(String pfadQuelle) {
		if (this.typ==Ftp.FTP) {
			return this.ftpListe(pfadQuelle);
		} else if (this.typ==Ftp.SFTP) {
			return this.sftpListe(pfadQuelle);
		}
		
		return null;
	}
	
	private HashMap<String, Satz> sftpListe(String pfadQuelle) {
		return sftpListeMitPruefung(pfadQuelle);
	}
	
	/**
	 * Same session setup as the receive path, but only reads attributes; TIME here is JSch's
	 * modification-time string, whose text differs from the formatCalendar output of the FTP
	 * listing.
	 */
	private HashMap<String, Satz> sftpListeMitPruefung(String pfadQuelle) {
		HashMap<String, Satz> hm = new HashMap<String, Satz>();
		Session session = null;
		
		try {
			String os = System.getProperty("os.name");
			String lfw = "";
			
			if (os.startsWith("Windows") && (lfw.startsWith("/") || lfw.startsWith("\\"))) {
				lfw = "c:";
			}
			
			pfadQuelle = pfadQuelle.trim();
			
			if ((pfadQuelle.endsWith("/")==false) && (pfadQuelle.endsWith("\\")==false)) {
				pfadQuelle = pfadQuelle + "/";
			}
			
			JSch jsch = new JSch();
	
			session = jsch.getSession(this.ftpuser, this.ftphost, this.ftpport);
			session.setPassword(this.ftppassword);
	
			Properties config = new Properties();
			pruefeHostKey(jsch, config);
			session.setConfig(config);
	
			if (this.kerberos==true){
				session.setConfig("PreferredAuthentications", "publickey,keyboard-interactive,password");
			}
	
			session.connect();
	
			Channel channel = session.openChannel("sftp");
			channel.connect();
	
			ChannelSftp c = (ChannelSftp) channel;
	
			Vector<ChannelSftp.LsEntry> liste2 = c.ls(pfadQuelle);
			
			for (int i=0; i<liste2.size(); i++) {
				ChannelSftp.LsEntry e = liste2.get(i);
				SftpATTRS attr = e.getAttrs();
							
				if ((attr.isDir()==false) && (attr.isLink()==false)) {	
					Satz s = new Satz();
					s.putFeld("SIZE", new BigDecimal(attr.getSize()));
					s.putFeld("TIME", attr.getMtimeString());
					s.putFeld("NAME", e.getFilename());
					hm.put(e.getFilename(), s);
				}
			}
			
			session.disconnect();
		} catch (Exception e) {
			logger.error("Lesen der Daten von " + this.ftphost + " ist gescheitert!");
			logger.error(e.getMessage(), e);
			if (session != null) {
				session.disconnect();
			}
			return null;
		}

		return hm;
	}

	/**
	 * Takes effect for FTP listings made after the call; SFTP listings do not use it.
	 */
	public void setFilter(FTPFileFilter filter) {
		this.filter = filter;
	}

	public boolean isKerberos() {
		return kerberos;
	}

	/**
	 * Takes effect for SFTP sessions opened after the call; FTP logins ignore it.
	 */
	public void setKerberos(boolean kerberos) {
		this.kerberos = kerberos;
	}	
}
