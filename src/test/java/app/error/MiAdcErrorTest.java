/*
 * Checks that MiAdcError writes JSON with errorCode, subErrorCode and message keys and leaves out
 * message when it is null. It also checks that a Parcel round trip keeps the code, gives a
 * sub-code of 0 and keeps the message null.
 */
package app.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiAdcErrorTest {
    @Test
    public void roundTripsThroughJsonAndParcel() throws Exception {
        JSONObject json = new JSONObject(new MiAdcError(ErrorCodes.CODE_102001, 3, "no ad").toJson());
        assertEquals(102001, json.getInt("errorCode"));
        assertEquals(3, json.getInt("subErrorCode"));
        assertEquals("no ad", json.getString("message"));
        assertFalse(new JSONObject(new MiAdcError(ErrorCodes.CODE_103000, null).toJson()).has("message"));

        Parcel parcel = Parcel.obtain();
        new MiAdcError(ErrorCodes.CODE_104001, null).writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before reading back what was just written.
        parcel.setDataPosition(0);
        MiAdcError back = MiAdcError.CREATOR.createFromParcel(parcel);
        assertEquals(104001, back.getErrorCode());
        assertEquals(0, back.subErrorCode);
        assertNull(back.message);
    }
}
