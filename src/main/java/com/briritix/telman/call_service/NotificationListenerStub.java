/*
 * A NotificationListener whose onNotificationPosted does nothing; CallReceiver binds it on
 * Lollipop and later.
 */
package com.briritix.telman.call_service;

import com.briritix.telman.answering_machine.lolipop.NotificationListener;

final class NotificationListenerStub implements NotificationListener
{

	@Override
	public void onNotificationPosted(android.service.notification.StatusBarNotification sbn)
	{
	}
}
