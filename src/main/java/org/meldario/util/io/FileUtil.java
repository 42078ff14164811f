package org.meldario.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class FileUtil {
    public static final int COPY_SUCCESS = 0;
    public static final int FILE_NOT_FOUND = 1;
    public static final int INVALID_FILE = 2;
    public static final int UNKNOW_IO_EXCEPTION = 3;
    public static final int OVER_FLOW = 4;
    
    /**
     * A directory path returns false even though it exists.
     */
    public static boolean fileExisted(String filename) {
        File f = new File(filename);
        if (f.isDirectory()) return false;
        
        return f.exists();
    }
    
    /**
     * Returns false both when nothing exists at the path and when the deletion fails.
     */
    public static boolean delete(String filename) {
        File f = new File(filename);
        if (f.exists()) {
            return f.delete();
        }
        
        return false;
    }
    
    /**
     * For example, "report.txt" becomes "report(1).txt", and "report(1).txt" with index 2 becomes
     * "report(2).txt". A name with no extension, such as "README", becomes "README(1)".
     */
    private static String renameFile(String sourceFileName, int index) {
        int dot = new File(sourceFileName).getName().contains(".") ? sourceFileName.lastIndexOf(".") : sourceFileName.length();
        String newFileName = sourceFileName.substring(0, dot);
        String extension = sourceFileName.substring(dot, sourceFileName.length());
        int lastOpentBracket = newFileName.lastIndexOf("(");
        int lastCloseBracket = newFileName.lastIndexOf(")");
        
        // This also covers names with no brackets at all, where both indexes are -1.
        if (lastOpentBracket >= lastCloseBracket) {
            newFileName = newFileName + "(1)" + extension;

            return newFileName;
        }
        
        // Names with characters outside this set, such as a dot before the extension, get "(1)"
        // appended again rather than renumbered.
        if (!Pattern.matches("^[A-Za-z0-9_:\\s\\\\/-]*\\((\\d+)\\)$", newFileName)) {
            newFileName = newFileName + "(1)" + extension;

            return newFileName;   
        }
        
        newFileName = newFileName.substring(0, lastOpentBracket + 1) + String.valueOf(index) + ")" + extension;
        return newFileName;
    }
    
    /**
     * 
     * @param fromFile tập tin nguồn
     * @param toFile đường dẫn đến tập tin đích
     * @param autoRename tự động tìm tên mới cho tập tin trong trường hợp tập tin mới que khó
     * @return trạng thái copy thành công, thất bại và những lỗi khác
     */
    public static FileResult copyFile(String fromFile, String toFile, boolean autoRename) {
        FileResult result = new FileResult();
        int rs;
        
        if (!autoRename) {
            rs = copyFile(fromFile, toFile);
        }
        else {
            File f = new File(toFile);
            
            if (f.exists()) {
                File ft = null;
                int index = 1;
                do {
                    // The first pass always yields "(1)" and later passes replace the number with
                    // index, until a free name is found.
                    toFile = renameFile(toFile, index);
                    ft = new File(toFile);
                    index++;
                } while (ft.exists());
                
                rs = copyFile(fromFile, toFile);
            }
            else {
                rs = copyFile(fromFile, toFile);
            }
        }
        result.setResult(rs);
        result.setNewFileName(toFile);
        
        return result;
    }
    
    /**
     * Cũ chỉ tập tin nguồn, dích và cho biết chuyện gì xảy ra khi copy
     * @param from
     * @param to
     * @return trạng thái copy thành công, thất bại và những lỗi khác
     */
    public static int copyFile(String from, String to) {
        // Results are checked in this order: directory, then missing source, then I/O errors. An
        // existing destination is overwritten.
        File fromFile = new File(from);
        File toFile = new File(to);
        
        if (fromFile.isDirectory()) {
            return INVALID_FILE;
        }
        
        if (!fromFile.exists()) {
            return FILE_NOT_FOUND;
        }
        
        FileOutputStream fos = null;
        FileInputStream fis = null;
        
        try {
            fos = new FileOutputStream(toFile);
            fis = new FileInputStream(fromFile);
            byte[] buffers = new byte[1024];
            int read;
            while ((read = fis.read(buffers)) > -1) {
                fos.write(buffers, 0, read);
            }
            
            return COPY_SUCCESS;
       }
       catch (FileNotFoundException ex) {
           Logger.getLogger(FileUtil.class.getName()).log(Level.SEVERE, null, ex);
           // This code is also returned when the destination cannot be created.
           return FILE_NOT_FOUND;
       } 
       catch (IOException ex) {
           Logger.getLogger(FileUtil.class.getName()).log(Level.SEVERE, null, ex);
           return UNKNOW_IO_EXCEPTION;
       }
       finally {
           // Close failures are only logged; they do not change the returned code.
           if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    Logger.getLogger(FileUtil.class.getName()).log(Level.SEVERE, null, ex);
                }
           }
           if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    Logger.getLogger(FileUtil.class.getName()).log(Level.SEVERE, null, ex);
                }
           }
       }
    }
}
