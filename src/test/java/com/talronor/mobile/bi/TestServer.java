package com.talronor.mobile.bi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import biserver.BiServer;

import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.services.ServicesInitializer;
import com.talronor.mobile.bi.core.services.SyncService;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

/**
 * Rule running the stand-in BI server (stubs/src/biserver) in this process on a free loopback port,
 * on a copy of stubs/server-data in a temporary folder; with the steps that point the app at it.
 */
public class TestServer extends TemporaryFolder
{
    /**
     * The server's data as checked in.
     */
    public static final Path DATA = Paths.get("stubs/server-data");

    /**
     * The copy of DATA the server serves and writes to.
     */
    public File data;

    private BiServer server;

    @Override
    protected void before() throws Throwable
    {
        super.before();
        data = copy(newFolder("data"));
        server = start(0, data);
    }

    @Override
    protected void after()
    {
        try
        {
            server.close();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        super.after();
    }

    public int getPort()
    {
        return server.getPort();
    }

    /**
     * Copies DATA into the folder.
     * @return the folder
     */
    static File copy(File folder) throws IOException
    {
        try (Stream<Path> paths = Files.walk(DATA))
        {
            for (Path path : (Iterable<Path>) paths::iterator)
            {
                Path copy = folder.toPath().resolve(DATA.relativize(path).toString());
                if (Files.isDirectory(path))
                    Files.createDirectories(copy);
                else
                    Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return folder;
    }

    /**
     * Starts a server on the port (0: a free one) serving the folder, on its own thread.
     */
    static BiServer start(int port, File data) throws IOException
    {
        BiServer server = new BiServer(port, data);
        new Thread(server::serve).start();
        return server;
    }

    /**
     * Drops the process-wide registry, so a test starts with no service registered.
     */
    public static void resetFactory() throws Exception
    {
        Field instance = ServiceFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Empties the service registry and runs the initializer, as a fresh process would.
     * @return the registry
     */
    public static ServiceFactory services(ServicesInitializer initializer) throws Exception
    {
        resetFactory();
        initializer.initialize();
        return ServiceFactory.getInst();
    }

    /**
     * Enters the server on 127.0.0.1 and the port, as the settings screen does, which asks for its
     * configuration.
     */
    static void point(int port)
    {
        ConfigurationService configuration = ServiceFactory.getInst().getConfigurationService();
        configuration.setServerName("127.0.0.1");
        configuration.setServerPort(port);
        assertTrue(configuration.askServiceConfiguration(Robolectric.buildActivity(Activity.class).get()));
    }

    /**
     * Settings as the settings screen leaves them: this server, a device account and the entry
     * (null keeps the stored one).
     */
    public void connect(String entry)
    {
        point(getPort());
        ServiceFactory.getInst().getAuthenticationService().setAccount("anna@gmail.com");
        if (entry != null)
            ServiceFactory.getInst().getConfigurationService().setDatabaseEntryName(entry);
    }

    /**
     * Syncs the report list and waits until the sync has finished.
     */
    public static void syncList() throws Exception
    {
        SyncService sync = ServiceFactory.getInst().getSyncService();
        sync.requestReportListSync();
        waitFor(() -> !sync.isExecutingReportListSync());
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds; the client's sockets
     * work on real threads meanwhile.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.call());
    }
}
