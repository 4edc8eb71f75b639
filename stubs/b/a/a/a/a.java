/*
 * Stand-in for com.android.internal.telephony.ITelephony (the hidden phone service interface, here
 * under its shrunk name): endCall() and the Stub's asInterface(IBinder).
 */
package b.a.a.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface a extends IInterface {

	boolean endCall() throws RemoteException;

	abstract class Stub extends android.os.Binder implements a {

		public static a asInterface(IBinder obj) {
			IInterface local = obj == null ? null : obj.queryLocalInterface("com.android.internal.telephony.ITelephony");
			return local instanceof a ? (a) local : null;
		}
	}
}
