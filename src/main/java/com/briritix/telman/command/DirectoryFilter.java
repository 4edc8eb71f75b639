/*
 * Accepts only directories the app can read; FileBrowser lists these ahead of files.
 */
package com.briritix.telman.command;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
    final FileBrowser browser;

    DirectoryFilter(FileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() && file.canRead();
    }
}
