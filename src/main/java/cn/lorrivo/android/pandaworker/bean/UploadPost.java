package cn.lorrivo.android.pandaworker.bean;

/**
 * An uploaded image: data is its path on the server (upload).
 */
public class UploadPost extends BaseBean {
	private String data;

	public String getData() {
		return data;
	}
}
