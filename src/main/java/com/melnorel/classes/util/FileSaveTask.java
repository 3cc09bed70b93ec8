/*
 * Background download job run by VoiceManager.downloadFileAsync. It creates the parent directories
 * of the target file, downloads the URL into that file and returns the helper's success flag.
 */
package com.melnorel.classes.util;

import java.io.File;
import java.util.concurrent.Callable;

class FileSaveTask implements Callable<Boolean> {
    final VoiceManager owner ;
    final String path;
    final String url;

    FileSaveTask(VoiceManager owner ,String path, String url) {
        this.owner = owner;
        this.path = path;
        this.url = url;
    }

    @Override
    public Boolean call() {
        return saveToFile();
    }

    public Boolean saveToFile() {

        File dataFile = new File(path);
        dataFile.getParentFile().mkdirs();


        return HttpHelper.downloadFile(url, dataFile);


    }
}
