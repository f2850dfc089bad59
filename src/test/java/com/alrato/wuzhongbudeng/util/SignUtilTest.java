/*
 * Checks SignUtil.obtainSign against fixed digests for two parameter maps, one for a login with a
 * hashed password and one with order fields. The app ID and timestamp are fixed so that the
 * digests can be repeated.
 */
package com.alrato.wuzhongbudeng.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    @Test
    public void signIsMd5OfSortedParamsAndSecret() throws Exception {
        Map<String, String> login = new HashMap<String, String>();
        login.put("appID", "YOUR_APP_ID");
        login.put("timestamp", "20240105083000");
        login.put("userID", "13800000000");
        login.put("userPwd", MD5Util.makeMD5("123456"));
        // The password is hashed before signing; this line pins the MD5 helper's output as
        // lowercase hex.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", login.get("userPwd"));
        assertEquals("2416ff6ba55075d5266fd2cf4db72cbb", SignUtil.obtainSign(login));

        Map<String, String> refund = new HashMap<String, String>();
        refund.put("appID", "YOUR_APP_ID");
        refund.put("timestamp", "20240105083000");
        refund.put("userID", "13800000000");
        refund.put("orderNo", "O1");
        refund.put("cardNo", "3100");
        assertEquals("7f1fe7dc04b8da9af1a0cb5ea4252690", SignUtil.obtainSign(refund));
    }
}
