package app.tags;

import g4.d_2;

import k5.o;

import r4.g_2;

import w3.b_2;

import y3.e_2;

/**
 * The constructors keep no state, so INSTANCE and new instances behave alike.
 */
public final class TagCheck implements g_2.a_2, o.a_2 {
   public static final TagCheck INSTANCE = new TagCheck();

   public TagCheck() {
   }

   public TagCheck(b_2.a_2 event, e_2 value) {
   }

   @Override
   public void e(Object listener) {
      // The listener must be a b_2; any other type throws ClassCastException.
      b_2 it = (b_2) listener;
      it.n();
      it.q0();
   }

   public static int sum(int first, int second, int third, int fourth) {
      return first + second + third + fourth;
   }

    // Accepts "COMM" and "MLLT" frame ids; for version 2 the fourth character is not checked.
    @Override
    public boolean c(int size, int value0, int value1, int value2, int value3) {
        g_2.a_2 registry =  d_2.u;
        return (value0 == 67 && value1 == 79 && value2 == 77 && (value3 == 77||size==2) )||
                (value0 == 77 && value1 == 76 && value2 == 76 && (value3 == 84||size==2));
    }
}
