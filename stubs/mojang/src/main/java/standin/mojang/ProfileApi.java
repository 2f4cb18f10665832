// Stand-in for the Mojang profile API (not Mojang's service): an HTTPS server on this machine that
// answers GET /users/profiles/minecraft/<name> from a list of profiles given when it starts.
package standin.mojang;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class ProfileApi {

    private static final String PATH = "/users/profiles/minecraft/";

    /** Listed name by lower-case name, and the listed name's UUID without dashes. */
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, String> ids = new HashMap<>();

    /** The profile list: a line a profile, "name uuid". */
    public ProfileApi(File profiles) throws IOException {
        for (String line : Files.readAllLines(profiles.toPath(), StandardCharsets.UTF_8)) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 2) {
                names.put(words[0].toLowerCase(), words[0]);
                ids.put(words[0].toLowerCase(), words[1].replace("-", "").toLowerCase());
            }
        }
    }

    /** Starts listening on this machine's loopback address, with the key in the PKCS12 file. */
    public HttpsServer start(int port, File keyStoreFile, String password) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PATH, this::answer);
        server.start();
        return server;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(PATH.length()), StandardCharsets.UTF_8).toLowerCase();
        if (!names.containsKey(name)) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            byte[] body = ("{\"id\":\"" + ids.get(name) + "\",\"name\":\"" + names.get(name) + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Arguments: the profile list, then the key store (default stubs/mojang/target/mojang.p12). */
    public static void main(String[] args) throws Exception {
        File keyStore = new File(args.length > 1 ? args[1] : "stubs/mojang/target/mojang.p12");
        new ProfileApi(new File(args[0])).start(443, keyStore, "standin");
        System.out.println("Profile API stand-in listening on 127.0.0.1:443 with " + keyStore);
    }
}
