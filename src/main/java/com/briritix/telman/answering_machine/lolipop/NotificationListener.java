/*
 * Callback that receives each status-bar notification as it is posted.
 */
package com.briritix.telman.answering_machine.lolipop;

import android.service.notification.StatusBarNotification;

public interface NotificationListener {
	public void onNotificationPosted(StatusBarNotification sbn);
}
