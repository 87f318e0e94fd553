/*
 * Carries an int status code and a SessionInfo record across Android Parcels. writeToParcel writes
 * the code and then the record, and the Parcel constructor reads them back in that same order, so
 * the two must change together. CREATOR's createFromParcel and newArray hand off to fromParcel and
 * newArrayOf, which call that constructor or allocate an array. Each method with a
 * PatchProxy.proxy call first offers its arguments to it and returns the proxied result instead
 * when isSupported is true.
 */
package anti2;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ReportResponse implements Parcelable {
    /**
     * Passed to every PatchProxy.proxy call in this class; the anonymous CREATOR declares its own
     * separate field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public SessionInfo record;

    /**
     * Leaves code at 0 and record at null.
     */
    public ReportResponse() {
    }

    public ReportResponse(int returnCode, SessionInfo record) {
        this.code = returnCode;
        this.record=record;
    }

    public int getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SessionInfo getRecord(){
        return record;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 490, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeInt(code);
        // writeParcelable also accepts a null record and stores the record's class name, so the
        // reading side needs a class loader that can find SessionInfo.
        dest.writeParcelable(record,flags);
    }

    public static final Parcelable.Creator<ReportResponse>
            CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ReportResponse fromParcel(Parcel in) {
            // Otherwise builds the object through the Parcel constructor, the counterpart of
            // writeToParcel.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 491, new Class[]{Parcel.class}, ReportResponse.class);
            if (patchProxyResult.isSupported) {
                return (ReportResponse) patchProxyResult.result;
            }
            return new ReportResponse(in);
        }

        public ReportResponse[] newArrayOf(int size) {
            return new ReportResponse[size];
        }

        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel parcel) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 493, new Class[]{Parcel.class}, Object.class);
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result;
            }
            return fromParcel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int i) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 492, new Class[]{Integer.TYPE}, Object[].class);
            if (patchProxyResult.isSupported) {
                return (Object[]) patchProxyResult.result;
            }
            return newArrayOf(i);
        }
    };

    /**
     * Reads in the order writeToParcel wrote: the int first, then the record, loaded with
     * SessionInfo's class loader.
     */
    public ReportResponse(Parcel in) {
        this.code = in.readInt();
        this.record =in.readParcelable(SessionInfo.class.getClassLoader());
    }
}
