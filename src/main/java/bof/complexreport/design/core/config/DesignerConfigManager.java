/*
 * Holds the report designer's configuration in one shared instance: product and contact details, a
 * splash image, the menu and toolbar definitions, and popup menu definitions keyed by report
 * class. The first call to getDesignerConfigManager creates the instance and reads the XML file
 * under the designer home's bin folder into it. It then builds the fixed menus and toolbar and
 * registers the toolbar's update actions with ActionManager. readXML takes only the four product
 * attributes and the splash image from that file, while writeXML also emits the menu and toolbar
 * lists, and saveXMLFile writes that file through the inherited writeOutputStreamXML. A static
 * flag, kept apart from the instance, records whether a new report is being made.
 */
package bof.complexreport.design.core.config;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.XMLFileManager;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ObjectXML;
import bof.complexreport.design.DesignConstants;
import bof.complexreport.design.actions.ActionManager;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.edit.CopyAction;
import bof.complexreport.design.actions.edit.CutAction;
import bof.complexreport.design.actions.edit.DeleteAction;
import bof.complexreport.design.actions.edit.MergeCellAction;
import bof.complexreport.design.actions.edit.PasteAction;
import bof.complexreport.design.actions.edit.PasteDisplayAction;
import bof.complexreport.design.actions.edit.RedoAction;
import bof.complexreport.design.actions.edit.StyleBrushMenuAction;
import bof.complexreport.design.actions.edit.UndoAction;
import bof.complexreport.design.actions.edit.UnmergeCellAction;
import bof.complexreport.design.actions.edit.clear.ClearAllAction;
import bof.complexreport.design.actions.edit.clear.ClearContentsAction;
import bof.complexreport.design.actions.edit.clear.ClearFormatsAction;
import bof.complexreport.design.actions.edit.clear.ClearTextAction;
import bof.complexreport.design.actions.file.ExcelImporterAction;
import bof.complexreport.design.actions.file.ExitDesignerAction;
import bof.complexreport.design.actions.file.NewReportAction;
import bof.complexreport.design.actions.file.PagePreviewAction;
import bof.complexreport.design.actions.file.SaveAsReportAction;
import bof.complexreport.design.actions.file.SaveReportAction;
import bof.complexreport.design.actions.format.BorderAction;
import bof.complexreport.design.actions.format.CellWriteAttrAction;
import bof.complexreport.design.actions.format.EditCellAction;
import bof.complexreport.design.actions.format.StyleAction;
import bof.complexreport.design.actions.format.style.AlignmentCenterAction;
import bof.complexreport.design.actions.format.style.AlignmentLeftAction;
import bof.complexreport.design.actions.format.style.AlignmentRightAction;
import bof.complexreport.design.actions.format.style.ReportFontBoldAction;
import bof.complexreport.design.actions.format.style.ReportFontForegroundAction;
import bof.complexreport.design.actions.format.style.ReportFontItalicAction;
import bof.complexreport.design.actions.format.style.ReportFontNameAction;
import bof.complexreport.design.actions.format.style.ReportFontSizeAction;
import bof.complexreport.design.actions.format.style.ReportFontUnderlineAction;
import bof.complexreport.design.actions.format.style.StyleBackgroundAction;
import bof.complexreport.design.actions.help.AboutAction;
import bof.complexreport.design.actions.help.MetricReportGuideBookAction;
import bof.complexreport.design.actions.help.complexReportGuideBookAction;
import bof.complexreport.design.actions.insert.ColumnsAction;
import bof.complexreport.design.actions.insert.RowsAction;
import bof.complexreport.design.actions.report.ReportBackgroundAction;
import bof.complexreport.design.actions.report.ReportWriteAttrAction;
import bof.complexreport.design.core.config.menu.GroupAddRowMenuDef;
import bof.complexreport.util.Utils;

import com.galtanor.managereport.ChangeUserLoginAction;
import com.galtanor.managereport.allowerror.AllowErrorAction;
import com.galtanor.managereport.freereport.CreateFreeReportAction;
import com.galtanor.managereport.freereport.tabitem.ReportParamSetAction;
import com.galtanor.managereport.frozen.FrozenTableHeadAction;
import com.galtanor.managereport.globalparam.CurrencyAction;
import com.galtanor.managereport.globalparam.IntervalAction;
import com.galtanor.managereport.globalparam.OrganizationAction;
import com.galtanor.managereport.globalparam.TimeAction;
import com.galtanor.managereport.globaltabitem.GlobalTabitemAction;
import com.galtanor.managereport.metricreport.CreateMetricReportAction;
import com.galtanor.managereport.metricreport.OpenFileAction;
import com.galtanor.managereport.paramlayout.ParamLayoutAction;
import com.galtanor.managereport.reportproperty.ReportPropertyAction;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 设计器配置参数类
 */
