// Stand-in for the video cache library, which no registry serves: instead of a local proxy it
// keeps a copy of each video in the app's cache folder. getProxyUrl answers the cached copy once
// it is complete, and until then the original URL while the copy is fetched in the background.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class HttpProxyCacheServer {
    private final File cacheDir;

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(final String url) {
        final File cached = new File(cacheDir, Integer.toHexString(url.hashCode()));
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File partial = new File(cacheDir, cached.getName() + "." + Thread.currentThread().getId());
                cacheDir.mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    partial.delete();
                    return;
                }
                partial.renameTo(cached);
            }
        }).start();
        return url;
    }
}
