package app.tags;

import android.os.RemoteException;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

import m6.ed0;

/**
 * Tells a player analytics listener that loading changed, through the old and the new callback.
 */
public final class TagCallback implements ListenerSet.Event {
   public final AnalyticsListener.EventTime event;
   public final boolean flag;

   public TagCallback(AnalyticsListener.EventTime event, boolean flag) {
      this.event = event;
      this.flag = flag;
   }

   @Override
   public void invoke(Object listener) {
      // The listener must be an AnalyticsListener; any other type throws ClassCastException.
      AnalyticsListener it = (AnalyticsListener) listener;
      it.onLoadingChanged(event, flag);
      it.onIsLoadingChanged(event, flag);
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
