// Stand-in for the maker's FTP library (not served by any registry): the connect modes Ftp uses.
package de.guskoeln.util.ftp;

public enum FTPConnectMode {
	ACTIVE, PASV
}
