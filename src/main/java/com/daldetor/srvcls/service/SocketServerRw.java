package com.daldetor.srvcls.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Socket lesen und schreiben als Server.
 */
public class SocketServerRw extends SocketRw {

    private ServerSocket ss; //Serversocket

    /**
     * Konstruktor zum schreiben und lesen eines Sockets.
     *
     * @param port Portnummer bei verbindungsaufbau.
     */
    public SocketServerRw(int port) throws UnknownHostException, IOException {

        super(port);
        // The port is bound here, so a port already in use fails construction with an IOException.
        ss = new ServerSocket(port);
    }

    /**
     * Verbindungsaufbau.
     */
    public int startServer() throws IOException {

        int socketNr = -1;

        System.out.println("Auf Verbindung warten ...");
        // Blocks until a client connects.
        Socket socket = ss.accept();

        if (socket != null) {
            // The returned number is the shared index into socketList, outList and brList. All
            // three are appended together to keep them aligned.
            socketNr = socketList.size();
            socketList.add(socket);
            // Autoflush is on, so every println is sent without an explicit flush.
            outList.add(new PrintWriter(socket.getOutputStream(), true));
            brList.add(new BufferedReader(new InputStreamReader(socket.getInputStream())));
            verbunden = true;
        }
        return socketNr;
    }

    /**
     * Abmelden von allen Sockets, beenden aller Verbindungen und schliessen des Serversockets.
     */
    @Override
    public void disconnect() {

        // Client connections are closed before the server socket.
        super.disconnect();

        try {
            ss.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
