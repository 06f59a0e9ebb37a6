// Stand-in for the report-management server's client SDK: the catalog (resource tree) service.
package bof.sdk.catalog;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import bof.sdk.ClientConnector;
import bof.sdk.InvokeResult;
import bof.sdk.RemoteException;

public class CatalogService {
    private ClientConnector conn;

    public CatalogService(ClientConnector conn) {
        this.conn = conn;
    }

    /** The children of an element; an empty id gives the root elements. */
    public List<CatalogElement> getChildElements(String id) {
        InvokeResult r = conn.remoteInvoke("CatalogService", "getChildElements", new Object[]{id});
        if (!r.isSucceed()) {
            throw new RemoteException(String.valueOf(r.getResult()));
        }
        List<CatalogElement> list = new ArrayList<CatalogElement>();
        JSONArray array = JSONArray.fromString(String.valueOf(r.getResult()));
        for (int i = 0; i < array.length(); i++) {
            list.add((CatalogElement) JSONObject.toBean(array.getJSONObject(i), CatalogElement.class));
        }
        return list;
    }
}
