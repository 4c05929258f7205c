package com.melrora.teacher.utils.oss;

/**
 * Result of an OSSUtil upload, delivered on the main thread.
 */
public interface UploadListener {
    void uploadSucc(String url);

    void uploadFail(String fileKey);

    void upLoading(long totalSize, long currentSize);
}
