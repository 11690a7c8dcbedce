/*
 * Defines a Binder interface with a single call, commitOrdersToServer, which one process can
 * invoke on a service in another. A client passes the service's IBinder to Stub.asInterface and
 * gets back either the service object itself (same process) or a Proxy. The Proxy writes the
 * interface token into a Parcel and sends transaction code TRANSACTION_commitOrdersToServer. On
 * the service side, Stub.onTransact checks that token, calls the subclass's commitOrdersToServer
 * and writes a no-exception status, which the Proxy then reads. Default is a do-nothing
 * implementation that has no Binder behind it.
 */
package com.teldavan.mobile365.service;

public interface ILogisticService extends android.os.IInterface {
    /**
     * The interface token both sides use: the Proxy writes it into every call and onTransact
     * checks it, so the two strings must match exactly.
     */
    String DESCRIPTOR = "com.teldavan.mobile365.service.ILogisticService";

    public void commitOrdersToServer() throws android.os.RemoteException;

    /**
     * Default implementation for ILogisticService.
     */
    public static class Default implements com.teldavan.mobile365.service.ILogisticService {
        @Override
        public void commitOrdersToServer() throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            // Null because this implementation has no Binder behind it.
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.teldavan.mobile365.service.ILogisticService {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface can
            // find it in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an {@link ILogisticService} interface,
         * generating a proxy if needed.
         */
        public static com.teldavan.mobile365.service.ILogisticService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached under
            // DESCRIPTOR; the caller then gets the object itself and no Parcel is used.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.teldavan.mobile365.service.ILogisticService))) {
                return ((com.teldavan.mobile365.service.ILogisticService) iin);
            }
            // For a binder in another process, calls are wrapped in a Proxy that marshals them
            // through transact.
            return new com.teldavan.mobile365.service.ILogisticService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // The token is only checked for user call codes, because system codes such as
            // INTERFACE_TRANSACTION are sent without one.
            if ((code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with the interface token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_commitOrdersToServer: {
                    this.commitOrdersToServer();
                    // Writes the status that the Proxy's readException reads back.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes this interface does not know are passed on to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.teldavan.mobile365.service.ILogisticService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void commitOrdersToServer() throws android.os.RemoteException {
                // Both parcels come from a pool and go back to it in the finally block, even if
                // transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call: the caller blocks until the remote
                    // onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_commitOrdersToServer, _data, _reply, 0);
                    // Rethrows on the caller's side any exception the remote side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The first user transaction code; the Proxy and onTransact both use it, so it must stay
         * the same on both sides.
         */
        static final int TRANSACTION_commitOrdersToServer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
