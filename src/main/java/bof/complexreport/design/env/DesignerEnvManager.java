/*
 * Holds the designer's preferences in one lazily created instance: window bounds, divider
 * positions, pane and dialog flags, the preview row limit, the open-dialog directory, the recent
 * file list, JDBC connection settings, class path entries and report server parameter file paths.
 * getEnvManager creates the instance and passes the environment file to the inherited readXMLFile;
 * getDesignerEnvFile first writes a stub file with an empty Env root if none exists. readXML fills
 * the fields from an element tree and then runs alwaysInit, which supplies a default parameter
 * file path. writeXML emits a Designer element holding an Attributes element, the path lists and a
 * JDBCDatabase element. saveXMLFile hands the same file path to the inherited writeXMLFile.
 */
package bof.complexreport.design.env;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLFileManager;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.design.DesignConstants;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.util.Consts;
import bof.complexreport.util.Utils;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class manages the environment of the Designer and reads and saves it
 * as an XML file.
 */
public class DesignerEnvManager extends XMLFileManager{
    
    /**
     * Null until the first getEnvManager call, which creates the instance and reads the file;
     * every later call returns that same object.
     */
    private static DesignerEnvManager designerEnvManager;
    
    
    /**
     * Null means no bounds were saved or set; writeXML then leaves out the windowBounds attribute,
     * so the field stays null after the next read.
     */
    private Rectangle windowBounds = null;  // main window bounds for Designer standalone
    private Rectangle documentDemoWindowBounds = null;  // documentDemo window bounds
    
    //ReportServer parameter file's path list.
    private List reportServerParameterFilePathList = new ArrayList(); 
    
    //the location of the webinf files. means we will search the webinf files from this location.
    //if it is null or does not exist, the WebReport/WEB-INF directory under the designer home is used.
    private String webinfLocation = null; 
        
    // the default home directory of the open style dialog or save style dialog
    private String openDialogCurrentDirectory = null;
    
    /**
     * Ordered newest first, because addResentOpenedFilePath inserts at index 0; writeXML saves
     * only the first 12 entries.
     */
    private List resentOpenedFilePathList = new ArrayList();     
    
    // whether to show the welcome dialog when designer starts. default is true.
    private boolean showWelcomeDialogAtStartUp = true;  
    
    // whether to show the private data info modify dialog at creating a new linear report. default is true.
    private boolean showPrivateDataDialogAtCreatingNewLinearReport = true;
    
    // whether to show the Paint Toolbar.
    private boolean showPaintToolBar = true;
    
    //shows the max number of the preview.
    private int maxNumberOrPreviewRow = 200;
    
    /**
     * These stay null unless a JDBCDatabase element supplies them; the password is kept here in
     * plain form and is encoded only when written.
     */
    private String databaseDriver = null;
    private String databaseURL = null;
    private String databaseUser = null; 
    private String databasePassword = null;
    
    /**
     * Replaced wholesale by readClassPathList; writeXML saves every entry with no limit.
     */
    private List classPathList = new ArrayList();

    /**
     * Used as defaults when the Attributes element lacks the matching attribute.
     */
    private int mainDividerLocation = 120;
    private int leftDivderLocation = 250;
    private int rightDivderLocation = 800;
    
    /**
     * All three default to true and are overwritten only by attributes that are present.
     */
    private boolean showProjectPane = true;
    private boolean showDataPane = true;
    private boolean showElementPane = true;

    
    /**
     * @return the singleton DesignerEnvManager instance.
     */
    public static DesignerEnvManager getEnvManager(){
        // Creation and the file read happen together, so callers never see an instance before
        // readXMLFile has been called on it.
        if (designerEnvManager == null) {
            designerEnvManager = new DesignerEnvManager();
            designerEnvManager.readXMLFile(designerEnvManager.getDesignerEnvFile());
        }  
        return designerEnvManager;
    }
    
