/*
 * Applies one progress update to the download dialog on the UI thread, using the byte count and
 * percentage captured when the chunk arrived.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.R;

class DownloadProgressUpdater implements Runnable {
    final ApkDownloadHandler owner;
    final int downloaded;
    final int percent;

    DownloadProgressUpdater(ApkDownloadHandler owner, int downloaded, int percent) {
        this.owner = owner;
        this.downloaded = downloaded;
        this.percent = percent;
    }

    @Override
    public void run() {
        // Shows downloaded and total sizes through formatSize; for example, 1572864 of 3145728
        // bytes reads 1.5MB/3.0MB.
        owner.task.progressText.setText(owner.task.formatSize(this.downloaded) + "/" + owner.task.formatSize(owner.totalBytes));
        owner.task.percentText.setText("已下载" + this.percent + "%");
        owner.task.progressBar.setProgress(this.percent);

        // At exactly 100 percent the install button is enabled here, which can happen before
        // onPostExecute sets apkPath.
        if (this.percent == 100) {
            owner.task.installButton.setClickable(true);
            owner.task.installButton.setTextColor(owner.task.context.getResources().getColor(R.color.white));
            owner.task.installButton.setOnClickListener(owner.task);
        }
    }
}
