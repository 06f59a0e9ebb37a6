package com.galtanor.managereport.customparam;

import java.io.Serializable;

/**
 * 报表的自定义参数
 */
public class ClientCustomParam implements Serializable {

}
