/*
 * The system calls this service for each posted and removed notification. Call-category posts go
 * into both static lists, which any code in the process can read, while removals prune only
 * savedSbnList. bindListener keeps one static listener that receives every post, call or not. A
 * later bind replaces the earlier one.
 */
package com.briritix.telman.answering_machine.lolipop;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the posted notifications of an incoming call, whose actions answer or end it, and hands
 * every posted notification to the bound listener.
 */
public class MyNotificationListenerService extends NotificationListenerService {

	public static List<StatusBarNotification> callNotifications = new ArrayList<>();
	public static List<StatusBarNotification> savedSbnList = new ArrayList<>();
	private static NotificationListener listener;

	public static void bindListener(NotificationListener notificationListener) {
		listener = notificationListener;
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		if (Notification.CATEGORY_CALL.equals(sbn.getNotification().category)) {
			callNotifications.add(sbn);
			savedSbnList.add(sbn);
		}
		// With no listener bound, posts are only recorded.
		if (listener != null) {
			listener.onNotificationPosted(sbn);
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		// The removed notification comes as a new copy, so the saved one is found by its key.
		for (int i = savedSbnList.size() - 1; i >= 0; i--) {
			// Counting down from the end lets remove(i) drop every matching entry, duplicates
			// included, without skipping the entry that shifts into slot i.
			if (savedSbnList.get(i).getKey().equals(sbn.getKey())) {
				savedSbnList.remove(i);
			}
		}
	}
}
