/*
 * Downloads an update package while showing a modal progress dialog, then lets the user install
 * it. onPreExecute builds the dialog. doInBackground runs HttpHelper.downloadWithProgress with an
 * ApkDownloadHandler, which writes the file and pushes progress into this task's views.
 * onPostExecute then enables the install button or shows a failure toast. The cancel button sets
 * the cancelled flag that the handler checks for each chunk, and the install button opens the
 * saved file with the package installer intent. The context must be an Activity, because the
 * handler casts it to post UI updates.
 */
package com.melnorel.classes.desktop.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.util.ToastUtils;

import java.math.BigDecimal;

public class UpdateDownloadTask extends AsyncTask<String, Integer, String> implements View.OnClickListener {

    private String url = null;
    private String apkPath = null;
    TextView percentText;
    TextView progressText;
    ProgressBar progressBar;
    TextView installButton;
    /**
     * Set on the UI thread by the cancel button and read on the download thread by
     * ApkDownloadHandler.onData.
     */
    boolean cancelled = false;

    Context context;
    private TextView cancelButton;
    private AlertDialog dialog;
    long startTime;

    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.progressdailog, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        progressText = (TextView) contentView.findViewById(R.id.progress_text);
        percentText = (TextView) contentView.findViewById(R.id.percent_text);

        cancelButton = (TextView) contentView.findViewById(R.id.cancel_button);
        installButton = (TextView) contentView.findViewById(R.id.install_button);
        cancelButton.setOnClickListener(this);
        dialog = builder.create();
        dialog.setView(contentView, 0, 0, 0, 0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With setCancelable(false), back does not close the dialog; only the cancel or install
        // button dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public UpdateDownloadTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onPostExecute(String result) {
        showDownloadResult(result);
    }

    protected void showDownloadResult(String result) {
        // A null result means downloadWithProgress returned false, so no file path was taken from
        // the handler.
        if (result == null) {//下载失败
            installButton.setClickable(false);
            installButton.setTextColor(context.getResources().getColor(R.color.text_auc));
            ToastUtils.show(context, "更新失败!");
        } else {
            // apkPath is set only here, so the install action launches nothing until this has run.
            apkPath = result;
            installButton.setClickable(true);
            installButton.setTextColor(context.getResources().getColor(R.color.white));
            installButton.setOnClickListener(this);
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        return downloadApk(urls);
    }

    protected String downloadApk(String... urls) {
        // The urls passed to execute are not read; the download uses the url given to the
        // constructor.
        String url = this.url;

        // A one-element array that the handler fills with the file path once the response status
        // is 200; it is read only when the download succeeded.
        String[] apkFileRef = new String[1];
        boolean downloaded =
                HttpHelper
                        .downloadWithProgress(url, 0, new ApkDownloadHandler(this, url, apkFileRef));
        String apkPath = downloaded ? apkFileRef[0] : null;

        return apkPath;
    }

    String formatSize(long size) {
        BigDecimal bigDecimal = new BigDecimal(size);
        // Divides by 1024*1024 to two decimals, rounding up, so 1572864 bytes gives 1.50, shown as
        // 1.5MB. Values not above 1 fall through to kilobytes: 1048576 bytes gives 1.00 and is
        // shown as 1024.0KB, and 1000 bytes gives 0.98KB.
        BigDecimal smallSize = bigDecimal.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP);
        if (smallSize.floatValue() > 1) {
            return smallSize.floatValue() + "MB";
        } else {
            smallSize = bigDecimal.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP);
            return smallSize.floatValue() + "KB";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                // The handler stops at its next onData call and the dialog closes at once, but
                // doInBackground returns only after downloadWithProgress does.
                cancelled = true;
                dialog.dismiss();
                break;
            case R.id.install_button:
                // Clearing dialog makes a later click skip the dismiss.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                    progressBar = null;
                }
                if (!TextUtils.isEmpty(apkPath)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }
                break;
        }
    }
}
