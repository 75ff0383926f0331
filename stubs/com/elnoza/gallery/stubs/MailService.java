// Stand-in for the forgot-password mail service that ForgetPassword calls,
//     http://gallery-service.example/GameWebServices/ForgotPassword/SendForgotEmailPassword.php?email=...&password=...
// which cannot be had here. It is a plain HTTP server (the JDK's com.sun.net.httpserver) on this
// machine answering that path: it takes email and password from the query, appends the mail it
// would send (To and a body with the password) to an outbox file and prints it, and answers 200.
// The host name reaches it through a hosts file given to the JVM:
//     -Djdk.net.hosts.file=stubs/hosts     (one line: 127.0.0.1 gallery-service.example)
// Start it by hand with
//     java -cp target/classes com.elnoza.gallery.stubs.MailService [port] [outbox]
// (port 80 as the URL implies, outbox target/outbox.txt by default); tests use start() and stop().
package com.elnoza.gallery.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MailService {
    public static final String PATH = "/GameWebServices/ForgotPassword/SendForgotEmailPassword.php";
    private final HttpServer server;
    private final File outbox;

    private MailService(HttpServer server, File outbox) {
        this.server = server;
        this.outbox = outbox;
    }

    /**
     * Serves PATH on the given port of all local addresses; mails go to the outbox file.
     */
    public static MailService start(int port, final File outbox) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        final MailService service = new MailService(server, outbox);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                service.send(exchange);
            }
        });
        server.start();
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    private void send(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String mail = "To: " + query.get("email") + "\n"
                + "Subject: Your Gallery password\n"
                + "\n"
                + "Your Gallery password is " + query.get("password") + "\n"
                + ".\n";
        synchronized (this) {
            File parent = outbox.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Writer writer = new OutputStreamWriter(new FileOutputStream(outbox, true), "UTF-8");
            try {
                writer.write(mail);
            } finally {
                writer.close();
            }
        }
        System.out.print(mail);

        byte[] body = "OK".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (rawQuery == null) {
            return values;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        File outbox = new File(args.length > 1 ? args[1] : "target/outbox.txt");
        start(port, outbox);
        System.out.println("Mail service on port " + port + ", outbox " + outbox.getAbsolutePath());
    }
}
