/*
 * Shared helpers for the Robolectric tests. registerContacts installs ContactsStoreProvider under
 * the contacts authority, and addContact then writes raw-contact and data rows into it through a
 * ContentResolver. serveAdList starts a loopback HTTP server over stubs/adlist and publishes its
 * address in the ads.base system property. idleUntil drives the main looper until a state set by
 * background threads appears. registerContacts has to run before addContact, or the inserts have
 * no provider to reach. The server that serveAdList returns is left running.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.sun.net.httpserver.HttpServer;

import contacts.ContactsStoreProvider;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/**
 * What the host does for a run: the contacts store stand-in, the ad-list stand-in on a free
 * loopback port (ads.base points at it), and waiting for work done on background threads.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Serves the files of stubs/adlist by name (a query string is ignored).
     */
    public static HttpServer serveAdList() throws IOException {
        // The folder is made absolute so that the startsWith check below compares two absolute
        // paths with the same root.
        final Path folder = Paths.get("stubs", "adlist").toAbsolutePath();
        // Port 0 makes the system pick a free port, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Dropping the leading slash resolves "/name" to folder/name. Normalizing turns
            // "/../x" into a path outside the folder, which the startsWith test then refuses.
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            // A null body stands for every refusal: a path outside the folder, a directory, or a
            // missing file. All of them become a 404.
            byte[] body = file.startsWith(folder) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // A length of -1 tells HttpServer that no body follows. Otherwise the exact byte count
            // is sent as a fixed length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // The exchange is closed on both the 200 and the 404 paths.
            exchange.close();
        });
        server.start();
        // The port is read back from the bound address because port 0 was asked for. The trailing
        // slash lets callers append a file name directly.
        System.setProperty("ads.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /**
     * A small PNG, as a contact's stored photo.
     */
    public static byte[] png() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all black. assertShowsPhoto in ContactsTest relies on its
        // width of 4.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    public static void registerContacts() {
        Robolectric.setupContentProvider(ContactsStoreProvider.class, ContactsContract.AUTHORITY);
    }

    /**
     * Adds a contact with a name, a number and, when photo is not null, a photo row.
     */
    public static void addContact(ContentResolver resolver, String name, String number, byte[] photo) {
        // An empty ContentValues creates a bare raw contact. Its id is the last segment of the
        // returned URI, and the data rows below link to it.
        Uri raw = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        long rawId = Long.parseLong(raw.getLastPathSegment());
        // The name and the number both go in column "data1", each under its own mimetype. The
        // photo blob goes in "data15".
        insertData(resolver, rawId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data1", name);
        insertData(resolver, rawId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1", number);
        if (photo != null) {
            insertData(resolver, rawId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, "data15", photo);
        }
    }

    private static void insertData(ContentResolver resolver, long rawId, String mimetype, String column, Object value) {
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", rawId);
        values.put("mimetype", mimetype);
        // ContentValues has typed put overloads, so the cast chooses between the byte[] and the
        // String version.
        if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, (String) value);
        }
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /**
     * Runs the main looper until condition holds, for at most ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the background work runs in real time, not on
        // the looper's clock.
        long wallEnd = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > wallEnd) {
                throw new AssertionError("timed out");
            }
            // Idling runs tasks that background threads posted to the main thread, so their
            // results can change what the condition reads.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads real time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the method returns without failing, even
                // though the condition may not hold.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One last idle runs any tasks posted at the moment the condition became true, such as
        // adapter refreshes.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
