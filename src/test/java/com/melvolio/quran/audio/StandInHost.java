package com.melvolio.quran.audio;

import hosts.FileHost;

import java.io.File;
import java.io.IOException;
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

    @Override
    protected void before() throws Throwable {
        folder.create();
        host = new FileHost(folder.getRoot());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(host.port()));
    }

    @Override
    protected void after() {
        close();
        folder.delete();
    }

    /** Serves bytes at http://HOST/PATH, given as "HOST/PATH". */
    public byte[] put(String hostAndPath, byte[] bytes) throws IOException {
        File file = new File(folder.getRoot(), hostAndPath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    /** Takes the host off the network. */
    public void close() {
        host.close();
    }
}
