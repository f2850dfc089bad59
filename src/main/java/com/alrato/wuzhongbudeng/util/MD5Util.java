/*
 * Hashes a string with MD5 and writes the 16-byte digest as 32 lowercase hex characters.
 */
package com.alrato.wuzhongbudeng.util;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * 计算MD5摘要，返回小写十六进制字符串
     */
    public static String makeMD5(String content) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(content.getBytes());
        byte b[] = md.digest();

        int i;

        StringBuffer buf = new StringBuffer("");
        for (int offset = 0; offset < b.length; offset++) {
            // Adding 256 turns a signed byte such as -1 into 255, and the zero pad writes 10 as
            // 0a, keeping two digits per byte.
            i = b[offset];
            if (i < 0)
                i += 256;
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }
}
