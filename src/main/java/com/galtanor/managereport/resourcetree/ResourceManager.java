/*
 * Wraps the remote catalog service behind one shared instance: each public method forwards a call
 * through the connector fetched once at construction. Each call passes the service name, a method
 * name, an argument array and the expected result class. The listing methods also filter the
 * returned elements by comparing each element's type string with enum constant names, using either
 * a fixed default set or a caller's filter list. The class holds no state beyond the connector, so
 * its calls need no particular order.
 */
package com.galtanor.managereport.resourcetree;

import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.util.DesignerCatalogElementType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Freereport 指标服务接口
 */
public class ResourceManager {

    /**
     * Created eagerly when the class loads, so the connector lookup in the private constructor
     * runs once and every getInstance call returns this same object.
     */
    private static ResourceManager rsManager = new ResourceManager();

    private FreeReportConnector frConn = null;

    private ResourceManager() {

        frConn = FreeReportConnector.getInstance();

    }

    /**
     * ResourceManager的单态调用
     * @return
     */
    public static ResourceManager getInstance() {
        return rsManager;
    }

    /**
     * 获取默认树类型的最外层文件夹
     * @return
     */
    public List<CatalogElement> getRoot() {
        // Keeps only elements typed SELF_TREENODE or DEFAULT_TREENODE and drops every other root
        // type. For example, roots typed SELF_TREENODE and FREE_REPORT yield a list holding only
        // the first.
        List<CatalogElement> list = new ArrayList<CatalogElement>();
        //远程调用获取根元素
        List<CatalogElement> remoteList = frConn.remoteInvokeReturnList("CatalogService",
            "getRootElements", new Object[] {}, CatalogElement.class);
        for (CatalogElement ce : remoteList) {
            if (ce.getType().equals(DesignerCatalogElementType.SELF_TREENODE.name())
                || ce.getType().equals(DesignerCatalogElementType.DEFAULT_TREENODE.name())) {
                list.add(ce);
            }
        }
        return list;
    }

