/*
 * DisplayImage serves a URL from the in-memory map at once; otherwise it hands the download to a
 * pool of three worker threads, decodes the bytes into a Bitmap, stores it and posts
 * setImageBitmap to the main looper, since views may only be touched there. The map is
 * synchronized because workers write it while the UI thread reads it, and entries are never
 * removed.
 */
package imageHandle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs off the UI thread and keeps the loaded ones in memory.
 */
public class ImageLoader {

	private Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// A stream that does not decode leaves the cache and the view untouched, so
					// the next call for that URL tries the download again.
					if (bitmap == null)
						return;
					memoryCache.put(url, bitmap);
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.e("ImageLoader", "Cannot load " + url + ": " + e);
				}
			}
		});
	}
}
