/*
 * Binder interface for one remote call, which creates a live stream of a match and returns its id
 * as a string. Stub is the receiving side: a service extends it and implements
 * createYoutubeStream, and onTransact unpacks incoming calls into that method. A caller passes the
 * binder it got from binding to asInterface. Across processes this yields a Proxy, which packs the
 * arguments into a Parcel and blocks on transact until the reply arrives.
 */
package app.common.streaming.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The streaming app's service (missing from the source; the interface its binder offers, as AIDL
 * would write it): creates a YouTube live stream of a match for the signed-in user and answers
 * the stream's id.
 */
public interface StreamingService extends IInterface {

    String createYoutubeStream(int matchId, int userId, String userName, String accessToken, String title, String description, String udid) throws RemoteException;

    abstract class Stub extends Binder implements StreamingService {
        public static final String DESCRIPTOR = "app.common.streaming.service.StreamingService";
        /**
         * FIRST_CALL_TRANSACTION is the first code free for application calls. Proxy and Stub must
         * use the same code.
         */
        static final int TRANSACTION_createYoutubeStream = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // attachInterface makes queryLocalInterface on this binder return this object for
            // DESCRIPTOR.
            attachInterface(this, DESCRIPTOR);
        }

        public static StreamingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the service object is returned directly, so calls skip
            // parceling.
            if (local instanceof StreamingService) {
                return (StreamingService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_createYoutubeStream) {
                // enforceInterface checks the token that Proxy wrote with writeInterfaceToken and
                // throws SecurityException on a mismatch.
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the reads happen in the order Proxy
                // wrote them: two ints, then five strings. Reordering either side shifts every
                // value that follows.
                String result = createYoutubeStream(data.readInt(), data.readInt(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            // Any other code, such as a query for the interface descriptor, is handled by Binder.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements StreamingService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String createYoutubeStream(int matchId, int userId, String userName, String accessToken, String title, String description, String udid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(matchId);
                    data.writeInt(userId);
                    data.writeString(userName);
                    data.writeString(accessToken);
                    data.writeString(title);
                    data.writeString(description);
                    data.writeString(udid);
                    // Flags 0 make a synchronous call, which returns only after the remote side
                    // has written the reply.
                    remote.transact(TRANSACTION_createYoutubeStream, data, reply, 0);
                    // readException rethrows an exception that the remote side wrote; otherwise it
                    // consumes the writeNoException marker before the result string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when the
                    // transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
