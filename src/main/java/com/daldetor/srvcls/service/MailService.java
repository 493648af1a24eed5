/*
 * Sends e-mail over SMTP with the JavaMail API and loads SMTP server settings from an XML file or
 * from a database row. All sending goes through one MailServer held in mailserver1. sendMail and
 * the authenticator read it, while sendMailAll copies each entry of the mailserver list into it in
 * turn and retries with the next entry until one send succeeds. The list is filled by
 * getMailServerAll through the String-only constructor or by the two setters. Otherwise it stays
 * null and sendMailAll returns false. Each send method logs an error and returns false instead of
 * throwing.
 */
package com.daldetor.srvcls.service;

import com.daldetor.srvcls.model.DateiListe;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/***************************************************************
 * MailService.java<br>
 * <br>
 * Klasse zum Senden von E-Mails<br>
 * 
 ***************************************************************/
public class MailService
{
    /**
     * Candidate paths for the server XML file, tried in this order by getMailServer and
     * getMailServerAll; the first one that exists is read and the rest are ignored.
     */
    private static final String         MAILSERVERXML   = "/home/java/mailserver.xml";
    private static final String         MAILSERVERXML2  = "c:/home/java/mailserver.xml";
    private static final String         MAILSERVERXMLPC = "g:\\home\\java\\mailserver.xml";

    public static final String          ABSENDER        = "it@versand.example";
    /**
     * Used only by sendMailOld; sendMail takes the port from mailserver1 instead.
     */
    private static String               PORT            = "25";

    /**
     * Active server settings, read by sendMail, sendMailOld and SMTPAuthenticator at the moment of
     * use; sendMailAll overwrites its fields before each attempt, so after that call it holds the
     * last server tried.
     */
    private MailServer mailserver1 = new MailServer();

    /**
     * Liste der E-Mail-Server
     */
    private ArrayList<MailServer>	 mailserver; 
    
    
    private static Logger logger = Logger.getLogger(MailService.class);
    
    
    /**
     * Sets only host and sender on mailserver1; the server list stays null, so sendMailAll returns
     * false on an instance built this way.
     */
    public MailService(String smtpHost, String absender)
    {
        setSmtpHost(smtpHost);
        setAbsender(absender);
    }
    
    /**
     * Konstruktor mit Absender
     * 
     * @throws IOException 
     * @throws JDOMException 
     */
    public MailService(String absender ) throws JDOMException, IOException { 
        // The sender lands on mailserver1, but sendMailAll replaces it with each listed server's
        // own sender before sending.
        setAbsender(absender);
        // Throws if an XML file exists but cannot be parsed; if none of the three files exists the
        // list is empty and sendMailAll logs that no server was found.
        mailserver = getMailServerAll();
    }
    
