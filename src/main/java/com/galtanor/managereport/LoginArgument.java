/*
 * Holds the user name, password and server address for one login, with auto-login on by default;
 * the constructor cleans up the address, but setServerURL stores it as given.
 */
package com.galtanor.managereport;

/**
 * 登录需要的参数
 *
 */
public class LoginArgument {
    private String name;//用户名
    private String password;//登录密码
    private String serverURL;//服务器地址
    private boolean isAutoLogin;//是否自动登录

    public LoginArgument(String name, String password, String serverURL) {
        this.name = name;
        this.password = password;
        this.serverURL = dealWithServerURL(serverURL);
        this.isAutoLogin = true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    @Override
    public String toString() {
        return "Arguments Info: [user]=" + this.name + "; [server]=" + this.serverURL;
    }

    private String dealWithServerURL(String serverURL) {
        String url = serverURL;
        // All trailing slashes are removed first, so "host/vision//" and "host/vision" are treated
        // the same.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        if (url.endsWith("vision")) {
            url = url.substring(0, url.length() - 7);
        }
        return url;
    }
}