public class DesignerConfigManager extends XMLFileManager {

	/**
	 * Shared instance, set on the first getDesignerConfigManager call and never reset or replaced
	 * by any code in this class.
	 */
	private static DesignerConfigManager designerConfigManager = null;

	/**
	 * Default product details; readXML replaces each of the four only when the root element
	 * carries the matching attribute.
	 */
	private String productName = "业务报表设计器";

	private String companyName = "Acme Corp.";

	/**
	 * Neither readXML nor writeXML touches this field, so it changes only through setCompanyNameCn
	 * and is not saved to the file.
	 */
	private String companyNameCn = "演示企业";

	/**
	 * Stays null unless the file has a SplashImage element with an Image child or setSplashImage
	 * is called; in that case writeXML writes an empty SplashImage element.
	 */
	private Image splashImage = null;

	private String websiteURL = "http://www.acme.example";

	private String supportEmail = "support@acme.example";

	/**
	 * Reached only through getParameterList and setParameterList; no read, write or build step in
	 * this class uses it.
	 */
	private List parameterList = new ArrayList();

	/**
	 * Filled by getDesignerConfigManager with seven top-level menus in display order; writeXML
	 * writes them in list order.
	 */
	private List menuDefList = new ArrayList();

	/**
	 * Holds the single built-in toolbar; only UpdateAction items of toolbars present at startup
	 * are registered with ActionManager.
	 */
	private List toolbarDefList = new ArrayList();

	/**
	 * The three popup maps are keyed by the report's Class object; nothing here fills them, so
	 * each getter returns null until a matching put call.
	 */
	private Map gridPopupMenuMap = new HashMap();

	private Map gridRowPopupMenuMap = new HashMap();

	private Map gridColumnPopupMenuMap = new HashMap();
	/**
	 * 判断是否新建报表
	 */
	private static boolean isNewReport;

