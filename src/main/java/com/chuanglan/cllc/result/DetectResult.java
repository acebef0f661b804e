/*
 * Plain mutable holder for a detection result's title, message, code and levels, filled through
 * setters; code defaults to 0 and the others to null.
 */
package com.chuanglan.cllc.result;

public class DetectResult {
    private String title;
    private String message;
    private int code;
    /**
     * getLevels returns the same array that setLevels stored, so edits made through either
     * reference are shared.
     */
    private int[] levels;

    public void setCode(int code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevels(int[] levels) {
        this.levels = levels;
    }

    public int[] getLevels() {
        return levels;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
