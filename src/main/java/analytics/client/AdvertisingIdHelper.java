/*
 * Fetches the device's advertising identifier by binding to the Google Play services
 * advertising-ID service and speaking its binder protocol directly. fetchAdvertisingInfo runs off
 * the main thread and first checks that the Play Store package exists. It then binds with an
 * AdServiceConnection and blocks in takeBinder until onServiceConnected hands over the IBinder.
 * That binder is wrapped in an AdvertisingIdProxy for two transactions, and the service is unbound
 * in a finally block. Every failure, checked or not, leaves through sneakyThrow as the original
 * exception, with no throws clause.
 */
package analytics.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdHelper {

    public static AdInfo fetchAdvertisingInfo(final Context context) {

        try {
            // onServiceConnected is normally delivered on the main thread, so blocking that thread
            // in takeBinder would stop the binder from ever arriving; the call is refused there
            // instead.
            if(Looper.myLooper() == Looper.getMainLooper())
                throw new IllegalStateException("Cannot be called from the main thread");

            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, and the
                // outer catch rethrows it unchanged.
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo("com.android.vending", 0);
            } catch(Exception e) {
                throw e;
            }

            AdServiceConnection connection = new AdServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");

            // When bindService returns false no callback will arrive, so nothing waits on the
            // queue and an IOException is thrown instead.
            if(context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {

                try {
                    // takeBinder blocks until onServiceConnected has put the binder into the
                    // queue.
                    AdvertisingIdProxy proxy = new AdvertisingIdProxy(connection.takeBinder());
                    // Both transactions run on the same binder before the finally block unbinds.
                    return new AdInfo(proxy.getAdvertisingId(), proxy.isLimitAdTrackingEnabled(true));
                } catch(Exception e) {
                    throw e;
                } finally {
                    // Unbinding runs on success and on failure alike, so the binding never
                    // outlives this call.
                    context.unbindService(connection);
                }

            } else {
                throw new IOException("Google Play connection failed");
            }

        } catch(Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable propagates unchanged; the
        // RuntimeException return type only lets call sites write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Holds only the identifier string returned by the first binder transaction.
     */
    public static final class AdInfo {

        private final String advertisingId;

        AdInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }
    }

    private static final class AdServiceConnection implements ServiceConnection {

        boolean taken = false;
        /**
         * With capacity one, the queue holds at most the single binder handed over by the
         * connection callback.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        public AdServiceConnection() {
        }

        /**
         * One-shot: a second call throws IllegalStateException, even if the first was interrupted
         * before a binder arrived.
         */
        public IBinder takeBinder() throws InterruptedException {
            if(this.taken)
                throw new IllegalStateException();
            else {
                this.taken = true;
                return this.binderQueue.take();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // If a binder is already queued, put waits until it is taken; an interrupt while
                // waiting drops the new binder.
                this.binderQueue.put(service);
            } catch(InterruptedException ignored) { }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) { }
    }

    /**
     * Each call writes the interface token and then any arguments, transacts with a fixed code,
     * and lets readException rethrow a remote failure before the result is read. Both parcels are
     * recycled in finally.
     */
    private static final class AdvertisingIdProxy implements IInterface {

        private IBinder binder;

        public AdvertisingIdProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction code 1 returns the identifier string; flag 0 makes this a blocking
                // call that waits for the reply.
                this.binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } catch(Exception e) {
                throw e;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public boolean isLimitAdTrackingEnabled(boolean paramBoolean)
                throws RemoteException
        {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean argument is sent as an int, 1 for true and 0 for false.
                data.writeInt(paramBoolean ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                // Any non-zero int in the reply counts as enabled.
                return reply.readInt() != 0;
            }
            catch(Exception e){throw e;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
