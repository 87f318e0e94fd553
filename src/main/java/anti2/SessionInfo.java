/*
 * Carries one session record across Android component or process boundaries as a Parcelable: an
 * int status and level, a String name, six long values and a boolean flag. writeToParcel flattens
 * the ten data fields in one fixed order, and CREATOR rebuilds an object through the Parcel
 * constructor, which must read that same order. writeToParcel and three of the CREATOR methods
 * first pass the call to PatchProxy.proxy. When the returned result reports isSupported, they
 * return that result instead of running their own body.
 */
package anti2;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * Parcelable 数据实体类
 */
public class SessionInfo implements Parcelable {
    /**
     * Shared by every instance and passed to the PatchProxy.proxy call in writeToParcel; CREATOR
     * declares its own static field of the same name, which is what its methods pass.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int status;
    public String name;
    public long leftTime;
    public long playTime;
    public long dayLimit;
    public boolean local;
    public int level;
    public long fuid;
    public long updateTime;
    public long createTime;

    /**
     * Reads fields in exactly the order writeToParcel writes them, and that order differs from
     * declaration order: updateTime and createTime come right after dayLimit. A field added,
     * removed or moved must change both methods the same way, or every later value is read from
     * the wrong bytes.
     */
    public SessionInfo(Parcel in) {
        status = in.readInt();
        name = in.readString();
        leftTime = in.readLong();
        playTime = in.readLong();
        dayLimit = in.readLong();
        updateTime = in.readLong();
        createTime = in.readLong();
        // Any non-zero byte reads back as true, so the 1 or 0 written by writeToParcel maps to
        // true or false.
        local = in.readByte() != 0;
        level = in.readInt();
        fuid = in.readLong();
    }

    /**
     * Declared with the raw Creator type, so the overridden methods return Object and Object[];
     * they delegate to the typed fromParcel and newArrayInstance, so at run time callers still get
     * SessionInfo objects and a SessionInfo[] array.
     */
    public static final Creator<SessionInfo> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SessionInfo fromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 495, new Class[]{Parcel.class}, SessionInfo.class);
            if (proxy.isSupported) {
                return (SessionInfo) proxy.result;
            }
            return new SessionInfo(in);
        }

        public SessionInfo[] newArrayInstance(int size) {
            // Elements start as null; a size of zero gives an empty array and a negative size
            // throws NegativeArraySizeException.
            return new SessionInfo[size];
        }

        @Override
        public Object createFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 497, new Class[]{Parcel.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            // When the hook does not handle the call, this goes through fromParcel, which offers
            // the call to the hook a second time before constructing.
            return fromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            // size is boxed so it fits the Object[] argument array, while Integer.TYPE describes
            // the parameter as a primitive int.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 496, new Class[]{Integer.TYPE}, Object[].class);
            if (proxy.isSupported) {
                return (Object[]) proxy.result;
            }
            return newArrayInstance(size);
        }
    };

    /**
     * Numbers stay zero, local is false and name is null; a null name is written and read back
     * as null.
     */
    public SessionInfo() {
    }

    public SessionInfo(String name) {
        this.name = name;
    }

    public boolean isLocal() {
        return this.local;
    }

    public long getDayLimit() {
        return this.dayLimit;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public int describeContents() {
        // Zero reports that the flattened form carries no file descriptors.
        return 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setDayLimit(long dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setFuid(long fuid) {
        this.fuid = fuid;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public long getFuid() {
        return this.fuid;
    }

    public long getLeftTime() {
        return this.leftTime;
    }

    public long getPlayTime() {
        return this.playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the hook reports it handled the call, this method writes none of the fields itself.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 494, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeInt(this.status);
        dest.writeString(this.name);
        dest.writeLong(this.leftTime);
        dest.writeLong(this.playTime);
        dest.writeLong(this.dayLimit);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.createTime);
        dest.writeByte((byte) (this.local ? 1 : 0));
        dest.writeInt(this.level);
        dest.writeLong(this.fuid);
    }
}