    /**
     * 获取指定类型的最外层文件夹
     * @param filters
     * @return
     */
    public List<CatalogElement> getRoot(List<DesignerCatalogElementType> filters) {
        List<CatalogElement> list = new ArrayList<CatalogElement>();
        List<CatalogElement> remoteList = frConn.remoteInvokeReturnList("CatalogService",
                                                                                "getRootElements", new Object[] {},
                                                                                CatalogElement.class);
        // An element is kept once if its type equals the name of any filter; the break stops a
        // repeated filter entry from adding it twice. An empty filter list keeps nothing.
        for (CatalogElement ce : remoteList) {
            for (DesignerCatalogElementType type : filters) {
                if (type.name().equals(ce.getType())) {
                    list.add(ce);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 获取某文件下的子文件夹与文件
     * @param nodeID
     * @param filters
     * @return
     */
    public List<CatalogElement> getChildElements(String nodeID, List<DesignerCatalogElementType> filters) {
        List<CatalogElement> children = new ArrayList<CatalogElement>();
        List<CatalogElement> original = frConn.remoteInvokeReturnList("CatalogService",
            "getChildElementsWithPurviewTypeRead", new String[] { nodeID }, CatalogElement.class);
        for (CatalogElement ce : original) {
            // A null filter list means the default set of FREE_REPORT, METRIC_REPORT,
            // SELF_TREENODE and DEFAULT_TREENODE. An empty list, unlike null, matches nothing.
            if (filters == null) {
                if (ce.getType().equals(DesignerCatalogElementType.FREE_REPORT.name())
                    || ce.getType().equals(DesignerCatalogElementType.METRIC_REPORT.name())
                    || ce.getType().equals(DesignerCatalogElementType.SELF_TREENODE.name())
                    || ce.getType().equals(DesignerCatalogElementType.DEFAULT_TREENODE.name())) {
                    children.add(ce);
                }
            } else {
                for (DesignerCatalogElementType type : filters) {
                    if (type.name().equals(ce.getType())) {
                        children.add(ce);
                        break;
                    }
                }
            }
        }

        return children;
    }

    /**
     * 获取jar编译时间
     * @return
     */
    public String getJarBuildDate() {
        // The service's reply is returned as it arrives; no parsing happens here.
        String buildTime = frConn.remoteInvoke("CatalogService", "getJarBuildDate",
            new Object[] {}, String.class);
        return buildTime;
    }

    /**
     * 获取某文件夹下的文件夹与文件
     * @param nodeID
     * @return
     */
    public List<CatalogElement> getChildElements(String nodeID) {
        // Unfiltered counterpart of the two-argument overload: every element the read-permission
        // query returns is copied into a new list.
        List<CatalogElement> children = new ArrayList<CatalogElement>();
        List<CatalogElement> remoteList = frConn.remoteInvokeReturnList("CatalogService",
            "getChildElementsWithPurviewTypeRead", new String[] { nodeID }, CatalogElement.class);
        for (CatalogElement ce : remoteList) {
            children.add(ce);
        }
        return children;
    }

    /**
     * 通过资源节点的唯一标识获取资源信息
     * @param nodeID 资源节点的唯一标识
     * @return
     */
    public CatalogElement getElementById(String nodeID) {
        CatalogElement cge = frConn.remoteInvoke("CatalogService",
            "getCatalogElementById", new String[] { nodeID }, CatalogElement.class);
        return cge;
    }

    /**
     * 修改节点别名
     * @param elementId  要修改的节点id
     * @param alias 节点别名
     * @param desc  节点描述
     */
    public void changeAlias(String elementId, String alias, String desc) {

        // The trailing false is passed through unchanged, and the returned string is discarded.
        frConn.remoteInvoke(
                "CatalogService",
                "updateCatalogElementEx",
                new Object[]{elementId, alias, desc, false}, String.class);
    }

    /**
     * @description 删除资源节点
     * @param nodeId
     *            节点唯一标识
     */
    public void deleteCatalogNode(String nodeId) {
        frConn.remoteInvoke("CatalogService", "deleteCatalogElement",
            new String[] { nodeId }, String.class);
    }

    /**
     * 获取元素的路径
     * @param nodeId
     * @return
     */
    public String getNodePath(String nodeId) {
        String path = "";
        List<CatalogElement> ceList = frConn.remoteInvokeReturnList("CatalogService",
            "getCatalogElementPath", new String[]{nodeId}, CatalogElement.class);
        // A null or empty list from the remote call yields an empty path rather than an exception.
        if (ceList != null && !ceList.isEmpty()) {
            for (CatalogElement ce : ceList) {
                // For a path whose first element has alias Sales and whose second has an empty
                // alias and name q1, the loop builds Sales\q1\ and the trim leaves Sales\q1. An
                // element falls back to its name only when its alias is null or empty.
                path += (StringUtil.isNullOrEmpty(ce.getAlias()) ? ce.getName() : ce.getAlias()) + "\\";
            }
            // Drops the trailing backslash added after the last segment; the list is non-empty
            // here, so path always ends with a backslash.
            path = path.substring(0, path.length() - 1); //去掉末尾的斜杆
        }
        return path;
    }

    public CatalogElement createResourceNode(String name,
                                             String alias,
                                             String desc,
                                             String parentId, String type) {
        // The service's argument order differs from this method's: the parent id goes first, then
        // name, alias, description, type and a fixed false.
        return frConn.remoteInvoke(
                "CatalogService",
                "createFolder",
                new Object[]{parentId, name, alias, desc, type, false},
                CatalogElement.class);
    }

    public List<CatalogElement> getCatalogElementByName(String name) {
        return frConn.remoteInvokeReturnList(
                "CatalogService",
                "getCatalogElementByName", new String[]{name}, CatalogElement.class);

    }

    public boolean isCatalogElementAccessible(String id, String type){
        // Returns the service's answer, unboxed from the Boolean result type.
        return frConn.remoteInvoke(
            "CatalogService",
            "isCatalogElementAccessible",
            new String[]{id, type}, Boolean.TYPE);
    }

    public void moveCatalogElement(String id, String toDir){
        // The element returned by the move is discarded.
        this.frConn.remoteInvoke("CatalogService", "moveCatalogElement",
            new String[]{id, toDir}, CatalogElement.class);
    }

    public void checkDuplicateName(String id,String name, String alias){
        // The returned element is discarded, so this method's only outcome is whether the remote
        // call returns or throws.
        this.frConn.remoteInvoke("CatalogService", "checkDuplicateName",
                new String[]{id, name, alias}, CatalogElement.class);
    }

}
