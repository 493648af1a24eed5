/*
 * Tests the socket classes over loopback. SocketServerRw and SocketClientRw exchange single lines
 * through numbered connections. A SocketClient thread either makes a one-time "*ERP" call or names
 * itself and keeps listening, putting each received line into a CommandList. CommandList itself
 * hands out commands in order, can block until one arrives, and can be ended and started again.
 * Server sides are run with CompletableFuture, so that a blocking accept does not stop the test
 * thread, and every wait has a timeout.
 */
package com.daldetor.srvcls.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldetor.srvcls.model.CommandList;
import com.daldetor.srvcls.service.SocketClientRw;
import com.daldetor.srvcls.service.SocketServerRw;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SocketTest {

	/**
	 * Asks the system for a free port by binding to port 0, then releases it for the server under
	 * test.
	 */
	private static int freierPort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * startServer waits for a client to connect, so it runs on another thread; its result is the
	 * number of the new connection.
	 */
	private static CompletableFuture<Integer> annehmen(SocketServerRw server) {
		return CompletableFuture.supplyAsync(() -> {
			try {
				return server.startServer();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void serverUndClientTauschenZeilen() throws Exception {
		int port = freierPort();
		SocketServerRw server = new SocketServerRw(port);
		CompletableFuture<Integer> nr = annehmen(server);
		SocketClientRw client = new SocketClientRw("127.0.0.1", port, true);
		int n = nr.get(5, TimeUnit.SECONDS);
		// The first connection gets number 0.
		assertEquals(0, n);
		assertTrue(client.write("hallo"));
		assertEquals("hallo", server.read(2000, n));
		assertTrue(server.write("antwort", n));
		assertEquals("antwort", client.read(2000));
		// The server has nothing more to send, so a 200 ms read times out with
		// SocketTimeoutException.
		assertThrows(SocketTimeoutException.class, () -> client.read(200));
		// There is no connection number 1, so write returns false and read returns null.
		assertFalse(server.write("x", 1));
		assertNull(server.read(100, 1));
		client.disconnect();
		// After the client disconnects, reading from the server side gives null.
		assertNull(server.read(2000, n));
		// After disconnecting, the client connects anew.
		CompletableFuture<Integer> nr2 = annehmen(server);
		client.connectToServer();
		int n2 = nr2.get(5, TimeUnit.SECONDS);
		assertTrue(client.write("wieder"));
		assertEquals("wieder", server.read(2000, n2));
		server.disconnect();
	}

	/** Accepts one client on 127.0.0.1, reads its lines, sends the given ones and closes. */
	private static CompletableFuture<List<String>> server(ServerSocket ss, int zeilen, String... senden) {
		// Reads a fixed number of lines before sending its own; closing the socket when the try
		// block ends ends the client's connection.
		return CompletableFuture.supplyAsync(() -> {
			List<String> gelesen = new ArrayList<>();
			try (Socket s = ss.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				for (int i = 0; i < zeilen; i++)
					gelesen.add(in.readLine());
				for (String z : senden)
					out.println(z);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return gelesen;
		});
	}

	@Test
	void erpEinmalAufruf() throws Exception {
		try (ServerSocket ss = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// Both runs share one listening socket, the first with aktivieren true and the second
			// with it false.
			for (boolean aktivieren : new boolean[] { true, false }) {
				CompletableFuture<List<String>> gelesen = server(ss, 2, "OK");
				SocketClient client = new SocketClient("127.0.0.1", ss.getLocalPort(), aktivieren);
				client.start();
				client.join(4000);
				assertFalse(client.isAlive(), "the answer ends the call before the 5 s timeout");
				// The client sends "*ERP" and then "S" when activating or "E" when not.
				assertEquals(List.of("*ERP", aktivieren ? "S" : "E"), gelesen.get(5, TimeUnit.SECONDS));
				// Once the answer has come, the client no longer reports a connection.
				assertFalse(client.isVerbunden());
			}
		}
	}

	@Test
	void lauschenFuelltCommandList() throws Exception {
		try (ServerSocket ss = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			CompletableFuture<List<String>> erste = server(ss, 1, "eins");
			CommandList liste = new CommandList(true);
			// The client's first line on each connection is its name, KLIENT.
			SocketClient client = new SocketClient("127.0.0.1", ss.getLocalPort(), "KLIENT", 100, liste);
			client.start();
			assertEquals(List.of("KLIENT"), erste.get(5, TimeUnit.SECONDS));
			// The server closed the first connection: the client connects again and names itself.
			CompletableFuture<List<String>> zweite = server(ss, 1, "zwei");
			assertEquals(List.of("KLIENT"), zweite.get(5, TimeUnit.SECONDS));
			// Lines from the server go into the CommandList in the order they arrive.
			assertEquals("eins", liste.removeCommand());
			// The second line may not have arrived yet, and removeCommand waits for it, so it runs
			// on another thread with a timeout.
			assertEquals("zwei", CompletableFuture.supplyAsync(liste::removeCommand).get(5, TimeUnit.SECONDS));
			// Interrupting ends the listening client, and join allows up to 7 s for that.
			client.interrupt();
			client.join(7000);
			assertFalse(client.isAlive());
		}
	}

	@Test
	void commandList() throws Exception {
		CommandList liste = new CommandList(true);
		liste.addCommand("a");
		// A null command is not added: the next two removals give "a" and then "b".
		liste.addCommand(null);
		liste.addCommand("b");
		assertEquals("a", liste.removeCommand());
		assertEquals("b", liste.removeCommand());

		// With waiting on, removeCommand on an empty list blocks until addCommand supplies a
		// command.
		CompletableFuture<String> wartend = CompletableFuture.supplyAsync(liste::removeCommand);
		Thread.sleep(200);
		assertFalse(wartend.isDone());
		liste.addCommand("c");
		assertEquals("c", wartend.get(2, TimeUnit.SECONDS));

		CompletableFuture<String> ende = CompletableFuture.supplyAsync(liste::removeCommand);
		Thread.sleep(200);
		// ende wakes the waiting caller with "*ENDE", and "*ENDE" is returned even after "d" is
		// added, until start lets "d" through.
		liste.ende();
		assertEquals("*ENDE", ende.get(2, TimeUnit.SECONDS));
		liste.addCommand("d");
		assertEquals("*ENDE", liste.removeCommand());
		liste.start();
		assertEquals("d", liste.removeCommand());

		CommandList ohneWarten = new CommandList(false);
		// Without waiting, an empty list returns null at once.
		assertNull(ohneWarten.removeCommand());
	}
}
