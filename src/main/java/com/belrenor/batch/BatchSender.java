/*
 * Posts a given list of report items with a mode to the stored report_url.
 */
package com.belrenor.batch;

import android.content.Context;

import com.belrenor.policy.ReportConfig;
import com.belrenor.sender.ListSender;

import java.util.List;

import callback.ResultCallback;

/**
 * 批量发送: 把一批上报项发往设置中的上报地址(report_url)
 */
public class BatchSender extends ListSender {

    public BatchSender(Context context, int mode, List<?> items) {
        super(items);
        // The address is read once here; a later change to report_url does not reach this sender.
        prepare(mode, new ReportConfig(context).getReportUrl());
    }

    /**
     * @param timeoutMillis connect and read timeout; 0 waits without limit
     */
    public void send(int timeoutMillis, ResultCallback<Boolean> callback) {
        post(timeoutMillis, callback);
    }
}
