/*
 * Writes each IPC payload class into a Parcel, reads it back and compares the result. The cases
 * include a null string, a negative int, a long beyond the int range and values set through the
 * JMF params' setters. Equality is judged by toString, so it holds only as far as each class's
 * toString shows its fields; the byte-array payload is compared by content instead.
 */
package com.belrozo.videobox.broadcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrozo.videobox.broadcast.meetingparams.BoStatusParam;
import com.belrozo.videobox.broadcast.meetingparams.CallOutRoomParam;
import com.belrozo.videobox.broadcast.meetingparams.FullJmfParam;
import com.belrozo.videobox.broadcast.meetingparams.NetWorkErrorJmfParam;
import com.belrozo.videobox.broadcast.meetingparams.NormalJmfParam;
import com.belrozo.videobox.broadcast.params.BoolParam;
import com.belrozo.videobox.broadcast.params.ByteArrayParam;
import com.belrozo.videobox.broadcast.params.IntParam;
import com.belrozo.videobox.broadcast.params.LongParam;
import com.belrozo.videobox.broadcast.params.MeetingStartParam;
import com.belrozo.videobox.broadcast.params.PTAppEventParam;
import com.belrozo.videobox.broadcast.params.StringParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IpcParamsParcelTest {
    @Test
    public void everyPayloadSurvivesAParcelRoundTrip() {
        // Values set through setters after construction must survive the round trip as well as the
        // constructor ones.
        FullJmfParam full = new FullJmfParam(true, 1003, "{\"errorTitle\":\"t\"}");
        full.setParticipantLimits(300);
        full.setWlsUrl("https://example.invalid/wls");
        NetWorkErrorJmfParam network = new NetWorkErrorJmfParam(false, 5, null);
        network.setLastNetworkErrorCode(104);
        // 1L << 40 is 1099511627776, beyond the int range, so a long written as an int would not
        // come back equal.
        Parcelable[] payloads = {
                new BoolParam(true), new IntParam(-7), new LongParam(1L << 40),
                new StringParam("text"), new StringParam(null),
                new MeetingStartParam(true, 123456789L, "pwd"), new PTAppEventParam(9, 12L),
                new BoStatusParam(true, 2, "Room 1"), new CallOutRoomParam("10.0.0.9", 3),
                new NormalJmfParam(true, 8, "desc"), full, network};
        for (Parcelable payload : payloads) {
            assertEquals(payload.toString(), roundTrip(payload).toString());
        }
        byte[] bytes = {1, 2, 3};
        // The byte contents are compared element by element rather than through toString.
        assertArrayEquals(bytes, ((ByteArrayParam) roundTrip(new ByteArrayParam(bytes))).getData());
    }

    private static Parcelable roundTrip(Parcelable payload) {
        // The parcel is taken from the pool and recycled in finally, even when writing or reading
        // throws.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(payload, 0);
            // The write left the position at the end of the data, so it must be moved back to the
            // start before reading.
            parcel.setDataPosition(0);
            // The payload's own class loader lets readParcelable rebuild the concrete class named
            // in the parcel, and the typed overload checks that the result is a Parcelable.
            return parcel.readParcelable(payload.getClass().getClassLoader(), Parcelable.class);
        } finally {
            parcel.recycle();
        }
    }
}
