/*
 * Turns a Serializable into a string of lowercase letters through Java serialization and back, so
 * an object can be stored as text; serialize encodes the byte stream with toHex, and deserialize
 * decodes it with fromHex.
 */
package com.dornenix.read.prefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil {

    public static String serialize(final Serializable serializable) throws IOException {
        // null maps to the empty string, which deserialize maps back to null, so a null survives
        // the round trip.
        if (serializable == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(serializable);
        // Closing flushes the object stream into baos before its bytes are read.
        oos.close();
        return toHex(baos.toByteArray());
    }

    public static Object deserialize(final String serialized) throws IOException, ClassNotFoundException {
        if (serialized == null || serialized.length() == 0) {
            return null;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(fromHex(serialized));
        final ObjectInputStream ois = new ObjectInputStream(bais);
        return ois.readObject();
    }

    // Encodes each nibble as a letter from 'a' to 'p'
    public static String toHex(final byte[] bytes) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // Byte 0x3C gives 'd' for nibble 3 and 'm' for nibble 12; the mask drops sign-extended
            // bits, so -1 gives "pp".
            sb.append((char) (((bytes[i] >> 4) & 0xF) + ('a')));
            sb.append((char) (((bytes[i]) & 0xF) + ('a')));
        }

        return sb.toString();
    }

    public static byte[] fromHex(final String hex) {
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length(); i += 2) {
            char c = hex.charAt(i);
            // For "pp", 15 << 4 = 240 casts to -16, and adding 15 gives -1.
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            char d = hex.charAt(i + 1);

            bytes[i / 2] += (d - 'a');
        }

        return bytes;
    }
}
