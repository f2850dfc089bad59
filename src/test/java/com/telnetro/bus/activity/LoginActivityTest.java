/*
 * Drives the login and registration screens by their view ids and checks each validation result by
 * the text of the latest toast. It also checks the SMS-code button's enabled state and its
 * countdown label. Each test starts its screen fresh on the phone stub, whose server is started
 * once for the class.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Phone;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    /**
     * Sets each id/value pair before the tap, so the varargs must come in pairs or the loop reads
     * past the end. Text set by earlier calls stays in the fields, which lets each step below
     * change only one field.
     */
    private static String tap(Activity a, String button, String... fieldsAndValues) {
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            ((TextView) Phone.view(a, fieldsAndValues[i])).setText(fieldsAndValues[i + 1]);
        }
        Phone.tap(a, button);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginChecksFieldsAndPhoneNumber() throws Exception {
        LoginActivity login = Phone.start(LoginActivity.class);
        assertEquals("登录", MenuActivityTest.text(login, "tvTitleText"));
        assertEquals("手机号或密码不能为空", tap(login, "btnLogin"));
        assertEquals("请输入合法的手机号", tap(login, "btnLogin", "etPhoneNumber", "12345678901", "etPwd", "abc"));
        // The password from the previous tap is still in place, so fixing only the number moves
        // validation on to the password check.
        assertEquals("密码输入错误!", tap(login, "btnLogin", "etPhoneNumber", "13912345678"));
        // With the right password the login toast reports success; the register link then starts
        // the registration screen.
        assertEquals("登录成功!", tap(login, "btnLogin", "etPwd", "PASSWORD_PLACEHOLDER"));
        Phone.tap(login, "tvRegister");
        assertEquals(RegisterActivity.class, Phone.follow(login).getClass());
    }

    @Test
    public void registerCountsDownAndChecksFields() throws Exception {
        RegisterActivity reg = Phone.start(RegisterActivity.class);
        TextView code = (TextView) Phone.view(reg, "btnGainCode");
        assertFalse(code.isEnabled());
        assertEquals("请输入合法手机号", tap(reg, "btnGainCode", "etPhone", "12345678901"));
        ((TextView) Phone.view(reg, "etPhone")).setText("1391234567");
        assertFalse(code.isEnabled());
        ((TextView) Phone.view(reg, "etPhone")).setText("13912345678");
        assertTrue(code.isEnabled());
        Phone.tap(reg, "btnGainCode");
        assertFalse(code.isEnabled());
        assertEquals("60秒后重新获取", code.getText().toString());
        // One second of settled time lowers the countdown by one, from 60 to 59; settling sixty
        // more seconds runs it out and makes the phone field editable again.
        Phone.settle(1000);
        assertEquals("59秒后重新获取", code.getText().toString());
        Phone.settle(60000);
        TextView phone = (TextView) Phone.view(reg, "etPhone");
        assertTrue(phone.isEnabled() && phone.isFocusableInTouchMode());

        // Nickname and both passwords are filled but the SMS code is still empty, so the form
        // counts as incomplete.
        assertEquals("输入项不可为空", tap(reg, "btnStartReg", "etNickName", "小王", "etPwd", "a1", "et2Pwd", "a2"));
        // Now every field is filled and the mismatched passwords are reported; making them equal
        // below lets registration succeed.
        assertEquals("两次输入密码不一致!", tap(reg, "btnStartReg", "etSmsCode", "1234"));
        assertEquals("注册成功", tap(reg, "btnStartReg", "et2Pwd", "a1"));
    }
}
