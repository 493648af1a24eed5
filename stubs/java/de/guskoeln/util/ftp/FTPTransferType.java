// Stand-in for the maker's FTP library (not served by any registry): the transfer types Ftp uses.
package de.guskoeln.util.ftp;

public enum FTPTransferType {
	ASCII, BINARY
}
