/*
 * Runs a local file server for one test and sends the JVM's HTTP traffic to it through the
 * http.proxyHost and http.proxyPort properties. Requested URLs map to files named host/path under
 * a temporary folder. Tests add files with put, take the server away with close, or switch to a
 * socket that sends truncated answers with cutShort until restore. after() closes everything and
 * deletes the folder.
 */
package com.melvolio.quran.audio;

import hosts.FileHost;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * The stand-in host on a temporary folder for one test, reached as the JVM's http proxy; https
 * URLs reach it through AppRunner's URL stream handler.
 */
public class StandInHost extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    private FileHost host;
    /**
     * Non-null only while cutShort is active. restore checks it to decide whether the proxy port
     * must be switched back.
     */
    private ServerSocket dropping;

    @Override
    protected void before() throws Throwable {
        folder.create();
        host = new FileHost(folder.getRoot());
        System.setProperty("http.proxyHost", "127.0.0.1");
        // These are JVM-wide properties read when HTTP connections are opened, so they must be set
        // before the app makes any request.
        System.setProperty("http.proxyPort", String.valueOf(host.port()));
    }

    @Override
    protected void after() {
        close();
        folder.delete();
    }

    /** Serves bytes at http://HOST/PATH, given as "HOST/PATH". */
    public byte[] put(String hostAndPath, byte[] bytes) throws IOException {
        // The host name becomes the first folder level under the root. The bytes are returned so
        // callers can compare them with the saved file.
        File file = new File(folder.getRoot(), hostAndPath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    /** Takes the host off the network. */
    public void close() {
        // restore runs after closing, so a truncating socket is shut as well and the proxy port
        // points back at the closed host.
        host.close();
        restore();
    }

    /** Until restore(), every answer drops after 1000 of the 2000 bytes it announces. */
    public void cutShort() throws IOException {
        // Port 0 picks a free port, bound to loopback only with a backlog of 50.
        dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ServerSocket server = dropping;
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket client = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Request headers are read up to the blank line and discarded, so the same
                    // answer goes back whatever was asked.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                    }
                    // Content-Length promises 2000 bytes, but only 1000 are sent before the socket
                    // closes, so the client sees the stream end early.
                    client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 2000\r\n\r\n".getBytes());
                    client.getOutputStream().write(new byte[1000]);
                } catch (IOException e) {
                    // accept throws once restore closes the server socket, which ends the loop and
                    // the thread.
                    return;
                }
            }
        });
        // A daemon thread left blocked in accept does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
    }

    /** Answers come from the host again. */
    public void restore() {
        // Without an active cutShort this does nothing, so calling it twice changes nothing.
        if (dropping != null) {
            try {
                dropping.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            dropping = null;
            System.setProperty("http.proxyPort", String.valueOf(host.port()));
        }
    }
}
