package cn.lorrivo.android.pandaworker.bean;

/**
 * The answer to a request for an SMS verification code (verificationCode); only the envelope is read.
 */
public class VersionCodeBean extends BaseBean {
}
