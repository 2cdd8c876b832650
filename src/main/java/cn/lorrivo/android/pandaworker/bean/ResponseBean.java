package cn.lorrivo.android.pandaworker.bean;

/**
 * The answer to saving the worker's profile (workerInfo, POST); only the envelope is read.
 */
public class ResponseBean extends BaseBean {
}
