/*
 * Four small result holders, each pairing an int code with a reason, a message and type, a subcode
 * with optional message and extra, or a verified flag. Every field is public and set by a
 * constructor, and the classes add nothing beyond getters. None of the classes checks or changes
 * its values.
 */
package app.login.core;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public class LoginModels {
   public static class CodeReason {
      public static ChangeQuickRedirect changeQuickRedirect;
      public int code;
      public String reason;

      public CodeReason(int code, String reason) {
         this.code = code;
         this.reason = reason;
      }

      public int getCode() {
         return this.code;
      }

      public String getReason() {
         return this.reason;
      }
   }

   public static class Payload {
      public static ChangeQuickRedirect changeQuickRedirect;
      public int code;
      public String message;
      /**
       * The sole constructor always overwrites this, so the -1 initializer never survives
       * construction.
       */
      public int type = -1;

      public Payload(int code, String message, int type) {
         this.code = code;
         this.message = message;
         this.type = type;
      }

      public int getCode() {
         return this.code;
      }

      public String getMessage() {
         return this.message;
      }

      public int getType() {
         return this.type;
      }
   }

   public static class CodeMessage {
      public static ChangeQuickRedirect changeQuickRedirect;
      public int code;
      public int subCode;
      public String message;
      public String extra;

      /**
       * This short form leaves message and extra null, so getMessage and getExtra return null for
       * objects built this way.
       */
      public CodeMessage(int code, int subCode) {
         this.code = code;
         this.subCode = subCode;
      }

      public CodeMessage(int code, int subCode, String message, String extra) {
         this.code = code;
         this.subCode = subCode;
         this.message = message;
         this.extra = extra;
      }

      public int getCode() {
         return this.code;
      }

      public int getSubCode() {
         return this.subCode;
      }

      public String getMessage() {
         return this.message;
      }

      public String getExtra() {
         return this.extra;
      }
   }

   public static class FlagResult {
      public static ChangeQuickRedirect changeQuickRedirect;
      public int code;
      public boolean verified;

      public FlagResult(int code, boolean verified) {
         this.code = code;
         this.verified = verified;
      }

      public int getCode() {
         return this.code;
      }

      public boolean getVerified() {
         return this.verified;
      }
   }
}
