/*
 * Orders map kit versions by their dot- or dash-separated version name, and when the names compare
 * equal, by update time with the newer time first.
 */
package com.yandex.mapkit.internal;

public class MapkitVersion implements Comparable<MapkitVersion> {
    MapkitVersion(String version, long time) {
        this.version = version;
        this.time = time;
    }

    public String getVersionName() {
        return version;
    }

    public long getUpdateTime() {
        return time;
    }

    @Override
    public int compareTo(MapkitVersion other) {
        int nameCompareResult = compareStringVersions(version, other.version);

        if (nameCompareResult != 0) {
            return nameCompareResult;
        }

        // Ties on name put the larger time first: with time 200 against other.time 100 this
        // returns -1, so the instance with time 200 sorts earlier.
        return other.time < time ? -1 : ((other.time == time) ? 0 : 1);
    }

    /**
     * Compares part by part, and numeric parts compare as integers, so "1.10" beats "1.9" where
     * plain string order would not. If either part fails to parse, including values beyond int
     * range, the two parts compare as text. After a shared prefix, the name with more parts is
     * greater, so "1.2" < "1.2.0".
     */
    private static int compareStringVersions(String s1, String s2) {
        String[] s1Parts = s1.split("[\\.-]");
        String[] s2Parts = s2.split("[\\.-]");

        for (int i = 0; i < s1Parts.length && i < s2Parts.length; ++i) {
            int compareResult;

            try {
                 compareResult = (Integer.valueOf(s1Parts[i])).compareTo(Integer.valueOf(s2Parts[i]));
            }
            catch (NumberFormatException e) {
                compareResult = s1Parts[i].compareTo(s2Parts[i]);
            }

            if (compareResult != 0) {
                return compareResult;
            }
        }

        return Integer.compare(s1Parts.length, s2Parts.length);
    }

    private String version;
    private long time;
}
