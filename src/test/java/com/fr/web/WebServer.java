package com.fr.web;

import java.io.File;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * The program's servlet on an embedded Jetty, with a new WEB-INF folder as its Env, for the tests.
 * The requests keep the cookies that the answers set, as a browser does.
 */
public class WebServer {
    /**
     * Static, so one server serves every test in the JVM; it is never stopped.
     */
    private static Server server;
    private static int port;
    /**
     * A null store means an in-memory one; every cookie is kept.
     */
    private static CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    public static synchronized void start() throws Exception {
        // Synchronized together with this check, so concurrent callers start only one server.
        if (server != null) {
            return;
        }
        // This is the JVM-wide default, which HttpURLConnection uses, so the session cookie
        // carries across requests and tests.
        CookieHandler.setDefault(cookies);
        File root = Files.createTempDirectory("webapp").toFile();
        new File(root, "WEB-INF").mkdirs();
        // Port 0 takes a free port on loopback only; the real port is read after start.
        server = new Server(new java.net.InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setResourceBase(root.getAbsolutePath());
        ServletHolder holder = context.addServlet(ReportServlet.class, "/ReportServer");
        // Init order 1 loads the servlet when the server starts, not on the first request.
        holder.setInitOrder(1);
        server.setHandler(context);
        server.start();
        port = server.getURI().getPort();
    }

    /**
     * Sends GET /ReportServer?query and answers the body as UTF-8 text.
     */
    public static String get(String query) throws Exception {
        return new String(send(query, null), "UTF-8");
    }

    /**
     * Sends /ReportServer?query, as a POST of the body where there is one, and answers the body.
     */
    public static byte[] send(String query, byte[] body) throws Exception {
        // Starts the server on first use.
        start();
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/ReportServer?" + query).openConnection();
        if (body != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/octet-stream");
            con.getOutputStream().write(body);
        }
        // At status 400 and above the body comes from the error stream, so error pages come back
        // as bytes instead of throwing IOException.
        InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
        return in.readAllBytes();
    }

    /**
     * Forgets the cookies, as a new browser.
     */
    public static void clearCookies() {
        // This clears the JVM-wide store, so it affects every later request from any test.
        cookies.getCookieStore().removeAll();
    }
}
