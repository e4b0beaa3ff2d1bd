/*
 * Drives the push.aidl binder interfaces in one process: anonymous InvokeStub and CallbackStub put
 * what reaches them into received and registered, and calls go through InvokeProxy and
 * CallbackProxy built on those stubs, so each argument crosses the binder and back.
 */
package push.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import cn.asus.push.DataBuffer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvokeStubTest {

    @Test
    public void proxyCallsReachTheStubsThroughTheBinder() throws Exception {
        final List<Object> received = new ArrayList<Object>();
        final List<Callback> registered = new ArrayList<Callback>();
        InvokeStub service = new InvokeStub() {
            @Override
            public void sendBuffer(DataBuffer data) {
                received.add(data);
            }

            @Override
            public void registerCallback(DataBuffer dataBuffer, Callback callback) {
                registered.add(callback);
            }
        };
        CallbackStub callback = new CallbackStub() {
            @Override
            public void call(DataBuffer dataBuffer) {
                received.add("call:" + (dataBuffer != null));
            }
        };
        // A local stub given to asInterface comes back as itself, not wrapped.
        assertSame(service, InvokeStub.asInterface(service));

        Invoker remote = new InvokeProxy(service);
        remote.sendBuffer(new DataBuffer(Parcel.obtain()));
        // A null buffer is expected to arrive as null, not as an empty DataBuffer.
        remote.sendBuffer(null);
        // The callback crosses as a binder; in one process the service gets the same CallbackStub
        // object back.
        remote.registerCallback(null, callback);
        registered.get(0).call(new DataBuffer(Parcel.obtain()));
        new CallbackProxy(callback).call(null);

        // Entries are in call order: two from sendBuffer, then one per callback call.
        assertEquals(4, received.size());
        assertTrue(received.get(0) instanceof DataBuffer);
        assertNull(received.get(1));
        assertSame(callback, registered.get(0));
        assertEquals("call:true", received.get(2));
        assertEquals("call:false", received.get(3));
    }
}
