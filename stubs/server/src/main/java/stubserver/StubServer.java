/*
 * Runs three listeners on the loopback address: a plain HTTP server on the given port, an HTTPS
 * server on a free port whose key pair keytool makes once per process, and a socket that answers
 * CONNECT requests and pipes their bytes to the HTTPS server. Both HTTP servers share one
 * eight-thread daemon pool and the same handle method, which routes by path. API calls go to
 * StubData over TLS only; media prefixes are served from uploaded files first, then from files
 * inside the data folder's media directory; anything else gets 404. video-upload bodies are split
 * here into Part records before StubData sees them. stop closes all three listeners and shuts down
 * the pool.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stub server that replaces the app's backend (https://backend.example/service/public/index.php/api/)
 * and its media hosts (http://media.example, http://media-host.example). The app reaches the media
 * hosts through the JVM's http.proxyHost/http.proxyPort, so those requests arrive with absolute
 * URIs, and the backend through https.proxyHost/https.proxyPort: that port takes CONNECT and
 * tunnels to this server's TLS side, whose certificate (made with the JDK's keytool) names
 * backend.example. Routing is by path; the API answers over TLS only. API answers come from
 * {@link StubData}; media files from the data folder's media/ (plus uploads).
 */
public final class StubServer {
    private static final String API_PREFIX = "/service/public/index.php/api/";
    private static final String[] MEDIA_PREFIXES = {"/uploads/public/", "/public/"};
    private static final char[] KEY_PASSWORD = "stubserver".toCharArray();
    private static SSLContext sTls;

    private final HttpServer mServer;
    private final HttpsServer mTlsServer;
    private final ServerSocket mTunnel;
    private final ExecutorService mExecutor;
    private final StubData mData;
    private final Path mMediaDir;

    private StubServer(int port, Path dataDir) throws IOException {
        mData = StubData.load(dataDir.resolve("data.json"));
        mMediaDir = dataDir.resolve("media").toAbsolutePath().normalize();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mExecutor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
        mTlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mTlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
        mTlsServer.setExecutor(mExecutor);
        mTlsServer.createContext("/", this::handle);
        mTlsServer.start();
        mTunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptTunnels);
    }

    /**
     * Starts a server on the port (0 = any free port) with the data folder from the system property
     * stub.data, else stubs/server/data or data below the working directory.
     */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, findDataDir());
    }

    /** The port the server listens on. */
    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The port that takes CONNECT for the backend's https URLs (https.proxyPort). */
    public int tunnelPort() {
        return mTunnel.getLocalPort();
    }

    /** The register id the backend holds for the device id, or null. */
    public String registeredId(String deviceId) {
        return mData.registeredId(deviceId);
    }

    /** Stops the server at once. */
    public void stop() {
        mServer.stop(0);
        mTlsServer.stop(0);
        try {
            mTunnel.close();
        } catch (IOException ignored) {
        }
        mExecutor.shutdownNow();
    }

    /** Runs the server on args[0] (default 8089) until the process is killed. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server listening on 127.0.0.1:" + server.port()
                + " (http proxy), 127.0.0.1:" + server.tunnelPort() + " (https proxy)");
    }

    /** A TLS context with a new key pair whose certificate names backend.example, made once. */
    private static synchronized SSLContext tls() throws IOException {
        if (sTls == null) {
            Path store = Files.createTempDirectory("stub-tls").resolve("stub.p12");
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=backend.example", "-ext", "SAN=dns:backend.example", "-storetype", "PKCS12",
                    "-keystore", store.toString(), "-storepass", new String(KEY_PASSWORD))
                    .redirectErrorStream(true).start();
            String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed: " + out);
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(store)) {
                    keys.load(in, KEY_PASSWORD);
                }
                Files.delete(store);
                Files.delete(store.getParent());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, KEY_PASSWORD);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(kmf.getKeyManagers(), null, null);
                sTls = context;
            } catch (InterruptedException | GeneralSecurityException e) {
                throw new IOException("Could not set up TLS", e);
            }
        }
        return sTls;
    }

    private static void daemon(Runnable work) {
        Thread t = new Thread(work, "stub-tunnel");
        t.setDaemon(true);
        t.start();
    }

    private void acceptTunnels() {
        while (!mTunnel.isClosed()) {
            try {
                Socket client = mTunnel.accept();
                daemon(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one CONNECT, then pipes the bytes both ways between the client and the TLS side. */
    private void tunnel(Socket client) {
        try (client; Socket tls = new Socket(InetAddress.getLoopbackAddress(), mTlsServer.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> {
                try {
                    in.transferTo(tls.getOutputStream());
                    tls.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            tls.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static Path findDataDir() {
        String prop = System.getProperty("stub.data");
        String[] candidates = prop != null ? new String[]{prop} : new String[]{"stubs/server/data", "data"};
        for (String c : candidates) {
            if (new File(c, "data.json").isFile()) {
                return Path.of(c);
            }
        }
        throw new IllegalStateException("No data.json in " + String.join(" or ", candidates));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) {
                path = "/";
            }
            if (path.startsWith(API_PREFIX)) {
                if (ex instanceof HttpsExchange) {
                    handleApi(ex, path.substring(API_PREFIX.length()));
                } else {
                    send(ex, 403, "text/plain", "The API answers over HTTPS only".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            for (String prefix : MEDIA_PREFIXES) {
                if (path.startsWith(prefix)) {
                    handleMedia(ex, "/" + path.substring(prefix.length()));
                    return;
                }
            }
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void handleApi(HttpExchange ex, String call) throws IOException {
        String method = StubData.methodOf(call);
        if (method == null) {
            send(ex, 404, "text/plain", ("Unknown call " + call).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!method.equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", (call + " takes " + method).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String answer;
        if (call.equals("video-upload")) {
            String boundary = boundaryOf(ex.getRequestHeaders().getFirst("Content-Type"));
            answer = boundary == null
                    ? StubData.fail("Expected a multipart/form-data body")
                    : mData.upload(parseMultipart(body, boundary));
        } else {
            answer = mData.call(call, new String(body, StandardCharsets.UTF_8));
        }
        send(ex, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private void handleMedia(HttpExchange ex, String rel) throws IOException {
        byte[] bytes = mData.uploadedMedia(rel);
        if (bytes == null) {
            Path file = mMediaDir.resolve(rel.substring(1)).normalize();
            if (file.startsWith(mMediaDir) && Files.isRegularFile(file)) {
                bytes = Files.readAllBytes(file);
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(rel), bytes);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The boundary of a multipart Content-Type, or null when it is not multipart. */
    private static String boundaryOf(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return null;
        }
        Matcher m = Pattern.compile("boundary=(\"([^\"]+)\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
    }

    /** One part of a multipart body: its field name, file name (null for plain fields) and bytes. */
    record Part(String name, String filename, byte[] data) {
    }

    /** Splits a multipart body into its parts (RFC 7578: CRLF, "--boundary" delimiters). */
    static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
            if (name.find()) {
                parts.add(new Part(name.group(1), file.find() ? file.group(1) : null,
                        Arrays.copyOfRange(body, headersEnd + 4, next)));
            }
            pos = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
