/*
 * Thread that talks to a line-based socket server in one of two modes chosen by the client name.
 * With *ERP it connects once, sends a single S or E line and logs one reply; with any other name
 * it keeps connecting and reading lines into the CommandList until interrupted. verbinden opens or
 * reuses the socket and sends the client name as the first line, trennen closes everything, and
 * the verbunden flag, readable through the synchronized isVerbunden, records the state.
 */
package com.daldetor.srvcls.control;

import com.daldetor.srvcls.model.CommandList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.log4j.Logger;

public class SocketClient extends Thread
{
  private String host;
  private int port;
  private Socket socket = null;
  private PrintWriter out = null;
  private BufferedReader in = null;
  private String client;
  private CommandList commandList;
  private boolean verbunden = false;
  private long sleepTime;
  private boolean aktivieren;
  
  private static Logger logger = Logger.getLogger(SocketClient.class.getName());


  public SocketClient(String host, int port, String client, long sleepTime, CommandList commandList)
  { this.host = host;
    this.port = port;
    this.client = client;
    this.sleepTime = sleepTime;
    this.commandList = commandList;
  }

  /**
   * ERP mode: sleepTime and commandList stay unset, since only the other mode uses them.
   */
  public SocketClient(String host, int port, boolean aktivieren)
  { this.host = host;
    this.port = port;
    this.client = "*ERP";
    this.aktivieren = aktivieren;
  }

	@Override
	public void run()
	{
      if (client.equals("*ERP"))
      {
        if (verbinden() == true)
        { String wert = "S";
          // aktivieren true sends S, false sends E; the first constructor leaves it false.
          if (aktivieren == false)
            wert = "E";
          out.println(wert);
          out.flush();
          logger.debug("Gesendet: " + wert);
          try
          { socket.setSoTimeout(5000);
            String antwort = in.readLine();
            logger.debug("Empfangen: " + antwort);
          }
          catch(SocketException e)
          { logger.error(e.getMessage(), e);
          }
          catch(IOException e)
          { logger.error(e.getMessage(), e);
          }
        }
        else
          logger.error("Verbindung zu SendungServer kann nicht hergestellt werden: " + host + ":" + port);
      }
      else
      {
          boolean weiter = true;

          // Thread.interrupted clears the interrupt flag, so an interrupt seen here ends the loop;
          // one arriving during sleep ends it through InterruptedException instead.
          while (weiter == true && !Thread.interrupted())
          { try
            { if (verbinden() == true)
              { try
                { socket.setSoTimeout(5000);
                  String json = null;
                  
                  try
                  { json = in.readLine();
                    // Null means the server closed the stream: disconnect and wait sleepTime
                    // before the next verbinden reconnects.
                    if (json != null)
                    { commandList.addCommand(json);

                      if (logger.isDebugEnabled())
                      { String logdat = "";
                        // Debug output is capped at 500 characters plus " ..."; the full line
                        // still goes into commandList.
                        if (json.length() > 500)
                          logdat = json.substring(0, 500) + " ...";
                        else
                          logdat = json;
                        logger.debug("Empfangen: " + logdat);
                      }
                    }
                    else
                    { trennen();
                      sleep(sleepTime);
                    }
                  }
                  catch(SocketTimeoutException e)
                  { // no data within the timeout, poll again
                  }
                  
                  // Ends the loop after the current read if the thread was interrupted meanwhile.
                  if (Thread.interrupted())
                    weiter = false;
                }
                catch(IOException e)
                { logger.error(e.getMessage(), e);
                  trennen();
                  sleep(sleepTime);
                }
              }
              else
              { logger.error("Verbindung zu SendungServer kann nicht hergestellt werden: " + host + ":" + port);
                sleep(sleepTime);  
              }
            }
            catch(InterruptedException e)
            { logger.error(e.getMessage(), e);
              weiter = false;
            }
          }
      }

      trennen();
	}
	  
  
	public boolean verbinden()
	{ boolean verbunden = false;
	  
      try
      {
        // Reuses the current socket only if it is open and connected; otherwise a new one is made.
        if (socket != null && socket.isClosed() == false && socket.isConnected() == true)
          verbunden = true;
        else
        {
            socket = new Socket();
            // Timeout 0 waits for the connect without limit.
            socket.connect(new InetSocketAddress(host, port), 0);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            out = new PrintWriter(socket.getOutputStream(), true);
            verbunden = socket.isConnected();
            if (verbunden == true)
            { out.println(client);
			  out.flush();
			  logger.debug("Client " + client + " ist verbunden mit Host " + host + ":" + port);
			}
        }
      }
      catch (IOException e)
      { logger.error(host + " " + port);
        logger.error(e.getMessage(), e);
        // A failed connect closes the half-made socket, so the next call builds a new one; the
        // method then returns false.
        if (socket != null)
  	    { try
  	      { socket.close();
	      }
          catch(IOException ine)
          { ; }
        }
      }
      
      setVerbunden(verbunden);
	  
      return verbunden;
	}

    private void trennen()
    {
	  try
	  { setVerbunden(false);
		if (in != null)
          in.close();
		if (out != null)
		  out.close();
        if (socket != null)
          socket.close();
        logger.debug("Verbindung getrennt.");
	  }
	  catch(IOException e)
	  { logger.error(e.getMessage(), e);
	  }
    }

    public synchronized boolean isVerbunden()
    {
      return this.verbunden;
   }

    public synchronized void setVerbunden(boolean verbunden)
    {
      this.verbunden = verbunden;
   }
}
