/*
 * Walks the two cache folders recursively, either to sum their bytes into a readable size or to
 * delete their contents depth first.
 */
package com.melrora.teacher.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's caches (internal and external cache folders).
 */
public class DataCleanManager {
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Units step by 1024. For example, 1,572,864 bytes is 1536 K, which is over 1024, so the
        // result is 1.50M.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return scale(kb) + "K";
        }
        double mb = kb / 1024;
        return mb < 1024 ? scale(mb) + "M" : scale(mb / 1024) + "G";
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    /**
     * The double goes through BigDecimal with HALF_UP rounding to two places. toPlainString keeps
     * the result out of exponent notation.
     */
    private static String scale(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A null folder counts as 0, as with a missing external cache. listFiles returns null for a
     * plain file, so that file's length ends the recursion.
     */
    private static long size(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    private static void clear(File dir) {
        // Each child is emptied before it is deleted, because File.delete fails on a non-empty
        // folder. The two top cache folders themselves are kept.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            clear(child);
            child.delete();
        }
    }
}
