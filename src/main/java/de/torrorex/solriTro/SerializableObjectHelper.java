/*
 * Converts any Serializable object to Base64 text with Java serialization and back again, so
 * objects can be kept in string storage. Both methods swallow I/O and class-lookup errors and then
 * return null.
 */
package de.torrorex.solriTro;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableObjectHelper {

    public static Object deserialize(String text) {
        Object obj = null;
        try {
            // Uses the same Base64.DEFAULT flag as serialize, and decoding accepts the line breaks
            // that flag inserts. Malformed Base64 throws IllegalArgumentException, which is not
            // caught here.
            ByteArrayInputStream data = new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT));
            ObjectInputStream ois = new ObjectInputStream(data);
            obj = ois.readObject();
            return obj;
        } catch (IOException e) {

        } catch (ClassNotFoundException e) {

        }
        return obj;
    }

    public static String serialize(Serializable obj) {
        String entry = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            entry = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            return entry;
        } catch (IOException e) {

        }
        return entry;
    }
}
