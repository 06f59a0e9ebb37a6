// Stand-in for the report-management server (see ManagementServer): ManageReportService, the
// metrics, attributes, parameters, metric reports (edited in a workspace under a client id),
// templates, rules, allowed errors, free reports and operation log, all kept in the Store.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

class ManageReport {
    private ManageReport() {
    }

    static String call(Services sv, String m, JSONArray p) {
        Store st = sv.store();
        Map<String, JSONObject> open = sv.openReports();
        String a0 = Services.s(p, 0);
        // metrics, attributes and the other shared dictionaries
        if (m.equals("getAllMetrics") || m.equals("getAllLibMetrics")) {
            return Store.pubList(st.table("metrics"));
        } else if (m.equals("getAllAttributes") || m.equals("getAllLibAttributes")) {
            return Store.pubList(st.table("attributes"));
        } else if (m.equals("getRootMetrics")) {
            return Store.pubList(st.all("metrics", "parentId", null));
        } else if (m.equals("getRootAttributes")) {
            return Store.pubList(st.all("attributes", "parentId", null));
        } else if (m.equals("getChildrenByMetric")) {
            return Store.pubList(st.all("metrics", "parentId", p.getJSONObject(0).optString("id")));
        } else if (m.equals("getChildrenByAttribute")) {
            return Store.pubList(st.all("attributes", "parentId", p.getJSONObject(0).optString("id")));
        } else if (m.equals("getMetricById") || m.equals("getMetricByIdAndReportid")) {
            return Services.one(st.find("metrics", "id", a0));
        } else if (m.equals("getAttributeById")) {
            return Services.one(st.find("attributes", "id", a0));
        } else if (m.equals("getAvailableMetricsByReportId") || m.equals("getAvailableAttributesByReportId")) {
            String table = m.contains("Metrics") ? "metrics" : "attributes";
            JSONObject r = st.find("metricReports", "id", a0);
            JSONArray ids = r == null ? null : r.optJSONArray("_" + table);
            if (ids == null) {
                return Store.pubList(st.table(table));
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (String id : Services.strings(ids)) {
                list.add(st.find(table, "id", id));
            }
            return Store.pubList(list);
        } else if (m.equals("getAllInterval")) {
            return Store.pubList(st.table("intervals"));
        } else if (m.equals("findAllMetricLibrary")) {
            return Store.pubList(st.table("metricLibraries"));
        } else if (m.equals("getDefaultMetricLibraryInfo")) {
            return Services.one(st.table("metricLibraries").isEmpty() ? null : st.table("metricLibraries").get(0));
        } else if (m.equals("getDepartmentByCode")) {
            return Services.one(st.find("departments", "departmentCode", a0));
        } else if (m.equals("getAllGlobalParamLink")) {
            return Store.pubList(st.table("globalParamLinks"));
        } else if (m.equals("getGlobalParamLink")) {
            return Services.one(st.find("globalParamLinks", "name", a0));
        } else if (m.equals("updateGlobalParamLink")) {
            return replace(st, "globalParamLinks", "name", p.getJSONObject(0));
        } else if (m.equals("getAllGlobalTabitem")) {
            return Store.pubList(st.table("globalTabitems"));
        } else if (m.equals("saveAllGlobalTabitem")) {
            st.table("globalTabitems").clear();
            st.table("globalTabitems").addAll(Services.objects(p.getJSONArray(0)));
            return "true";
        } else if (m.equals("getParamPaneShowTypeSysConf")) {
            return st.setting(a0);
        // values of the parameters: rows [value, alias, parent]
        } else if (m.equals("getParamStandbyValue") || m.equals("getParamRootValue") || m.equals("getParamChildValue")) {
            String paramId = p.length() > 1 ? Services.s(p, 1) : a0;
            JSONArray rows = new JSONArray();
            for (JSONObject v : st.all("paramValues", "_param", paramId)) {
                String parent = v.optString("_parent");
                if (m.equals("getParamStandbyValue") && p.length() == 1 || m.equals("getParamRootValue") && parent.length() == 0
                        || p.length() > 3 && parent.equals(Services.s(p, 3))) {
                    rows.put(new JSONArray().put(v.getString("_value")).put(v.getString("_alias")).put(parent));
                }
            }
            return rows.toString();
        } else if (m.equals("getParamCompBean")) {
            return Services.one(st.find("paramComps", "_param", a0));
        } else if (m.equals("getParamFullPath")) {
            StringBuilder path = new StringBuilder();
            for (JSONObject e = st.find("catalog", "id", a0); e != null; e = st.find("catalog", "id", e.optString("_parent"))) {
                path.insert(0, (e.optString("alias").length() > 0 ? e.getString("alias") : e.getString("name")) + (path.length() > 0 ? "\\" : ""));
            }
            return path.toString();
        // metric reports: a workspace per client id, stored on save
        } else if (m.equals("createMetricReport")) {
            JSONObject r = new JSONObject();
            Store.set(r, "name", "");
            Store.set(r, "alias", "");
            Store.set(r, "templateList", new JSONArray());
            Store.set(r, "params", new JSONArray());
            return workspace(sv, r);
        } else if (m.equals("openMetricReport")) {
            JSONObject r = st.find("metricReports", "id", a0);
            if (r == null || !sv.accessible(sv.element(a0), "READ")) {
                throw new IllegalStateException("报表不存在或无权查看: " + a0);
            }
            return workspace(sv, r);
        } else if (m.equals("getByName")) {
            return String.valueOf(st.find("metricReports", "name", a0) != null || st.find("freeReports", "name", a0) != null);
        } else if (m.equals("isExistMetricReportTemplateById")) {
            for (JSONObject r : st.table("metricReports")) {
                if (template(r, a0, false) != null) {
                    return "true";
                }
            }
            return "false";
        } else if (m.equals("getReportPropertyById")) {
            JSONObject r = st.find("metricReports", "id", a0);
            return r == null ? null : Services.one(r.optJSONObject("_property"));
        } else if (m.equals("getFRulesByReportId")) {
            return Store.pubList(st.all("frules", "reportid", a0));
        } else if (m.equals("getFRulesByRuleName")) {
            return Store.pubList(st.all("frules", "name", a0));
        } else if (m.equals("saveFRules")) {
            st.table("frules").removeAll(st.all("frules", "reportid", a0));
            for (JSONObject f : Services.objects(p.getJSONArray(1))) {
                Store.set(f, "reportid", a0);
                if (f.optString("id").length() == 0) {
                    Store.set(f, "id", st.newId("FR"));
                }
                st.add("frules", f);
            }
            return "true";
        } else if (m.equals("getCustomParamByReportId")) {
            return Store.pubList(st.all("customParams", "_report", a0));
        } else if (m.equals("getTabParamByReport")) {
            JSONArray names = new JSONArray();
            for (JSONObject t : st.all("tabItems", "reportId", a0)) {
                names.put(t.getString("itemKey"));
            }
            return names.toString();
        } else if (m.equals("saveReportTabParam")) {
            st.table("tabItems").removeAll(st.all("tabItems", "reportId", a0));
            for (String name : Services.strings(p.getJSONArray(1))) {
                JSONObject t = new JSONObject();
                Store.set(t, "reportId", a0);
                Store.set(t, "itemKey", name);
                Store.set(t, "itemName", name);
                Store.set(t, "funcName", "");
                st.add("tabItems", t);
            }
            return Store.pubList(st.all("tabItems", "reportId", a0));
        } else if (m.equals("deleteTabItemValues")) {
            List<String> keys = Services.strings(p.getJSONArray(1));
            for (JSONObject t : st.all("tabItems", "reportId", a0)) {
                if (keys.contains(t.getString("itemKey"))) {
                    st.remove("tabItems", t);
                }
            }
            return "";
        } else if (m.equals("createFreeReport")) {
            JSONObject f = content(p.getJSONObject(0));
            JSONObject e = sv.newElement(Services.s(p, 1), f.optString("name"), f.optString("alias"), f.optString("desc"), "FREE_REPORT");
            Store.set(f, "id", e.getString("id"));
            Store.set(f, "name", e.getString("name"));
            return Services.one(st.add("freeReports", f));
        } else if (m.equals("updateFreeReport")) {
            JSONObject f = content(p.getJSONObject(0));
            JSONObject e = sv.writable(f.optString("id"));
            Store.set(e, "alias", f.optString("alias"));
            return replace(st, "freeReports", "id", f);
        } else if (m.equals("openComplexReport")) {
            if (!sv.accessible(sv.element(a0), "READ")) {
                throw new IllegalStateException("没有查看该报表的权限");
            }
            return Services.one(st.find("freeReports", "id", a0));
        } else if (m.equals("addOperationLog")) {
            JSONObject log = new JSONObject();
            Store.set(log, "_time", String.valueOf(System.currentTimeMillis()));
            Store.set(log, "_user", sv.userName());
            Store.set(log, "_operation", Services.s(p, 2));
            Store.set(log, "_detail", Services.s(p, 3));
            st.add("operationLog", log);
            return "";
        } else if (m.equals("getSearchAllowErrorResult")) {
            JSONObject filter = p.getJSONObject(1);
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject e : st.table("allowErrors")) {
                boolean match = true;
                for (Object k : JSONArray.toList(filter.names())) {
                    String v = filter.optString((String) k);
                    if (filter.get((String) k) instanceof String && v.length() > 0 && !v.equals(e.optString((String) k))) {
                        match = false;
                    }
                }
                if (match) {
                    list.add(e);
                }
            }
            return Store.pubList(list);
        } else if (m.equals("saveAllowError")) {
            JSONObject e = p.getJSONObject(1);
            if (e.opt("time") instanceof JSONObject) {
                // a java.util.Date as json-lib writes it; kept as the text the client reads back
                Store.set(e, "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(e.getJSONObject("time").getLong("time"))));
            }
            if (e.optString("id").length() == 0) {
                Store.set(e, "id", st.newId("AE"));
            }
            return replace(st, "allowErrors", "id", e);
        } else if (m.equals("deleteAllowError")) {
            for (JSONObject gone : Services.objects(p.getJSONArray(1))) {
                st.remove("allowErrors", st.find("allowErrors", "id", gone.optString("id")));
            }
            return null;
        }
        // the rest works on the metric report open under the client id a0
        JSONObject r = open.get(a0);
        if (r == null) {
            throw new IllegalStateException("报表未打开: " + a0);
        }
        String a1 = Services.s(p, 1);
        if (m.equals("closeMetricReport")) {
            open.remove(a0);
            return "";
        } else if (m.equals("updateMetricReport")) {
            sv.writable(r.getString("id"));
            return store(sv, r, r.getString("id"));
        } else if (m.equals("saveMetricReport") || m.equals("saveAsMetricReport")) {
            int i = m.equals("saveMetricReport") ? 1 : 3;
            if (st.find("metricReports", "name", Services.s(p, i)) != null) {
                throw new IllegalStateException("报表编号已存在: " + Services.s(p, i));
            }
            if (i == 3) {
                // save-as: the new report takes a copy of the base report's template (from its open workspace, else as stored)
                JSONObject base = st.find("metricReports", "id", a1);
                for (JSONObject o : open.values()) {
                    base = a1.equals(o.optString("id")) ? o : base;
                }
                if (base == null) {
                    throw new IllegalStateException("报表不存在: " + a1);
                }
                JSONObject t = JSONObject.fromString(template(base, Services.s(p, 2), true).toString());
                Store.set(t, "id", st.newId("T"));
                r.getJSONArray("templateList").put(t);
                Store.set(r, "currentTemplateId", t.getString("id"));
            }
            JSONObject e = sv.newElement(Services.s(p, i + 3), Services.s(p, i), Services.s(p, i + 1), Services.s(p, i + 2), "METRIC_REPORT");
            Store.set(r, "name", e.getString("name"));
            Store.set(r, "alias", e.getString("alias"));
            return store(sv, r, e.getString("id"));
        } else if (m.equals("checkMetricAttributeExist")) {
            StringBuilder missing = new StringBuilder();
            for (JSONObject t : Services.objects(r.getJSONArray("templateList"))) {
                for (JSONObject rule : rules(t)) {
                    if (rule.optString("metric").length() > 0 && st.find("metrics", "id", rule.getString("metric")) == null) {
                        missing.append("指标不存在: ").append(rule.getString("metric")).append('\n');
                    }
                    if (rule.optString("attribute").length() > 0 && st.find("attributes", "id", rule.getString("attribute")) == null) {
                        missing.append("属性不存在: ").append(rule.getString("attribute")).append('\n');
                    }
                }
            }
            return missing.length() == 0 ? null : missing.toString();
        } else if (m.equals("deleteNoExistReportInfo")) {
            List<String> keys = Services.strings(p.getJSONArray(2));
            JSONArray kept = new JSONArray();
            for (String k : Services.strings(r.optJSONArray("_reportInfoKeys"))) {
                if (keys.contains(k)) {
                    kept.put(k);
                }
            }
            Store.set(r, "_reportInfoKeys", kept);
            return "true";
        // templates
        } else if (m.equals("createTemplate") || m.equals("createAsTemplate")) {
            boolean as = m.equals("createAsTemplate");
            int i = as ? 2 : 1;
            JSONObject t = new JSONObject();
            Store.set(t, "id", st.newId("T"));
            Store.set(t, "name", Services.s(p, i));
            Store.set(t, "alias", Services.s(p, i + 1));
            Store.set(t, "desc", Services.s(p, i + 2));
            Store.set(t, "contentXML", as ? decode(Services.s(p, 5)) : "");
            Store.set(t, "start", Services.s(p, as ? 6 : 4));
            Store.set(t, "end", Services.s(p, as ? 7 : 5));
            Store.set(t, "calcRules", new JSONArray());
            Store.set(t, "verifyRules", new JSONArray());
            r.getJSONArray("templateList").put(t);
            Store.set(r, "currentTemplateId", t.getString("id"));
            return Store.pub(r).toString();
        } else if (m.equals("updateTemplate")) {
            JSONObject t = template(r, a1, true);
            Store.set(t, "alias", Services.s(p, 2));
            Store.set(t, "desc", Services.s(p, 3));
            Store.set(t, "start", Services.s(p, 4));
            Store.set(t, "end", Services.s(p, 5));
            return Store.pub(r).toString();
        } else if (m.equals("deleteTemplate")) {
            JSONArray kept = new JSONArray();
            for (JSONObject t : Services.objects(r.getJSONArray("templateList"))) {
                if (!t.getString("id").equals(a1)) {
                    kept.put(t);
                }
            }
            Store.set(r, "templateList", kept);
            if (a1.equals(r.optString("currentTemplateId"))) {
                Store.set(r, "currentTemplateId", kept.length() > 0 ? kept.getJSONObject(0).getString("id") : "");
            }
            return Store.pub(r).toString();
        } else if (m.equals("setCurrentTemplateId")) {
            Store.set(r, "currentTemplateId", template(r, a1, true).getString("id"));
            return Store.pub(r).toString();
        } else if (m.equals("setTemplateContent")) {
            Store.set(template(r, a1, true), "contentXML", decode(Services.s(p, 2)));
            return "";
        // rules of a template
        } else if (m.equals("updateRule") || m.equals("updateRuleWithoutAllowError")) {
            JSONObject t = template(r, a1, true);
            JSONObject rule = null;
            for (JSONObject x : rules(t)) {
                if (x.getString("id").equals(Services.s(p, 2))) {
                    rule = x;
                }
            }
            if (rule != null) {
                removeRule(t, rule);
            } else {
                rule = new JSONObject();
                Store.set(rule, "id", Services.s(p, 2) == null || Services.s(p, 2).length() == 0 ? st.newId("RU") : Services.s(p, 2));
            }
            String[] keys = {"name", "describe", "metric", "attribute", "content", "type"};
            for (int i = 0; i < keys.length; i++) {
                Store.set(rule, keys[i], Services.s(p, 3 + i));
            }
            if (m.equals("updateRule")) {
                Store.set(rule, "allowError", number(Services.s(p, 9)));
            }
            Store.set(rule, "priority", number(Services.s(p, p.length() - 1)));
            t.getJSONArray("VerifyRule".equals(rule.optString("catalog")) ? "verifyRules" : "calcRules").put(rule);
            return Store.pub(rule).toString();
        } else if (m.equals("addRule")) {
            JSONObject rule = p.getJSONObject(2);
            Store.set(rule, "id", st.newId("RU"));
            template(r, a1, true).getJSONArray("VerifyRule".equals(rule.optString("catalog")) ? "verifyRules" : "calcRules").put(rule);
            return Store.pub(rule).toString();
        } else if (m.equals("deleteParam")) {
            JSONObject gone = null;
            JSONArray kept = new JSONArray();
            for (JSONObject param : Services.objects(r.getJSONArray("params"))) {
                if (param.optString("id").equals(Services.s(p, 1))) {
                    gone = param;
                } else {
                    kept.put(param);
                }
            }
            Store.set(r, "params", kept);
            return Services.one(gone);
        } else if (m.equals("deleteRule")) {
            JSONObject t = template(r, a1, true);
            for (JSONObject x : rules(t)) {
                if (x.getString("id").equals(Services.s(p, 2))) {
                    removeRule(t, x);
                    return Store.pub(x).toString();
                }
            }
            return null;
        } else if (m.equals("deleteAllRules")) {
            JSONObject t = template(r, a1, true);
            Store.set(t, "calcRules", new JSONArray());
            Store.set(t, "verifyRules", new JSONArray());
            return null;
        // parameters and property of the report
        } else if (m.equals("getAllParams")) {
            return Services.arr(r.getJSONArray("params"));
        } else if (m.equals("addParam") || m.equals("updateParam")) {
            JSONObject param = p.getJSONObject(1);
            if (param.optString("id").length() == 0) {
                Store.set(param, "id", st.newId("P"));
            }
            Store.set(r, "params", replaceIn(r.getJSONArray("params"), "id", param));
            return param.toString();
        } else if (m.equals("refGlobalParam")) {
            JSONObject link = st.find("globalParamLinks", "name", a1);
            for (JSONObject param : Services.objects(r.getJSONArray("params"))) {
                if (param.optString("name").equals(a1) && link != null) {
                    Store.set(param, "id", link.optString("refid"));
                    Store.set(param, "path", link.optString("path"));
                    return param.toString();
                }
            }
            throw new IllegalArgumentException("参数不存在: " + a1);
        } else if (m.equals("getReportProperty")) {
            // an open report always has a property, empty until one is added
            return r.optJSONObject("_property") == null ? "{}" : Services.one(r.getJSONObject("_property"));
        } else if (m.equals("addReportProperty")) {
            Store.set(r, "_property", p.getJSONObject(1));
            return p.getJSONObject(1).toString();
        }
        // extend attributes and metrics, user-defined departments and times of the report
        String table = m.contains("ExtendAttribute") || m.equals("getReportExtAttribute") ? "_extAttributes"
                : m.contains("ExtendMetric") || m.equals("getReportExtMetric") ? "_extMetrics"
                : m.contains("UserDefinedDepartment") ? "_userDepartments" : m.contains("UserDefinedTime") ? "_userTimes" : null;
        if (table == null) {
            throw new IllegalArgumentException("没有服务方法: ManageReportService." + m);
        }
        if (r.optJSONArray(table) == null) {
            Store.set(r, table, new JSONArray());
        }
        JSONArray items = r.getJSONArray(table);
        if (m.startsWith("getReport")) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject x : Services.objects(items)) {
                if (p.length() < 2 || x.optString("_parent").equals(a1 == null ? "" : a1)) {
                    list.add(x);
                }
            }
            return Store.pubList(list);
        } else if (m.startsWith("create")) {
            for (JSONObject x : Services.objects(items)) {
                if (x.optString("name").equals(a1)) {
                    throw new IllegalStateException("名称已存在: " + a1);
                }
            }
            JSONObject x = new JSONObject();
            Store.set(x, "id", st.newId("X"));
            Store.set(x, "name", a1);
            Store.set(x, "alias", Services.s(p, 2));
            Store.set(x, "desc", Services.s(p, 3));
            if (table.equals("_extAttributes")) {
                Store.set(x, "type", Services.s(p, 4));
            }
            if (table.startsWith("_ext")) {
                Store.set(x, "_parent", Services.s(p, table.equals("_extAttributes") ? 5 : 4));
            }
            items.put(x);
            return Store.pub(x).toString();
        }
        JSONObject x = null;
        for (JSONObject y : Services.objects(items)) {
            if (y.getString("id").equals(a1)) {
                x = y;
            }
        }
        if (x == null) {
            throw new IllegalArgumentException("不存在: " + a1);
        }
        if (m.startsWith("delete")) {
            JSONArray kept = new JSONArray();
            for (JSONObject y : Services.objects(items)) {
                if (y != x && !y.optString("_parent").equals(a1)) {
                    kept.put(y);
                }
            }
            Store.set(r, table, kept);
        } else {
            Store.set(x, "alias", Services.s(p, 2));
            Store.set(x, "desc", Services.s(p, 3));
            if (p.length() > 4) {
                Store.set(x, "type", Services.s(p, 4));
            }
        }
        return Store.pub(x).toString();
    }

    /** Report contents come Base64-encoded (UTF-8) and are stored and answered as plain XML. */
    private static String decode(String s) {
        return s == null ? null : new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }

    private static JSONObject content(JSONObject f) {
        if (f.opt("content") instanceof String) {
            Store.set(f, "content", decode(f.getString("content")));
        }
        return f;
    }

    private static Double number(String s) {
        return s == null || s.length() == 0 ? null : Double.valueOf(s);
    }

    private static String workspace(Services sv, JSONObject stored) {
        JSONObject r = JSONObject.fromString(stored.toString());
        String clientId = sv.store().newId("C");
        Store.set(r, "clientId", clientId);
        sv.openReports().put(clientId, r);
        return Store.pub(r).toString();
    }

    private static String store(Services sv, JSONObject r, String id) {
        Store.set(r, "id", id);
        JSONObject copy = JSONObject.fromString(r.toString());
        copy.remove("clientId");
        return replace(sv.store(), "metricReports", "id", copy) == null ? null : Store.pub(r).toString();
    }

    private static JSONObject template(JSONObject r, String id, boolean must) {
        for (JSONObject t : Services.objects(r.optJSONArray("templateList"))) {
            if (t.getString("id").equals(id)) {
                return t;
            }
        }
        if (must) {
            throw new IllegalArgumentException("模板不存在: " + id);
        }
        return null;
    }

    private static List<JSONObject> rules(JSONObject t) {
        List<JSONObject> list = Services.objects(t.optJSONArray("calcRules"));
        list.addAll(Services.objects(t.optJSONArray("verifyRules")));
        return list;
    }

    private static void removeRule(JSONObject t, JSONObject rule) {
        for (String k : new String[]{"calcRules", "verifyRules"}) {
            JSONArray kept = new JSONArray();
            for (JSONObject x : Services.objects(t.optJSONArray(k))) {
                if (!x.getString("id").equals(rule.getString("id"))) {
                    kept.put(x);
                }
            }
            Store.set(t, k, kept);
        }
    }

    private static String replace(Store st, String table, String key, JSONObject o) {
        JSONObject old = st.find(table, key, o.optString(key));
        if (old != null) {
            st.table(table).set(st.table(table).indexOf(old), o);
        } else {
            st.add(table, o);
        }
        return Store.pub(o).toString();
    }

    private static JSONArray replaceIn(JSONArray a, String key, JSONObject o) {
        JSONArray out = new JSONArray();
        boolean found = false;
        for (JSONObject x : Services.objects(a)) {
            boolean same = x.optString(key).equals(o.optString(key));
            out.put(same ? o : x);
            found |= same;
        }
        return found ? out : out.put(o);
    }
}
