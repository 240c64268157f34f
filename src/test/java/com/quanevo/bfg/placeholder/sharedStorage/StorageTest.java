/*
 * Exercises two pieces under Robolectric: a key-value content provider reached through the
 * application's ContentResolver, and SafeDK bridge calls that wrap HTTP connections and file
 * streams. The first test drives insert, query, update, delete and getType through the table URI
 * and single-key URIs. The second starts a loopback HttpServer and routes GET, error and POST
 * traffic through the bridges, then a temp file. NetworkBridge.a is a static map shared by the
 * process, so its emptiness check assumes no other connection is registered.
 */
package com.quanevo.bfg.placeholder.sharedStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.safedk.android.internal.f;
import com.safedk.android.internal.partials.NetworkBridge;
import com.safedk.android.internal.partials.TrustDefenderMobileFilesBridge;
import com.safedk.android.internal.partials.TrustDefenderMobileNetworkBridge;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * Appending a key as a last path segment gives the single-row URI the provider also accepts.
     */
    private static final Uri TABLE = Uri.parse("content://com.quanevo.ek4.SharedStorageProvider/shared_storage");

    /**
     * A null key leaves "_key" out, so the update calls below change only the value.
     */
    private static ContentValues row(String key, String value) {
        ContentValues values = new ContentValues();
        if (key != null) values.put("_key", key);
        values.put("_value", value);
        return values;
    }

    /**
     * Each row becomes "key=value"; try-with-resources closes the cursor.
     */
    private static List<String> rows(ContentResolver resolver, Uri uri) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[] {"_key", "_value"}, null, null, null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0) + "=" + cursor.getString(1));
        }
        return rows;
    }

    @Test
    public void sharedStorageKeepsOneValuePerKey() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri gold = Uri.withAppendedPath(TABLE, "gold");
        resolver.insert(TABLE, row("gold", "10"));
        resolver.insert(TABLE, row("level", "3"));
        // Inserting an existing key replaces its row, and the replaced gold row now comes after
        // level in the listing below.
        resolver.insert(TABLE, row("gold", "12"));
        assertEquals(List.of("level=3", "gold=12"), rows(resolver, TABLE));
        assertEquals(List.of("gold=12"), rows(resolver, gold));

        // Both update forms report one changed row: by item URI, and by a selection on the table
        // URI with the key as bound argument.
        assertEquals(1, resolver.update(gold, row(null, "20"), null, null));
        assertEquals(1, resolver.update(TABLE, row(null, "4"), "_key = ?", new String[] {"level"}));
        assertEquals(List.of("level=4", "gold=20"), rows(resolver, TABLE));
        assertEquals(1, resolver.delete(gold, null, null));
        assertEquals(List.of("level=4"), rows(resolver, TABLE));
        // A table-wide delete with no selection removes every remaining row; only level is left,
        // so the count is 1.
        assertEquals(1, resolver.delete(TABLE, null, null));
        assertEquals(List.of(), rows(resolver, TABLE));

        // Directory and item types differ only in the dir or item word before the authority.
        assertEquals("vnd.android.shared_storage.dircom.quanevo.ek4.SharedStorageProvider.shared_storage", resolver.getType(TABLE));
        assertEquals("vnd.android.shared_storage.itemcom.quanevo.ek4.SharedStorageProvider.shared_storage", resolver.getType(gold));
        Uri other = Uri.parse("content://com.quanevo.ek4.SharedStorageProvider/other");
        // Insert rejects an item URI; update and delete reject paths other than shared_storage.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(gold, row("gold", "1")));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(other, row(null, "1"), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(other, null, null));
    }

    @Test
    public void safeDkBridgesHandTheBytesThrough() throws Exception {
        List<String> posted = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestMethod().equals("POST")) posted.add(new String(exchange.getRequestBody().readAllBytes()));
            byte[] body = "hello".getBytes();
            // Only /missing answers 404, which drives the error case below.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/data").openConnection();
            assertEquals(200, TrustDefenderMobileNetworkBridge.httpUrlConnectionGetResponseCode(connection));
            InputStream in = TrustDefenderMobileNetworkBridge.urlConnectionGetInputStream(connection);
            // The bridge wraps the connection's stream in f and registers it in NetworkBridge.a
            // under that connection.
            assertTrue(in instanceof f);
            assertEquals(in, NetworkBridge.a.get(connection));
            assertEquals("hello", new String(in.readAllBytes()));
            TrustDefenderMobileNetworkBridge.httpUrlConnectionDisconnect(connection);
            // Disconnecting through the bridge removes that entry from the shared map.
            assertTrue(NetworkBridge.a.isEmpty());

            HttpURLConnection missing = (HttpURLConnection) new URL(base + "/missing").openConnection();
            assertEquals(404, TrustDefenderMobileNetworkBridge.httpUrlConnectionGetResponseCode(missing));
            // HttpURLConnection throws from getInputStream on a 404, and the bridge passes that
            // IOException on.
            assertThrows(IOException.class, () -> TrustDefenderMobileNetworkBridge.urlConnectionGetInputStream(missing));

            HttpURLConnection post = (HttpURLConnection) new URL(base + "/upload").openConnection();
            post.setDoOutput(true);
            try (OutputStream out = TrustDefenderMobileNetworkBridge.urlConnectionGetOutputStream(post)) {
                out.write("score=7".getBytes());
            }
            // Reading the response code after the output stream closes completes the POST, so
            // posted is filled before it is checked.
            assertEquals(200, post.getResponseCode());
            assertEquals(List.of("score=7"), posted);
        } finally {
            server.stop(0);
        }

        File file = File.createTempFile("safedk", ".txt");
        Files.writeString(file.toPath(), "file bytes");
        try (FileInputStream in = TrustDefenderMobileFilesBridge.fileInputStreamCtor(file.getPath())) {
            assertEquals("file bytes", new String(in.readAllBytes()));
        }
        // A missing path surfaces the FileInputStream constructor's FileNotFoundException through
        // the bridge.
        assertThrows(FileNotFoundException.class, () -> TrustDefenderMobileFilesBridge.fileInputStreamCtor(file.getPath() + ".missing"));
    }
}
