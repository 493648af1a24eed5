package com.daldetor.srvcls.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

/***************************************************************
 * SocketClientRw.java<br>
 * <br>
 * Verbindet sich mit einem Server und kann lesen und schreiben<br>
 * <br> 
 ***************************************************************/

public class SocketClientRw extends SocketRw  {

	public SocketClientRw(String host, int port, boolean verbinden) throws UnknownHostException, IOException {
		super(host,port);

		// With verbinden false, no socket is opened here.
		if (verbinden)
		{
			/**
			 * gleich verbinden
			 */
			connectToServer();
		}
	}


	/** 
	 * Verbindung zum Server-Socket aufbauen
	 * 
	 * @throws IOException 
	 * @throws UnknownHostException 
	 * 
	 */
	public void connectToServer() throws UnknownHostException, IOException{
		// Connects only if isVerbunden(0) is false. The new socket, writer and reader all go in at
		// index 0 of their lists. The writer flushes on every println.
		if (!isVerbunden(0)) {
			Socket socket = new Socket(host, port);
			socketList.add(0,socket);
			outList.add(0,new PrintWriter(socket.getOutputStream(), true));
			brList.add(0,new BufferedReader(new InputStreamReader(socket.getInputStream())));
			verbunden = true;
		}
	}


	/**
	 * Senden
	 * 
	 * @param text
	 * @return
	 * @throws IOException 
	 */
	public boolean write(String text) throws IOException {
		return super.write(text, 0);
	}


	/**
	 * Lesen
	 * 
	 * @return
	 * @throws IOException 
	 */
	public String read(int timeout) throws IOException{
		// Reads from connection 0; the timeout is passed on unchanged.
		return super.read(timeout,0);
	}


}