    /**
     * @return XML file that fulfills the Environment Information.
     */
    private File getDesignerEnvFile() {
        // Built as the environment home, a separator, then Consts.APP_NAME directly followed by
        // "Env.xml".
        File reportEnvFile = new File(Consts.getEnvHome() +File.separator + Consts.APP_NAME + "Env.xml");
        // A missing file is created with only an XML declaration and an empty Env root, so the
        // caller always has a file path to read.
        if (!reportEnvFile.exists()) {
            StringReader envFileReader = null;
            try {
                envFileReader = new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                                                                        + "<Env></Env>");
                // On an IOException the error is only logged and the File is still returned, even
                // though it may not exist on disk.
                FileWriter fileWriter = new FileWriter(reportEnvFile);
                Utils.copyCharTo(envFileReader, fileWriter);
                fileWriter.close();
                envFileReader.close();
            } catch (IOException ioe) {
                FRCoreContext.log(ioe);   
            }
        }   
        
        return reportEnvFile;              
    }
    
    /**
     * Save XML file that fulfills the Environment Information.
     */
    public void saveXMLFile(){
            // Calls getDesignerEnvFile, so a deleted file is first recreated as the stub and then
            // written over.
            writeXMLFile(getDesignerEnvFile());
    } 
    
    public Rectangle getWindowBounds() {
        return windowBounds;
    }

    public void setWindowBounds (Rectangle bounds) {
        this.windowBounds = bounds;
    }
    
    public Rectangle getDocumentDemoWindowBounds() {
        return documentDemoWindowBounds;
    }

    public void setDocumentDemoWindowBounds (Rectangle bounds) {
        this.documentDemoWindowBounds = bounds;
    }
    
    
    /**
     * @return Returns the mainDividerLocation.
     */
    public int getMainDividerLocation() {
        return mainDividerLocation;
    }

    public int getLeftDivderLocation() {
        return leftDivderLocation;
    }
    
    public void setLeftDivderLocation(int leftDivderLocation) {
        this.leftDivderLocation = leftDivderLocation;
    }

    public int getRightDivderLocation() {
        return rightDivderLocation;
    }
    
    public void setRightDivderLocation(int rightDivderLocation) {
        this.rightDivderLocation = rightDivderLocation;
    }
    
    /**
     * Stores the caller's list itself; a later readReportServerParameterList clears and refills
     * that same list object.
     */
    public void setReportServerParameterFilePathList(List reportServerParameterFilePathList){
        this.reportServerParameterFilePathList = reportServerParameterFilePathList;
    }

    /**
     * @return Returns the webinfLocation.
     */
    public String getWebinfLocation() {
        // This getter has a side effect: a null path, or one that does not exist on disk, is
        // replaced through setWebinfLocation by HOME/WebReport/WEB-INF. As a result writeXML
        // always writes some value.
        if (webinfLocation == null || !(new File(webinfLocation).exists())) {
            setWebinfLocation(DesignConstants.HOME + File.separator + "WebReport" + File.separator + "WEB-INF");
        }      
        return webinfLocation;
    }

    /**
     * @param webinfLocation The webinfLocation to set.
     */
    public void setWebinfLocation(String webinfLocation) {
        this.webinfLocation = webinfLocation;
    }
    
    /**
     * @return Returns the openDialogCurrentDirectory.
     */
    public String getOpenDialogCurrentDirectory() {
        return openDialogCurrentDirectory;
    }

    /**
     * @param openDialogCurrentDirectory The openDialogCurrentDirectory to set.
     */
    public void setOpenDialogCurrentDirectory(String openDialogCurrentDirectory) {
        this.openDialogCurrentDirectory = openDialogCurrentDirectory;
    }    
    
    /**
     * Returns the the list of resent opened file list, whose elem is resent opened file path.
     * @return the list of resent opened file list.
     */
    public List getResentOpenedFilePathList() {
        // Returns the live list, so changes the caller makes to it are what writeXML saves.
        return resentOpenedFilePathList;
    }
    
    /**
     * Adds the resent opened file path.
     * @param filePath the path of the resent opened file.
     */
    public void addResentOpenedFilePath(String filePath){
        // Removing the path first keeps it in the list only once, and re-adding it moves it to the
        // front. For example, [a, b, c] plus b gives [b, a, c].
        if (resentOpenedFilePathList.contains(filePath)) {
            resentOpenedFilePathList.remove(filePath);
        }
        resentOpenedFilePathList.add(0, filePath);
    }
    

    public boolean isShowWelcomeDialogAtStartUp() {
        return showWelcomeDialogAtStartUp;
    }

    public void setShowWelcomeDialogAtStartUp(boolean showWelcomeDialogAtStartUp) {
        this.showWelcomeDialogAtStartUp = showWelcomeDialogAtStartUp;
    }
    
    public boolean isShowPaintToolBar() {
        return showPaintToolBar;
    }

    public void setShowPaintToolBar(boolean showPaintToolBar) {
        this.showPaintToolBar = showPaintToolBar;
    }
    
    /**
     * Returns the max number of the rows for the preview.
     * @return the max number of the rows for the preview.
     */
    public int getMaxNumberOrPreviewRow() {
        return maxNumberOrPreviewRow;
    }              
    
    public void setMaxNumberOrPreviewRow(int maxNumberOrPreviewRow) {
        this.maxNumberOrPreviewRow = maxNumberOrPreviewRow;
    }    
    
    /**
     * @return Returns the databaseDriver.
     */
    public String getDatabaseDriver() {
        return databaseDriver;
    }

    /**
     * @param databaseDriver The databaseDriver to set.
     */
    public void setDatabaseDriver(String databaseDriver) {
        this.databaseDriver = databaseDriver;
    }

    /**
     * @return Returns the databaseURL.
     */
    public String getDatabaseURL() {
        return databaseURL;
    }

    /**
     * @param databaseURL The databaseURL to set.
     */
    public void setDatabaseURL(String databaseURL) {
        this.databaseURL = databaseURL;
    }

    /**
     * @return Returns the databaseUser.
     */
    public String getDatabaseUser() {
        return databaseUser;
    }

    /**
     * @param databaseUser The databaseUser to set.
     */
    public void setDatabaseUser(String databaseUser) {
        this.databaseUser = databaseUser;
    }

    /**
     * @return Returns the databasePassword.
     */
    public String getDatabasePassword() {
        return databasePassword;
    }

    /**
     * @param databasePassword The databasePassword to set.
     */
    public void setDatabasePassword(String databasePassword) {
        this.databasePassword = databasePassword;
    }
    
    
    /**
     * @return Returns the classPathList.
     */
    public List getClassPathList() {
        return classPathList;
    }

    /**
     * @param classPathList The classPathList to set.
     */
    public void setClassPathList(List classPathList) {
        // Keeps the reference, so readClassPathList later clears and refills the caller's list.
        this.classPathList = classPathList;
    }

 

    /**
     * @param mainDividerLocation The mainDividerLocation to set.
     */
    public void setMainDividerLocation(int mainDividerLocation) {
        this.mainDividerLocation = mainDividerLocation;
    }

    /**
     * Returns the reportServerParameterFilePathList.
     * @return the reportServerParameterFilePathList.
     */
    public List getReportServerParameterFilePathList() {
        return reportServerParameterFilePathList;
    }

    /**
     * @return Returns the showProjectPane.
     */
    public boolean isShowProjectPane() {
        return showProjectPane;
    }

    /**
     * @param showProjectPane The showProjectPane to set.
     */
    public void setShowProjectPane(boolean showProjectPane) {
        this.showProjectPane = showProjectPane;
    }

    /**
     * @return Returns the showDataPane.
     */
    public boolean isShowDataPane() {
        return showDataPane;
    }

    /**
     * @param showDataPane The showDataPane to set.
     */
    public void setShowDataPane(boolean showDataPane) {
        this.showDataPane = showDataPane;
    }

    /**
     * @return Returns the showElementPane.
     */
    public boolean isShowElementPane() {
        return showElementPane;
    }

    /**
     * @param showElementPane The showElementPane to set.
     */
    public void setShowElementPane(boolean showElementPane) {
        this.showElementPane = showElementPane;
    }

    /**
     * Inits the Designer Environment from the given XML.
     * @param rootElem XML element to be read.
     */
    public void readXML(Element rootElem) {
        // Returns before alwaysInit, so a null root leaves the default parameter path unset.
        if (rootElem == null) {
            return;
        }      
        
        // Under a DesignEnv root, the first GUI child element becomes the element that is parsed.
        // If there is no GUI child, the DesignEnv element's own children are scanned instead.
        if ("DesignEnv".equals(rootElem.getNodeName())) {
            NodeList nodeList = rootElem.getChildNodes(); 
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {                                     
                    Element tmpElem = (Element)node;       
                    String name = tmpElem.getTagName();
                  
                    if (name.equals("GUI")) {     
                        rootElem = tmpElem;                        
                        break;
                    } 
                }
            } 
        }

        String tmpVal;
        // Only element children are handled, each dispatched on its tag name. Unknown tags are
        // skipped, and a later element of the same kind overrides the values set by an earlier
        // one.
        NodeList nodeList = rootElem.getChildNodes(); 
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);            
            if (node instanceof Element) {                                     
                Element tmpElem = (Element)node;       
                String name = tmpElem.getTagName();
              
                // Both this bounds attribute and the windowBounds attribute of Attributes set the
                // same field, so whichever comes later in document order wins.
                if (name.equals("WindowBounds")) {     
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "bounds")) != null) {
                        setWindowBounds(BaseXMLUtils.readRectangle(tmpVal));
                    }
                } else if (name.equals("Attributes")) {                    
                    if (((tmpVal = BaseUtils.getAttrValue(tmpElem, "windowBounds")) != null)) {
                        setWindowBounds(BaseXMLUtils.readRectangle(tmpVal));
                    }
                                     
                    if (((tmpVal = BaseUtils.getAttrValue(tmpElem, "documentDemoWindowBounds")) != null)) {
                        setDocumentDemoWindowBounds(BaseXMLUtils.readRectangle(tmpVal));
                    }    
                                        
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "OpenCurrentDirectory")) != null) {
                        setOpenDialogCurrentDirectory(tmpVal);
                    }    
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // present text sets false instead of keeping the default.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showWelcomeDialogAtStartUp")) != null) {
                        setShowWelcomeDialogAtStartUp(Boolean.valueOf(tmpVal).booleanValue());
                    }      
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showPrivateDataDialogAtCreatingNewLinearReport")) != null) {
                        setShowPrivateDataDialogAtCreatingNewLinearReport(Boolean.valueOf(tmpVal).booleanValue());
                    }   
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showPaintToolBar")) != null) {
                        setShowPaintToolBar(Boolean.valueOf(tmpVal).booleanValue());
                    }       
                    // Integer.parseInt throws NumberFormatException on non-numeric text, which
                    // ends readXML early, so later attributes and alwaysInit are skipped.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "maxNumberOrPreviewRow")) != null) {
                        setMaxNumberOrPreviewRow(Integer.parseInt(tmpVal));
                    }
                    // webinfLocation takes priority; reportServerRealRootPath is read only when
                    // webinfLocation is absent.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "webinfLocation")) != null) {
                        setWebinfLocation(tmpVal);
                    } else if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "reportServerRealRootPath")) != null) {//be consistent with the earlier version.
                        setWebinfLocation(tmpVal);
                    }
                    
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "mainDividerLocation")) != null) {
                        setMainDividerLocation(Integer.parseInt(tmpVal));
                    }
                    
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "leftDivderLocation")) != null) {
                        setLeftDivderLocation(Integer.parseInt(tmpVal));
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "rightDivderLocation")) != null) {
                        setRightDivderLocation(Integer.parseInt(tmpVal));
                    }                    
                                     
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showProjectPane")) != null) {
                        setShowProjectPane(Boolean.valueOf(tmpVal).booleanValue());
                    }     
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showDataPane")) != null) {
                        setShowDataPane(Boolean.valueOf(tmpVal).booleanValue());
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "showElementPane")) != null) {
                        setShowElementPane(Boolean.valueOf(tmpVal).booleanValue());
                    } 

                }  else if (name.equals("ReportServerParameterFilePathList")) {             
                    // The list readers clear their list first, so the file's entries replace the
                    // current ones rather than being added to them.
                    readReportServerParameterList(tmpElem);                    
                
                }  else if (name.equals("ResentOpenedFilePathList")) {             
                    readResentOpenedFileList(tmpElem);    

                }  else if (name.equals("JDBCDatabase")) {  
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "driver")) != null) {
                        setDatabaseDriver(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "url")) != null) {
                        setDatabaseURL(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "user")) != null) {
                        setDatabaseUser(tmpVal);
                    }   
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "password")) != null) {
                        // The stored text passes through unPasswordString before it is kept, which
                        // mirrors the passwordString call in writeXML.
                        setDatabasePassword(ReportXMLUtils.unPasswordString(tmpVal));
                    }                           
                } else if (name.equals("ClassPathList")) {             
                    readClassPathList(tmpElem);                         
                }        
            } 
        }
        
        // Runs after parsing, so the default parameter path is added only when the file supplied
        // no entries.
        alwaysInit();
    } 
    
    /**
     * Public, so it can also be called outside readXML; it adds nothing when the list already has
     * entries.
     */
    public void alwaysInit() {
        if (reportServerParameterFilePathList.size() <= 0) {
            // Builds one default path:
            // HOME/WebReport/WEB-INF/resources/ReportServerParameter.rxml. The separator before
            // resources is a literal slash; the others are platform separators.
            reportServerParameterFilePathList.add(DesignConstants.HOME + File.separator + "WebReport" + File.separator + "WEB-INF/" + "resources" + File.separator + "ReportServerParameter.rxml");
        }
    }
    
    private void readReportServerParameterList(Element parentElem) {
        // Clears the list first, so an empty ReportServerParameterFilePathList element leaves it
        // empty until alwaysInit adds the default.
        this.reportServerParameterFilePathList.clear();
        
        String tmpVal;
        NodeList nodeList = parentElem.getChildNodes(); 
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);            
            if (node instanceof Element) {                                     
                Element tmpElem = (Element)node;       
                String name = tmpElem.getNodeName();
              
                // Keeps only ReportServerParameterFilePath children whose element value is not
                // null, in document order; other children are ignored.
                if (name.equals("ReportServerParameterFilePath") && (tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {   
                    reportServerParameterFilePathList.add(tmpVal);
                }   
            } 
        }        
        
    }   
    
    
    private void readResentOpenedFileList(Element parentElem) {
        this.resentOpenedFilePathList.clear();
        
        String tmpVal;
        NodeList nodeList = parentElem.getChildNodes(); 
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);            
            if (node instanceof Element) {                                     
                Element tmpElem = (Element)node;       
                String name = tmpElem.getNodeName();
              
                // Keeps file order, which is newest first, because that is the order writeXML
                // saved them in.
                if (name.equals("ResentOpenedFilePath") && (tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {   
                    resentOpenedFilePathList.add(tmpVal);
                }   
            } 
        }        
        
    }
    
    private void readClassPathList(Element parentElem) {
        this.classPathList.clear();
        
        String tmpVal;
        NodeList nodeList = parentElem.getChildNodes(); 
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);            
            if (node instanceof Element) {                                     
                Element tmpElem = (Element)node;       
                String name = tmpElem.getNodeName();
              
                // Only ClassPath children with a non-null element value are kept, in document
                // order.
                if (name.equals("ClassPath") &&(tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {   
                    classPathList.add(tmpVal);
                }  
            } 
        }        
        
    } 

    /**
     * Writes the XML to the given PrintWriter.
     * @param writer XML PritntWriter.
     */
    public void writeXML(PrintWriter writer) {
        // String attribute values pass through xmlAttrEncode. Booleans and ints are written
        // directly as their text form, which readXML parses back with Boolean.valueOf and
        // Integer.parseInt.
        writer.println("<Designer>"); 

        writer.print("<Attributes");
        // These optional attributes are left out when null, so reading the file back keeps those
        // fields null.
        if (getWindowBounds()!= null) {
            writer.print(" windowBounds=\"" + BaseXMLUtils.getRectangleText(getWindowBounds()) + "\"");
        }         
        if (getDocumentDemoWindowBounds()!= null) {
            writer.print(" documentDemoWindowBounds=\"" + BaseXMLUtils.getRectangleText(getDocumentDemoWindowBounds()) + "\"");
        }          
        if (getOpenDialogCurrentDirectory() != null) {
            writer.print(" OpenCurrentDirectory=\"" + BaseXMLUtils.xmlAttrEncode(getOpenDialogCurrentDirectory()) + "\"");
        }

        writer.print(" showWelcomeDialogAtStartUp=\"" + isShowWelcomeDialogAtStartUp() + "\"");  
        writer.print(" showPrivateDataDialogAtCreatingNewLinearReport=\"" + isShowPrivateDataDialogAtCreatingNewLinearReport() + "\"");
        writer.print(" showPaintToolBar=\"" + isShowPaintToolBar() + "\"");
        writer.print(" maxNumberOrPreviewRow=\"" + getMaxNumberOrPreviewRow() + "\"");
  
        // Written through the getter, so saving can replace a stale or missing location with the
        // default path.
        writer.print(" webinfLocation=\"" + BaseXMLUtils.xmlAttrEncode(getWebinfLocation()) + "\"");
  
        writer.print(" mainDividerLocation=\"" + getMainDividerLocation() + "\"");

        writer.print(" leftDivderLocation=\"" + getLeftDivderLocation() + "\"");
        writer.print(" rightDivderLocation=\"" + getRightDivderLocation() + "\"");        

        writer.print(" showProjectPane=\"" + isShowProjectPane() + "\"");
        writer.print(" showDataPane=\"" + isShowDataPane() + "\"");
        writer.print(" showElementPane=\"" + isShowElementPane() + "\"");
       
        
        writer.println(" />");
        
       //Write ReportServerParameterFilePathList
        writer.println("<ReportServerParameterFilePathList>");      
        // Only the last 16 entries are saved. For example, with 20 entries i runs from 4 to 19,
        // and the four oldest additions are dropped.
        for (int i = Math.max(0, reportServerParameterFilePathList.size() - 16); i < reportServerParameterFilePathList.size(); i++) {
            // Paths go into CDATA sections unescaped, and readReportServerParameterList reads them
            // back through BaseUtils.getElementValue.
            writer.println("<ReportServerParameterFilePath><![CDATA[" + reportServerParameterFilePathList.get(i) + "]]></ReportServerParameterFilePath>");
        }        
        writer.println("</ReportServerParameterFilePathList>");
        
       //Write ResentOpenedFilePathList
        writer.println("<ResentOpenedFilePathList>");  
        
        // Saves at most the first 12 paths. Because the newest are at the front, a list of 15
        // saves indices 0 to 11 and drops the 3 oldest.
        int resentOpenedFilePathCount = Math.min(12, resentOpenedFilePathList.size());
        for (int i = 0; i < resentOpenedFilePathCount; i++) {
            writer.println("<ResentOpenedFilePath><![CDATA[" + resentOpenedFilePathList.get(i) + "]]></ResentOpenedFilePath>");
        }        
        writer.println("</ResentOpenedFilePathList>");

        
        //Write JDBCDatabase
        writer.print("<JDBCDatabase");
        
        writer.print(" driver=\"" + BaseXMLUtils.xmlAttrEncode(getDatabaseDriver()) + "\"");
        writer.print(" url=\"" + BaseXMLUtils.xmlAttrEncode(getDatabaseURL()) + "\"");
        writer.print(" user=\"" + BaseXMLUtils.xmlAttrEncode(getDatabaseUser()) + "\"");
        // The password is encoded with passwordString first and then escaped for the attribute;
        // readXML reverses this with unPasswordString.
        writer.println(" password=\"" + BaseXMLUtils.xmlAttrEncode(ReportXMLUtils.passwordString(getDatabasePassword())) + "\" />");
        
       //Write ClassPathList
        writer.println("<ClassPathList>");  
        
        // Unlike the other two lists, every class path entry is saved.
        int classPathListCount = classPathList.size();
        for (int i = 0; i < classPathListCount; i++) {
            writer.println("<ClassPath><![CDATA[" + classPathList.get(i) + "]]></ClassPath>");
        }        
        writer.println("</ClassPathList>");
      
        writer.println("</Designer>");
    }
    

    public boolean isShowPrivateDataDialogAtCreatingNewLinearReport() {
        return showPrivateDataDialogAtCreatingNewLinearReport;
    }
    
    /**
     * Read from and written to the Attributes attribute
     * showPrivateDataDialogAtCreatingNewLinearReport; the default is true.
     */
    public void setShowPrivateDataDialogAtCreatingNewLinearReport(boolean showPrivateDataDialogAtCreatingNewLinearReport) {
        this.showPrivateDataDialogAtCreatingNewLinearReport = showPrivateDataDialogAtCreatingNewLinearReport;
    }

}
