/*
 * STAND-IN for the game's web server (not rebuilt here). A plain HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1 on a free port, that answers the endpoints the app's
 * network tasks call (app/network) from its own in-memory state: accounts, uploaded leaderboard
 * values ranked among all accounts into the downloadable zip, uploaded backups served back.
 * Tests and the start command run it and point the app's base-URL setting (lic.ini key
 * "server_url") at url().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameServerStandIn {

    /** One account: login, alias, leaderboard values and the uploaded backup. */
    public static class Account {
        public final int id;
        public final String mail;
        public final String password;
        public String alias = "";
        /** "period=code" -> {value, y/n alias shown} */
        public final Map<String, String[]> values = new LinkedHashMap<>();
        public byte[] backup;
        public long uploadedAt;
        public boolean loaded;

        public Account(int id, String mail, String password) {
            this.id = id;
            this.mail = mail;
            this.password = password;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<String> requests = new ArrayList<>();
    private final HttpServer server;

    public GameServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        requests.add(path);
        try {
            if (path.startsWith("/zebricek/") && path.endsWith(".zip")) {
                Account a = byId(path.substring(10, path.length() - 4));
                send(ex, a == null ? 404 : 200, a == null ? new byte[0] : rankingZip(a));
            } else if (path.startsWith("/db/") && path.endsWith(".zip")) {
                Account a = byId(path.substring(4, path.length() - 4));
                boolean ok = a != null && a.backup != null;
                send(ex, ok ? 200 : 404, ok ? a.backup : new byte[0]);
            } else if (path.equals("/xiix_prenos_dat_upload.php")) {
                reply(ex, upload(ex, body));
            } else {
                reply(ex, form(path, parse(new String(body, StandardCharsets.UTF_8))));
            }
        } catch (RuntimeException e) {
            reply(ex, "akce:error;info:" + e.getMessage());
        }
    }

    private String form(String path, Map<String, String> p) {
        if (path.equals("/xiix_prenos_dat_download.php")) {
            Account a = byId(p.get("idhrac"));
            if (a != null) a.loaded = true;
            return "akce:ok";
        }
        String mail = p.getOrDefault("xiixmail", "");
        String pass = p.getOrDefault("xiixpass", "");
        Account a = accounts.get(mail);
        if (path.equals("/xiix_login_login.php")) {
            if (mail.isEmpty() || pass.isEmpty()) return "akce:error;info:chybi udaje";
            if (a == null) {
                accounts.put(mail, new Account(accounts.size() + 1, mail, pass));
                return "akce:create";
            }
            if (!a.password.equals(pass)) return "akce:error;info:spatne heslo";
            return a.alias.isEmpty() ? "akce:exist" : "akce:exist;nick:" + a.alias;
        }
        if (a == null || !a.password.equals(pass)) return "akce:error;info:neprihlasen";
        switch (path) {
            case "/xiix_set_alias.php":
                String alias = p.getOrDefault("xiixalias", "");
                for (Account other : accounts.values())
                    if (other != a && other.alias.equalsIgnoreCase(alias)) return "akce:error;info:alias existuje";
                a.alias = alias;
                return "akce:nick;nick:" + alias;
            case "/xiix_zebricek.php":
                // data = period=code|value|y/n#code|value|y/n;period=...
                for (String packet : p.getOrDefault("data", "").split(";")) {
                    String[] pc = packet.split("=", 2);
                    if (pc.length < 2) continue;
                    for (String item : pc[1].split("#")) {
                        String[] f = item.split("\\|");
                        if (f.length == 3) a.values.put(pc[0] + "=" + f[0], new String[]{f[1], f[2]});
                    }
                }
                return "akce:zebricek;id:" + a.id;
            case "/xiix_delete_zip.php":
                return "akce:ok";
            case "/xiix_prenos_dat_kontrola.php":
                long since = a.backup == null ? 9999999 : (System.currentTimeMillis() - a.uploadedAt) / 1000;
                return "akce:kontrola;save:" + since + ";load:" + (a.loaded ? "y" : "n") + ";id:" + a.id;
            default:
                return "akce:error;info:neznamy pozadavek";
        }
    }

    /** Multipart upload: keeps the file part named xiixfile under the account of its "<id>.zip" name. */
    private String upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.contains("name=\"xiixfile\"")) continue;
            String headers = part.substring(0, head);
            int fn = headers.indexOf("filename=\"") + 10;
            Account a = byId(headers.substring(fn, headers.indexOf(".zip", fn)));
            if (a == null) return "akce:error;info:neznamy hrac";
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            a.backup = data.getBytes(StandardCharsets.ISO_8859_1);
            a.uploadedAt = System.currentTimeMillis();
            a.loaded = false;
            return "akce:exist;exist:yes";
        }
        return "akce:error;info:chybi soubor";
    }

    /** The zip with one entry named by the id: per period and table, the ranked line of all accounts. */
    private byte[] rankingZip(Account own) {
        Map<String, List<Account>> tables = new TreeMap<>();
        for (Account a : accounts.values())
            for (String key : a.values.keySet()) tables.computeIfAbsent(key, k -> new ArrayList<>()).add(a);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<Account>> t : tables.entrySet()) {
            String[] pc = t.getKey().split("=");
            List<Account> list = t.getValue();
            list.sort((x, y) -> Integer.compare(Integer.parseInt(y.values.get(t.getKey())[0]),
                    Integer.parseInt(x.values.get(t.getKey())[0])));
            sb.append("obdobi=").append(pc[0]).append('\n').append("zebricek=").append(pc[1]).append('\n');
            StringBuilder line = new StringBuilder();
            for (Account a : list) {
                String[] v = a.values.get(t.getKey());
                if (line.length() > 0) line.append(';');
                boolean shown = v[1].equals("y") && !a.alias.isEmpty();
                line.append(shown ? a.alias : "x").append('|').append(v[0]);
                if (!shown) line.append('|').append(a.id);
            }
            sb.append(line).append('\n').append("konecobdobi=").append(pc[0]).append('\n');
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bos)) {
                zip.putNextEntry(new ZipEntry(String.valueOf(own.id)));
                zip.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Account byId(String id) {
        for (Account a : accounts.values()) if (String.valueOf(a.id).equals(id)) return a;
        return null;
    }

    /** A form body a=b&c=d: split at '&', then at the first '='; each value URL-decoded, as a form server does. */
    private static Map<String, String> parse(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void reply(HttpExchange ex, String text) throws IOException {
        send(ex, 200, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] data) throws IOException {
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
