/*
 * Picks a writable base directory for downloads and makes sure a named subdirectory exists under
 * it. getStorageDir prefers mounted external storage. Otherwise it falls back to the first volume
 * found by parsing /proc/mounts, and then to the app's private files directory. The volume scan
 * puts the primary storage path first and numbers the other vold-backed mounts from 1.
 */
package app.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class StorageUtils {

    public static String getStorageDir(final Context context, String dirName) {
        String path;
        if (isExternalMounted()) {
            File pathDir = Environment.getExternalStorageDirectory();
            path = getSubDirectory(pathDir, dirName);
        } else {

            List<StorageVolume> storageVolumes = getStorageVolumes();
            // The first list entry is the primary storage when it was found, since it is always
            // inserted at index 0.
            File pathDir = storageVolumes.size() > 0 ? new File(storageVolumes.get(0).path) : context.getFilesDir();
            path = getSubDirectory(pathDir, dirName);
        }
        return path;
    }

    public static String getSubDirectory(File path, String dirName) {
        // dirName is appended without a separator, so it must start with one: "/mnt/sdcard" +
        // "/apk" gives "/mnt/sdcard/apk".
        File dirs = new File(path.getAbsolutePath() + dirName);

        if (!dirs.exists()) {
            boolean b = dirs.mkdirs();
            System.out.println(b);
        }
        // The path is returned even when mkdirs fails; that result is only printed.
        return dirs.getAbsolutePath();
    }

    public static List<StorageVolume> getStorageVolumes() {
        List<StorageVolume> storageVolumes = new ArrayList<StorageVolume>();

        String primaryStorage = Environment.getExternalStorageDirectory().getPath();
        String extStorageState = Environment.getExternalStorageState();

        // True when primary storage is neither mounted nor mounted read-only; it then blocks the
        // fallback entry added after the scan.
        boolean nPrimaryAdded = !extStorageState.equals(Environment.MEDIA_MOUNTED) && !extStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean readonly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        BufferedReader bufReader = null;
        try {
            HashSet<String> mountPoints = new HashSet<String>();
            bufReader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            int mountId = 1;
            Log.d("StorageUtils", "/proc/mounts");
            while ((line = bufReader.readLine()) != null) {
                Log.d("StorageUtils", line);
                // Each /proc/mounts line is space-separated: device, mount point, file system
                // type, options; the tokens are read in that order.
                if (line.contains("vfat") || line.contains("/mnt")) {
                    // fields: device, mount point, file system type, options
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    tokens.nextToken();
                    String mountPoint = tokens.nextToken();
                    // A mount point listed twice keeps only its first entry.
                    if (mountPoints.contains(mountPoint)) {
                        continue;
                    }
                    tokens.nextToken();
                    String flags = tokens.nextToken();
                    List<String> flagList = Arrays.asList(flags.split(","));
                    boolean readonly1 = flagList.contains("ro");
                    if (mountPoint.equals(primaryStorage)) {
                        mountPoints.add(primaryStorage);
                        storageVolumes.add(0, new StorageVolume(primaryStorage, false, readonly1, -1));
                    } else if (line.contains("/dev/block/vold")) {
                        if (!line.contains("/mnt/secure")
                                && !line.contains("/mnt/asec")
                                && !line.contains("/mnt/obb")
                                && !line.contains("/dev/mapper")
                                && !line.contains("tmpfs")) {
                            mountPoints.add(mountPoint);
                            storageVolumes.add(new StorageVolume(mountPoint, false, readonly1, mountId));
                            mountId++;
                        }
                    }
                }
            }
            // Adds the primary path when the mounts file did not list it but the storage state
            // reports it mounted; this time read-only status comes from that state.
            if (!mountPoints.contains(primaryStorage) && !nPrimaryAdded) {
                storageVolumes.add(0, new StorageVolume(primaryStorage, false, readonly, -1));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
        }
        // On a read error, the volumes collected before the failure are returned, possibly none.
        return storageVolumes;
    }

    public static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }


    public static class StorageVolume {
        /**
         * Only the path is kept; the other constructor arguments are dropped.
         */
        public final String path;

        public StorageVolume(String path, boolean isRemovable, boolean readOnly, int id) {
            this.path = path;
        }

    }

}
