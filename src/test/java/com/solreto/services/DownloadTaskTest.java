/*
 * Runs the download task against an in-process HTTP server on a free local port. One path answers
 * with a redirect to the other, and the other serves a short body. The download helper starts the
 * task with a single URL and file name, and waits for the finished callback before reporting the
 * success flag. The tests check that one redirect is followed, and that a file name reaching
 * outside the target folder fails and leaves nothing behind.
 */
package com.solreto.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private HttpServer server;
    private String origin;
    /**
     * The target folder inside the device cache; setUp creates it before each test.
     */
    private final File folder = new File(AppHost.device().getCacheDir(), "issue");
    /**
     * Stays null until the task reports, so the wait below can tell when it has finished.
     */
    private Boolean result;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/moved", exchange -> {
            // origin is set only after start, which is before any request can reach this handler.
            exchange.getResponseHeaders().set("Location", origin + "/file");
            // A length of -1 sends the redirect with no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/file", exchange -> {
            byte[] body = "content".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        folder.mkdirs();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private boolean download(String path, String fileName) {
        HashMap<String, String> urls = new HashMap<>();
        // The task takes a map from URL to the file name to write inside the folder.
        urls.put(origin + path, fileName);
        new DownloadTask(new DownloadTask.DownloadListener() {
            @Override
            public void onDownloadProgress(String filename, Integer progress) {
            }

            @Override
            public void onDownloadFinished(Boolean success) {
                result = success;
            }
        }, folder.getPath()).execute(urls);
        // The task reports on its own thread, so this waits up to 10000 for the callback.
        AppHost.runUntil(() -> result != null, 10000);
        return result;
    }

    @Test
    public void followsOneRedirectIntoTheFolder() throws IOException {
        assertTrue(download("/moved", "a.txt"));
        assertEquals("content", new String(Files.readAllBytes(new File(folder, "a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void refusesANameThatLeavesTheFolderAndRemovesIt() {
        // The name climbs out of the folder, so the task must report failure without writing the
        // file.
        assertFalse(download("/file", "../escape.txt"));
        assertFalse(new File(folder.getParentFile(), "escape.txt").exists());
        // On this failure the task also deletes the target folder itself.
        assertFalse(folder.exists());
    }
}
