/*
 * Receives the callbacks of HttpHelper.downloadWithProgress for an update package. It opens the
 * target file once the status is 200, takes the expected size from Content-Length, writes each
 * chunk and posts progress to the UI thread. The chosen absolute path goes back through the
 * one-element pathHolder array, which UpdateDownloadTask reads only when the download reports
 * success. Cancellation is taken from the owning task's cancelled flag.
 */
package com.melnorel.classes.desktop.api;

import android.app.Activity;

import com.melnorel.classes.util.DownloadCallback;
import com.melnorel.classes.util.StorageDirectories;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

class ApkDownloadHandler implements DownloadCallback {
    final UpdateDownloadTask task;
    final String url;
    /**
     * A one-element array shared with UpdateDownloadTask.downloadApk; slot 0 receives the absolute
     * file path.
     */
    final String[] pathHolder;
    FileOutputStream output;
    int totalBytes;
    int downloadedBytes;

    ApkDownloadHandler(UpdateDownloadTask task, String url, String[] pathHolder) {
        this.task = task;
        this.url = url;
        this.pathHolder = pathHolder;
        this.output = null;
        this.totalBytes = 0;
        this.downloadedBytes = 0;
    }

    @Override
    public boolean isStatusOk(int status) {
        if (status == 200) {

            String downloadDir = StorageDirectories.getRootDir() + "/down_load";

            File dir = new File(downloadDir);
            dir.mkdirs();

            // Takes the text after the last slash as the file name and appends .apk if it is
            // missing, so a url ending in /app-release is saved as app-release.apk under the
            // down_load directory.
            String fileName = this.url.substring(this.url.lastIndexOf("/") + 1, this.url.length());
            if (!fileName.endsWith(".apk")) {
                fileName = fileName + ".apk";
            }

            File targetFile = new File(dir, fileName);
            // An existing file with the same name is reused; the FileOutputStream below opens it
            // without append, so its old content is overwritten.
            if (!targetFile.exists()) {
                try {
                    targetFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            pathHolder[0] = targetFile.getAbsolutePath();

            try {
                output = new FileOutputStream(targetFile);
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onHeaders(Map<String, List<String>> headers) {
        List<String> len = headers.get("Content-Length");
        if (len != null) {
            // When the header has several values, the last one is used; a missing header returns
            // false.
            totalBytes = Integer.valueOf(len.get(len.size() - 1));
            return true;
        }
        return false;
    }

    @Override
    public void onFailure() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean shouldContinue() {
        return true;
    }

    @Override
    public boolean onData(byte[] buffer, int length) {

        // Checked before each chunk, so a cancel stops the transfer at the next chunk and that
        // chunk is not written.
        if (task.cancelled) {
            return false;
        }

        downloadedBytes += length;
        // Float division, then scaling: 512000 of 2048000 bytes gives 0.25, which becomes 25
        // percent.
        int percent = (int) (((float) downloadedBytes / this.totalBytes) * 100);
        // The values are captured in final copies because the Runnable runs later on the UI
        // thread. The cast below requires the task's context to be an Activity.
        final int finalDownloadedBytes = downloadedBytes;

        ((Activity) task.context).runOnUiThread(new DownloadProgressUpdater(this, finalDownloadedBytes, percent));

        try {
            output.write(buffer, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


}
