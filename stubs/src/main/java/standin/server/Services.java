// Stand-in for the report-management server (see ManagementServer): the services of one logged-in
// session (CatalogService, UserService, ManageReportService, DataSourceService,
// ClientReportService, and SimpleReportService for bof.sdk.simplereport.Report). Each method works
// on the Store; its answer is the text FreeReportConnector.toObject reads: plain text for a
// String, "true"/"false", or JSON of the client bean's properties.
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

public class Services {
    private static final List<String> PURVIEWS = Arrays.asList("NONE", "REF", "READ", "WRITE", "ALL", "OWNER");
    private final Store store;
    private final JSONObject user;
    /** Metric reports open for editing, by client id. */
    private final Map<String, JSONObject> open = new HashMap<String, JSONObject>();
    /** Server reports opened through SimpleReportService, by handle. */
    private final Map<String, JSONObject> running = new HashMap<String, JSONObject>();

    public Services(Store store, JSONObject user) {
        this.store = store;
        this.user = user;
    }

    public String call(String service, String method, String paramsJson) {
        JSONArray p = JSONArray.fromString(paramsJson == null ? "[]" : paramsJson);
        synchronized (store) {
            if ("CatalogService".equals(service)) {
                return catalog(method, p);
            } else if ("UserService".equals(service)) {
                return user(method, p);
            } else if ("SimpleReportService".equals(service)) {
                return simpleReport(method, p);
            } else if ("ClientReportService".equals(service) && "getBusinessViewParams".equals(method)) {
                return arr(element(s(p, 0)).optJSONArray("_params"));
            } else if ("DataSourceService".equals(service) && "getDataFormatByName".equals(method)) {
                return one(store.find("dataFormats", "_name", s(p, 0)));
            } else if ("ManageReportService".equals(service)) {
                return ManageReport.call(this, method, p);
            }
        }
        throw new IllegalArgumentException("没有服务方法: " + service + "." + method);
    }

