package com.qq.gdt.action.report;

/*
 * Stand-in for the GDT action SDK's ImmediateEventSender (Tencent ad-conversion reporting, not
 * served). There is no ad service to report to: the event is logged and dropped.
 */

import com.qq.gdt.action.ActionEvent;
import com.qq.gdt.action.util.Logger;

public class ImmediateEventSender {
    public static void send(ActionEvent event) {
        Logger.info("immediate " + event);
    }
}
