/*
 * Accepts readable files, never directories, whose names end with the extension; a null extension
 * accepts any readable file.
 */
package com.briritix.telman.command;

import java.io.File;
import java.io.FileFilter;

class FileExtensionFilter implements FileFilter {
    final FileBrowser browser;
    final String extension;

    FileExtensionFilter(FileBrowser browser, String extension) {
        this.browser = browser;
        this.extension = extension;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return false;
        }
        if (!file.canRead()) {
            return false;
        }
        if (this.extension == null) {
            return true;
        }
        // The extension must be lower case: ".mp3" matches Song.MP3, while ".MP3" matches nothing.
        return file.getName().toLowerCase().endsWith(this.extension);
    }
}
