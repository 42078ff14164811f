package org.meldario.util.io;

public class FileResult {

    /**
     * Kết quả thực hiện: copy file bị lỗi, không tìm thấy tập tin, đường dẫn
     * không phải là tập tin hợp lệ, một loại exception khác
     */
    int result;
    /**
     * Tên tập tin sau khi sao chép
     */
    String newFileName;

    /**
     * Defaults to the generic failure code, so a result that is never set reads as failed.
     */
    public FileResult() {        
        result = FileUtil.UNKNOW_IO_EXCEPTION;
        newFileName = "";
    }
    
    public FileResult(int result, String newFileName) {
        this.result = result;
        this.newFileName = newFileName;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * This is the path actually written, which differs from the requested one after an
     * auto-rename.
     */
    public String getNewFileName() {
        return newFileName;
    }

    public void setNewFileName(String newFileName) {
        this.newFileName = newFileName;
    }
}
