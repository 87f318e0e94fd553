/*
 * Carries a record of ids, texts, sizes and flags between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must stay in step: they write and read the same fields
 * in the same order and types. Each boolean travels as one byte. CREATOR is the entry point a
 * Parcel uses to rebuild instances. Hotfix hooks can take over both writeToParcel and
 * createFromParcel. When a hook reports itself as supported, the normal body is skipped.
 */
package app.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ParcelInfo implements Parcelable {

    // hotfix hook; a supported patch result replaces the method body
    public static ChangeQuickRedirect changeQuickRedirect;

    public int code;
    public long timestamp;
    public String title;
    public String subtitle;
    public String iconUrl;
    public String packageName;
    public String extra;
    public int width;
    public int height;
    public boolean enabled;
    public boolean visible;
    public boolean selected;
    public boolean locked;
    public String note;
    /**
     * The "" default applies only to the no-argument constructor. The Parcel constructor
     * overwrites it with whatever was written, which may be null.
     */
    public String description = "";

    public ParcelInfo() {
    }

    /**
     * The read order mirrors writeToParcel exactly: int, long, five strings, two ints, four flag
     * bytes, then two strings. Reordering or adding a field on one side only shifts every later
     * read.
     */
    public ParcelInfo(Parcel in) {
        code = in.readInt();
        timestamp = in.readLong();
        title = in.readString();
        subtitle = in.readString();
        iconUrl = in.readString();
        packageName = in.readString();
        extra = in.readString();
        width = in.readInt();
        height = in.readInt();
        // Any nonzero byte reads as true, matching the 1/0 that writeToParcel writes.
        enabled = in.readByte() != 0;
        visible = in.readByte() != 0;
        selected = in.readByte() != 0;
        locked = in.readByte() != 0;
        note = in.readString();
        description = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
// If the patch proxy reports support, nothing is written here, so the patch decides the parcel's
// content.
if (PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 346,
        new Class[]{Parcel.class, int.class}, void.class).isSupported) {
    return;
}
dest.writeInt(this.code);
dest.writeLong(this.timestamp);
dest.writeString(this.title);
dest.writeString(this.subtitle);
dest.writeString(this.iconUrl);
dest.writeString(this.packageName);
dest.writeString(this.extra);
dest.writeInt(this.width);
dest.writeInt(this.height);
// Flags are written as 1 or 0 so that the readByte() != 0 test on the other side restores them.
dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
dest.writeString(this.note);
dest.writeString(this.description);
    }
    /**
     * Parcel rebuilds instances through this field, which must be public static and named CREATOR.
     */
    public static final Creator<ParcelInfo> CREATOR = new Creator<ParcelInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ParcelInfo createFromParcel(Parcel in) {
// A supported patch supplies the returned object itself. Otherwise the Parcel constructor reads
// the fields.
PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 347,
        new Class[]{Parcel.class}, ParcelInfo.class);
if (result.isSupported) {
    return (ParcelInfo) result.result;
}
return new ParcelInfo(in);
        }

        @Override
        public ParcelInfo[] newArray(int size) {
// The new array has the requested length, and every slot is null.
return new ParcelInfo[size];
        }
    };

    public String getIconUrl() {
        return iconUrl;
    }


    public void setExtra(String extra) {
        this.extra = extra;
    }


    public String getPackageName() {
        return packageName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getExtra() {
        return extra;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getNote() {
        return note;
    }

    public String getDescription() {
        return description;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Zero means none of the fields is a file descriptor.
        return 0;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isVisible() {
        return visible;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
