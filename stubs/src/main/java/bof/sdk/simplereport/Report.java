// Stand-in for the report-management server's client SDK: a server report opened and executed on
// the server ("SimpleReportService" of the stand-in server); its rows are read page by page.
package bof.sdk.simplereport;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import bof.sdk.ClientConnector;
import bof.sdk.InvokeResult;
import bof.sdk.RemoteException;

public class Report {
    private ClientConnector conn;
    private String handle;

    public Report(ClientConnector conn) {
        this.conn = conn;
    }

    public void open(String reportId) {
        handle = call("open", new Object[]{reportId});
    }

    public List<Field> getFields() {
        return list("getFields", Field.class);
    }

    public List<Parameter> getParameters() {
        return list("getParameters", Parameter.class);
    }

    /** Runs the report on the server, pageSize rows a page. */
    public void execute(int pageSize) {
        call("execute", new Object[]{handle, Integer.valueOf(pageSize)});
    }

    public ReportData getPage(int page) {
        JSONArray rows = JSONArray.fromString(call("getPage", new Object[]{handle, Integer.valueOf(page)}));
        List<List<CellData>> matrix = new ArrayList<List<CellData>>();
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.getJSONArray(i);
            List<CellData> cells = new ArrayList<CellData>();
            for (int j = 0; j < row.length(); j++) {
                cells.add(new CellData(row.getString(j)));
            }
            matrix.add(cells);
        }
        return new ReportData(matrix);
    }

    public void close() {
        if (handle != null) {
            call("close", new Object[]{handle});
            handle = null;
        }
    }

    private <T> List<T> list(String method, Class<T> clz) {
        JSONArray array = JSONArray.fromString(call(method, new Object[]{handle}));
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            list.add(clz.cast(JSONObject.toBean(array.getJSONObject(i), clz)));
        }
        return list;
    }

    private String call(String method, Object[] params) {
        InvokeResult r = conn.remoteInvoke("SimpleReportService", method, params);
        if (!r.isSucceed()) {
            throw new RemoteException(String.valueOf(r.getResult()));
        }
        return (String) r.getResult();
    }
}
