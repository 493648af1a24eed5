package com.daldetor.srvcls.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Basisklasse für Lesen und schreiben eines Sockets (client und server).
 */
public abstract class SocketRw {

    /**
     * Host auf dem die Serverapplikation läuft.
     */
    protected String host;
    /**
     * Portnummer, auf der der Serversocket lauscht.
     */
    protected int port;
    /**
     * Information ob Verbindung besteht.
     */
    protected boolean verbunden = false;
    /**
     * Socket Objekte.
     */
    protected ArrayList socketList = new ArrayList();
    /**
     * Der Reader zum lesen aus dem Socket.
     */
    protected ArrayList brList = new ArrayList();
    /**
     * Zu diesem Socket senden.
     */
    protected ArrayList outList = new ArrayList();

    /**
     * Konstruktor zur Verbindungsaufnahme.
     *
     * @param host     Hostname
     * @param port     Portnummer
     */
    public SocketRw(String host, int port) throws UnknownHostException, IOException {
        this.host = host;
        this.port = port;
    }

    /**
     * Konstruktor zum schreiben und lesen eines Sockets.
     */
    public SocketRw(int port) throws UnknownHostException, IOException {
        this.host = null;
        this.port = port;
    }

    /**
     * Lesen eines Strings von einem Socket mit Timeout.
     *
     * @param timeout     Zeitwert für Timeout.
     * @param socketNr    Nummer des Sockets der gelesen werden soll.
     */
    public String read(int timeout, int socketNr) throws IOException {

        String erg = null;
        Socket socket = null;

        // A socket number at or past the list size leaves socket null. isVerbunden then reports
        // false, so nothing is dereferenced.
        if(socketNr < socketList.size()) socket = (Socket)socketList.get(socketNr);

        if(isVerbunden(socketNr)) {
            // The timeout applies to each later read on this socket and is given in milliseconds.
            // Zero waits without limit, and an expired wait throws SocketTimeoutException.
            socket.setSoTimeout(timeout);
            BufferedReader br = getBr(socketNr);
            // Returns null at end of stream; a null result also means the socket was not
            // connected.
            erg = br.readLine();
        }

        return erg;
    }

    /**
     * Schreiben eines Strings in einen Socket.
     *
     * @param text     gewünschter Text
     * @param socketNr Nummer des Sockets der geschrieben werden soll.
     */
    public boolean write(String text, int socketNr) throws IOException {

        // Returns false instead of throwing when the socket is missing or has no writer at that
        // index.
        if(isVerbunden(socketNr) && socketNr < outList.size()) {
            PrintWriter out = getOut(socketNr);
            // Writers added by SocketServerRw flush on println, so the line is sent at once.
            // PrintWriter keeps I/O errors to itself; checkError reports them.
            out.println(text);
            return !out.checkError();
        }

        return false;
    }

    /**
     * Abmelden vom Socket und beenden der Verbindung.
     *
     * @param socketNr Nummer des Sockets abzumelden.
     */
    public void disconnect(int socketNr) {
        // Each getter returns null for an index at or past the list size; the closes run only when
        // a socket exists.
        Socket socket = getSocket(socketNr);
        PrintWriter out = getOut(socketNr);
        BufferedReader br =  getBr(socketNr);

        if(socket != null) {
            try {
                // The reader and writer are closed before the socket that owns their streams.
                br.close();
                out.close();
                socket.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // Only the local variables are cleared and the list entries stay. The numbers of the other
        // connections therefore do not shift.
        socket = null;
        br = null;
        out = null;
        System.out.println("Verbindung getrennt");
    }

    /**
     * Abmelden von allen Sockets und beenden aller Verbindung.
     */
    public void disconnect() {
        // The three lists share indexes: entry i of each belongs to the same connection.
        for(int i=0; i < socketList.size(); i++) {
            Socket socket = (Socket)socketList.get(i);
            PrintWriter out = (PrintWriter)outList.get(i);
            BufferedReader br =  (BufferedReader)brList.get(i);

            if(socket != null) {
                try {
                    br.close();
                    out.close();
                    socket.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            socket = null;
            System.out.println("Verbindung getrennt");
        }
    }

    /**
     * Information liefern ob verbunden.
     *
     * @param socketNr Nummer des Sockets der überprüft werden soll.
     */
    public boolean isVerbunden(int socketNr) {
        Socket socket = null;

        // Indexes at or past the list size count as not connected.
        if(socketNr < socketList.size()) socket = (Socket)socketList.get(socketNr);
        // This also overwrites the shared verbunden field, so that field holds the result of the
        // last socket checked. A socket closed by disconnect no longer counts as connected.
        if(socket == null) verbunden = false;
        else verbunden = socket.isConnected() && !socket.isClosed();

        return verbunden;
    }

    /**
     * Hostname liefern.
     */
    public String getHost() {return host;}

    /**
     * Portnummer liefern.
     */
    public int getPort() {return port;}

    /**
     * Socket liefern.
     *
     * @param socketNr Nummer des Sockets.
     */
    public Socket getSocket(int socketNr) {
        Socket socket = null;
        if(socketNr < socketList.size()) socket = (Socket)socketList.get(socketNr);
        return socket;
    }

    /**
     * Ausgabe Writer liefern.
     *
     * @param socketNr Nummer des Sockets.
     */
    public PrintWriter getOut(int socketNr) {
        PrintWriter out = null;
        if(socketNr < outList.size()) out = (PrintWriter)outList.get(socketNr);
        return out;
    }

    /**
     * Eingabe Reader liefern.
     *
     * @param socketNr Nummer des Sockets.
     */
    public BufferedReader getBr(int socketNr) {
        BufferedReader br = null;
        if(socketNr < brList.size()) br =  (BufferedReader)brList.get(socketNr);
        return br;
    }

    /**
     * Namen des Servers setzen bevor Verbindung aufgebaut wird.
     *
     * @param string Namen Host.
     */
    public void setHost(String string) {host = string;}

    /**
     * Portnummer setzen bevor Verbindung aufgebaut wird.
     *
     * @param wert Portnummer.
     */
    public void setPort(int wert) {port = wert;}
}
