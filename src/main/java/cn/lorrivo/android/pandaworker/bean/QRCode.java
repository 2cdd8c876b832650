package cn.lorrivo.android.pandaworker.bean;

/**
 * The code with which the installer takes the goods of an order (fetchGoods).
 */
public class QRCode extends BaseBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/** Link of the QR code image; null or empty when there is only the fetch code. */
		private String QRCodeLink;
		private String fetchCode;

		public String getQRCodeLink() {
			return QRCodeLink;
		}

		public String getFetchCode() {
			return fetchCode;
		}
	}
}
