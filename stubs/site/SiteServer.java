/*
 * Stand-in for the remote sites the app reads (list.youku.com, www.soku.com, www.wangxiao.cn and
 * their images and videos), which can't be reached here. A small HTTP server on this machine's
 * loopback that the JVM's http.proxyHost/http.proxyPort point at: it answers each GET with the
 * file saved for that URL under its folder, <folder>/<host><path>[?<query>] as the URL has them,
 * and 404 otherwise. It names no content type or charset, so the app reads pages as ISO-8859-1:
 * saved pages write characters outside ASCII as HTML character references, except those that the
 * app re-decodes as UTF-8 itself (KoreanParseUtils).
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class SiteServer {
    private final HttpServer mServer;

    /**
     * Starts serving the folder on a free loopback port.
     */
    public SiteServer(final File folder) throws IOException {
        final String root = folder.getCanonicalPath() + File.separator;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                String host = uri.getHost() != null ? uri.getHost()
                        : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
                String name = host + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
                File file = new File(root, name);
                boolean found = file.isFile() && file.getCanonicalPath().startsWith(root);
                byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(found ? 200 : 404, body.length > 0 ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * Points this JVM's plain-HTTP connections at this server.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        mServer.stop(0);
    }
}
