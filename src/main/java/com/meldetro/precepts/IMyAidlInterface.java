/*
 * Defines a Binder IPC contract with three calls that return nothing: basicTypes, openNotification
 * and closeNotification. A service subclasses Stub and implements the calls. A client passes the
 * IBinder it receives to Stub.asInterface, which returns the local object when both sides share a
 * process and a Proxy otherwise. The Proxy writes the interface token and the arguments into a
 * Parcel and sends them with a transaction code. Stub.onTransact checks the token, reads the
 * arguments back in the same order, calls the implementation and writes an empty-exception reply.
 * Default is a no-op implementation with no binder.
 */
package com.meldetro.precepts;

public interface IMyAidlInterface extends android.os.IInterface {
    /**
     * Interface token. The Proxy writes it first in every request, onTransact enforces it for user
     * transaction codes and returns it for INTERFACE_TRANSACTION, and attachInterface keys local
     * lookup on it.
     */
    java.lang.String DESCRIPTOR = "com.meldetro.precepts.IMyAidlInterface";

    /**
     * Default implementation that does nothing.
     */
    public static class Default implements com.meldetro.precepts.IMyAidlInterface {
        @Override
        public android.os.IBinder asBinder() {
            // No binder backs this no-op implementation, so it cannot be handed to another
            // process.
            return null;
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, java.lang.String aString) throws android.os.RemoteException {
        }

        @Override
        public void closeNotification() throws android.os.RemoteException {
        }

        @Override
        public void openNotification() throws android.os.RemoteException {
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.meldetro.precepts.IMyAidlInterface {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it and skip the Proxy for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.meldetro.precepts.IMyAidlInterface interface,
         * generating a proxy if needed.
         */
        public static com.meldetro.precepts.IMyAidlInterface asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a Proxy wrapped around null.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check catches a local object that is registered under this descriptor
            // but does not implement this interface; such a binder falls through to a Proxy.
            if (((iin != null) && (iin instanceof com.meldetro.precepts.IMyAidlInterface))) {
                return ((com.meldetro.precepts.IMyAidlInterface) iin);
            }
            return new com.meldetro.precepts.IMyAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only codes in the user call range must carry the token. System codes such as
            // INTERFACE_TRANSACTION arrive without it, so enforcing it for them would reject valid
            // requests.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_basicTypes: {
                    int _arg0;
                    // Arguments are read in exactly the order Proxy.basicTypes writes them;
                    // reading the long before the int, for instance, would misalign every value
                    // after it.
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    boolean _arg2;
                    // The boolean travels as an int. The Proxy sends 1 or 0, and any nonzero value
                    // reads as true here.
                    _arg2 = (0 != data.readInt());
                    float _arg3;
                    _arg3 = data.readFloat();
                    double _arg4;
                    _arg4 = data.readDouble();
                    java.lang.String _arg5;
                    _arg5 = data.readString();
                    this.basicTypes(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    // This empty-exception marker is what the Proxy's readException consumes on a
                    // normal return.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openNotification: {
                    this.openNotification();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_closeNotification: {
                    this.closeNotification();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not handled above go to Binder's own handling of the remaining system
                    // transactions.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side for a binder in another process: each call marshals its arguments and blocks
         * on mRemote.transact until the reply arrives.
         */
        private static class Proxy implements com.meldetro.precepts.IMyAidlInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, java.lang.String aString) throws android.os.RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block,
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    _data.writeInt(((aBoolean) ? (1) : (0)));
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    // Flag 0 makes this a synchronous two-way call, so a reply exists for
                    // readException to inspect.
                    mRemote.transact(Stub.TRANSACTION_basicTypes, _data, _reply, 0);
                    // Rethrows an exception that the service side recorded in the reply; on
                    // success this only consumes the empty marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void openNotification() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_openNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closeNotification() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_closeNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Both ends must agree on these codes because the Proxy sends them and onTransact
         * dispatches on them. Renumbering or reordering them breaks calls between a client and a
         * service built separately.
         */
        static final int TRANSACTION_basicTypes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_openNotification = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_closeNotification = (FIRST_CALL_TRANSACTION + 2);
    }

    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, java.lang.String aString) throws android.os.RemoteException;

    public void openNotification() throws android.os.RemoteException;

    public void closeNotification() throws android.os.RemoteException;
}
