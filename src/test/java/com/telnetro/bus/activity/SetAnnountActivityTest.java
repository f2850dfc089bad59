package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.db.DBHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.host.Phone;

@RunWith(RobolectricTestRunner.class)
public class SetAnnountActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    @Test
    public void showsTheNoticesTheBusServerSent() throws Exception {
        DBHelper.sInstance = null;
        AppBundle.setCurrentCityInfo(null);
        AppBundle.setNoticeList(null);
        MenuActivityTest.home();
        Activity notices = Phone.start(SetAnnountActivity.class);
        Phone.settle(1500);
        assertEquals("公告通知", MenuActivityTest.text(notices, "tvTitleText"));
        assertEquals("春节期间运营调整\n3路临时绕行\n老年卡年审", MenuActivityTest.text(notices, "tvAnnountNews"));
        assertTrue(MenuActivityTest.text(notices, "tvAnnountNotice").contains("3路临时绕行\n裕民街道路施工期间"));
        Phone.tap(notices, "btnTitleBack");
        assertTrue(notices.isFinishing());
    }

    @Test
    public void toolSetShowsItsLabels() throws Exception {
        Activity tools = Phone.start(SetToolSetActivity.class);
        assertEquals(Arrays.asList("工具设置", "返回", "刷新频率：10秒", "显示模块：线路、换乘、附近", "到站振动提醒", "退出后关闭定位"),
                Phone.texts(tools.getWindow().getDecorView()));
    }
}
