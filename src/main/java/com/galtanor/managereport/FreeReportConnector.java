/*
 * Keeps one shared connection to a remote report server and turns the text it returns into Java
 * objects. login or loginForMsg must run first: each builds the server URL, closes any earlier
 * ClientConnector and opens a new one with the user's credentials. The remote methods then call
 * through that shared conn and pass the returned text to toObject, as one value, as a JSON array
 * of values, or as an array of arrays. toObject returns String, boolean and int results directly
 * and builds other types from a JSON object with json-lib, using the static nested-list map and
 * the enum and date morphers, and filling typed bean-array properties itself. A shutdown hook
 * closes the connection when the JVM exits.
 */
package com.galtanor.managereport;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.util.EnumMorpher;
import net.sf.json.util.JSONUtils;
import net.sf.ezmorph.MorpherRegistry;
import net.sf.ezmorph.object.DateMorpher;
import org.apache.commons.beanutils.PropertyUtils;
import bof.sdk.ClientConnector;
import bof.sdk.InvokeResult;
import bof.sdk.RemoteException;
import bof.util.StringUtil;
import bof.util.ValueType;

import com.galtanor.GaltaNorException;
import com.galtanor.ManageReportDesignerErrorCode;
import com.galtanor.managereport.metricreport.model.MetricTemplate;
import com.galtanor.managereport.allowerror.AllowErrorType;
import com.galtanor.managereport.rule.Rule;
import com.galtanor.managereport.rule.RuleCatalog;
import com.galtanor.managereport.rule.RuleType;
import com.galtanor.managereport.util.DesignerDataFormatViewType;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户端连接对象，设计为单例模式
 * 提供与服务器连接，远程调用的接口
 *
 */
public class FreeReportConnector {
    /**
     * Created when the class loads; getInstance returns this object every time, so all callers
     * share one conn and one set of saved login values.
     */
    private static FreeReportConnector instance = new FreeReportConnector();

