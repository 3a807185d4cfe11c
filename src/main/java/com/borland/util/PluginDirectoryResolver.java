/*
 * Finds the subdirectory of a base directory whose path starts with a given prefix and that has
 * the highest version suffix, and returns its absolute path. Matching directories are sorted by
 * the dot-separated numbers after the last underscore in their names. The last one after sorting
 * wins. An empty string means that no directory matched.
 */
package com.borland.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class PluginDirectoryResolver{

    public static String getDirectoryForPlugin(File pluginBinaryDirectory,String pluginSpecificPartOfDirectory){
        // The prefix is compared with each child's absolute path, so it is first resolved against
        // the base directory; e.g. base /p and part "plugin_" give /p/plugin_, which matches
        // /p/plugin_1.2.
        final String absolutePathToMatch = new File(pluginBinaryDirectory.getAbsolutePath(),pluginSpecificPartOfDirectory).getAbsolutePath();
        String[] directories = pluginBinaryDirectory.list(new FilenameFilter(){
            @Override
            public boolean accept(File pluginBinariesDirectory,String directory){
                File file = new File(pluginBinariesDirectory,directory);
                if(file.isDirectory() && file.getAbsolutePath().startsWith(absolutePathToMatch)){
                    return true;
                }
                return false;
            }
        });
        // File.list returns null when the base is not a readable directory; that case falls
        // through to the empty result.
        if(directories != null){
            Arrays.sort(directories,
                        new Comparator<String>(){
                            @Override
                            public int compare(String o1,String o2){
                              int[] leftVersion = getVersionNumbers(o1);
                              int[] rightVersion = getVersionNumbers(o2);
                              int commonLength = Math.min(leftVersion.length,rightVersion.length);
                              for (int i=0;i<commonLength;i++){
                                  if (leftVersion[i]!=rightVersion[i]){
                                    // Parts are compared as numbers, not text, so "x_1.10" sorts
                                    // after "x_1.9".
                                    return Integer.compare(leftVersion[i], rightVersion[i]);
                                  }
                              }
                              // When one version is a prefix of the other, the longer sorts later,
                              // so 1.2.1 wins over 1.2.
                              return Integer.compare(leftVersion.length,rightVersion.length);
                            }
                        });
            if(directories.length > 0){
                return new File(pluginBinaryDirectory,directories[directories.length - 1]).getAbsolutePath();
            }
        }
        return "";
    }
    
    private static int[] getVersionNumbers(String toSplit){
        // Without an underscore, lastIndexOf gives -1 and the whole name is parsed; e.g.
        // "plugin_3.1" gives [3, 1]. Every part must be an integer, or parseInt throws
        // NumberFormatException out of the sort.
        String versionPart = toSplit.substring(toSplit.lastIndexOf('_')+1);
        String[] splittedString  = versionPart.split("\\.");
        int[] splittedVersion = new int[splittedString.length];
        for(int i=0;i<splittedString.length;i++){
            splittedVersion[i] = Integer.parseInt(splittedString[i]);
        }
        return splittedVersion;
    }
}
