/*
 * Holds an audio file, its current file name and two flags, save and delete, each set and read
 * through its own getter and setter.
 */
package com.melrora.teacher.messages;

import java.io.File;

public class AudioFileSaveMessage {
    private File file;
    /**
     * Both flags start false, so a new message asks for neither action until a setter is called.
     */
    private boolean save=false;
    private boolean isdelete=false;

    private String current_filename;

    public boolean isIsdelete() {
        return isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    public File getFile() {
        return file;
    }

    public String getCurrent_filename() {
        return current_filename;
    }

    public void setCurrent_filename(String current_filename) {
        this.current_filename = current_filename;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }
}
