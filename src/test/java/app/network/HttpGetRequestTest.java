/*
 * Runs HttpGetRequest against a loopback HTTPS server built for each test with a one-day
 * self-signed certificate. The server's TLS context also becomes the process-wide default socket
 * factory so that the client trusts it, and @After puts the old factory back. Each connection is
 * answered on its own thread, which records the request text and then a closing marker in `seen`
 * for the test to read.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpGetRequestTest {
    private ServerSocket server;
    private SSLSocketFactory defaultFactory;
    private final BlockingQueue<String> seen = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        File store = File.createTempFile("server", ".p12");
        // Only the unique name is wanted; keytool creates the keystore itself, and an existing
        // empty file would not load as one.
        store.delete();
        // The IP subject alternative name lets hostname verification accept the address 127.0.0.1.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "1", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret1")
                .start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "secret1".toCharArray());
        }
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret1".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trusting the same keystore makes the self-signed certificate acceptable to the client.
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Port 0 picks any free port; binding to loopback keeps the server local.
        server = tls.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // This is a static, process-wide setting, which is why the old factory is saved first.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Loops until closing the server makes accept throw; the thread is a daemon, so it never
        // keeps the JVM alive.
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> answer(socket)).start();
                }
            } catch (IOException closed) {
                // server closed
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @After
    public void stopServer() throws IOException {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        server.close();
    }

    /** 200 with a body for /data, 404 otherwise; then notes when the client closes the connection. */
    private void answer(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder request = new StringBuilder();
            // Reads header lines up to the blank line that ends them; readLine drops the CRLF, so
            // the lines are joined with \n.
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                request.append(line).append('\n');
            }
            seen.add(request.toString());
            boolean found = request.toString().startsWith("GET /data");
            String body = found ? "hello" : "missing";
            // Content-Length tells the client where the body ends, since the connection stays
            // open.
            s.getOutputStream().write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found")
                    + "\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
            s.getOutputStream().flush();
            try {
                // Blocks until the client closes or drops the connection; then the finally records
                // "closed" plus the request line.
                in.read();
            } finally {
                seen.add("closed " + request.substring(0, request.indexOf("\n")));
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    @Test
    public void getSendsQueryAndHeadersAndFailsOnErrorStatus() throws Exception {
        String base = "https://127.0.0.1:" + server.getLocalPort();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b&c");
        params.put("k", "x");
        // The params are appended after the existing query with &, in insertion order.
        HttpResponse response = new HttpGetRequest(base + "/data?v=1", params).addHeader("X-Token", "t1").execute();
        assertEquals(200, response.code());
        assertEquals("hello", response.body());
        String request = seen.poll(5, TimeUnit.SECONDS);
        // Form encoding turns the space into + and & into %26; passing request as the message
        // shows what arrived if the assertion fails.
        assertTrue(request, request.startsWith("GET /data?v=1&q=a+b%26c&k=x HTTP/1.1\n"));
        assertTrue(request, request.contains("\nX-Token: t1\n"));

        // A 404 status has to surface as an IOException.
        assertThrows(IOException.class, () -> new HttpGetRequest(base + "/missing", new LinkedHashMap()).execute());
        String next;
        // Skips other entries, such as the /missing request text and the /data closing marker,
        // until the /missing connection is seen closed; null means two seconds passed with no
        // entry.
        do {
            next = seen.poll(2, TimeUnit.SECONDS);
        } while (next != null && !next.equals("closed GET /missing HTTP/1.1"));
        assertNotNull(next);
    }
}
