/*
 * Client side of a Binder interface. asInterface turns an IBinder into an OpenIdInterface, using
 * the same-process object when one is registered under the descriptor, and otherwise wrapping the
 * binder in Proxy. Proxy marshals each call into a Parcel and sends it with transact. Its single
 * method, tcp, takes three strings and returns one.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public interface OpenIdInterface extends IInterface {
    abstract class Stub extends Binder implements OpenIdInterface {
        public static OpenIdInterface asInterface(android.os.IBinder obj) {
            // A null binder yields null, not a Proxy.
            if ((obj == null)) {
                return null;
            } else {
                // queryLocalInterface is non-null only for a binder in this process registered
                // with this descriptor; calls on such an object skip Parcel marshalling.
                android.os.IInterface iin = obj.queryLocalInterface("com.heytap.openid.IOpenID");
                if (((iin != null) && (iin instanceof OpenIdInterface))) {
                    return ((OpenIdInterface) iin);
                } else {
                    return new Proxy(obj);
                }
            }
        }

        public static class Proxy implements OpenIdInterface {
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String tcp(java.lang.String str, java.lang.String str2, java.lang.String str3) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    // The interface token goes first so the receiving side can check it; the three
                    // strings follow in the order str, str2, str3, which the receiver must read
                    // back in the same order.
                    _data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    _data.writeString(str);
                    _data.writeString(str2);
                    _data.writeString(str3);
                    // Transaction code 1 selects the method on the receiving side, and flags 0
                    // make this a two-way call that blocks until the reply arrives.
                    mRemote.transact(1, _data, _reply, 0);
                    // An exception written into the reply by the remote side is rethrown here,
                    // before the result string is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Parcels from obtain() come from a pool; recycling both in finally returns
                    // them even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

}
