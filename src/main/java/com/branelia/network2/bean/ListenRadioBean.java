package com.branelia.network2.bean;

/**
 * 收听电台. TVWatchTvActivity holds one but reads none of its fields.
 */
public class ListenRadioBean extends BaseBean {
}
