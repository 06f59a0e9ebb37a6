/*
 * Checks a server for a newer designer version and downloads the main jar, plus the jars named in
 * its manifest Class-Path, into an "update" directory. needUpdate compares the first line of a
 * bundled resource with the first line from the server's version page. executeUpdater fetches the
 * main jar first, then reads its manifest to fetch each listed jar. Each download goes through
 * updateJar, which writes a ".part" file and moves it over the target only after the download
 * succeeds, while resolveUpdateFile keeps names inside the update directory.
 */
package com.galtanor.update;

import bof.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.jar.JarFile;

public class Updater {
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static Updater updater = new Updater();
    private Updater() {
    }

    public static Updater getInstance() {
        return updater;
    }

    public static void main(String[] args){
        getInstance().executeUpdater("http://localhost:8080/freereport");
    }

    /**
     * Returns true only when both version lines are read and differ, e.g. bundled "1.2" against
     * server "1.3". A missing or empty resource, an empty reply or any IOException gives false.
     */
    public boolean needUpdate(String serverURL){
        InputStream is = getClass().getResourceAsStream(
            "/designerversion.txt");
        if (is == null) {
            return false;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String oldVersion = reader.readLine();
            if(oldVersion!=null){
                BufferedReader serverReader = null;
                try {
                    HttpURLConnection urlConn = (HttpURLConnection) new URL(serverURL+"/vision/getdesignerversion.jsp").openConnection();
                    InputStream serverIS = urlConn.getInputStream();
                    serverReader = new BufferedReader(new InputStreamReader(serverIS));
                    String currentVersion = serverReader.readLine();
                    if(currentVersion!=null && !currentVersion.equals(oldVersion)){
                        // Returning here skips disconnect, but the finally block still closes the
                        // server reader.
                        return true;
                    }
                    urlConn.disconnect();
                }catch (IOException ex1) {
                }finally{
                    try {
                        if(serverReader!=null){
                            serverReader.close();
                        }
                    } catch (IOException ex) {
                    }
                }
            }
        } catch (IOException ex) {
        }finally{
            try {
                reader.close();
            } catch (IOException ex2) {
            }
        }
        return false;
    }

    public void executeUpdater(String serverURL){
        try{
            String jarFileName = "freereportdesigner.jar";
            File jarFile = new File("update/"+jarFileName);
            // The directory must exist before updateJar, because the ".part" file is created
            // inside it.
            jarFile.getParentFile().mkdirs();
            updateJar(serverURL, jarFileName);
            // The manifest is read from the jar just downloaded, so the dependency list comes from
            // the new version.
            JarFile jar = new JarFile(jarFile);
            String classPathStr = jar.getManifest().getMainAttributes().getValue("Class-Path");
            if(classPathStr!=null){
                List<String> classPathList = StringUtil.split(classPathStr," ");
                // Blank entries are skipped, and a failure on one entry is printed while the loop
                // goes on to the next.
                for(String classPath:classPathList){
                    if(!StringUtil.isNullOrEmpty(classPath)){
                        try{
                            updateJar(serverURL, classPath);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void updateJar(String serverURL, String file) throws IOException, MalformedURLException, FileNotFoundException {
        System.out.println("update:"+file);
        // An empty name maps to the main jar locally, though the request below still sends the
        // empty name.
        File targetFile = resolveUpdateFile(file.equals("") ? "freereportdesigner.jar" : file);
        HttpURLConnection urlConn = (HttpURLConnection) new URL(serverURL+"/vision/updatedesigner.jsp?fileName="+file).openConnection();
        InputStream is = new BufferedInputStream(urlConn.getInputStream());
        byte buff[]=new byte[10240];
        int readed = 0;
        // A length of -1 means the size is unknown; MAX_VALUE then makes the loop read until end
        // of stream.
        int len = urlConn.getContentLength();
        if(len<0) len = Integer.MAX_VALUE;
        if(file.equals("")){
            file="freereportdesigner.jar";
        }
        File tmpFile = new File(targetFile.getPath() + ".part");
        OutputStream os = new FileOutputStream(tmpFile);
        int totalReaded = 0;
        // Stops at the declared length or when read returns no bytes; each pass copies at most
        // 10240 bytes.
        while (totalReaded < len) {
            if ((readed = is.read(buff)) > 0) {
                totalReaded += readed;
                os.write(buff, 0, readed);
            }else{
                break;
            }
        }
        os.flush();
        os.close();
        is.close();
        // Checked only when the length is known. If 25000 bytes were declared but the stream ended
        // at 20000, the part file is deleted and the call fails, leaving any earlier jar
        // untouched.
        if (urlConn.getContentLength() >= 0 && totalReaded < len) {
            tmpFile.delete();
            throw new IOException("Incomplete download: " + file);
        }
        Files.move(tmpFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static File resolveUpdateFile(String file) throws IOException {
        File base = new File("update").getCanonicalFile();
        // Canonical paths resolve "..", so "../x.jar" lands outside the base and is rejected. "."
        // resolves to the base itself and is also rejected.
        File target = new File(base, file).getCanonicalFile();
        if (!target.toPath().startsWith(base.toPath()) || target.equals(base)) {
            throw new IOException("Invalid update file name: " + file);
        }
        return target;
    }
}
