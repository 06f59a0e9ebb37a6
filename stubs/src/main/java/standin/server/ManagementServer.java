// Stand-in for the report-management server that the designer is a client of (the real one cannot
// be had). Plain HTTP on this machine: POST /login, /logout, /invoke (see bof.sdk.ClientConnector),
// and the plain URLs the designer reads (/vision/..., /MigrateServlet). Its state starts from
// /standin/seed.json and lives in memory while it runs.
// Start: java -cp <classes and jars> standin.server.ManagementServer [port]   (port default 8080)
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ManagementServer implements HttpHandler {
    private final Store store;
    private final Map<String, Services> sessions = new ConcurrentHashMap<String, Services>();
    private HttpServer http;

    public ManagementServer(Store store) {
        this.store = store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ManagementServer(Store.load()).start(port);
        System.out.println("Management server stand-in listening on http://localhost:" + port);
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = form(ex);
            Services session = sessions.get(cookie(ex));
            if (path.endsWith("/login")) {
                JSONObject user = store.login(form.get("user"), form.get("password"));
                if (user == null) {
                    send(ex, 401, "text/plain", "用户名或密码错误");
                    return;
                }
                String id = UUID.randomUUID().toString();
                sessions.put(id, new Services(store, user));
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
                send(ex, 200, "text/plain", "ok");
            } else if (path.endsWith("/logout")) {
                sessions.remove(cookie(ex));
                send(ex, 200, "text/plain", "ok");
            } else if (path.endsWith("/invoke") || path.endsWith("/MigrateServlet")) {
                if (session == null) {
                    send(ex, 401, "text/plain", "未登录或会话已过期");
                } else if (path.endsWith("/MigrateServlet")) {
                    send(ex, 200, "text/xml; charset=UTF-8", session.export(form.get("type"), form.get("idList")));
                } else {
                    invoke(ex, session, form);
                }
            } else if (path.endsWith("/vision/getdesignerversion.jsp")) {
                send(ex, 200, "text/plain", store.setting("designerVersion"));
            } else if (path.endsWith("/vision/updatedesigner.jsp")) {
                String name = form.get("fileName");
                File dir = new File(store.setting("updateDir")).getCanonicalFile();
                File f = new File(dir, name == null || name.length() == 0 ? "freereportdesigner.jar" : name).getCanonicalFile();
                if (!f.getParentFile().equals(dir) || !f.isFile()) {
                    send(ex, 404, "text/plain", "no such file");
                } else {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
            } else if (path.endsWith("/vision/functions.xml")) {
                send(ex, 200, "text/xml", read(getClass().getResourceAsStream("/bof/complexreport/design/gui2/function/func.xml")));
            } else if (path.contains("/vision/help/")) {
                String page = store.help(path.substring(path.indexOf("/vision/help/") + "/vision/help/".length()));
                send(ex, page == null ? 404 : 200, "text/html; charset=UTF-8", page == null ? "no such page" : page);
            } else {
                send(ex, 200, "text/plain", "management server");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void invoke(HttpExchange ex, Services session, Map<String, String> form) throws IOException {
        String answer;
        boolean ok = true;
        try {
            answer = session.call(form.get("service"), form.get("method"), form.get("params"));
        } catch (RuntimeException e) {
            ok = false;
            answer = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        ex.getResponseHeaders().add("X-Succeed", String.valueOf(ok));
        ex.getResponseHeaders().add("X-Null", String.valueOf(answer == null));
        send(ex, 200, "text/plain; charset=UTF-8", answer == null ? "" : answer);
    }

    private static String cookie(HttpExchange ex) {
        String c = ex.getRequestHeaders().getFirst("Cookie");
        if (c != null) {
            for (String part : c.split(";")) {
                if (part.trim().startsWith("JSESSIONID=")) {
                    return part.trim().substring("JSESSIONID=".length());
                }
            }
        }
        return "";
    }

    /** The query and the body fields (url-encoded or multipart/form-data). */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        String body = new String(read(ex.getRequestBody()), "UTF-8");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int i = part.indexOf("name=\"");
                int j = part.indexOf("\r\n\r\n");
                if (i >= 0 && j > i) {
                    map.put(part.substring(i + 6, part.indexOf('"', i + 6)), part.substring(j + 4, part.length() - 2));
                }
            }
            body = "";
        }
        String query = ex.getRequestURI().getRawQuery();
        for (String s : new String[]{query, body}) {
            if (s != null && s.length() > 0) {
                for (String pair : s.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    }
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }
}
