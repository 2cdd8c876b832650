package cn.lorrivo.android.pandaworker.bean;

/**
 * The worker who has just logged in, with the state of the account (login).
 */
public class LoginBean extends BaseBean {
	private LoginData data;

	public LoginData getData() {
		return data;
	}

	public static class LoginData {
		private String workerId;
		private String status;
		private String classify;

		public String getWorkerId() {
			return workerId;
		}

		public String getStatus() {
			return status;
		}

		public String getClassify() {
			return classify;
		}
	}
}
