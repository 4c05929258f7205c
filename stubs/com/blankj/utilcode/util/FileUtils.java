// Stand-in for utilcode's com.blankj.utilcode.util.FileUtils: listing, naming, sizing and deleting files.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    /** The files directly in dir that the filter accepts; empty when dir cannot be listed. */
    public static List<File> listFilesInDirWithFilter(File dir, FileFilter filter) {
        File[] files = dir == null ? null : dir.listFiles(filter);
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    /** The part of the name after its last dot, without the dot; "" when there is none. */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    public static String getFileNameNoExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    public static String getFileSize(String filePath) {
        return getFileSize(new File(filePath));
    }

    /** The length of a file as text such as "512B", "3.25KB" or "1.50MB"; "" when it is not a file. */
    public static String getFileSize(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        long bytes = file.length();
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", size, units[unit]);
    }

    /** True when the file is gone afterwards. */
    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }
}
