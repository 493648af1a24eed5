package com.daldetor.srvcls.model;

import java.util.LinkedList;

//Klasse fuer das Command-Pattern
public class CommandList {
	
	//fifo-Puffer für Commands 
	private LinkedList<String> warteschlange = new LinkedList<String>();
	
	// Stop signal
	boolean stop;
    
	//Wartet solange, bis warteschlange Befehle enthaelt 

	boolean warten;

	//Constuktor
	public CommandList(boolean wartet){
		warten=wartet;
		start();
	}

	//in Klasse arbeitet moeglichst nur eine TAsk gleichzeitig

	// Fuegt einen Command in die CommandList ein 

	public synchronized void addCommand(String c) {
		// Null commands are dropped, so null from removeCommand only means an empty, non-waiting
		// queue.
		if (c !=null){
			warteschlange.add(c);
			notifyAll();
		}
	}

	// Holt ien Cammando aus der Commandlist 
	public synchronized String removeCommand() {

		String c=null;
		// Blocks only while warten is true; with warten false an empty queue gives null at once.
		while ((warteschlange.size() == 0 && stop==false) && warten){
			try {
				wait();
			} catch (InterruptedException e) {
			};
		}

		// After ende every call returns *ENDE, even with commands still queued, until start resets
		// stop.
		if (stop==false && warteschlange.size() > 0){
			c= warteschlange.removeFirst();
		}

		else if (stop) {
			c= "*ENDE" ;      // falls ENDE, wird *ENDE als Command zurueckgegeben
		}
		return c;
	}

	// Setzt das Stop-Signal zurueck
	public void start() {
		stop = false;
	}

	//Setzt das Stop-Signal und weckt wartende Aufrufer; removeCommand liefert danach *ENDE

	public synchronized void ende(){
		stop=true;
		notifyAll();
	}
	/**
	 * @return Returns the warten.
	 */
	public boolean isWarten() {
		return warten;
	}
	/**
	 * @param warten The warten to set.
	 */
	public void setWarten(boolean warten) {
		this.warten = warten;
	}
}
