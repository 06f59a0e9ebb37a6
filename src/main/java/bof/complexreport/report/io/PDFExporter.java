/*
 * Renders report pages into a PDF with iText. Each page is drawn through a Graphics2D created on
 * the PDF content layer. Fonts come from a mapper built on first use from system and Java font
 * directories and cached in a static field. That mapper is shared, so insertDirectory and
 * setEmbeded change it for every instance. Before drawing, the session id is stored in a
 * thread-local, where code on the same thread can read it.
 */
package bof.complexreport.report.io;

import bof.complexreport.report.Report;
import bof.complexreport.report.ReportExportAttr;
import bof.complexreport.report.ReportPage;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.io.pdf.MyFontMapper;
import bof.complexreport.util.OperatingSystem;
import bof.complexreport.util.Utils;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

public class PDFExporter extends AbstractExporter {
    public PDFExporter(String pdfFilePath) throws IOException {
        this(new File(pdfFilePath));
    }

    public PDFExporter(File pdfFile) throws IOException {
        this(new FileOutputStream(pdfFile));
    }

    public PDFExporter(OutputStream outputStream) {
        super(outputStream);
    }

    /**
     * Exports the whole workbook with a null session id.
     */
    public void exportWorkBook(WorkBook workBook) throws Exception
	{
		exportReport(workBook,null);
	}
    
    public void exportReport(Report report,String sessionId) throws Exception
	{
		// Takes the pages and export attributes from the report itself.
		exportReport(report.generateReportPageIterator(),report.getReportExportAttr(), sessionId);
	}

	public void exportReport(Iterator reportPageIterator,String sessionID) throws Exception
	{
		exportReport(reportPageIterator,null, sessionID);
	}

	/**
	 * 将页面集合导出至PDF文档
	 */
	public void exportReport(Iterator reportPageIterator, ReportExportAttr reportExportAttr, String sessionID) throws Exception
	{
		// document and writer stay null until the first page arrives. With an empty iterator,
		// nothing is ever written to the stream.
		Document document = null;
		PdfWriter writer = null;
		FontMapper fontMapper=prepareFontMapper();
    	currentSessionID.set(sessionID);
		while (reportPageIterator.hasNext()) {
			ReportPage reportPage = (ReportPage) reportPageIterator.next();
			// page size scaled by 3/4 into PDF units
			float reportWidth = (float) reportPage.getWidth() * 3 / 4;
			float reportHeight = (float) reportPage.getHeight() * 3 / 4;
			// The PDF page size comes from the first page only. Each page's Graphics2D is still
			// created with that page's own size.
			if (document == null) {
				document = new Document(new Rectangle(reportWidth, reportHeight));
				writer = PdfWriter.getInstance(document,getOutputStream());
				document.open();
			}
			PdfContentByte cb = writer.getDirectContent();
			Graphics2D g2d = cb.createGraphics(reportWidth, reportHeight,fontMapper);
			// Lets printPaint draw in report units. For example, an 800x1000 page yields a 600x750
			// canvas and is drawn at three quarters scale to fill it.
			g2d.scale(0.75D, 0.75D);
			reportPage.printPaint(g2d);
			g2d.dispose();
			document.newPage();
		}
		// The document is closed only when at least one page was drawn.
		if(document!=null) {
			document.close();          
		}
	}

	public void insertDirectory(String directoryPath) {
		// Adds every font directory found under the path, recursing into subdirectories, to the
		// shared mapper; the mapper is built first if needed.
		MyFontMapper fontMapper=prepareFontMapper(); 
		InsertDirectory(fontMapper,new File(directoryPath));
	}
	
	/**
	 * Sets the embedded flag on the font parameters of every alias the shared mapper knows.
	 */
	public void setEmbeded(boolean embeded) {
		MyFontMapper fontMapper=prepareFontMapper();
		HashMap aliasesMap=fontMapper.getAliases();
		Iterator aliasesIterator=aliasesMap.keySet().iterator();		
		while(aliasesIterator.hasNext()) {
			String name=(String)aliasesIterator.next();
			if(name!=null) {
				MyFontMapper.BaseFontParameters baseFontParameters=fontMapper.getBaseFontParameters(name);
				if(baseFontParameters!=null) {
					baseFontParameters.embedded=embeded;
				}
			}		
		}				
	}	
	
