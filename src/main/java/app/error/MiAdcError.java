/*
 * Carries an error as a main code, a sub code and a message, and can render it as JSON, render it
 * as a string, or move it through an Android Parcel. Each method that calls PatchProxy.proxy first
 * passes it the arguments, this instance and the static changeQuickRedirect. When the returned
 * result reports isSupported, that result is returned in place of the method's own body.
 * writeToParcel writes the three fields in a fixed order that the Parcel constructor reads back,
 * and CREATOR rebuilds instances through that constructor.
 */
package app.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误/异常报告对象
 */
public class MiAdcError implements Parcelable {
    /**
     * This field is static, so one value is shared by every instance and passed to each
     * PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int errorCode; // 错误码
    public final int subErrorCode; // 子错误码
    /**
     * Set to an empty string by the two-int constructor; otherwise it holds whatever the caller or
     * the Parcel supplies, and toJson and toString print it as is.
     */
    public final String message; // 错误信息


    /**
     * Declared as a raw Parcelable.Creator, so createFromParcel and newArray return Object and
     * Object[] and delegate to the typed createError and newErrorArray.
     */
    public static final Parcelable.Creator<MiAdcError> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MiAdcError createError(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 359,
                    new Class[]{Parcel.class}, MiAdcError.class);
            if (result.isSupported) {
                return (MiAdcError) result.result;
            }
            return new MiAdcError(parcel);
        }

        // Runs without a proxy check; a size of 0 gives an empty array.
        public MiAdcError[] newErrorArray(int size) {
            return new MiAdcError[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 361,
                    new Class[]{Parcel.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return createError(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false,
                    360, new Class[]{int.class}, Object[].class);
            if (result.isSupported) {
                return (Object[]) result.result;
            }
            return newErrorArray(size);
        }
    };

    /**
     * 创建异常/报错对象
     * @param errorCode int
     * @param subErrorCode int
     */
    public MiAdcError(int errorCode, int subErrorCode) {
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.message = "";
    }

    /**
     * 创建异常/报错对象
     * @param errorCode int
     * @param subErrorCode int
     * @param message String
     */
    public MiAdcError(int errorCode, int subErrorCode, String message) {
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.message = message;
    }

    /**
     * 创建异常/报错对象
     * @param errorCode int
     * @param message String
     */
    public MiAdcError(int errorCode, String message) {
        this.errorCode = errorCode;
        // A missing sub code is stored as 0.
        this.subErrorCode = 0;
        this.message = message;
    }

    /**
     * 获取错误码
     * @return int
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @param source Parcel
     */
    public MiAdcError(Parcel source) {
        // Reads in the order writeToParcel writes: errorCode, then subErrorCode, then message.
        // Changing the order on one side alone would shift the values into the wrong fields.
        this.errorCode = source.readInt();
        this.subErrorCode = source.readInt();
        this.message = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化为json数据
     * @return String
     */
    public String toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 356, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For errorCode 102001, subErrorCode 0 and message "x", the result is a JSON object with
        // those three keys and values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("subErrorCode", subErrorCode);
            jsonObject.put("message", message);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * 输出错误码/错误信息对象内容串
     * @return String
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 358, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // subErrorCode is printed inside single quotes although it is an int, for example
        // MiAdcError{errorCode=103001, subErrorCode='0', message=''}.
        return "MiAdcError{" +
                "errorCode=" + errorCode +
                ", subErrorCode='" + subErrorCode + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 357,
                new Class[]{Parcel.class, int.class}, void.class).isSupported) {
            return;
        }
        dest.writeInt(this.errorCode);
        dest.writeInt(this.subErrorCode);
        dest.writeString(this.message);
    }
}
