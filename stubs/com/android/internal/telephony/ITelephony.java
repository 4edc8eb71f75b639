/*
 * Stand-in for com.android.internal.telephony.ITelephony (the hidden phone service interface; the
 * framework's copy here has no endCall()): endCall() and the Stub's asInterface(IBinder).
 */
package com.android.internal.telephony;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephony extends IInterface {

	boolean endCall() throws RemoteException;

	abstract class Stub extends android.os.Binder implements ITelephony {

		public static ITelephony asInterface(IBinder obj) {
			IInterface local = obj == null ? null : obj.queryLocalInterface("com.android.internal.telephony.ITelephony");
			// Remote binders give null here; AIDL stubs return a proxy for them.
			return local instanceof ITelephony ? (ITelephony) local : null;
		}
	}
}
