/*
 * Static helpers that report storage: size figures from StatFs in GB, writable mount points parsed
 * from the output of the mount command, and storage root paths derived from the app's external
 * files folders. No state is kept between calls.
 */
package com.sellatro.filemanager;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class StorageHelper {

    /**
     * Returns {available, total, used} in GB of 1024³ bytes, each rounded half-up to one decimal.
     * Used is rounded total minus rounded available, rounded again to drop floating-point residue:
     * total 31.98 becomes 32.0, available 12.34 becomes 12.3, used 19.7.
     */
    public static double[] getStorageMemoryInformation(String path)
    {
        StatFs stat = new StatFs(path);
        double usedMemory=0,availableMemory=0;


        double totalBytes=(double)stat.getBlockCountLong()*(double)stat.getBlockSizeLong();

        double availableBytes=(double)stat.getAvailableBlocksLong()*(double)stat.getBlockSizeLong();

        double gb=Math.pow(1024,3);

        availableMemory=(availableBytes/gb);

        BigDecimal roundedAvailable=new BigDecimal(availableMemory);
        roundedAvailable=roundedAvailable.setScale(1, BigDecimal.ROUND_HALF_UP);

        availableMemory=roundedAvailable.doubleValue();

        BigDecimal roundedTotal=new BigDecimal(totalBytes/gb);

        roundedTotal=roundedTotal.setScale(1,BigDecimal.ROUND_HALF_UP);

        double totalMemory=roundedTotal.doubleValue();

        usedMemory=totalMemory-availableMemory;

        BigDecimal roundedUsed=new BigDecimal(usedMemory);
        roundedUsed=roundedUsed.setScale(1,BigDecimal.ROUND_HALF_UP);

        usedMemory=roundedUsed.doubleValue();

        return new double[]{availableMemory,totalMemory,usedMemory};
    }


    public static ArrayList<String> getExternalMounts() {
        final ArrayList<String> out = new ArrayList<String>();
        // Matches, ignoring case, lines that mention vold, then one of the listed file systems,
        // then rw.
        String reg = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";
        String s = "";
        Log.e("PointsCG",reg);
        try {
            final Process process = new ProcessBuilder().command("mount")
                    .redirectErrorStream(true).start();
            final InputStream is = process.getInputStream();
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                s = s + new String(buffer, 0, read);
            }
            is.close();
            // after the output is read, so that a table larger than the pipe can't block mount
            process.waitFor();
        } catch (final Exception e) {
            // On failure s holds whatever was read, possibly nothing; an empty string parses to no
            // mounts.
            UtilitiesFunctions.showToast("Something Went Wrong :(");
        }
        // parse output
        final String[] lines = s.split("\n");
        for (String line : lines) {
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line.matches(reg)) {
                    // Keeps each space-separated token that starts with "/" and has no "vold": for
                    // "/dev/block/vold/x /mnt/media_rw/card vfat rw", only "/mnt/media_rw/card" is
                    // added.
                    String[] parts = line.split(" ");
                    for (String part : parts) {
                        if (part.startsWith("/"))
                            if (!part.toLowerCase(Locale.US).contains("vold"))
                                out.add(part);
                    }
                }
            }
        }
        return out;
    }


    /**
     * Cuts each volume's app folder path at its first "Android" segment, giving the volume root
     * with a trailing slash: "/storage/emulated/0/Android/..." becomes "/storage/emulated/0/", the
     * leading empty segment supplying the first slash.
     */
    public static ArrayList<String> getStorageDirectories(Context context) {
        String paths = "";
        File[] externalStorage = context.getExternalFilesDirs("Android");

        ArrayList<String> pathsList = new ArrayList<>();

        for (File file : externalStorage) {
            // a volume that is not mounted, such as a removed SD card, is listed as null
            if (file == null) continue;

            String[] path = file.getAbsolutePath().split("/");

           int length = path.length;
            paths="";

            // keep the path segments up to the "Android" folder
            for (int i=0;i<length;i++)
            {   if(path[i].equals("Android"))
                   break;
                paths=paths+path[i]+"/";

            }
            Log.e("Paths=",paths);
            pathsList.add(paths);
        }

        return pathsList;

    }
}
