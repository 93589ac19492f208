/*
 * Picks the asset name of the packaged config; false selects the file that HashUtil.decrypt has to
 * open.
 */
package util;

/**
 * The packaged config in the assets: plain, or encrypted with HashUtil's key.
 */
public class ConfigPath {
    public static String getPath(boolean plain) {
        return plain ? "htgm.json" : "htgm.dat";
    }
}
