/*
 * A single shared client-side helper for allow-error records and for the id-to-name lookups the
 * allow-error screens display. Save, search and delete each read the client id of the metric
 * report open in the designer and send it with the record data to ManageReportService through
 * FreeReportConnector. The dictionary lists for metrics, attributes, currencies, departments and
 * intervals are filled by loadDict on the first call to any of the five dictionary getters. Report
 * and department names are instead cached one lookup at a time. The admin flag is fetched once and
 * reused, and nothing in this class clears any of these caches.
 */
package com.galtanor.managereport.allowerror;

import bof.complexreport.design.core.DesignerContext;
import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.ClientInterval;
import com.galtanor.managereport.metric.Department;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.metric.MetricManager;
import com.galtanor.managereport.reportparam.ParamManager;
import com.galtanor.managereport.resourcetree.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class AllowErrorClientManager {
    private static AllowErrorClientManager allowErrorManager=new AllowErrorClientManager();
    /**
     * Shared by all five dictionary getters, so whichever getter runs first loads every list and
     * the rest return them as they are.
     */
    private boolean isInit=false;
    /**
     * Null means the server has not been asked yet; after the first answer, later calls reuse it.
     */
    private Boolean isAdmin=null;
    /**
     * Key and display-value pair used by every dictionary and name cache here; as a non-static
     * inner class, each instance is tied to the manager instance.
     */
    public class DictObject{
        public String key;
        public String value;
        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
    /**
     * These lists are public, so code reading them directly skips the lazy loading done by the
     * getters and may see them empty.
     */
    public List<DictObject> metricDictList=new ArrayList<DictObject>();
    public List<DictObject> attributeDictList=new ArrayList<DictObject>();
    public List<DictObject> departmentDictList=new ArrayList<DictObject>();
    public List<DictObject> currencyDictList=new ArrayList<DictObject>();
    public List<DictObject> intervalDictList=new ArrayList<DictObject>();
    /**
     * reportList and departmentList are lookup caches grown by getReportNameById and
     * getDepartmentNameByCode, separate from departmentDictList, which loadDict fills from
     * parameter data.
     */
    public List<DictObject> reportList=new ArrayList<DictObject>();
    public List<DictObject> departmentList= new ArrayList<DictObject>();

    private AllowErrorClientManager(){

    }
    public static AllowErrorClientManager getInstance(){
        return allowErrorManager;
    }

    /**
     * The whole list is sent in one call, with ClientAllowError.class passed as the result type;
     * any result is discarded.
     */
    public  void deleteAllowError(List<ClientAllowError> allowErrorDS){
        String clientId=DesignerContext.getDesignerFrame().
                getMetricReportPane().getMetricReport().getClientId();
        FreeReportConnector.getInstance().remoteInvoke(
                "ManageReportService","deleteAllowError",
                new Object[]{clientId,allowErrorDS},ClientAllowError.class);
    }
    /**
     * The given record serves as the search criteria, and the matches come back as a list.
     */
    public  List<ClientAllowError> getSearchResult(ClientAllowError allowError){
        String clientId=DesignerContext.getDesignerFrame().getMetricReportPane().getMetricReport().getClientId();
        return FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService",
                "getSearchAllowErrorResult", new Object[] { clientId, allowError },ClientAllowError.class);
    }
    /**
     * Returns the record as the server hands it back after saving.
     */
    public  ClientAllowError saveAllowError(ClientAllowError allowError){
        String clientId=DesignerContext.getDesignerFrame().
                getMetricReportPane().getMetricReport().getClientId();
        return FreeReportConnector.getInstance().remoteInvoke(
                "ManageReportService", "saveAllowError",
                new Object[] { clientId, allowError }, ClientAllowError.class);
    }
    public boolean isCurrentUserAdmin(){
        // If the remote call yields null, isAdmin stays null, the next call asks again, and
        // unboxing at the return throws NullPointerException.
        if(isAdmin==null) {
            isAdmin=FreeReportConnector.getInstance().remoteInvoke(
                    "UserService","isCurrentUserAdmin", new Object[] {}, boolean.class);
        }
        return isAdmin;
    }

    /**
     * A null or empty id gives "". Earlier hits are checked first, then the resource catalog. A
     * found element is cached under its catalog id, while an unknown id returns "" without being
     * cached, so each repeat queries the catalog again.
     */
    public String getReportNameById(String reportId){
        if(StringUtil.isNullOrEmpty(reportId)){
            return "";
        }
        for(DictObject obj:this.reportList){
            if(obj.key.equals(reportId)){
                return obj.getValue();
            }
        }
        CatalogElement catalogElement=ResourceManager.getInstance().getElementById(reportId);
        if(catalogElement!=null){
            DictObject catalogObj=new DictObject();
            catalogObj.setKey(catalogElement.getId());
            // The alias wins unless it is null or empty; for example, alias "" with name "Sales"
            // yields "Sales".
            catalogObj.setValue(StringUtil.isNullOrEmpty(catalogElement.getAlias())?catalogElement.getName():catalogElement.getAlias());
            this.reportList.add(catalogObj);
            return catalogObj.getValue();
        }
        return "";
    }

    /**
     * Same pattern as getReportNameById, but a miss calls the server's getDepartmentByCode, and
     * the result is cached under the department code the server returns.
     */
    public String getDepartmentNameByCode(String code){
        if(StringUtil.isNullOrEmpty(code)){
            return "";
        }
        for(DictObject obj:this.departmentList){
            if(obj.key.equals(code)){
                return obj.getValue();
            }
        }
        Department department=FreeReportConnector.getInstance().remoteInvoke("ManageReportService","getDepartmentByCode",
                new String[]{ code }, Department.class);
        if(department!=null ){
            DictObject catalogObj=new DictObject();
            catalogObj.setKey(department.getDepartmentCode());
            catalogObj.setValue(department.getName());

            this.departmentList.add(catalogObj);
            return catalogObj.getValue();
        }
        return "";
    }
    /**
     * Appends to the five lists without clearing them, so calling it twice duplicates every entry;
     * the getters guard it with isInit.
     */
    public void loadDict(){
        List<Metric> metricAll=MetricManager.getInstance().getAllMetrics();
        List<Attribute> attributeAll=MetricManager.getInstance().getAllAttributes();
        List<List<String>> currencyAll=ParamManager.getInstance().getCurrencyParamDataList();
        List<List<String>> departmentAll=ParamManager.getInstance().getDepartmentParamDataList();
        List<ClientInterval> intervalAll=FreeReportConnector.getInstance().
                remoteInvokeReturnList("ManageReportService","getAllInterval",
                        new Object[] { }, ClientInterval.class);

        for(Metric metric:metricAll){
            DictObject obj=new DictObject();
            obj.setKey(metric.getId());
            obj.setValue(metric.getName());
            metricDictList.add(obj);
        }
        for(Attribute attribute:attributeAll){
            DictObject obj=new DictObject();
            obj.setKey(attribute.getId());
            obj.setValue(attribute.getName());
            attributeDictList.add(obj);
        }
        // Rows with fewer than two columns are skipped; column 0 becomes the key and column 1 the
        // display value, so ["K1","Label"] maps K1 to Label.
        for(List<String> currency:currencyAll){
            if(currency.size()>1){
                DictObject obj=new DictObject();
                obj.setKey(currency.get(0));
                obj.setValue(currency.get(1));
                currencyDictList.add(obj);
            }
        }
        for(List<String> department:departmentAll){
            if(department.size()>1){
                DictObject obj=new DictObject();
                obj.setKey(department.get(0));
                obj.setValue(department.get(1));
                departmentDictList.add(obj);
            }
        }
        // Interval entries use the interval name as key and its alias as the display value.
        for(ClientInterval interval:intervalAll){
            DictObject obj=new DictObject();
            obj.setKey(interval.getName());
            obj.setValue(interval.getAlias());
            intervalDictList.add(obj);
        }
    }
    public List<DictObject> getAttributeDictList() {
        // isInit is set only after loadDict returns; if loadDict throws, the next getter retries
        // and appends again to any lists it had already filled.
        if(!isInit){
            loadDict();
            isInit=true;
        }
        return attributeDictList;
    }

    public List<DictObject> getCurrencyDictList() {
        if(!isInit){
            loadDict();
            isInit=true;
        }
        return currencyDictList;
    }

    public List<DictObject> getDepartmentDictList() {
        if(!isInit){
            loadDict();
            isInit=true;
        }
        return departmentDictList;
    }

    public List<DictObject> getIntervalDictList() {
        if(!isInit){
            loadDict();
            isInit=true;
        }
        return intervalDictList;
    }

    public List<DictObject> getMetricDictList() {
        if(!isInit){
            loadDict();
            isInit=true;
        }
        return metricDictList;
    }
}
