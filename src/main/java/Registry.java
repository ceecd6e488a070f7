/*
 * Holds two static Vectors that any class can read or change.
 */
import java.util.Vector;

public final class Registry {

   public static Vector cachedEntries = new Vector();
   public static Vector loadedEntries = new Vector();
}