    /**
     * Konstruktor mit nur einem Mailserver
     */
    public MailService(MailServer mailserver) {
    	// Keeps the passed object itself, so later changes to it change what gets sent; the server
    	// list stays null.
    	this.mailserver1 = mailserver;
    }
    
    
    /**
     * E-Mail ohne Attachment senden
     * 
     * @param to
     * @param cc
     * @param betreff
     * @param text
     * @return
     */
    public boolean sendMail(ArrayList to, ArrayList cc, String betreff, String text ) {
        // Delegates with no attachments; with a null text as well, the message body is an empty
        // multipart.
        return sendMail(to,cc,betreff,text,null);
    }
    
    
    /**
     * E-Mail
     * 
     * @param to
     * @param cc
     * @param betreff
     * @param text
     * @param dateien
     * @return
     */
    public boolean sendMailOld(ArrayList to, ArrayList cc, String betreff, String text, DateiListe dateien)
    {
        // Only the host is checked up front; a malformed sender or recipient address surfaces
        // later as an AddressException and a false result.
        if (getSmtpHost() == null)
        {
            return false;
        }
        
        try
        {

            InternetAddress from = new InternetAddress(getAbsender());
            Properties props = new Properties();
            
            // No authentication, TLS or SSL settings here, only the host from mailserver1 and the
            // fixed PORT.
            props.put("mail.transport.protocol", "smtp");
            props.put("mail.smtp.host", getSmtpHost() );
            props.put("mail.smtp.port",PORT);
            
            Session mySession = Session.getInstance(props);
            
            MimeMultipart content = new MimeMultipart();
            
            if (text != null)
            {
                MimeBodyPart textBodyPart = new MimeBodyPart();
                textBodyPart.setText(text);
                textBodyPart.setHeader("MIME-Version", "1.0");
                textBodyPart.setHeader("Content-Type", textBodyPart.getContentType());
                textBodyPart.setDisposition(Part.INLINE);
                content.addBodyPart(textBodyPart);
            }
            
            if (dateien != null)
            {
                for (int i = 0; i < dateien.getSize(); i++)
                {
                    // The data is read from the full path at index i, while the name shown to the
                    // recipient comes from getDatei(i), so both lists in DateiListe must line up
                    // by index.
                    DataSource fileDataSource = new FileDataSource(dateien
                            .getPfadDatei(i));
                    
                    BodyPart messageBodyPart = new MimeBodyPart();
                    messageBodyPart.setDataHandler(new DataHandler(fileDataSource));
                    messageBodyPart.setFileName(dateien.getDatei(i));
                    messageBodyPart.setDisposition(Part.ATTACHMENT);
                    content.addBodyPart(messageBodyPart);
                }
            }
            
            MimeMessage myMessage = new MimeMessage(mySession);
            myMessage.setContent(content);
            myMessage.setFrom(from);
            myMessage.setSubject(betreff, "ISO-8859-1");
            myMessage.setHeader("MIME-Version", "1.0");
            // The top-level Content-Type is replaced by the multipart's own type, which carries
            // the boundary parameter the receiver needs to split the parts.
            myMessage.setHeader("Content-Type", content.getContentType());
            myMessage.setHeader("X-Mailer", "Java-Mailer");
            
            // to must not be null; cc may be null and is then skipped.
            for (int i = 0; i < to.size(); i++)
            {
                myMessage.addRecipient(Message.RecipientType.TO,
                        new InternetAddress( (String) to.get(i)));
            }
            if (cc != null)
            {
                for (int i = 0; i < cc.size(); i++)
                {
                    myMessage.addRecipient(Message.RecipientType.CC,
                            new InternetAddress( (String) cc.get(i)));
                }
            }
            // The static send opens a connection from the session properties, sends and closes it
            // in one call.
            Transport.send(myMessage);
        }
        catch (AddressException e)
        {
            // AddressException is a subclass of MessagingException, so it has to be caught first;
            // the reverse order would not compile.
            logger.error(e.getMessage(),e);
            return false;
        }
        catch (MessagingException e)
        {
            logger.error(e.getMessage(),e);
            return false;
        }
        return true;
    }

    
    /**
     * E-Mail: mit Attachment, TO und CC, mit oder ohne Text
     * 
     * @param to
     * @param cc
     * @param betreff
     * @param text
     * @param dateien
     * @return
     */
    public boolean sendMail(ArrayList<String> to, ArrayList<String> cc, String betreff, String text, DateiListe dateien)
    {
        // Like the rest of this method, the check reads mailserver1, so a server copied in by
        // sendMailAll passes as long as its host is non-null.
        if (getSmtpHost() == null)
        {
            return false;
        }
        
        try
        {
            InternetAddress from  = new InternetAddress(mailserver1.getAbsender());
            Properties      props = new Properties();
            
            props.put( "mail.transport.protocol", "smtp");
            props.put( "mail.smtp.host"         , mailserver1.getMailserver());
            props.put( "mail.smtp.port"         , mailserver1.getPort());
            
            /***********************************************
             * TLS / SSL
             ***********************************************/
            if (mailserver1.isTls()) {
                // With TLS, STARTTLS is switched on and the handshake is limited to TLS 1.2.
                props.put( "mail.smtp.starttls.enable", "true");
                props.put( "mail.smtp.ssl.protocols", "TLSv1.2");
            }
            if (mailserver1.isSsl()) {
                // With SSL, the socket factory makes the connection use SSL from the first byte
                // instead of upgrading it later.
                props.put( "mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            }
            
            Session mySession = null;
            // With auth the session gets an SMTPAuthenticator, which reads user and password from
            // mailserver1 only when JavaMail asks for them.
            if (mailserver1.isAuth()) { 
                props.put( "mail.smtp.auth", "true");
                Authenticator auth = new SMTPAuthenticator();
                mySession = Session.getInstance(props, auth);
            } else {
                mySession = Session.getInstance(props);
            }
            // This transport is used only in the auth branch further down; without auth,
            // Transport.send opens a connection of its own.
            Transport transport = mySession.getTransport("smtp");
            
            MimeMultipart content = new MimeMultipart();
            
            // The text part is added before the attachments so it comes first; with a null text
            // only attachments are sent.
            if (text != null)
            {
                MimeBodyPart textBodyPart = new MimeBodyPart();
                textBodyPart.setText(text);
                textBodyPart.setHeader("MIME-Version", "1.0");
                textBodyPart.setHeader("Content-Type",textBodyPart.getContentType());
                textBodyPart.setDisposition(Part.INLINE);
                content.addBodyPart(textBodyPart);
            }
            
            if (dateien != null)
            {
                for (int i = 0; i < dateien.getSize(); i++)
                {
                    MimeBodyPart messageBodyPart = new MimeBodyPart();
                    // attachFile takes its data from the file at that path; setFileName then
                    // replaces the file's own name with the name from getDatei(i).
                    messageBodyPart.attachFile(new File(dateien.getPfadDatei(i)));
                    messageBodyPart.setFileName(dateien.getDatei(i));
                    content.addBodyPart(messageBodyPart);
                }
            }
            
            MimeMessage myMessage = new MimeMessage(mySession);
            myMessage.setContent(content);
            myMessage.setFrom(from);
            myMessage.setSubject(betreff, "ISO-8859-1");
            myMessage.setHeader("MIME-Version", "1.0");
            myMessage.setHeader("Content-Type", content.getContentType());
            myMessage.setHeader("X-Mailer", "Java-Mailer");
            
            for (int i = 0; i < to.size(); i++)
            {
                myMessage.addRecipient(Message.RecipientType.TO,
                        new InternetAddress( to.get(i) ));
            }
            
            if (cc != null)
            {
                for (int i = 0; i < cc.size(); i++)
                {
                    myMessage.addRecipient(Message.RecipientType.CC,
                            new InternetAddress( cc.get(i) ));
                }
            }
            
            // With auth the connection is opened explicitly with host, port, user and password, so
            // the port string must parse as an integer.
            if (mailserver1.isAuth()) { 
                logger.info(mailserver1.getMailserver());
                try {
                    transport.connect(mailserver1.getMailserver(), Integer.parseInt(mailserver1.getPort()), mailserver1.getUser(), mailserver1.getPassword());
                    transport.sendMessage(myMessage, myMessage.getAllRecipients());       
                } finally {
                    // Closing in finally releases the connection even when connect or sendMessage
                    // throws; the exception still reaches the catch blocks below.
                    transport.close();
                }
            } else {
            	Transport.send(myMessage);
            }
        }
        catch (AddressException e)
        {
            logger.error(e.getMessage(),e);
            return false;
        }
        catch (MessagingException e)
        {
            logger.error(e.getMessage(),e);
            return false;
        }
        catch (IOException e)
        {
            // IOException comes from attachFile when an attachment file cannot be used.
            logger.error(e.getMessage(),e);
            return false;
        }
        return true;
    }

    /**
     * Log-on for authentication.
     *
     */
	private class SMTPAuthenticator extends Authenticator {

		  /**
		   * Called by JavaMail during login; it reads mailserver1 at that moment, so it uses
		   * whichever server sendMailAll copied in last.
		   */
		  public PasswordAuthentication getPasswordAuthentication() {
		    String username = mailserver1.getUser(); 
		    String password = mailserver1.getPassword(); 
		    return new PasswordAuthentication(username, password);
		  }
	}
    
    
    /**
     * E-Mail verschicken mit allen konfigurierten Servern<br>
     * <br>
     * Nur wenn der Versand fehlgeschlagen ist, wird der naechste Server<br>
     * versucht.<br>
     * <br>
     * 
     * @param to
     * @param cc
     * @param betreff
     * @param text
     * @param dateien
     * @return
     */
    public boolean sendMailAll(ArrayList to, ArrayList cc, String betreff, String text, DateiListe dateien )
    {
    	
    	// A null or empty recipient list returns false without any log entry.
    	if (to == null || to.size() == 0)
    	{
    		return false;
    	}
    	
    	// Null unless the String-only constructor or one of the two list setters filled it.
    	if (mailserver == null)
    	{
    		return false;
    	}
    	
    	boolean	ok		= true;
    	// index always points at the next unused entry; it is raised right after each entry is
    	// taken.
    	int		index	= 0;
    	String	server	= "";
    	
    	MailServer ms;
    	
    	// Example with three servers that all fail: take entry 0, index 1; fail and 1 < 3, take
    	// entry 1, index 2; fail, take entry 2, index 3; fail and 3 >= 3, so the failure is logged
    	// and false returned. If entry 1 succeeds, entry 2 is never tried.
    	if (index < mailserver.size()) {
    		ms = mailserver.get(index);
    		server = ms.getMailserver();
    		
    		index++;
    		
    		boolean weiter = true;
    		while ( weiter )
    		{
    			 // Every field is copied, so no setting of a previously tried server carries over
    			 // into the next attempt.
    			 mailserver1.setMailserver( server  );
    			 mailserver1.setAbsender( ms.getAbsender() );
    			 mailserver1.setAuth( ms.isAuth() );
    			 mailserver1.setPort( ms.getPort() );
    			 mailserver1.setUser( ms.getUser() );
    			 mailserver1.setPassword( ms.getPassword() );
    			 mailserver1.setSsl( ms.isSsl() );
    			 mailserver1.setTls( ms.isTls() );
    			 
    			// sendMail logs its own exception; ok is false both after an exception and for a
    			// null host.
    			ok = sendMail(to, cc, betreff, text, dateien );
    			
    			if (ok)
    			{
    				// Only the first TO address is named in the success log.
    				logger.info("E-Mail an " + to.get(0) + " gesendet.");
    				weiter = false;
    			}
    			
    			else if (!ok && index >= mailserver.size())
    			{
    				/**
    				 * Letzter Server
    				 */
    				logger.error("E-Mail Versendung fehlgeschlagen!");
    				// Only the last server tried is named, not the earlier failed ones.
    				logger.error("Mail-Server: " + server);
    				for (int i = 0; i < to.size(); i++ )
    				{
    					logger.error("Empfänger: " + (String)to.get(i));
    				}
    				if (cc != null) {
    					for (int i = 0; i < cc.size(); i++ )
    					{
    						logger.error("cc: " + (String)cc.get(i));
    					}
    				}
    				weiter = false;
    			}
    			else if (!ok && index < mailserver.size())
    			{
    				/**
    				 * Naechster Server
    				 */
    				ms = mailserver.get(index);
    				server = ms.getMailserver();
    				
    				index++;
    			}
    		}
    		
    	} else {
    		// Reached when the list is empty, for example when no XML file was found.
    		logger.error("Keinen Mail-Server gefunden (siehe mailserver.xml)!");
    		ok = false;
    	}
    	
    	return ok;
    	
    }
    
    
    /**
     * Absender
     * 
     * @return
     */
    public String getAbsender() {
        // These sender and host accessors all go through mailserver1, so they reflect whatever
        // sendMailAll copied in last.
        return mailserver1.getAbsender();
    }

    /**
     * Absender
     * 
     * @param absender
     */
    public void setAbsender(String absender) {
    	mailserver1.setAbsender(absender);
    }
    
    /**
     * 1. Mailserver
     * 
     * @return
     */
    public String getSmtpHost() {
        return mailserver1.getMailserver();
    }
    
    /**
     * 1. Mailserver
     * 
     * @param smtpHost
     */
    public void setSmtpHost(String smtpHost) {
    	mailserver1.setMailserver( smtpHost);
    }
    
    
    /**
     * E-Mail-Server aus XML-Datei ermitteln
     * 
     * @return
     * @throws IOException 
     * @throws JDOMException 
     */
    public static ArrayList<String> getMailServer() throws JDOMException, IOException {
    	// Collects only the host text of each adr element in document order; every other setting
    	// is ignored, and the list is empty when none of the files exists.
    	ArrayList<String>	mailserver	= new ArrayList<String>();
    	
    	/**
    	 * Nur XML ermitteln
    	 */
    	File	file	= new File(MailService.MAILSERVERXML);
    	if (!file.exists()) {
    		file = new File(MailService.MAILSERVERXML2);
    	}
    	if (!file.exists()) {
    		file = new File(MailService.MAILSERVERXMLPC);
    	}
    	
    	if (file.exists()){
    		// This placeholder document is replaced by the parsed one on the next line.
    		Document	doc		= new Document(new Element("mailserver"));
    		SAXBuilder	builder	= new SAXBuilder();
    		doc = builder.build(file);

			/**
			 * XML durchgehen
			 */
			Element root = doc.getRootElement();
			
			// Only direct children of the root are read; nested elements are not visited.
			List children = root.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext())
			{
				Element child = (Element) iterator.next();
				if (child.getName().equals("adr"))
				{
					mailserver.add( child.getText());
				}
			} 
		}
    		
    	return mailserver;
    }

    
    /**
     * Alle Angaben zu den E-Mail-Servern aus XML-Datei ermitteln
     * 
     * @return
     * @throws IOException 
     * @throws JDOMException 
     */
    public static ArrayList<MailServer> getMailServerAll() throws JDOMException, IOException {
    	// Each adr child starts a new MailServer, and the port, user, password, sender, auth, ssl
    	// and tls children after it apply to that latest entry, so order in the file matters.
    	// Example: adr A, port 587, adr B, tls Y gives A with port 587 and B with TLS. Settings
    	// before the first adr are dropped by the size checks, and unknown element names are
    	// ignored.
    	ArrayList<MailServer>	mailserver	= new ArrayList<MailServer>();
    	
    	/**
    	 * Nur XML ermitteln
    	 */
    	File	file	= new File(MailService.MAILSERVERXML);
    	if (!file.exists()) {
    		file = new File(MailService.MAILSERVERXML2);
    	}
    	if (!file.exists()) {
    		file = new File(MailService.MAILSERVERXMLPC);
    	}
    	
    	if (file.exists()){
    		Document	doc		= new Document(new Element("mailserver"));
    		SAXBuilder	builder	= new SAXBuilder();
    		doc = builder.build(file);

			/**
			 * XML durchgehen
			 */
			Element root = doc.getRootElement();
			
			List children = root.getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext())
			{
				Element child = (Element) iterator.next();
				if (child.getName().equals("adr"))
				{
					MailServer m = new MailServer();
					m.setMailserver( child.getText() );
					mailserver.add(m);
				} else {
					if (child.getName().equals("port")) {
						if (mailserver.size() > 0) {
							MailServer m = mailserver.get(mailserver.size()-1);
							m.setPort(child.getText());
						}
					} else {
						if (child.getName().equals("user")) {
							if (mailserver.size() > 0) {
								MailServer m = mailserver.get(mailserver.size()-1);
								m.setUser(child.getText());
							}
						} else {
							if (child.getName().equals("password")) {
								if (mailserver.size() > 0) {
									MailServer m = mailserver.get(mailserver.size()-1);
									m.setPassword(child.getText());
								}
							} else {
								if (child.getName().equals("sender")) {
									if (mailserver.size() > 0) {
										MailServer m = mailserver.get(mailserver.size()-1);
										m.setAbsender(child.getText());
									}
								} else {
									if (child.getName().equals("auth")) {
										if (mailserver.size() > 0) {
											MailServer m = mailserver.get(mailserver.size()-1);
											String s = child.getText();
											// Only the exact text Y turns a flag on; y, yes or Y
											// with surrounding spaces leave it false, and the same
											// holds for ssl and tls.
											if (s.equals("Y")) {
												m.setAuth(true);
											} else {
												m.setAuth(false);
											}
										}
									} else {
										if (child.getName().equals("ssl")) {
											if (mailserver.size() > 0) {
												MailServer m = mailserver.get(mailserver.size()-1);
												String s = child.getText();
												if (s.equals("Y")) {
													m.setSsl(true);
												} else {
													m.setSsl(false);
												}
											}
										} else {
											if (child.getName().equals("tls")) {
												if (mailserver.size() > 0) {
													MailServer m = mailserver.get(mailserver.size()-1);
													String s = child.getText();
													if (s.equals("Y")) {
														m.setTls(true);
													} else {
														m.setTls(false);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} 
		}
    		
    	return mailserver;
    }
    
    
    /**
     * Mailserver, Absender und weitere Infos aus catproject ermitteln
     * 
     * @param sysInfo
     * @param con
     * @return
     */
    public static ArrayList<MailServer> getMailServerGUS(SystemInfoGus sysInfo, Connection con ) {
    	// Builds at most one server, from the first row whose project matches the project name;
    	// the schema text is placed directly in front of the table name.
    	ArrayList<MailServer>	mailserver	= new ArrayList<MailServer>();
    	
    	try
		{
    		PreparedStatement	stmt	= null;
    		ResultSet	rs		= null;
			String		sql		= "SELECT SMTPHOST, SMTPPORT, MAILAUTHREQUIRED, MAILAUTHUSERNAME, MAILAUTHPASSWORD, SMTPSSL, USETLS, MAILFROM FROM ";
			sql	+= sysInfo.getSchema();
			sql	+= "catproject ";
			sql	+= " WHERE project = ?";
			
			stmt	= con.prepareStatement(Statements.readonlyStmt(sysInfo,sql));
			stmt.setString(1, sysInfo.getProjectName());
			rs		= stmt.executeQuery();
			// No matching row or a blank SMTPHOST gives an empty list.
			if (rs.next()) {
				if (!rs.getString("SMTPHOST").trim().equals("")) {
					MailServer m = new MailServer();
					
					String mailfrom = rs.getString("MAILFROM").trim();
					// A blank MAILFROM leaves the sender unset, so the new MailServer keeps its
					// own default sender.
					if (!mailfrom.equals(""))
					{
						m.setAbsender(mailfrom);
					}
					
					m.setMailserver( rs.getString("SMTPHOST").trim() );
					
					// getInt returns 0 for SQL NULL, so both a NULL and a zero port leave the port
					// unset.
					int port = rs.getInt("SMTPPORT");
					m.setMailserver( rs.getString("SMTPHOST").trim() );
					if (port != 0) {
						m.setPort( ""+port);
					}
					
					String	auth = rs.getString("MAILAUTHREQUIRED").trim();
					// Like the SSL and TLS columns below, only the trimmed value Y counts as true.
					if (auth.equals("Y")) {
						m.setAuth(true);
					} else {
						m.setAuth(false);
					}
					
					m.setUser( rs.getString("MAILAUTHUSERNAME").trim());
					m.setPassword( rs.getString("MAILAUTHPASSWORD").trim() );
					
					/**
					 * SSL
					 */
					String ssl = rs.getString("SMTPSSL").trim();
					if (ssl.equals("Y")) {
						m.setSsl(true);
					} else {
						m.setSsl(false);
					}
					
					/**
					 * TLS
					 */
					String tls = rs.getString("USETLS").trim();
					if (tls.equals("Y")) {
						m.setTls(true);
					} else {
						m.setTls(false);
					}
					
					// The server is added only after every column has been read, so a failure
					// part-way leaves the list empty.
					mailserver.add(m);
				}
			}
			rs.close();
			stmt.close();
				
		}
		catch (SQLException e)
		{
			// The error is logged and the list returned as it stands, with no server in it.
			logger.error(e.getMessage(),e);
		}
    	
		return mailserver;
    }
    
    
    
    /**
     * Mailserver
     * 
     * @param mailserver
     */
    public void setMailserver(ArrayList<String> mailserver) {
    	
    	// Each host string becomes a MailServer with only the host set; port, credentials and
    	// flags keep MailServer's own values, and the previous list is replaced.
    	ArrayList<MailServer> ms = new ArrayList<MailServer>();
    	for (String s: mailserver) {
    		MailServer m = new MailServer();
    		m.setMailserver(s);
    		ms.add(m);
    	}
    	this.mailserver = ms;
    }
    
    /**
	 * @param mailserver
	 */
	public void setMailserverAll(ArrayList<MailServer> mailserver) {
		// Keeps the caller's list itself, so later changes to it are seen by sendMailAll.
		this.mailserver = mailserver;
	}
    
 
    
}
