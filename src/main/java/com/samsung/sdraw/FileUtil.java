package com.samsung.sdraw;

import java.io.File;

class FileUtil {
    /** Makes the directory and its parents; true when it exists afterwards. */
    static boolean makeDirectory(String path) {
        File dir = new File(path);
        // An existing directory is true at once; a plain file at the path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }
}
