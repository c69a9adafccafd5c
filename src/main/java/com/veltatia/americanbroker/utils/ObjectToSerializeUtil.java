/*
 * Turns an object into bytes with Java serialization, writes bytes as lowercase hex text, and
 * rebuilds an object from such text. A round trip is getBytes, then bytesToHexString to get the
 * text, then getObject, which decodes the hex through hexStringToBytes before reading the object
 * back. getBytes and getObject print any exception and return null instead.
 */
package com.veltatia.americanbroker.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectToSerializeUtil {

    /**
     * 反序列化对象
     *
     * @param param
     * @return object
     */
    public static Object getObject(String param) {

        Object o = null;
        // A null string returns null at once; any failure while decoding or reading also leaves o
        // null.
        if (param == null) {
            return o;
        }

        try {

            ByteArrayInputStream mem_in = new ByteArrayInputStream(
                    hexStringToBytes(param));
            ObjectInputStream in = new ObjectInputStream(mem_in);

            o = in.readObject();
            in.close();
            mem_in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return o;

    }

    /**
     * 序列化对象
     *
     * @param obj
     * @return 字节数组
     */
    public static byte[] getBytes(Object obj) {
        byte[] bs = null;

        try {

            ByteArrayOutputStream mem_out = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(mem_out);

            // An object that is not Serializable throws here; the catch turns that into a null
            // result.
            out.writeObject(obj);

            bs = mem_out.toByteArray();

            out.close();
            mem_out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bs;

    }

    /**
     * 字节数组转换成16进制字符串表示
     *
     * @param inByteArray
     */
    public static String bytesToHexString(byte[] inByteArray) {
        if (inByteArray == null) {
            return null;
        }
        return bytesToHexString(inByteArray, 0, inByteArray.length);
    }

    /**
     * 字节数组转换成16进制字符串表示
     *
     * @param inByteArray
     * @param offset
     * @param len
     * @return
     */
    public static String bytesToHexString(byte[] inByteArray, int offset,
                                          int len) {
        if (inByteArray == null) {
            return null;
        }

        StringBuffer returnBuffer = new StringBuffer();
        // offset + len must not exceed the array length. Each byte yields two characters, high
        // nibble first, so {0x1F, 0xA0} becomes "1fa0"; the mask after the shift drops the
        // sign-extended bits of a negative byte.
        for (int position = offset; position < offset + len; position++) {
            returnBuffer.append(hexArray[(inByteArray[position] >> 4) & 0x0F]);
            returnBuffer.append(hexArray[inByteArray[position] & 0x0F]);

        }
        return returnBuffer.toString();
    }

    /**
     * 16进制字符串转换成字节数组
     *
     * @param str
     * @return
     */
    public static byte[] hexStringToBytes(String str) {
        int len = str.length();

        // Each pair of characters becomes one byte, so the input needs an even number of hex
        // digits.
        byte[] retval = new byte[len / 2];

        for (int i = 0, j = 0; i < len; ) {
            // high supplies the upper nibble and low the lower, ORed together: "1f" gives 0x10 |
            // 0x0F = 0x1F.
            retval[j++] = ((byte) (high[getIndex(str.charAt(i++))] | low[getIndex(str
                    .charAt(i++))]));

        }

        return retval;
    }

    /**
     * Maps '0'-'9' to 0-9 and either case of 'a'-'f' to 10-15; any other character gives -1.
     */
    private static int getIndex(char c) {
        if ('0' <= c && c <= '9')
            return c - 0x030;
        else if ('a' <= c && c <= 'f')
            return c - 0x061 + 10;
        else if ('A' <= c && c <= 'F') {
            return c - 0x041 + 10;
        }
        return -1;
    }

    /**
     * Lookup tables for hexStringToBytes: low[i] is i, and high[i] is i moved into the upper
     * nibble, so high[10] is 0xA0.
     */
    private final static byte[] low = new byte[16];
    private final static byte[] high = new byte[16];

    static {
        for (int i = 0; i < low.length; i++) {
            low[i] = ((byte) (i & 0x0F));

        }
        for (int i = 0; i < high.length; i++) {
            high[i] = ((byte) ((i << 4) & 0x0F0));
        }
    }

    /**
     * Lowercase hex digits used by bytesToHexString, indexed by nibble value 0-15.
     */
    private final static char[] hexArray = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

}
