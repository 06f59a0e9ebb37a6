/*
 * Parameter data for the metric report open in the designer, all of it taken from the remote
 * "ManageReportService" through FreeReportConnector. One shared instance keeps the client's
 * parameter list. That list is loaded on first lookup and loaded again only by refresh. Lookups of
 * the fixed organization, currency and interval parameters search that list by name. Most other
 * methods pass ids and client ids straight to the remote service. The two data-list methods fall
 * back to the global parameter link when the client has no usable parameter, and they return an
 * empty list instead of null.
 */
package com.galtanor.managereport.reportparam;

import bof.complexreport.design.core.DesignerContext;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.ClientParam;
import com.galtanor.managereport.metric.ClientParamLink;
import com.galtanor.managereport.metricreport.FixedParamName;
import com.galtanor.managereport.reportproperty.ClientReportProperty;

import java.util.ArrayList;
import java.util.List;

public class ParamManager {

    /**
     * Private, so the eager static field below is the only instance.
     */
    private ParamManager() {

    }

    private static ParamManager paramManager = new ParamManager();
    /**
     * Null until the first fixed-parameter lookup or a refresh fills it from the server.
     */
    private List<ClientParam> paramList;

    public static ParamManager getInstance() {
        return paramManager;
    }

    /**
     * The client id comes from the designer's current metric report, so a designer frame with a
     * loaded report must exist before any lookup.
     */
    private void init() {
        String clientId = DesignerContext.getDesignerFrame().getMetricReportPane().getMetricReport().getClientId();
        paramList = FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService", "getAllParams",
                new String[]{clientId}, ClientParam.class);
    }

    /**
     * Throws away the cached list and fetches it again for whichever report is open now.
     */
    public void refresh() {
        init();
    }

    public ClientParam getDepartmentParam() {
        if (paramList == null) {
            init();
        }
        for (ClientParam param : paramList) {
            // The match ignores case against the enum constant's name, so a stored "organization"
            // matches ORGANIZATION. The first match wins, and null comes back when nothing
            // matches.
            if (param.getName().equalsIgnoreCase(FixedParamName.ORGANIZATION.name())) {
                return param;
            }
        }
        return null;
    }

    public List<List<String>> getDepartmentParamDataList() {
        // This local list shadows the cached field. If no id or no values are found, callers get
        // an empty list rather than null.
        List<List<String>> paramList = new ArrayList<List<String>>();
        ClientParam depParam = getDepartmentParam();
        String paramid = depParam != null ? depParam.getId() : null;
        // Fallback order: first the client's own parameter id, then the refid of the global
        // ORGANIZATION link. For example, a client parameter with an empty id leads to the global
        // refid.
        if (StringUtil.isNullOrEmpty(paramid)) {
            ClientParamLink param = getGlobalParam(FixedParamName.ORGANIZATION);
            if (param != null) {
                paramid = param.getRefid();
            }
        }
        if (!StringUtil.isNullOrEmpty(paramid)) {
            // getInstance() returns this same singleton, so this is the same as calling the method
            // on this object.
            paramList = getInstance().getParamStandbyValue(paramid);
        }
        return paramList != null ? paramList : new ArrayList<List<String>>();
    }

    public List<List<String>> getCurrencyParamDataList() {
        List<List<String>> paramList = new ArrayList<List<String>>();
        ClientParam param = getCurrencyParam();
        String paramid = param != null ? param.getId() : null;
        // Same fallback as for the department, but through the global CURRENCY link.
        if (StringUtil.isNullOrEmpty(paramid)) {
            ClientParamLink cparam = getGlobalParam(FixedParamName.CURRENCY);
            if (cparam != null) {
                paramid = cparam.getRefid();
            }

        }
        if (!StringUtil.isNullOrEmpty(paramid)) {
            paramList = getInstance().getParamStandbyValue(paramid);
        }
        return paramList != null ? paramList : new ArrayList<List<String>>();
    }

    public ClientParam getCurrencyParam() {
        if (paramList == null) {
            init();
        }
        for (ClientParam param : paramList) {
            if (param.getName().equalsIgnoreCase(FixedParamName.CURRENCY.name())) {
                return param;
            }
        }
        return null;
    }

    /**
     * Unlike organization and currency, interval has no data-list method and no global-link
     * fallback.
     */
    public ClientParam getIntervalParam() {
        if (paramList == null) {
            init();
        }
        for (ClientParam param : paramList) {
            if (param.getName().equalsIgnoreCase(FixedParamName.INTERVAL.name())) {
                return param;
            }
        }
        return null;
    }

    public List<List<String>> getParamStandbyValue(String paramId) {
        // A null or empty id returns null without a remote call. Each inner list is one row of
        // string values.
        if (StringUtil.isNullOrEmpty(paramId)) {
            return null;
        }
        List<List<String>> paramList = FreeReportConnector.getInstance().remoteInvokeReturnNestList(
                "ManageReportService", "getParamStandbyValue", new String[]{paramId}, String.class);
        return paramList;
    }

    /**
     * Returns null when the client has no organization parameter. There is no global-link fallback
     * here, unlike getDepartmentParamDataList.
     */
    public List<List<String>> getDepartmentStandbyValue() {
        ClientParam param = getDepartmentParam();
        if (param != null) {
            return getParamStandbyValue(param.getId());
        }
        return null;
    }

    public List<List<String>> getCurrencyStandbyValue() {
        ClientParam param = getCurrencyParam();
        if (param != null) {
            return getParamStandbyValue(param.getId());
        }
        return null;
    }

    public List<List<String>> getIntervalStandbyValue() {
        ClientParam param = getIntervalParam();
        if (param != null) {
            return getParamStandbyValue(param.getId());
        }
        return null;
    }

    public void addReportProperty(ClientReportProperty property) {
        String clientId = DesignerContext.getDesignerFrame().getMetricReportPane().getMetricReport().getClientId();
        // The property is sent together with the current client id, and the remote result is not
        // used.
        FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "addReportProperty",
                new Object[]{clientId, property}, ClientReportProperty.class);
    }

    public ClientReportProperty getReportProperty() {
        String clientId = DesignerContext.getDesignerFrame().getMetricReportPane().getMetricReport().getClientId();
        return FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "getReportProperty",
                new Object[]{clientId}, ClientReportProperty.class);
    }

    /**
     * 参数在报表中的配置
     */
    public ParamCompBean getParamCompBean(String paramId) {
        // Only the parameter id is sent, with no client id, unlike getParamChildValue.
        ParamCompBean paramBean = FreeReportConnector.getInstance().remoteInvoke("ManageReportService",
                "getParamCompBean", new String[]{paramId}, ParamCompBean.class);
        return paramBean;
    }

    /**
     * 根据父结点和父节点的值获得指定参数的子节点的值
     *
     * @param paramId     String
     * @param parentField String 父结点对应的字段值名
     * @param parentId    String 父结点的值
     * @return List
     */
    public List<List<String>> getParamChildValue(String paramId, String parentField, String parentId) {
        String clientId = DesignerContext.getDesignerFrame().getMetricReportPane().getMetricReport().getClientId();
        // The server receives the arguments in this order: client id, parameter id, parent field,
        // parent value.
        return FreeReportConnector.getInstance().remoteInvokeReturnNestList("ManageReportService",
                "getParamChildValue", new String[]{clientId, paramId, parentField, parentId}, String.class);
    }

    /**
     * 根据父结点和父节点的值获得机构参数当值的子节点的值
     */
    public List<List<String>> getDepartParamChildValue(String parentField, String parentId) {
        String clientId = DesignerContext.getDesignerFrame().getMetricReportPane().getMetricReport().getClientId();
        // Uses the cached organization parameter's id, and returns null if the client has none.
        ClientParam param = getDepartmentParam();
        if (param != null) {
            return FreeReportConnector.getInstance().remoteInvokeReturnNestList("ManageReportService",
                    "getParamChildValue", new String[]{clientId, param.getId(), parentField, parentId}, String.class);
        }
        return null;
    }

    /**
     * 根据父结点和父节点的值获得机构参数当值的子节点的值
     */
    public List<List<String>> getDepartParamChildValue(String paramid, String parentField, String parentId) {
        String clientId = DesignerContext.getDesignerFrame().getMetricReportPane().getMetricReport().getClientId();
        // Only null is rejected, so an empty id is still sent to the server.
        if (paramid != null) {
            return FreeReportConnector.getInstance().remoteInvokeReturnNestList("ManageReportService",
                    "getParamChildValue", new String[]{clientId, paramid, parentField, parentId}, String.class);
        }
        return null;
    }

    public List<List<String>> getParamRootValue(String paramId) {
        // No client id and no empty-id check; the id is forwarded as given.
        return FreeReportConnector.getInstance().remoteInvokeReturnNestList("ManageReportService",
                "getParamRootValue", new String[]{paramId}, String.class);
    }

    public ClientParamLink getGlobalParam(FixedParamName paramType) {
        // The remote lookup key is paramType.getParamName(), not the enum's name() that the local
        // list searches use.
        ClientParamLink paramLink = FreeReportConnector.getInstance().remoteInvoke("ManageReportService",
                "getGlobalParamLink", new String[]{paramType.getParamName()}, ClientParamLink.class);
        // A missing link and a link with a null or empty refid both become null, so callers can
        // use getRefid() without checking it again.
        if (paramLink == null || StringUtil.isNullOrEmpty(paramLink.getRefid())) {
            return null;
        }
        return paramLink;
    }
}