    // ---- UserService
    private String user(String method, JSONArray p) {
        if ("getMyAccountInfo".equals(method)) {
            JSONObject info = new JSONObject();
            Store.set(info, "licenses", store.licenses(user));
            return info.toString();
        } else if ("isCurrentUserAdmin".equals(method)) {
            return String.valueOf(isAdmin());
        } else if ("isCurUserFuncTypeAccessible".equals(method)) {
            JSONArray funcs = user.optJSONArray("_funcs");
            return String.valueOf(isAdmin() || funcs != null && JSONArray.toList(funcs).contains(s(p, 0)));
        } else if ("getDepartmentsOfCurrentUser".equals(method)) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            JSONArray codes = user.optJSONArray("_departments");
            for (int i = 0; codes != null && i < codes.length(); i++) {
                list.add(store.find("departments", "id", codes.getString(i)));
            }
            return Store.pubList(list);
        } else if ("getSubDepartments".equals(method)) {
            return Store.pubList(store.all("departments", "_parent", s(p, 0)));
        }
        throw new IllegalArgumentException("没有服务方法: UserService." + method);
    }

    boolean isAdmin() {
        return user.optBoolean("_admin");
    }

    String userName() {
        return user.getString("name");
    }

    // ---- CatalogService
    private String catalog(String method, JSONArray p) {
        if ("getRootElements".equals(method)) {
            return elements(store.all("catalog", "_parent", null), null);
        } else if ("getChildElements".equals(method)) {
            String id = s(p, 0);
            return elements(store.all("catalog", "_parent", id == null || id.length() == 0 ? null : id), null);
        } else if ("getChildElementsWithPurviewTypeRead".equals(method)) {
            return elements(store.all("catalog", "_parent", s(p, 0)), "READ");
        } else if ("getCatalogElementById".equals(method) || "getElementById".equals(method)) {
            return pubElement(element(s(p, 0)));
        } else if ("getCatalogElementByName".equals(method)) {
            return elements(store.all("catalog", "name", s(p, 0)), null);
        } else if ("getCatalogElementPath".equals(method)) {
            List<JSONObject> path = new ArrayList<JSONObject>();
            for (JSONObject e = element(s(p, 0)); e != null; e = store.find("catalog", "id", e.optString("_parent"))) {
                path.add(0, e);
            }
            return elements(path, null);
        } else if ("isCatalogElementAccessible".equals(method)) {
            return String.valueOf(accessible(element(s(p, 0)), s(p, 1)));
        } else if ("getJarBuildDate".equals(method)) {
            return store.setting("jarBuildDate");
        } else if ("checkDuplicateName".equals(method)) {
            checkDuplicate(s(p, 0), s(p, 1), s(p, 2));
            return null;
        } else if ("createFolder".equals(method)) {
            checkDuplicate(s(p, 0), s(p, 1), s(p, 2));
            return pubElement(newElement(s(p, 0), s(p, 1), s(p, 2), s(p, 3), s(p, 4)));
        } else if ("updateCatalogElementEx".equals(method)) {
            JSONObject e = writable(s(p, 0));
            Store.set(e, "alias", s(p, 1));
            Store.set(e, "desc", s(p, 2));
            return e.getString("id");
        } else if ("moveCatalogElement".equals(method)) {
            JSONObject e = writable(s(p, 0));
            writable(s(p, 1));
            Store.set(e, "_parent", s(p, 1));
            return pubElement(e);
        } else if ("deleteCatalogElement".equals(method)) {
            JSONObject e = element(s(p, 0));
            if (!accessible(e, "ALL")) {
                throw new IllegalStateException("没有管理该资源的权限");
            }
            delete(e);
            return e.getString("id");
        }
        throw new IllegalArgumentException("没有服务方法: CatalogService." + method);
    }

    JSONObject element(String id) {
        JSONObject e = store.find("catalog", "id", id);
        if (e == null) {
            throw new IllegalArgumentException("资源不存在: " + id);
        }
        return e;
    }

    JSONObject newElement(String parentId, String name, String alias, String desc, String type) {
        JSONObject e = new JSONObject();
        Store.set(e, "id", store.newId("E"));
        Store.set(e, "name", name == null || name.length() == 0 ? e.getString("id") : name);
        Store.set(e, "alias", alias == null ? "" : alias);
        Store.set(e, "desc", desc == null ? "" : desc);
        Store.set(e, "type", type);
        Store.set(e, "_parent", writable(parentId).getString("id"));
        Store.set(e, "_owner", userName());
        return store.add("catalog", e);
    }

    JSONObject writable(String id) {
        JSONObject e = element(id);
        if (!accessible(e, "WRITE")) {
            throw new IllegalStateException("没有编辑该资源的权限: " + id);
        }
        return e;
    }

    private void checkDuplicate(String parentId, String name, String alias) {
        for (JSONObject c : store.all("catalog", "_parent", parentId)) {
            if (c.getString("name").equals(name) || alias != null && alias.length() > 0 && alias.equals(c.optString("alias"))) {
                throw new IllegalStateException("名称或别名已存在: " + (c.getString("name").equals(name) ? name : alias));
            }
        }
    }

    private void delete(JSONObject e) {
        for (JSONObject c : store.all("catalog", "_parent", e.getString("id"))) {
            delete(c);
        }
        store.remove("catalog", e);
    }

    /** The user's right on an element: its own grant, else the nearest ancestor's, else the default. */
    boolean accessible(JSONObject e, String type) {
        if (isAdmin() || userName().equals(e.optString("_owner"))) {
            return true;
        }
        JSONObject grants = user.optJSONObject("_purviews");
        String level = user.optString("_defaultPurview", "NONE");
        for (JSONObject x = e; x != null; x = store.find("catalog", "id", x.optString("_parent"))) {
            if (grants != null && grants.has(x.getString("id"))) {
                level = grants.getString(x.getString("id"));
                break;
            }
        }
        return PURVIEWS.contains(type) && PURVIEWS.indexOf(level) >= PURVIEWS.indexOf(type);
    }

    private String pubElement(JSONObject e) {
        JSONObject o = Store.pub(e);
        Store.set(o, "hasChild", !store.all("catalog", "_parent", e.getString("id")).isEmpty());
        return o.toString();
    }

    private String elements(List<JSONObject> list, String purview) {
        JSONArray array = new JSONArray();
        for (JSONObject e : list) {
            if (purview == null || accessible(e, purview)) {
                array.put(JSONObject.fromString(pubElement(e)));
            }
        }
        return array.toString();
    }

    // ---- SimpleReportService: a server report (a business view of the catalog) run on the server
    private String simpleReport(String method, JSONArray p) {
        if ("open".equals(method)) {
            String id = s(p, 0).startsWith("MEM.") ? s(p, 0).substring(4) : s(p, 0);
            JSONObject e = element(id);
            if (!accessible(e, "READ")) {
                throw new IllegalStateException("没有查看该报表的权限");
            }
            String handle = store.newId("R");
            JSONObject r = new JSONObject();
            Store.set(r, "view", e.getString("id"));
            running.put(handle, r);
            return handle;
        }
        JSONObject r = running.get(s(p, 0));
        if (r == null) {
            throw new IllegalStateException("报表未打开");
        }
        JSONObject view = element(r.getString("view"));
        if ("getFields".equals(method)) {
            JSONArray array = new JSONArray();
            for (JSONObject f : store.all("catalog", "_parent", view.getString("id"))) {
                JSONObject field = new JSONObject();
                Store.set(field, "alias", f.optString("alias"));
                Store.set(field, "dataType", f.optString("_dataType"));
                array.put(field);
            }
            return array.toString();
        } else if ("getParameters".equals(method)) {
            return arr(view.optJSONArray("_params"));
        } else if ("execute".equals(method)) {
            Store.set(r, "pageSize", p.getInt(1));
            return null;
        } else if ("getPage".equals(method)) {
            JSONArray rows = view.optJSONArray("_rows");
            int size = r.optInt("pageSize", 1000);
            JSONArray page = new JSONArray();
            for (int i = p.getInt(1) * size; rows != null && i < rows.length() && i < (p.getInt(1) + 1) * size; i++) {
                page.put(rows.getJSONArray(i));
            }
            return page.toString();
        } else if ("close".equals(method)) {
            running.remove(s(p, 0));
            return null;
        }
        throw new IllegalArgumentException("没有服务方法: SimpleReportService." + method);
    }

    /** /MigrateServlet type=export: the listed metric reports as one XML document. */
    public String export(String type, String idList) {
        if (!"export".equals(type)) {
            throw new IllegalArgumentException("type: " + type);
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MetricReports>\n");
        synchronized (store) {
            for (Object id : JSONArray.toList(JSONArray.fromString(idList))) {
                JSONObject r = store.find("metricReports", "id", String.valueOf(id));
                if (r == null || !accessible(element(r.getString("id")), "READ")) {
                    throw new IllegalStateException("报表不存在或无权查看: " + id);
                }
                sb.append("<MetricReport>").append(xml(r.toString())).append("</MetricReport>\n");
            }
        }
        return sb.append("</MetricReports>\n").toString();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- helpers shared with ManageReport
    Store store() {
        return store;
    }

    Map<String, JSONObject> openReports() {
        return open;
    }

    static String s(JSONArray p, int i) {
        Object o = i < p.length() ? p.get(i) : null;
        return o == null || o instanceof JSONNull ? null : o.toString();
    }

    static String one(JSONObject o) {
        return o == null ? null : Store.pub(o).toString();
    }

    static String arr(JSONArray a) {
        return a == null ? "[]" : a.toString();
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    static List<String> strings(JSONArray a) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.getString(i));
        }
        return Collections.unmodifiableList(list);
    }
}