    private FreeReportConnector() {
        // 在JVM程序退出时自动关闭连接
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                // The hook reads the static instance when the JVM exits, so it closes whichever
                // connection is current at that moment; close does nothing if no login ever
                // happened.
                instance.close();
            }
        });
    }

    public static FreeReportConnector getInstance() {
        return instance;
    }

    /**
     * Stays null until a login call; the remote methods use it without a null check, so calling
     * them before login throws a NullPointerException.
     */
    private ClientConnector conn = null;
    private String serverURL = null;

    /**
     * 使用用户名和密码登录服务器
     *
     * @param server 服务器地址
     * @param userName 用户名
     * @param password 用户密码
     * @return 登录是否成功
     */
    public boolean login(String server, String userName, String password) {
        if (conn != null) {
            conn.close();
        }

        serverURL = "http://" + server;
        conn = new ClientConnector(serverURL);
        boolean ret = conn.open(userName, password);
        // The saved values change only when open succeeds, so getServer, getUserName and
        // getPassword keep the last login that worked.
        if (ret) {
            //保存上次登录的设置
            this.server = server;
            this.userName = userName;
            this.password = password;
        }

        return ret;
    }

    /**
     * 使用用户名和密码登录服务器
     *
     * @param server 服务器地址
     * @param userName 用户名
     * @param password 用户密码
     * @return 登录的结果信息
     */
    public String loginForMsg(String server, String userName, String password) {
        // These values are stored before any check, so after a failed attempt they still hold what
        // was tried.
        this.server = server;
        this.userName = userName;
        this.password = password;

        // A RemoteException from closing the old connection is ignored, so a broken earlier
        // session does not block the new login.
        if (conn != null) {
            try {
                conn.close();
            } catch (RemoteException e1) {
            }
        }

        if (!server.toLowerCase().startsWith("http://") && !server.toLowerCase().startsWith("https://")) {
            this.serverURL = "http://" + server;
        } else {
            this.serverURL = server;
        }

        // A plain HTTP connect probes the address first, so a wrong address or a stopped server
        // gets its own message instead of failing inside ClientConnector.
        try {
            URL url = new URL(this.serverURL);
            HttpURLConnection connect = (HttpURLConnection) url.openConnection();
            connect.connect();
            url = null;
            connect = null;
        } catch (Exception e) {
            e.printStackTrace();
            return "连接出错，可能服务器地址错误或者服务未启动，请检查！";
        }

        conn = new ClientConnector(serverURL);
        try {
            // "yes" is the only success value; every other string returned is a message for the
            // user.
            if (conn.open(userName, password)) {
                return "yes";
            } else {
                return "用户名或密码错误，请检查！";
            }
        } catch (Exception e) {
            // An exception from open, unlike a false return, is reported as a missing login
            // permission.
            return "登录失败，可能该用户没登录权限！";
        }
    }

    /**
     * 远程调用方法，返回List对象。
     * 服务器端调用返回格式为[{"",""},{"",""}]
     *
     * @param <T> 泛型类型
     * @param serviceName 服务名
     * @param method 方法名
     * @param params 远程调用的参数
     * @param clz 返回集合中包含的对象类型，如BillTemplate
     * @return 返回List集合类型
     */
    public <T> List<T> remoteInvokeReturnList(String serviceName, String method, Object[] params, Class<T> clz) {
        try {
            // A null result means CONNECTION_FAIL; an unsuccessful result means INVOKE_FAIL with
            // the result text as detail. A null payload returns null, while "[]" returns an empty
            // list.
            InvokeResult result = conn.remoteInvoke(serviceName, method, params);
            if (result == null) {
                throw new GaltaNorException(ManageReportDesignerErrorCode.CONNECTION_FAIL);
            }
            if (!result.isSucceed()) {
                throw new GaltaNorException(ManageReportDesignerErrorCode.INVOKE_FAIL).setDetail(result.getResult().toString());
            }
            Object ret = result.getResult();
            if (ret == null) {
                return null;
            }

            String retValue = ret.toString();
            JSONArray array = JSONArray.fromString(retValue);
            List<T> list = new ArrayList<T>();
            for (int i = 0; i < array.length(); i++) {
                // Each element is read back as a string and converted by toObject, e.g.
                // "[{...},{...}]" with clz Rule gives a list of two Rule objects.
                T t = toObject(clz, array.getString(i));
                list.add(t);
            }
            return list;
        } catch (RemoteException e) {
            // The server's error prefix is stripped, e.g. "调用远程方法出现错误:xyz" is rethrown as a new
            // RemoteException with "xyz"; if nothing is left after stripping, the original
            // exception is rethrown.
            String msg = e.getMessage();
            if (!StringUtil.isNullOrEmpty(msg) && !StringUtil.isNullOrEmpty(msg.replaceAll("调用远程方法出现错误:", ""))) {
                throw new bof.sdk.RemoteException(msg.replaceAll("调用远程方法出现错误:", ""));
            }
            throw e;
        }
    }

    /**
     * 远程调用方法，返回List<List>对象。
     * 服务器端调用返回格式为[[{"",""}],[{"",""}]]
     *
     * @param <T> 泛型类型
     * @param serviceName 服务名
     * @param method 方法名
     * @param params 远程调用的参数
     * @param clz 返回集合中包含的对象类型，如List&lt;List&lt;ReportCellDataInfo>>中的ReportCellDataInfo
     * @return 返回List集合类型
     */
    public <T> List<List<T>> remoteInvokeReturnNestList(String serviceName, String method, Object[] params,
            Class<T> clz) {
        try {
            InvokeResult result = conn.remoteInvoke(serviceName, method, params);
            if (result == null) {
                throw new GaltaNorException(ManageReportDesignerErrorCode.CONNECTION_FAIL);
            }
            if (!result.isSucceed()) {
                throw new GaltaNorException(ManageReportDesignerErrorCode.INVOKE_FAIL).setDetail(result.getResult().toString());
            }
            Object ret = result.getResult();
            if (ret == null) {
                return null;
            }

            String retValue = ret.toString();
            JSONArray array = JSONArray.fromString(retValue);
            List<List<T>> listNest = new ArrayList<List<T>>();
            for (int i = 0; i < array.length(); i++) {
                // Each outer element must itself be a JSON array, e.g. "[[{...}],[{...},{...}]]"
                // gives inner lists of sizes 1 and 2.
                JSONArray arraySub = JSONArray.fromString(array.getString(i));
                List<T> list = new ArrayList<T>();
                for (int j = 0; j < arraySub.length(); j++) {
                    T t = toObject(clz, arraySub.getString(j));
                    list.add(t);
                }
                listNest.add(list);
            }
            return listNest;
        } catch (RemoteException e) {
            String msg = e.getMessage();
            if (!StringUtil.isNullOrEmpty(msg) && !StringUtil.isNullOrEmpty(msg.replaceAll("调用远程方法出现错误:", ""))) {
                throw new bof.sdk.RemoteException(msg.replaceAll("调用远程方法出现错误:", ""));
            }
            throw e;
        }
    }

    /**
     * 关闭与服务器的连接
     */
    public void close() {
        // Does nothing before the first login; conn is not cleared afterwards, so getConn still
        // returns the closed connector.
        if (conn != null) {
            conn.close();
        }
    }

    /**
     * 远程调用方法，返回值可以是封装的对象，也可以是JDK自带的基本类型对象。
     *
     * @param <T> 泛型类型
     * @param serviceName 服务名
     * @param method 方法名
     * @param params 远程调用的参数
     * @param clz 返回值类型
     * @return 返回值对象类型
     */
    public <T> T remoteInvoke(String serviceName, String method, Object[] params, Class<T> clz) {
        try {
            InvokeResult result = conn.remoteInvoke(serviceName, method, params);
            if (result == null) {
                throw new GaltaNorException(ManageReportDesignerErrorCode.CONNECTION_FAIL);
            }
            if (!result.isSucceed()) {
                throw new GaltaNorException(ManageReportDesignerErrorCode.INVOKE_FAIL).setDetail(result.getResult().toString());
            }

            Object obj = result.getResult();
            if (obj == null) {
                return null;
            }
            String retValue = obj.toString();
            // The whole payload string goes to toObject, so clz decides whether it is read as a
            // String, boolean, int or JSON object.
            return toObject(clz, retValue);

        } catch (RemoteException e) {
            String msg = e.getMessage();
            if (!StringUtil.isNullOrEmpty(msg) && !StringUtil.isNullOrEmpty(msg.replaceAll("调用远程方法出现错误:", ""))) {
                throw new bof.sdk.RemoteException(msg.replaceAll("调用远程方法出现错误:", ""));
            }
            throw e;
        }
    }

    /**
     * 以multipart方式进行的远程调用
     *
     * @param <T> 泛型类型
     * @param serviceName 服务名
     * @param method 方法名
     * @param params 远程调用的参数
     * @param clz 返回值类型
     * @return 返回值对象类型
     */
    public <T> T remoteMultipartInvoke(String serviceName, String method, Object[] params, Class<T> clz) {
        try {
            // Sends the call through the connector's multipart path; checks, result conversion and
            // error handling are the same as in remoteInvoke.
            InvokeResult result = conn.remoteMultipartInvoke(serviceName, method, params);
            if (result == null) {
                throw new GaltaNorException(ManageReportDesignerErrorCode.CONNECTION_FAIL);
            }

            if (!result.isSucceed()) {
                throw new GaltaNorException(ManageReportDesignerErrorCode.INVOKE_FAIL).setDetail(result.getResult().toString());
            }
            Object obj = result.getResult();
            if (obj == null) {
                return null;
            }
            String retValue = obj.toString();
            return toObject(clz, retValue);
        } catch (RemoteException e) {
            String msg = e.getMessage();
            if (!StringUtil.isNullOrEmpty(msg) && !StringUtil.isNullOrEmpty(msg.replaceAll("调用远程方法出现错误:", ""))) {
                throw new bof.sdk.RemoteException(msg.replaceAll("调用远程方法出现错误:", ""));
            }
            throw e;
        }
    }

    /**
     * Keyed by JSON property name, whatever bean class holds it, so a "calcRules" or "verifyRules"
     * property anywhere is built as a list of Rule.
     */
    private static final Map NESTED_LIST_TYPES = new HashMap();
    static {
        NESTED_LIST_TYPES.put("templateList", MetricTemplate.class);
        NESTED_LIST_TYPES.put("calcRules", Rule.class);
        NESTED_LIST_TYPES.put("verifyRules", Rule.class);
        // 枚举和日期属性由服务器返回的字符串转换
        MorpherRegistry registry = JSONUtils.getMorpherRegistry();
        Class[] enums = {RuleType.class, RuleCatalog.class, AllowErrorType.class, DesignerDataFormatViewType.class, ValueType.class};
        for (Class e : enums) {
            registry.registerMorpher(new EnumMorpher(e));
        }
        // The full date-time pattern is tried first, then the date-only pattern.
        registry.registerMorpher(new DateMorpher(new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}));
    }

    /**
     * Only primitive boolean.class and int.class are handled directly; Boolean.valueOf gives false
     * for any text other than "true" in any case, and Integer.valueOf throws NumberFormatException
     * on non-numeric text.
     */
    private <T> T toObject(Class<T> clz, String retValue) {
        if (clz == String.class) {
            return (T) retValue;
        } else if (clz == boolean.class) {
            return (T) Boolean.valueOf(retValue);
        } else if (clz == int.class) {
            return (T) Integer.valueOf(retValue);
        } else {
            JSONObject obj = JSONObject.fromString(retValue);
            // json-lib 1.1 builds the items of an array property as the outer class: bean arrays are filled here
            Map<PropertyDescriptor, Object[]> arrays = new HashMap<PropertyDescriptor, Object[]>();
            for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(clz)) {
                // Only array-typed properties have a component type; every other property gets
                // null here and is left to json-lib.
                Class item = pd.getPropertyType() == null ? null : pd.getPropertyType().getComponentType();
                // Only writable arrays of non-primitive, non-String items whose JSON value is an
                // array are taken over; arrays of primitives or strings stay with toBean.
                if (item != null && pd.getWriteMethod() != null && !item.isPrimitive() && item != String.class && obj.opt(pd.getName()) instanceof JSONArray) {
                    // Removing the property keeps toBean from also building it; each item is
                    // converted by calling toObject again, so items can have array properties of
                    // their own.
                    JSONArray array = (JSONArray) obj.remove(pd.getName());
                    Object[] items = (Object[]) Array.newInstance(item, array.length());
                    for (int i = 0; i < items.length; i++) {
                        items[i] = toObject(item, array.getString(i));
                    }
                    arrays.put(pd, items);
                }
            }
            // 嵌套的对象列表按属性名指定元素类型，否则json-lib生成的是MorphDynaBean
            T bean = (T) JSONObject.toBean(obj, clz, NESTED_LIST_TYPES);
            try {
                for (Map.Entry<PropertyDescriptor, Object[]> e : arrays.entrySet()) {
                    e.getKey().getWriteMethod().invoke(bean, (Object) e.getValue());
                }
            } catch (Exception e) {
                // Any reflection failure from a setter is wrapped in an IllegalStateException.
                throw new IllegalStateException(e);
            }
            return bean;
        }
    }

    /**
     * Returns the URL with its scheme, as built by the last login or loginForMsg call.
     */
    public String getServerURL() {
        return serverURL;
    }

    public ClientConnector getConn() {
        return conn;
    }

    /**
     * login sets these only when it succeeds; loginForMsg sets them on every attempt.
     */
    private String server;
    private String userName;
    private String password;

    public String getServer() {
        return server;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
