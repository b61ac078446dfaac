// Stand-in for Netroid's DiskCache: one file per key under dir, each with its expiry; the least
// recently used files go once the total passes maxBytes.
package com.vincestyling.netroid.cache;

import com.vincestyling.netroid.NetworkResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class DiskCache {
    private final File dir;
    private final int maxBytes;

    public DiskCache(File dir, int maxBytes) {
        this.dir = dir;
        this.maxBytes = maxBytes;
    }

    /** The entry stored under key, or null when there is none or it has expired. */
    public synchronized NetworkResponse get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (in.readUTF().equals(key) && in.readLong() > System.currentTimeMillis()) {
                String charset = in.readUTF();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                file.setLastModified(System.currentTimeMillis());
                return new NetworkResponse(data, charset);
            }
        } catch (IOException e) {
            // An unreadable entry counts as missing.
        }
        return null;
    }

    public synchronized void put(String key, NetworkResponse response, long expiresAt) {
        dir.mkdirs();
        File file = fileFor(key);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeUTF(key);
            out.writeLong(expiresAt);
            out.writeUTF(response.charset);
            out.writeInt(response.data.length);
            out.write(response.data);
        } catch (IOException e) {
            file.delete();
            return;
        }
        trim();
    }

    private File fileFor(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    private void trim() {
        File[] files = dir.listFiles();
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; total > maxBytes && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