	/**
	 * Builds the mapper on the first call and returns the cached one afterwards; being
	 * synchronized, simultaneous first calls create just one. On Windows it scans a Fonts folder
	 * under each ";"-separated java.library.path entry, then the JRE font folder, and takes the
	 * default font from the named font if that is registered. Elsewhere it scans fixed system font
	 * folders and uses an iText Asian font as the default.
	 */
	private static synchronized MyFontMapper prepareFontMapper() {
		if(fontMapper!=null) {
			return fontMapper;  
		}
      
		fontMapper=new MyFontMapper();
		if(OperatingSystem.isWindows()) {        
        String libraryPath=System.getProperty("java.library.path");
		  String[] libraryPathArray=Utils.splitString(libraryPath,";");
		  for(int i=0;i<libraryPathArray.length;i++) {
			File libraryFile=new File(libraryPathArray[i]);
			InsertDirectory(fontMapper,new File(libraryFile, "Fonts"));
		  }
		  // The fixed Windows font folders are added only when eight or fewer fonts have been
		  // mapped so far.
		  if(fontMapper.getMapper().isEmpty()||fontMapper.getMapper().size()<=8) {
		    InsertDirectory(fontMapper,new File("C:\\WINNT\\Fonts"));
		    InsertDirectory(fontMapper,new File("C:\\windows\\Fonts"));
		  }
		  String javaHomeProp=System.getProperty("java.home");
		  if(javaHomeProp!=null) {
		 	 File javaFontFile=new File(javaHomeProp+File.separator+"lib"+File.separator+"fonts");
			 if(javaFontFile.exists()&&javaFontFile.isDirectory()) {
				InsertDirectory(fontMapper,javaFontFile);
			 }
		  }
		  MyFontMapper.BaseFontParameters defaultP=fontMapper.getBaseFontParameters("宋体");
		  if(defaultP!=null) {
			  // A failure to create the default font is ignored, leaving defaultFont as it was.
			  try {
				MyFontMapper.defaultFont=BaseFont.createFont(defaultP.fontName,defaultP.encoding,defaultP.embedded,defaultP.cached,defaultP.ttfAfm,defaultP.pfb);
			  } catch(Exception e){
			  	
			  }
		  }
		} else {
			InsertDirectory(fontMapper,new File("/usr/X11R6/lib/X11/fonts"));
			InsertDirectory(fontMapper,new File("/usr/share/fonts"));
			InsertDirectory(fontMapper,new File("/usr/X/lib/X11/fonts/TrueType"));
			InsertDirectory(fontMapper,new File("/usr/openwin/lib/X11/fonts/TrueType"));
			try {
				MyFontMapper.defaultFont=BaseFont.createFont("STSong-Light","UniGB-UCS2-H",false);
			} catch(DocumentException documentexception) {
				documentexception.printStackTrace();
			} catch(IOException ioexception) {
				ioexception.printStackTrace();
			}
		}
		return fontMapper;
	}
	
	/**
	 * Registers the directory itself, then recurses into every entry. Plain files fail the
	 * isDirectory check and return, so only directories reach insertDirectory.
	 */
	private static void InsertDirectory(MyFontMapper fontMapper,File directory) {
		if(directory==null||!directory.exists()||!directory.isDirectory()) {
		  return;
		}
		fontMapper.insertDirectory(directory.getAbsolutePath());
		File[] listFiles=directory.listFiles();
		if(listFiles==null) {
			return;
		}
		for(int i=0;i<listFiles.length;i++) {
			InsertDirectory(fontMapper,listFiles[i]);
		}
    }
	
	/**
	 * Set at the start of each three-argument export. This class never clears it.
	 */
	public static ThreadLocal<String> currentSessionID=new ThreadLocal<String>();
	/**
	 * Built lazily by prepareFontMapper and shared by all instances and threads.
	 */
	private static MyFontMapper fontMapper=null;  
}
