/*
 * Serves as a single shared cache of data formats fetched by name from the data-source service. It
 * also turns a cached format into an Excel number-format string. The pattern comes from the
 * format's view type and decimal count, with the optional prefix and suffix added as quoted
 * literals.
 */
package com.galtanor.managereport.freereport;

import bof.util.StringUtil;
import bof.util.ValueType;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.freereport.model.ClientDataFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据格式管理，缓存已加载的数据格式并生成Excel格式串
 */
public class DataFormatManager {
	
	/**
	 * Created eagerly when the class loads; every caller shares this one cache.
	 */
	private static DataFormatManager dfManager = new DataFormatManager();
	
	private FreeReportConnector frConn = FreeReportConnector.getInstance();
	
	/**
	 * Format name to format. A null result from the server is stored but still reads as missing,
	 * so the next lookup of that name calls the server again.
	 */
	private Map<String, ClientDataFormat> loadDataFormats = new HashMap<String, ClientDataFormat>();
	
	private DataFormatManager() {
		
	}

	public static DataFormatManager getInstance() {
		return dfManager;
	}
	
	public ClientDataFormat getDataFormatByName(String formatName) {
		ClientDataFormat dataFormat = loadDataFormats.get(formatName);
		if (dataFormat == null) {
			dataFormat = frConn.remoteInvoke("DataSourceService", "getDataFormatByName", new String[]{formatName}, ClientDataFormat.class);
			loadDataFormats.put(formatName, dataFormat);
		}
		return dataFormat;
	}
	
	/**
	 * Each value type maps to its default format name, and any other type falls back to the string
	 * default. A null valueType makes the switch throw.
	 */
	public String getDefaultDataFormatName(ValueType valueType) {
		String formatName;
        switch (valueType) {
            case INTEGER:
                formatName = "<整型-默认值>";
                break;
            case DOUBLE:
                formatName = "<浮点型-默认值>";
                break;
            case DATE:
                formatName = "<日期-默认值>";
                break;
            case TIME:
                formatName = "<时间-默认值>";
                break;
            case DATETIME:
                formatName = "<日期时间-默认值>";
                break;
            case STRING:
                formatName = "<字符串-默认值>";
                break;
            default:
                formatName = "<字符串-默认值>";
                break;
        }
		return formatName;
	}
	
	
	/**
	 * 生成数字类型的数据格式
	 * @param formatName
	 * @return
	 */
	public String makeExcelFormat(String formatName) {
		// Returns null for a null or empty name, or when no format can be loaded.
		if (StringUtil.isNullOrEmpty(formatName)) {
			return null;
		}
		ClientDataFormat dataFormat = loadDataFormats.get(formatName);
		if (dataFormat == null) {
			dataFormat = getDataFormatByName(formatName);
		}
		if (dataFormat == null) {
			return null;
		}
		loadDataFormats.put(formatName, dataFormat);
		
		// The pattern is always built in Excel form. With prefix USD, view type TNUMBER and 2
		// decimals, the result is "USD"#,##0.00.
		StringBuilder rowbuff = new StringBuilder();
		makeNumberPatternString(dataFormat, rowbuff, true);
		StringBuilder buff = new StringBuilder();
		if(!StringUtil.isNullOrEmpty(dataFormat.getPrefix())) {
			buff.append("\""+dataFormat.getPrefix()+"\"");
		}
		buff.append(rowbuff);
		if(!StringUtil.isNullOrEmpty(dataFormat.getSuffix())) {
			buff.append("\""+ dataFormat.getSuffix() +"\"");
		}
		return buff.toString();
	}
	
	/**
	 * Each branch appends its mantissa and then one '0' per decimal, with a '.' only when decimal
	 * is above 0, so zero or negative decimals give no fraction. With ENUMBER and 3 decimals, the
	 * Excel form is 0.000E-0 and the other form is 0.000E0. Any other view type appends nothing,
	 * so the result is only the prefix and suffix, or an empty string.
	 */
	private void makeNumberPatternString(ClientDataFormat dataFormat, StringBuilder rowbuff, boolean forExcel) {
		switch (dataFormat.getViewType()) {
		case TNUMBER:
			rowbuff.append("#,##0");
			if (dataFormat.getDecimal() > 0) {
				rowbuff.append('.');
			}
			for (int i = 0; i < dataFormat.getDecimal(); i ++) {
				rowbuff.append('0');
			}
			break;
		case ENUMBER:
			rowbuff.append('0');
			if (dataFormat.getDecimal() > 0) {
				rowbuff.append('.');
			}
			for (int i = 0; i < dataFormat.getDecimal(); i ++) {
				rowbuff.append('0');
			}
			if (forExcel) {
				rowbuff.append("E-0");
			} else {
				rowbuff.append("E0");
			}
			break;
		case NONE:
			rowbuff.append('0');
			if (dataFormat.getDecimal() > 0) {
				rowbuff.append('.');
			}
			for (int i = 0; i < dataFormat.getDecimal(); i ++) {
				rowbuff.append('0');
			}
			break;
		}
	}

}
