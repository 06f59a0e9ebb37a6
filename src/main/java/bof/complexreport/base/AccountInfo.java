/*
 * Bean holding the license names of the logged-in account; the getter hands out the stored list
 * itself, so edits to that list change this object.
 */
package bof.complexreport.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录用户的账户信息，由服务器UserService.getMyAccountInfo返回的JSON生成
 */
public class AccountInfo {
    // 账户拥有的License名称，如"MetricReport"、"ComplexReport"
    private List licenses = new ArrayList();

    public List getLicenses() {
        return licenses;
    }

    public void setLicenses(List licenses) {
        this.licenses = licenses;
    }
}
