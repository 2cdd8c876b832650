package cn.lorrivo.android.pandaworker.bean;

import android.graphics.Bitmap;

/**
 * A picture picked on the profile screen: the bitmap shown, its extension, and its path on the
 * server once uploaded.
 */
public class PicBean {
	private Bitmap bitmap;
	private String path;
	private String ext;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