	/**
	 * 获取报表配置类
	 */
	public static DesignerConfigManager getDesignerConfigManager() {
		// The instance is stored in the static field before the file is read, so the built-in
		// menus and toolbar below go into this same instance. Later calls never rebuild it, even
		// if the first read failed.
		if (designerConfigManager == null) {
			designerConfigManager = new DesignerConfigManager();
			// Any exception ends the read: a missing file, an I/O error or bad XML. Fields that
			// readXML had already set before the failure keep their values.
			try {
				// 读取配置文件
				InputStream xmlInputStream = new FileInputStream(designerConfigManager.getDesignerConfigFile());
				designerConfigManager.readInputStreamXML(xmlInputStream);
				xmlInputStream.close();
			} catch (Exception exp) {
				// The failure is logged at INFO and not rethrown.
				FRContext.getFRContext().getLogger().log(Level.INFO, exp.getMessage(), exp);
			}
			// The file sets only the product details and the splash image. Whether it was read
			// or not, the designer starts with the built-in File/Edit/Insert/Format/Report/
			// System/Help menus and one toolbar.
			{
				// Reassigned to each new top-level menu in turn, and each is added to menuDefList
				// right after creation, so the order is File, Edit, Insert, Format, Report,
				// System, Help.
				MenuDef menuDef = null;

				menuDef = new MenuDef(Inter.getLocText("M-File"), 'F');
				designerConfigManager.addMenuDef(menuDef);
				// 新建
				{
					// A File submenu holding the two report-creation actions, while the toolbar
					// instead uses a single NewReportAction.
					MenuDef newReportMenuDef = new MenuDef(Inter.getLocText("M-New_Report"), 'N');
					newReportMenuDef.setIconPath("/bof/complexreport/design/images/report/new.png");
					// 新建表格型报表
					newReportMenuDef.addItem(new CreateFreeReportAction());
					// 新建指标报表
					newReportMenuDef.addItem(new CreateMetricReportAction());
					menuDef.addItem(newReportMenuDef);
				}
				// 打开报表
				menuDef.addItem(new OpenFileAction());
				// Every separator in the menus and the toolbar is the same shared
				// SeparatorDef.DEFAULT object.
				menuDef.addItem(SeparatorDef.DEFAULT);
				// 保存
				menuDef.addItem(new SaveReportAction());
				// 另存为
				menuDef.addItem(new SaveAsReportAction());
				menuDef.addItem(SeparatorDef.DEFAULT);
				// Excel导入
				menuDef.addItem(new ExcelImporterAction());
				menuDef.addItem(SeparatorDef.DEFAULT);
				// 预览菜单
				menuDef.addItem(new PagePreviewAction());
				menuDef.addItem(SeparatorDef.DEFAULT);
				// 重新选择登录模型
				menuDef.addItem(new ChangeUserLoginAction());
				// 退出
				menuDef.addItem(new ExitDesignerAction());

				// 编辑菜单
				menuDef = new MenuDef(Inter.getLocText("M-Edit"), 'E');
				designerConfigManager.addMenuDef(menuDef);

				// These menu items are separate instances from the toolbar's Undo, Redo, Cut, Copy
				// and Paste actions, and only the toolbar instances are registered with
				// ActionManager below.
				menuDef.addItem(new UndoAction());
				menuDef.addItem(new RedoAction());
				menuDef.addItem(SeparatorDef.DEFAULT);
				menuDef.addItem(new CutAction());
				menuDef.addItem(new CopyAction());
				menuDef.addItem(new PasteAction());
				menuDef.addItem(new PasteDisplayAction());
				menuDef.addItem(new StyleBrushMenuAction());
				menuDef.addItem(SeparatorDef.DEFAULT);
				menuDef.addItem(new DeleteAction());
				menuDef.addItem(SeparatorDef.DEFAULT);
				// '清除'菜单
				{
					MenuDef clearMenuDef = new MenuDef(Inter.getLocText("M_Edit-Clear"), 'a');
					menuDef.addItem(clearMenuDef);
					clearMenuDef.setIconPath("/bof/complexreport/design/images/m_edit/clear.png");
					clearMenuDef.addItem(new ClearAllAction());
					clearMenuDef.addItem(new ClearFormatsAction());
					clearMenuDef.addItem(new ClearContentsAction());
					clearMenuDef.addItem(new ClearTextAction());
				}
				menuDef.addItem(SeparatorDef.DEFAULT);
				// 合并单元格
				menuDef.addItem(new MergeCellAction());
				// 拆分单元格
				menuDef.addItem(new UnmergeCellAction());
				// Ends the Edit menu with a separator; the Format menu ends the same way.
				menuDef.addItem(SeparatorDef.DEFAULT);

				// 插入菜单
				menuDef = new MenuDef(Inter.getLocText("M-Insert"), 'I');
				designerConfigManager.addMenuDef(menuDef);
				// 插入行
				menuDef.addItem(new RowsAction());
				// 插入列
				menuDef.addItem(new ColumnsAction());

				// 格式菜单
				menuDef = new MenuDef(Inter.getLocText("M-Format"), 'O');
				designerConfigManager.addMenuDef(menuDef);

				// 样式
				menuDef.addItem(new StyleAction());
				// 边框
				menuDef.addItem(new BorderAction());
				// 单元格属性
				menuDef.addItem(new CellWriteAttrAction());
				menuDef.addItem(new GroupAddRowMenuDef());
				menuDef.addItem(SeparatorDef.DEFAULT);

				// 报表菜单
				menuDef = new MenuDef(Inter.getLocText("M-Report"), 'R');
				designerConfigManager.addMenuDef(menuDef);

				// 报表元素
				menuDef.addItem(new ReportWriteAttrAction());
				// 报表属性
				menuDef.addItem(new ReportPropertyAction());
				// 冻结表头
				menuDef.addItem(new FrozenTableHeadAction());
				menuDef.addItem(SeparatorDef.DEFAULT);
				// 插入报表背景
				menuDef.addItem(new ReportBackgroundAction());
				// 插入左侧参数面板
				menuDef.addItem(new ReportParamSetAction());
				// 参数布局设置
				menuDef.addItem(new ParamLayoutAction());

				// 全局设置菜单
				menuDef = new MenuDef("系统", 'X');
				designerConfigManager.addMenuDef(menuDef);
				// 全局参数
				{
					// Like the System menu title just above, this submenu title is a fixed string
					// rather than one looked up through Inter.getLocText, as the other top-level
					// menus are.
					MenuDef globalParamMenuDef = new MenuDef("全局参数", 'P');
					globalParamMenuDef.setIconPath("/bof/complexreport/design/images/report/resource/globalparam.png");
					// 菜单项 
					globalParamMenuDef.addItem(new OrganizationAction());
					globalParamMenuDef.addItem(new CurrencyAction());
					globalParamMenuDef.addItem(new IntervalAction());
					globalParamMenuDef.addItem(new TimeAction());
					menuDef.addItem(globalParamMenuDef);
				}
				// 全局容错
				menuDef.addItem(new AllowErrorAction());
				// 全局小标签公式
				menuDef.addItem(new GlobalTabitemAction());

				// 帮助菜单
				menuDef = new MenuDef(Inter.getLocText("M-Help"), 'H');
				designerConfigManager.addMenuDef(menuDef);

				menuDef.addItem(new complexReportGuideBookAction());
				menuDef.addItem(new MetricReportGuideBookAction());
				menuDef.addItem(SeparatorDef.DEFAULT);
				menuDef.addItem(new AboutAction());

				// Only one toolbar is built; adding it straight to toolbarDefList has the same
				// effect as addTooolBarDef.
				ToolBarDef toolbarDef = new ToolBarDef();
				designerConfigManager.toolbarDefList.add(toolbarDef);
				
				toolbarDef.addItem(new NewReportAction());
				toolbarDef.addItem(new SaveReportAction());
				toolbarDef.addItem(SeparatorDef.DEFAULT);
				toolbarDef.addItem(new UndoAction());
				toolbarDef.addItem(new RedoAction());
				toolbarDef.addItem(SeparatorDef.DEFAULT);
				toolbarDef.addItem(new CutAction());
				toolbarDef.addItem(new CopyAction());
				toolbarDef.addItem(new PasteAction());
				toolbarDef.addItem(SeparatorDef.DEFAULT);
				toolbarDef.addItem(new EditCellAction());
				toolbarDef.addItem(new StyleAction());
				toolbarDef.addItem(new BorderAction());
				toolbarDef.addItem(SeparatorDef.DEFAULT);
				toolbarDef.addItem(new ReportFontNameAction());
				toolbarDef.addItem(new ReportFontSizeAction());
				toolbarDef.addItem(SeparatorDef.DEFAULT);
				toolbarDef.addItem(new ReportFontBoldAction());
				toolbarDef.addItem(new ReportFontItalicAction());
				toolbarDef.addItem(new ReportFontUnderlineAction());
				toolbarDef.addItem(SeparatorDef.DEFAULT);
				toolbarDef.addItem(new AlignmentLeftAction());
				toolbarDef.addItem(new AlignmentCenterAction());
				toolbarDef.addItem(new AlignmentRightAction());
				toolbarDef.addItem(SeparatorDef.DEFAULT);
				toolbarDef.addItem(new MergeCellAction());
				toolbarDef.addItem(new UnmergeCellAction());
				toolbarDef.addItem(SeparatorDef.DEFAULT);
				toolbarDef.addItem(new StyleBackgroundAction());
				toolbarDef.addItem(new ReportFontForegroundAction());
			}

			// 初始化Action
			ActionManager actionManager = ActionManager.getActionManager();
			// Walks the toolbars only, not the menus; separator entries and any other item that is
			// not an UpdateAction fail the instanceof test and are skipped.
			List toolbarDefList = designerConfigManager.toolbarDefList;
			for (int i = 0; i < toolbarDefList.size(); i++) {
				ToolBarDef toolbarDef = (ToolBarDef) toolbarDefList.get(i);
				int itemCount = toolbarDef.getItemCount();
				for (int j = 0; j < itemCount; j++) {
					Object item = toolbarDef.getItem(j);
					if (item instanceof UpdateAction) {
						UpdateAction updateAction = (UpdateAction) item;
						// 注册到ActionManager中
						actionManager.registerAction(updateAction);
					}
				}
			}
		}

		return designerConfigManager;
	}

