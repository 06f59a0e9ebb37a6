// Stand-in for the report-management server (see ManagementServer): its in-memory state, started
// from the seed file /standin/seed.json. Keys of a stored object that begin with "_" are the
// server's own (parent, password, rows, ...) and are never sent to the client.
package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class Store {
    /** Licences the stand-in never grants, whatever the seed says: it refuses as a licence server. */
    private static final String[] REFUSED_LICENSES = {"MetricReport", "ComplexReport"};
    private final JSONObject seed;
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
    private int nextId = 1000;

    public Store(String json) {
        seed = JSONObject.fromString(json);
        for (Iterator it = seed.keys(); it.hasNext();) {
            String key = (String) it.next();
            JSONArray array = seed.optJSONArray(key);
            if (array != null) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getJSONObject(i));
                }
                tables.put(key, list);
            }
        }
    }

    public static Store load() throws IOException {
        return new Store(new String(ManagementServer.read(Store.class.getResourceAsStream("/standin/seed.json")), "UTF-8"));
    }

    public synchronized JSONObject login(String user, String password) {
        JSONObject u = find("users", "name", user);
        return u != null && u.optString("_password").equals(password) ? u : null;
    }

    public List<String> licenses(JSONObject user) {
        List<String> list = new ArrayList<String>();
        JSONArray array = user.optJSONArray("_licenses");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        for (String refused : REFUSED_LICENSES) {
            while (list.remove(refused)) {
                // removed every copy
            }
        }
        return list;
    }

    public String setting(String name) {
        return seed.getJSONObject("settings").optString(name);
    }

    public String help(String page) {
        JSONObject help = seed.getJSONObject("help");
        return help.has(page) ? help.getString(page) : null;
    }

    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> list = tables.get(name);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            tables.put(name, list);
        }
        return list;
    }

    public synchronized JSONObject find(String table, String key, String value) {
        for (JSONObject o : table(table)) {
            if (o.has(key) && o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> all(String table, String key, String value) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject o : table(table)) {
            if (value == null ? !o.has(key) || o.optString(key).length() == 0 : o.optString(key).equals(value)) {
                list.add(o);
            }
        }
        return list;
    }

    public synchronized JSONObject add(String table, JSONObject o) {
        table(table).add(o);
        return o;
    }

    public synchronized boolean remove(String table, JSONObject o) {
        return table(table).remove(o);
    }

    public synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** Sets a key (json-lib's put would add a second value to an existing key); null removes it. */
    public static void set(JSONObject o, String key, Object value) {
        o.remove(key);
        if (value != null) {
            o.put(key, value);
        }
    }

    /** The object as the client bean sees it: without the server's own "_" keys. */
    public static JSONObject pub(JSONObject o) {
        JSONObject copy = new JSONObject();
        for (Iterator it = o.keys(); it.hasNext();) {
            String key = (String) it.next();
            if (!key.startsWith("_")) {
                copy.put(key, pubValue(o.get(key)));
            }
        }
        return copy;
    }

    private static Object pubValue(Object v) {
        if (v instanceof JSONObject) {
            return pub((JSONObject) v);
        } else if (v instanceof JSONArray) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                array.put(pubValue(((JSONArray) v).get(i)));
            }
            return array;
        }
        return v;
    }

    public static String pubList(List<JSONObject> list) {
        JSONArray array = new JSONArray();
        for (JSONObject o : list) {
            array.put(pub(o));
        }
        return array.toString();
    }
}
