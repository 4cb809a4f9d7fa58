/*
 * Runs the file transfer client against an embedded Apache FtpServer on a free local port, with
 * one user whose home holds two log files. A server hook releases a semaphore whenever a session
 * ends, so tests can check that every path, failures included, closes its session. Tests cover
 * listing, four download routes, temp downloads, refused logins and age-based deletion of
 * registered temp files.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;

public class FileTransferClientTest {

    private static final byte[] CONTENT = "snapshot data\n".getBytes();

    private static FtpServer server;
    private static int port;
    private static File home;
    /**
     * One permit per ended session; tests drain it before acting and then wait up to five seconds
     * for a permit.
     */
    private static final Semaphore closed = new Semaphore(0);

    @Rule
    public TemporaryFolder local = new TemporaryFolder();

    /** Records what a transfer tells. */
    static class Recorder extends DefaultTransferListener {
        /**
         * Records only the paths of started transfers; other events fall through to the default
         * listener.
         */
        final List<String> started = new ArrayList<String>();

        @Override
        public void fileTransferStarted(String path, long size) {
            started.add(path);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        home = Files.createTempDirectory("ftp-home").toFile();
        // The home gets logs/bts.log and logs/alarms.log with the same content, so a listing sees
        // two names and any download can be checked byte for byte.
        new File(home, "logs").mkdir();
        Files.write(new File(home, "logs/bts.log").toPath(), CONTENT);
        Files.write(new File(home, "logs/alarms.log").toPath(), CONTENT);

        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("localhost");
        // Port 0 lets the system pick a free port, read back after the server starts.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("bts");
        user.setPassword("secret");
        user.setHomeDirectory(home.getAbsolutePath());
        factory.getUserManager().save(user);
        // Counts disconnects so a test can prove a session really ended, not just that the client
        // call returned.
        factory.getFtplets().put("closed", (Ftplet) new DefaultFtplet() {
            @Override
            public FtpletResult onDisconnect(FtpSession session) {
                closed.release();
                return FtpletResult.DEFAULT;
            }
        });
        server = factory.createServer();
        server.start();
        port = factory.getListener("default").getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Settings for user bts on the given host, always pointing at logs/bts.log; the host may carry
     * its own port.
     */
    private static FileEntry entry(String host, String password) {
        FileEntry entry = new FileEntry();
        entry.setHost(host);
        entry.setUser("bts");
        entry.setPassword(password.toCharArray());
        entry.setPath("/logs/bts.log");
        return entry;
    }

    @Test
    public void listsAFolderAndEndsTheSessionBothWays() throws Exception {
        // The port is set on the class, so it is shared by every client whose host names no port
        // of its own.
        FileTransferClient.setPort(port);
        FileTransferClient client = new FileTransferClient(entry("localhost", "secret"));
        closed.drainPermits();
        client.connect();
        List<String> names = new ArrayList<String>(client.listFiles("/logs"));
        java.util.Collections.sort(names);
        assertEquals(Arrays.asList("alarms.log", "bts.log"), names);
        client.disconnect();
        assertTrue(closed.tryAcquire(5, TimeUnit.SECONDS));

        client.connect();
        // The asynchronous disconnect must also end the session, so the test waits on the
        // semaphore again.
        client.disconnectAsync();
        assertTrue(closed.tryAcquire(5, TimeUnit.SECONDS));
    }

    @Test
    public void downloadsToTheLocalPathThenEndsOnTheHiddenReplyCode() throws Exception {
        FileTransferClient client = new FileTransferClient();
        client.setSettings(entry("localhost:" + port, "secret"));
        // Way 0 downloads with a listener, way 1 fetches by path, way 2 sets the local path and
        // downloads, way 3 uses a client built with the class-wide port and a bare host.
        for (int way = 0; way < 4; way++) {
            File target = new File(local.getRoot(), "copy" + way);
            Recorder recorder = new Recorder();
            try {
                if (way == 0) {
                    client.downloadFile(target.getPath(), recorder);
                } else if (way == 1) {
                    client.fetchFile(target.getPath());
                } else if (way == 2) {
                    client.setLocalPath(target.getPath());
                    client.download(recorder);
                } else {
                    FileTransferClient.setPort(port);
                    new FileTransferClient(entry("localhost", "secret")).fetchFile(target.getPath());
                }
                fail("the hidden reply code matches no server reply");
            } catch (FileTransferException e) {
                // Every route writes the whole file and then throws, with a message starting with
                // the server's 226 transfer-complete reply, which the client does not take as
                // success.
                assertTrue(e.getMessage(), e.getMessage().startsWith("226"));
            }
            assertArrayEquals(CONTENT, Files.readAllBytes(target.toPath()));
            // Only the even ways pass the recorder, so only they can check the started path.
            if (way % 2 == 0)
                assertEquals(Arrays.asList("/logs/bts.log"), recorder.started);
        }
    }

    @Test
    public void tempFileDownloadsEndOnTheHiddenPrefix() throws Exception {
        FileTransferClient.setPort(port);
        FileTransferClient client = new FileTransferClient(entry("localhost", "secret"));
        try {
            client.downloadTemp();
            fail();
        } catch (IllegalArgumentException expected) {
            // File.createTempFile refuses the empty prefix
        }
        try {
            client.download(null);
            fail();
        } catch (IllegalArgumentException expected) {
            // likewise
        }
        closed.drainPermits();
        try {
            client.downloadFiles(new String[] {"/logs/bts.log"}, null);
            fail();
        } catch (IllegalArgumentException expected) {
            // likewise, after connecting and logging in
        }
        // Although downloadFiles failed after logging in, its session must still end.
        assertTrue(closed.tryAcquire(5, TimeUnit.SECONDS));
    }

    @Test
    public void refusesMissingSettingsAWrongPasswordAndAWrongPort() throws Exception {
        File target = new File(local.getRoot(), "copy");
        // No settings, a wrong password, and a port that differs from the server's: choosing 2
        // when the server sits on 1 keeps the bad port wrong.
        FileTransferClient[] clients = {
            new FileTransferClient(),
            new FileTransferClient(entry("localhost:" + port, "wrong")),
            new FileTransferClient(entry("localhost:" + (port == 1 ? 2 : 1), "secret")),
        };
        closed.drainPermits();
        for (FileTransferClient client : clients) {
            try {
                client.downloadFile(target.getPath(), null);
                fail();
            } catch (FileTransferException expected) {
                // refused
            }
        }
        assertFalse(target.exists());
        // The wrong-password login reaches the server, and its session must end; one permit is
        // enough.
        assertTrue("the refused login ends its session", closed.tryAcquire(5, TimeUnit.SECONDS));
    }

    @Test
    public void tempFilesOlderThanTheAgeAreDeleted() throws Exception {
        File old = local.newFile("old");
        File fresh = local.newFile("fresh");
        File recent = local.newFile("recent");
        // Ages of one minute, ten seconds and about zero bracket the 30-second limit used below.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 60000L));
        assertTrue(recent.setLastModified(System.currentTimeMillis() - 10000L));
        FileTransferManager manager = FileTransferManager.getInstance();
        manager.addTempFile(old);
        manager.addTempFile(fresh);
        manager.addTempFile(recent);

        // Only the one-minute file is older than 30 seconds.
        manager.deleteTempFiles(30000L);
        assertFalse(old.exists());
        assertTrue(fresh.exists() && recent.exists());

        // The manager is a shared singleton, so the connection's cleanup sees these files too;
        // with age 0 it removes the ten-second file while the just-created one remains.
        new SnapshotBTSConnectionImpl().deleteTempFiles(0L);
        assertFalse(recent.exists());
        assertTrue(fresh.exists());
    }
}
