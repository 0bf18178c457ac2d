package app.tags;

import android.os.RemoteException;

import k5.o;

import m6.ed0;

import w3.b_2;

/**
 * The constructor arguments are ignored; instances keep no state.
 */
public final class TagCallback implements o.a_2 {

   public TagCallback(b_2.a_2 event, boolean flag) {
   }

   @Override
   public void e(Object listener) {
      // The listener must be a b_2; any other type throws ClassCastException.
      b_2 it = (b_2) listener;
      it.m();
      it.C();
   }

   // Maps the values 1 to 4 onto 0 to 3; 5 maps to -1.
   public static int toIndex(int value) {
      if (value == 1) {
         return 0;
      }
      if (value == 2) {
         return 1;
      }
      if (value == 3) {
         return 2;
      }
      if (value == 4) {
         return 3;
      }
      // Any value outside 1 to 5 throws a NullPointerException.
      if (value != 5) {
         throw null;
      }
      return -1;
   }

   // Logs the message and returns a new RemoteException for the caller to throw.
   public static RemoteException remoteException(String message, Throwable cause) {
      ed0.zzh(message, cause);
      return new RemoteException();
   }

   public static void append(StringBuilder builder, String first, String second, String third, String fourth) {
      builder.append(first);
      builder.append(second);
      builder.append(third);
      builder.append(fourth);
   }

   /**
    * Values outside 1 to 5 return the text "null", not a null reference.
    */
   public static String formatName(int value) {
      if (value == 1) {
         return "UNKNOWN_FORMAT";
      }
      if (value == 2) {
         return "UNCOMPRESSED";
      }
      if (value == 3) {
         return "COMPRESSED";
      }
      if (value == 4) {
         return "DO_NOT_USE_CRUNCHY_UNCOMPRESSED";
      }
      if (value == 5) {
         return "UNRECOGNIZED";
      }
      return "null";
   }
}
