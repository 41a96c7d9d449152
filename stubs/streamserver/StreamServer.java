package streamserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the internet radio and file servers that the app's sample data names: a small HTTP
 * server on this machine. It serves the files of a folder, a live placeholder stream at /stream
 * (silent 8 kHz 8-bit mono WAV, sent in real time until the listener leaves), the stream's
 * status page /7.html in the SHOUTcast form: current listeners, status, peak listeners, max
 * listeners, unique listeners, bitrate, song title, and for a folder F the list /F.m3u of the
 * live stream and of F's WAV files, with their lengths.
 *
 * Run: java -cp target/classes streamserver.StreamServer [port] [folder]
 */
public class StreamServer {
    public static final int PORT = 8765;
    static final int MAX_LISTENERS = 32;
    static final int BYTES_PER_SECOND = 8000;
    static final String SONG_TITLE = "Silence";

    private final HttpServer server;
    private final File root;
    private final AtomicInteger listeners = new AtomicInteger();
    private final AtomicInteger peakListeners = new AtomicInteger();
    private final AtomicInteger uniqueListeners = new AtomicInteger();
    private final java.util.Set<String> listenerAddresses = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public StreamServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/stream")) {
            stream(exchange);
        } else if (path.equals("/7.html")) {
            String status = listeners.get() + ",1," + peakListeners.get() + "," + MAX_LISTENERS + ","
                    + uniqueListeners.get() + "," + BYTES_PER_SECOND * 8 / 1000 + "," + SONG_TITLE;
            send(exchange, 200, "text/html", ("<html><body>" + status + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".m3u") && new File(root, path.substring(0, path.length() - 4)).isDirectory()) {
            send(exchange, 200, "audio/x-mpegurl", list(exchange, path.substring(0, path.length() - 4)).getBytes(StandardCharsets.UTF_8));
        } else {
            File file = new File(root, path);
            if (file.isFile()) {
                send(exchange, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private String list(HttpExchange exchange, String folder) throws IOException {
        String server = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder list = new StringBuilder("#EXTM3U\n#EXTINF:-1," + SONG_TITLE + "\n" + server + "/stream\n");
        File[] files = new File(root, folder).listFiles((dir, name) -> name.endsWith(".wav"));
        java.util.Arrays.sort(files);
        for (File file : files) {
            try {
                AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
                long seconds = (long) Math.ceil(format.getFrameLength() / format.getFormat().getFrameRate());
                list.append("#EXTINF:").append(seconds).append(',').append(file.getName()).append('\n')
                        .append(server).append(folder).append('/').append(file.getName()).append('\n');
            } catch (UnsupportedAudioFileException e) {
                throw new IOException(e);
            }
        }
        return list.toString();
    }

    private static String type(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "html":
                return "text/html";
            case "wav":
                return "audio/wav";
            default:
                return "application/octet-stream";
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A WAV header with an unknown (largest) length, then silence, one tenth of a second at a time. */
    private void stream(HttpExchange exchange) throws IOException {
        // MAX_LISTENERS is only reported: a listener past it is still served, where a SHOUTcast
        // server turns it away.
        peakListeners.accumulateAndGet(listeners.incrementAndGet(), Math::max);
        if (listenerAddresses.add(exchange.getRemoteAddress().getAddress().getHostAddress())) {
            uniqueListeners.incrementAndGet();
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        // Only icy-name is sent and a client's Icy-MetaData request is ignored, so no title
        // metadata is interleaved, unlike a SHOUTcast server asked for it.
        exchange.getResponseHeaders().set("icy-name", SONG_TITLE);
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wavHeader());
            byte[] silence = new byte[BYTES_PER_SECOND / 10];
            java.util.Arrays.fill(silence, (byte) 0x80);
            while (true) {
                out.write(silence);
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // The listener left.
        } finally {
            listeners.decrementAndGet();
        }
    }

    private static byte[] wavHeader() {
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(-1).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        header.putInt(16).putShort((short) 1).putShort((short) 1).putInt(BYTES_PER_SECOND).putInt(BYTES_PER_SECOND);
        header.putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(-1);
        return header.array();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File root = new File(args.length > 1 ? args[1] : "src/main/assets");
        new StreamServer(port, root);
        System.out.println("Serving " + root + " on http://127.0.0.1:" + port + "/");
    }
}
