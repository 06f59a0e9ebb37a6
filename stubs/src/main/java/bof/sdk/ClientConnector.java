// Stand-in for the report-management server's client SDK: the connection to the stand-in server
// (standin.server.ManagementServer). Plain HTTP: POST /login, /logout and /invoke (form fields
// service, method and params as a JSON array); the session travels as a cookie.
package bof.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.sf.json.JSONArray;

public class ClientConnector {
    private static final String ERR = "调用远程方法出现错误:";
    private String serverURL;
    private String cookie;

    public ClientConnector(String serverURL) {
        this.serverURL = serverURL.endsWith("/") ? serverURL.substring(0, serverURL.length() - 1) : serverURL;
    }

    public boolean open(String user, String password) {
        HttpURLConnection c = post("/login", "user=" + enc(user) + "&password=" + enc(password), null);
        try {
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            String setCookie = c.getHeaderField("Set-Cookie");
            cookie = setCookie.split(";")[0];
            return true;
        } catch (IOException e) {
            throw new RemoteException(ERR + e.getMessage(), e);
        }
    }

    public void close() {
        if (cookie == null) {
            return;
        }
        try {
            post("/logout", "", null).getResponseCode();
        } catch (IOException e) {
            throw new RemoteException(ERR + e.getMessage(), e);
        } finally {
            cookie = null;
        }
    }

    public InvokeResult remoteInvoke(String service, String method, Object[] params) {
        return answer(post("/invoke", "service=" + enc(service) + "&method=" + enc(method)
                + "&params=" + enc(JSONArray.fromObject(params).toString()), null));
    }

    /** The same call sent as multipart/form-data, one part per field (for large contents). */
    public InvokeResult remoteMultipartInvoke(String service, String method, Object[] params) {
        String b = "----standin" + System.nanoTime();
        String[][] parts = {{"service", service}, {"method", method}, {"params", JSONArray.fromObject(params).toString()}};
        StringBuilder sb = new StringBuilder();
        for (String[] p : parts) {
            sb.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(p[0])
                    .append("\"\r\n\r\n").append(p[1]).append("\r\n");
        }
        sb.append("--").append(b).append("--\r\n");
        return answer(post("/invoke", sb.toString(), "multipart/form-data; boundary=" + b));
    }

    private InvokeResult answer(HttpURLConnection c) {
        try {
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : read(in);
            if (code != HttpURLConnection.HTTP_OK) {
                throw new RemoteException(ERR + body);
            }
            boolean ok = "true".equals(c.getHeaderField("X-Succeed"));
            return new InvokeResult(ok, "true".equals(c.getHeaderField("X-Null")) ? null : body);
        } catch (IOException e) {
            throw new RemoteException(ERR + e.getMessage(), e);
        }
    }

    private HttpURLConnection post(String path, String body, String contentType) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(serverURL + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", contentType == null
                    ? "application/x-www-form-urlencoded; charset=UTF-8" : contentType);
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            OutputStream os = c.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
            return c;
        } catch (IOException e) {
            throw new RemoteException(ERR + e.getMessage(), e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
