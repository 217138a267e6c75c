/*
 * Looks for an su file in fixed system directories and then in each PATH entry, stopping at the
 * first hit. Failures are logged and treated as not found, so hasSuBinary returns false rather
 * than throwing.
 */
package app.device2;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class RootChecker {

    /**
     * Each entry ends in a slash, so "su" is appended with no separator.
     */
    private static final String[] binDirs = new String[]{
            "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
            "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"
    };

    private List<String> getSystemPathDirs() throws Exception {
        // If PATH is unset, getenv returns null and split throws; hasSuBinary catches that and
        // returns false.
        String envPath = System.getenv("PATH");
        String[] paths = envPath.split(":");

        return Arrays.asList(paths);
    }

    private boolean fileExists(String filePath){
        try{
            File f = new File(filePath);
            return f.exists();
        }catch(Exception e){
            LogTags.getLogger().warn("RootChecker, An error occured while checking " + filePath, e);
            return false;
        }
    }

    public boolean hasSuBinary(){
        try {
            for(String dir : binDirs) {
                if(fileExists(dir+"su")) {
                    LogTags.getLogger().info(dir+"su was found!");
                    return true;
                }
            }
            //env path
            List<String> pathList = getSystemPathDirs();
            if(pathList != null){
                for(String dir : pathList) {
                    // PATH entries carry no trailing slash, so "/system/bin" becomes
                    // "/system/bin/su".
                    if(fileExists(dir+"/su")) {
                        LogTags.getLogger().info(dir+" / su was found!");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogTags.getLogger().warn("RootChecker,su find error occur : "  , e);
        }
        return false;
    }
}
