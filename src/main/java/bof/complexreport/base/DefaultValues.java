/*
 * Supplies lazily built defaults for date and time formats, cell style, font, summary info and
 * report info, one instance per FRContext, which creates it through the package-private
 * constructor. The style, font, summary and report getters hand out a clone, so callers can change
 * the result without altering the stored default; the three format getters return the stored
 * object itself. Each setter replaces the stored default, and setting null makes the next getter
 * rebuild the built-in value.
 */
package bof.complexreport.base;

import com.galtanor.managereport.metricreport.reportinfo.ReportInfo;
import com.galtanor.managereport.metricreport.summary.SummaryInfo;

import java.awt.Font;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 系统的默认值都在这个类产生.
 * <p/>
 * 
 */
public final class DefaultValues implements Serializable, Cloneable {
	private DateFormat dateFormat = null;

	private DateFormat timeFormat = null;

	private DateFormat dataTimeFormat = null;

	private Style style = null;

	private FRFont frFont = null;

	private SummaryInfo summaryInfo = null;

	private ReportInfo makeReportInfo = null;

	/**
	 * 构造函数
	 */
	DefaultValues() {

	}

	/**
	 * 获得日期格式
	 *
	 * @return 返回日期格式
	 */
	public DateFormat getDateFormat() {
		if (dateFormat == null) {
			// The same instance is returned on every call, so a change one caller makes to it is
			// seen by all later callers.
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}

		return dateFormat;
	}

	/**
	 * 设置日期格式
	 *
	 * @param dateFormat 日期格式
	 */
	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * 获得时间格式
	 *
	 * @return 返回时间格式
	 */
	public DateFormat getTimeFormat() {
		if (timeFormat == null) {
			timeFormat = new SimpleDateFormat("HH:mm:ss");
		}

		return timeFormat;
	}

	/**
	 * 设置时间格式
	 *
	 * @param timeFormat 时间格式
	 */
	public void setTimeFormat(DateFormat timeFormat) {
		this.timeFormat = timeFormat;
	}

	/**
	 * 获得日期时间格式
	 *
	 * @return 返回日期时间格式
	 */
	public DateFormat getDataTimeFormat() {
		if (dataTimeFormat == null) {
			dataTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}

		return dataTimeFormat;
	}

	/**
	 * 设置日期时间格式
	 *
	 * @param dataTimeFormat 日期时间格式
	 */
	public void setDataTimeFormat(DateFormat dataTimeFormat) {
		this.dataTimeFormat = dataTimeFormat;
	}

	/**
	 * 获得默认的Style
	 *
	 * @return 返回默认的样式
	 */
	public Style getStyle() {
		try {
			if (style == null) {
				style = new Style();
			}

			// If cloning fails, the stored style itself is returned, so editing that result would
			// change the default for every later caller.
			return (Style) style.clone();
		} catch (CloneNotSupportedException exp) {
			// 当style.clone()不支持时，返回原来的style
			return style;
		}
	}

	/**
	 * 设置Style
	 *
	 * @param style 样式
	 */
	public void setStyle(Style style) {
		this.style = style;
	}

	/**
	 * 获得默认的字体对象
	 *
	 * @return 返回默认的字体
	 */
	public FRFont getFRFont() {
		try {
			if (frFont == null) {
				// The font is chosen from the FRContext locale only at the first call; changing
				// the locale afterwards does not replace an already cached font.
				FRContext frContext = FRContext.getFRContext();
				Locale locale = frContext.getLocale();
				// Locale.SIMPLIFIED_CHINESE equals Locale.CHINA (zh_CN), the locale FRContext
				// picks for country CN, giving SimSun 12; ja without a country and ja_JP both get
				// Dialog; any other locale, including null, gets Times New Roman.
				if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
					frFont = new FRFont("SimSun", Font.PLAIN, 12);
				} else if (Locale.TRADITIONAL_CHINESE.equals(locale)
						|| Locale.JAPANESE.equals(locale)
						|| Locale.JAPAN.equals(locale)
						|| Locale.KOREAN.equals(locale)
						|| Locale.KOREA.equals(locale)) {
					frFont = new FRFont("Dialog", Font.PLAIN, 12);
				} else {
					frFont = new FRFont("Times New Roman", Font.PLAIN, 12);
				}
			}

			return (FRFont) frFont.clone();
		} catch (CloneNotSupportedException exp) {
			// 当frFont.clone()不支持时，返回原来的frFont
			return frFont;
		}
	}

	/**
	 * 设置FRFont
	 *
	 * @param frFont 字体
	 */
	public void setFRFont(FRFont frFont) {
		this.frFont = frFont;
	}

	/**
	 * 获得统计信息
	 *
	 * @return 返回统计信息
	 */
	public SummaryInfo getSummaryInfo() {
		try {
			if (summaryInfo == null) {
				summaryInfo = new SummaryInfo();
			}

			return summaryInfo.clone();
		} catch (CloneNotSupportedException exp) {
			// 当summaryInfo.clone()不支持时，返回原来的summaryInfo
			return summaryInfo;
		}
	}

	/**
	 * 设置统计信息
	 *
	 * @param summaryInfo 统计信息
	 */
	public void setSummaryInfo(SummaryInfo summaryInfo) {
		this.summaryInfo = summaryInfo;
	}

	/**
	 * 获得ReportInfo
	 *
	 * @return 返回ReportInfo
	 */
	public ReportInfo getMakeReportInfo() {
		try {
			if (makeReportInfo == null) {
				makeReportInfo = new ReportInfo();
			}

			return (ReportInfo) makeReportInfo.clone();
		} catch (CloneNotSupportedException exp) {
			// 当makeReportInfo.clone()不支持时，返回原来的makeReportInfo
			return makeReportInfo;
		}
	}

	/**
	 * 设置makeReportInfo
	 *
	 * @param makeReportInfo ReportInfo对象
	 */
	public void setMakeReportInfo(ReportInfo makeReportInfo) {
		this.makeReportInfo = makeReportInfo;
	}
}
