package cn.lorrivo.android.pandaworker.bean;

/**
 * The envelope of every response: code 0 is success, msg is the server's text for the user.
 * The payload, data, is declared by each subclass with its own type.
 */
public class BaseBean {
	private int code;
	private String msg;

	public boolean isOK() {
		return code == 0;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "{code=" + code + ", msg=" + msg + "}";
	}
}
