/*
 * Accepts the folders of installed Pangle plugin versions, named "<plugin>-<version number>".
 */
package com.velrilio.gromore;

import java.io.File;
import java.io.FileFilter;

public final class PangleVersionDirFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isDirectory() && file.getName().matches(".+-\\d+");
    }
}
