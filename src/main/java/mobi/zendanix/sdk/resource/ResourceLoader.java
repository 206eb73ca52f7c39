/*
 * Loads images packed in the class path through this class's class loader and wraps them as
 * drawables. getNinePatchDrawable checks for nine-patch data and falls back to a plain bitmap.
 */
package mobi.zendanix.sdk.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * 从class path（SDK的jar）中加载图片
 */
public class ResourceLoader {

	private static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeStream(ResourceLoader.class.getClassLoader()
				.getResourceAsStream(path));
	}

	@SuppressWarnings("deprecation")
	public static Drawable getBitmapDrawable(String path) {
		// The deprecated constructor takes no Resources, so the drawable does not set a target
		// density from the screen.
		return new BitmapDrawable(loadBitmap(path));
	}

	/**
	 * 图片带有九宫格数据时返回NinePatchDrawable，否则按普通图片拉伸
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getNinePatchDrawable(String path) {
		Bitmap bitmap = loadBitmap(path);
		// The chunk exists only when the decoded image carries nine-patch data; isNinePatchChunk
		// also checks its format before it is used.
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			// An empty Rect gives no padding, and the patch gets no name.
			return new NinePatchDrawable(bitmap, chunk, new Rect(), null);
		}
		// Without valid chunk data, the whole image is stretched as one bitmap.
		return new BitmapDrawable(bitmap);
	}
}
