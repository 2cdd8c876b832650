package cn.lorrivo.android.pandaworker.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture picked on the profile screen: the bitmap shown, its extension, and its path on the
 * server once uploaded. Parcelable so that the screen keeps it across a restart.
 */
public class PicBean implements Parcelable {
	private Bitmap bitmap;
	private String path;
	private String ext;

	public PicBean() {
	}

	protected PicBean(Parcel in) {
		bitmap = in.readParcelable(Bitmap.class.getClassLoader());
		path = in.readString();
		ext = in.readString();
	}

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(bitmap, flags);
		dest.writeString(path);
		dest.writeString(ext);
	}

	public static final Creator<PicBean> CREATOR = new Creator<PicBean>() {
		@Override
		public PicBean createFromParcel(Parcel in) {
			return new PicBean(in);
		}

		@Override
		public PicBean[] newArray(int size) {
			return new PicBean[size];
		}
	};
}
