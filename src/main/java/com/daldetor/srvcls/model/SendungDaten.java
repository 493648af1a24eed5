/*
 * Groups one Sendung with five related objects in a single holder so they can be passed around
 * together. Every field starts as null and is filled only through its setter, and no setter checks
 * or copies what it is given, so the holder keeps references to the caller's objects.
 */
package com.daldetor.srvcls.model;

public class SendungDaten {

	private MailVertragen mailVertragen;
	private Sendung sendung;
	private PrintLabel printLabel;
	private SpedSend spedSend;
	private MailDaten mailDaten;
	private Etikett etikett;

	public MailVertragen getMailVertragen() {
		return mailVertragen;
	}

	public void setMailVertragen(MailVertragen mailVertragen) {
		this.mailVertragen = mailVertragen;
	}

	public Sendung getSendung() {
		return sendung;
	}

	public void setSendung(Sendung sendung) {
		this.sendung = sendung;
	}

	public PrintLabel getPrintLabel() {
		return printLabel;
	}

	public void setPrintLabel(PrintLabel printLabel) {
		this.printLabel = printLabel;
	}

	public SpedSend getSpedSend() {
		return spedSend;
	}

	public void setSpedSend(SpedSend spedSend) {
		this.spedSend = spedSend;
	}

	public MailDaten getMailDaten() {
		return mailDaten;
	}

	public void setMailDaten(MailDaten mailDaten) {
		this.mailDaten = mailDaten;
	}

	public Etikett getEtikett() {
		return etikett;
	}

	public void setEtikett(Etikett etikett) {
		this.etikett = etikett;
	}
}
