package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the videocache library's HttpProxyCacheServer, which no registry here serves. It
 * keeps only what the app calls: getProxyUrl answers the cached file once it is on disk, and
 * meanwhile the original address while it copies the remote file into the app's cache dir.
 */
public class HttpProxyCacheServer {

    private final File cacheDir;
    private final Set<String> loading = new HashSet<String>();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
        cacheDir.mkdirs();
    }

    public String getProxyUrl(final String url) {
        final File file = new File(cacheDir, Integer.toHexString(url.hashCode()) + "-" + url.length());
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        synchronized (loading) {
            if (!loading.add(url)) {
                return url;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    part.delete();
                }
                part.renameTo(file);
                synchronized (loading) {
                    loading.remove(url);
                }
            }
        }).start();
        return url;
    }
}