	private File getDesignerConfigFile() {
		// The path is DesignConstants.HOME, then bin, then DesginerConfig.xml; the startup read
		// and saveXMLFile both use it, so changing the name moves both.
		return new File(DesignConstants.HOME + File.separator + "bin" + File.separator + "DesginerConfig.xml");
	}

	/**
	 * 保存设计器配置文件
	 */
	public void saveXMLFile() {
		File xmlFile = getDesignerConfigFile();
		// Creates missing parent folders first so FileOutputStream can open the file; an existing
		// file is overwritten.
		if (!xmlFile.getParentFile().exists()) {
			Utils.mkdirs(xmlFile.getParentFile());
		}

		try {
			FileOutputStream fileOutputStream = new FileOutputStream(xmlFile);
			writeOutputStreamXML(fileOutputStream);
			fileOutputStream.close();
		} catch (IOException ioe) {
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.SEVERE, "Write XML file: " + xmlFile, ioe);
		}
	}

	/**
	 * Returns the ProductName attribute from the file when one was read, else the default.
	 */
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Image getSplashImage() {
		return splashImage;
	}

	public void setSplashImage(Image splashImage) {
		this.splashImage = splashImage;
	}

	public String getWebsiteURL() {
		return websiteURL;
	}

	public void setWebsiteURL(String websiteURL) {
		this.websiteURL = websiteURL;
	}

	public String getSupportEmail() {
		return supportEmail;
	}

	public void setSupportEmail(String supportEmail) {
		this.supportEmail = supportEmail;
	}

	public List getParameterList() {
		return parameterList;
	}

	public void setParameterList(List parameterList) {
		this.parameterList = parameterList;
	}

	/**
	 * Appends at the end, so a menu added after startup follows the seven built-in menus.
	 */
	public void addMenuDef(MenuDef menuDef) {
		menuDefList.add(menuDef);
	}

	public int getMenuDefCount() {
		return menuDefList.size();
	}

	/**
	 * index must lie from 0 to getMenuDefCount() minus one, else List.get throws
	 * IndexOutOfBoundsException.
	 */
	public MenuDef getMenuDef(int index) {
		return (MenuDef) menuDefList.get(index);
	}

	/**
	 * Removes the built-in menus too, and they are not rebuilt, since getDesignerConfigManager
	 * builds them only when it first creates the instance.
	 */
	public void clearMenuDefs() {
		menuDefList.clear();
	}

	/**
	 * A toolbar added here after startup is not registered with ActionManager, because that
	 * registration runs only inside getDesignerConfigManager.
	 */
	public void addTooolBarDef(ToolBarDef toolbarDef) {
		this.toolbarDefList.add(toolbarDef);
	}

	public int getToolBarDefCount() {
		return toolbarDefList.size();
	}

	public ToolBarDef getToolBarDef(int index) {
		return (ToolBarDef) toolbarDefList.get(index);
	}

	/**
	 * Removes the built-in toolbar as well; its actions stay registered with ActionManager.
	 */
	public void clearToolBarDefs() {
		toolbarDefList.clear();
	}

	/**
	 * Lookup uses the exact Class key, so a subclass of a registered report class gets null unless
	 * it was put under its own Class.
	 */
	public PopupMenuDef getGridPopupMenuDef(Class reportClass) {
		return (PopupMenuDef) gridPopupMenuMap.get(reportClass);
	}

	/**
	 * Replaces any definition already stored for the same class.
	 */
	public void putGridPopupMenuDef(Class reportClass, PopupMenuDef popupMenuDef) {
		gridPopupMenuMap.put(reportClass, popupMenuDef);
	}

	public PopupMenuDef getGridRowPopupMenuDef(Class reportClass) {
		return (PopupMenuDef) gridRowPopupMenuMap.get(reportClass);
	}

	public void putGridRowPopupMenuDef(Class reportClass, PopupMenuDef popupMenuDef) {
		gridRowPopupMenuMap.put(reportClass, popupMenuDef);
	}

	public PopupMenuDef getGridColumnPopupMenuDef(Class reportClass) {
		return (PopupMenuDef) gridColumnPopupMenuMap.get(reportClass);
	}

	public void putGridColumnPopupMenuDef(Class reportClass, PopupMenuDef popupMenuDef) {
		gridColumnPopupMenuMap.put(reportClass, popupMenuDef);
	}

	@Override
	public void readXML(Element element) {
		// A null root leaves every field at its current value.
		if (element == null) {
			return;
		}

		// Each attribute below overwrites its field only when present; for example, a root with
		// just ProductName changes productName and keeps the other three defaults.
		String tmpVal = null;

		// 读取产品名称
		if ((tmpVal = BaseUtils.getAttrValue(element, "ProductName")) != null) {
			this.setProductName(tmpVal);
		}
		// 读取公司名称
		if ((tmpVal = BaseUtils.getAttrValue(element, "CompanyName")) != null) {
			this.setCompanyName(tmpVal);
		}
		// 读取公司网址
		if ((tmpVal = BaseUtils.getAttrValue(element, "WebsiteURL")) != null) {
			this.setWebsiteURL(tmpVal);
		}
		// 读取联络电子邮件
		if ((tmpVal = BaseUtils.getAttrValue(element, "SupportEmail")) != null) {
			this.setSupportEmail(tmpVal);
		}

		// 读取其它配置参数
		NodeList nodeList = element.getChildNodes();
		// Scans direct children only; the MenuDefList and ToolBarDefList elements that writeXML
		// produces are ignored here, so saved menus and toolbars are not restored.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element == false) {
				continue;
			}

			Element tmpElem = (Element) node;
			String name = tmpElem.getTagName();
			// Each SplashImage element replaces the current image, so with two such elements the
			// last one wins, and one without an Image child sets the image to null.
			if (name.equals("SplashImage")) {
				setSplashImage(readSplashImage(tmpElem));
			}
		}
	}

	private Image readSplashImage(Element element) {
		if (element == null) {
			return null;
		}

		// 读取图像信息
		NodeList nodeList = element.getChildNodes();
		// Returns the first Image child found; further Image children are ignored, and the result
		// is null when there is none.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element == false) {
				continue;
			}

			Element tmpElem = (Element) node;
			String name = tmpElem.getTagName();
			if (name.equals("Image")) {
				return ObjectXML.readImage(tmpElem);
			}
		}

		return null;
	}

	@Override
	public void writeXML(PrintWriter writer) {
		// 写元素起始标记
		writer.print("<DesignerConfig");
		writer.print(" ProductName=\"" + BaseXMLUtils.xmlAttrEncode(getProductName()) + "\"");
		writer.print(" CompanyName=\"" + BaseXMLUtils.xmlAttrEncode(getCompanyName()) + "\"");
		writer.print(" WebsiteURL=\"" + BaseXMLUtils.xmlAttrEncode(getWebsiteURL()) + "\"");
		writer.print(" SupportEmail=\"" + BaseXMLUtils.xmlAttrEncode(getSupportEmail()) + "\"");
		writer.println(">");

		// Written even when there is no image, leaving an empty element; on reload readSplashImage
		// finds no Image child and yields null.
		writer.println("<SplashImage>");
		if (splashImage != null) {
			// 写启动画面图像
			ObjectXML.writeImage(writer, splashImage);
		}
		writer.println("</SplashImage>");

		// 写菜单定义
		if (menuDefList != null && menuDefList.size() > 0) {
			writer.println("<MenuDefList>");
			for (int i = 0; i < menuDefList.size(); i++) {
				MenuDef menuDef = (MenuDef) menuDefList.get(i);
				menuDef.writeXML(writer);
			}
			writer.println("</MenuDefList>");
		}

		// 写工具栏定义
		if (toolbarDefList != null && toolbarDefList.size() > 0) {
			writer.println("<ToolBarDefList>");
			for (int i = 0; i < toolbarDefList.size(); i++) {
				ToolBarDef toolbarDef = (ToolBarDef) toolbarDefList.get(i);
				toolbarDef.writeXML(writer);
			}
			writer.println("</ToolBarDefList>");
		}

		writer.println("</DesignerConfig>");
	}

	public String getCompanyNameCn() {
		return companyNameCn;
	}

	public void setCompanyNameCn(String companyNameCn) {
		this.companyNameCn = companyNameCn;
	}

	/**
	 * Static and independent of the instance, so it can be read or set before
	 * getDesignerConfigManager is ever called; it starts false.
	 */
	public static boolean isNewReport() {
		return isNewReport;
	}

	public static void setNewReport(boolean isNewReport) {
		DesignerConfigManager.isNewReport = isNewReport;
	}

}
