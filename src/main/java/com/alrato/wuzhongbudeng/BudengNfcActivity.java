/*
 * Tops up a paid order onto a contactless card in three stages. An IsoDep tag delivered to
 * onNewIntent is read on a worker thread, and its card number is checked against the order passed
 * in the intent. load then runs the card's load-initialise command, sends its reply to
 * getCardMac2, writes the returned MAC2 to the card and reports the new balance through
 * sureRechared. cmd carries every card exchange as hex strings, Result captures each server reply,
 * and show posts status text back to the UI thread. readCard and orderParams are static and are
 * shared with the main and order screens.
 */
package com.alrato.wuzhongbudeng;

import android.app.Activity;
import android.content.Intent;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.widget.TextView;

import com.alrato.wuzhongbudeng.core.action.ActionListener;
import com.alrato.wuzhongbudeng.core.action.QuestAction;
import com.alrato.wuzhongbudeng.core.actionImpl.QuestActionImpl;
import com.alrato.wuzhongbudeng.core.bean.GetCardMac2Result;
import com.alrato.wuzhongbudeng.core.bean.IOrderInfo;
import com.alrato.wuzhongbudeng.util.AccountSaveCardNoManager;
import com.alrato.wuzhongbudeng.util.MyMoneyUtil;
import com.alrato.wuzhongbudeng.util.MyToastUtil;
import com.alrato.wuzhongbudeng.util.NfcManager;
import com.alrato.wuzhongbudeng.util.NfcUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 补登：把已支付订单的金额圈存到卡片
 */
public class BudengNfcActivity extends Activity {

    /** 终端编号（6字节） */
    private static final String TERMINAL_ID = "000000000001";

    /**
     * Order being topped up, from the "order" extra; its card number must match the tapped card,
     * and its recharge amount goes into the initialise command.
     */
    private IOrderInfo order;
    private String telNo;
    private NfcManager nfcManager = new NfcManager();
    private QuestAction questAction;
    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuzhong_module_activity_budeng_nfc);
        order = (IOrderInfo) getIntent().getSerializableExtra("order");
        telNo = getIntent().getStringExtra("telNo");
        // Without NFC the screen closes at once, and returning here leaves questAction null, which
        // is why onDestroy checks it.
        if (!NfcUtil.deviceIsSupportNfc(this)) {
            MyToastUtil.showToast(this, getString(R.string.wuzhong_module_no_nfc));
            finish();
            return;
        }
        questAction = new QuestActionImpl(this);
        tvStatus = (TextView) findViewById(R.id.wuzhong_module_tv_status);
        ((TextView) findViewById(R.id.wuzhong_module_tv_order)).setText(getString(R.string.wuzhong_module_order_no)
                + order.getOrderNo() + "\n" + getString(R.string.wuzhong_module_card_no) + order.getCardNo() + "\n"
                + getString(R.string.wuzhong_module_pay_money) + MyMoneyUtil.intToMoneyFormat(order.getRechargerMoney())
                + getString(R.string.wuzhong_module_money_unit));
        nfcManager.initNFC(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        nfcManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        nfcManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (questAction != null) questAction.cancelCall();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        nfcManager.onNewIntent(intent, new NfcManager.NfcListener() {
            @Override
            public void onNfcListener(Intent intent) {
                // A tag that doesn't offer IsoDep can't take the APDU exchange, so only a status
                // message is shown.
                if (!NfcUtil.isSupportIsoDep(intent)) {
                    show(getString(R.string.wuzhong_module_not_iso_dep));
                    return;
                }
                final IsoDep isoDep = NfcUtil.getIsoDep(intent);
                show(getString(R.string.wuzhong_module_loading));
                // 读写卡和两次同步请求都在子线程中进行
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        load(isoDep);
                    }
                }).start();
            }
        });
    }

    private void load(IsoDep isoDep) {
        try {
            isoDep.connect();
            // Five-second transceive timeout; a card moved away mid-exchange surfaces as the
            // IOException caught below.
            isoDep.setTimeout(5000);
            String cardNo = readCard(isoDep)[0];
            // A different card ends the flow before anything is written, and the finally block
            // still closes the connection.
            if (!cardNo.equals(order.getCardNo())) {
                show(getString(R.string.wuzhong_module_wrong_card, order.getCardNo()));
                return;
            }
            // 圈存初始化：旧余额4 联机交易序号2 密钥版本1 算法标识1 伪随机数4 MAC1 4
            String init = cmd(isoDep, "805000020B01" + String.format("%08X", order.getRechargerMoney()) + TERMINAL_ID + "10");
            Map<String, String> map = orderParams(telNo);
            map.put("orderNo", order.getOrderNo());
            map.put("cardNo", cardNo);
            // Offsets count hex characters, two per byte; the four-byte old balance is parsed as
            // hex, so 000003E8 gives "1000".
            map.put("balance", String.valueOf(Integer.parseInt(init.substring(0, 8), 16)));
            map.put("onlineTradeNo", init.substring(8, 12));
            map.put("keyVersion", init.substring(12, 14));
            map.put("algId", init.substring(14, 16));
            map.put("random", init.substring(16, 24));
            map.put("mac1", init.substring(24, 32));
            map.put("terminalId", TERMINAL_ID);
            Result<GetCardMac2Result> mac2 = new Result<>();
            // Result is read right after the call, so this relies on getCardMac2 calling back
            // before it returns; onFailed leaves ok false and keeps the message.
            questAction.getCardMac2(map, mac2);
            if (!mac2.ok) {
                show(getString(R.string.wuzhong_module_mac2_failed, mac2.msg));
                return;
            }
            // 圈存：交易日期4 交易时间3 MAC2 4，返回TAC
            String tac = cmd(isoDep, "805200000B" + mac2.data.mac2DateTime + mac2.data.mac2 + "04");
            // Reads the balance again after the write, with the same command readCard uses, so the
            // confirmation carries the card's own new value.
            int balance = Integer.parseInt(cmd(isoDep, "805C000204"), 16);
            // A fresh map gives the confirmation its own timestamp and drops the initialise
            // fields.
            map = orderParams(telNo);
            map.put("orderNo", order.getOrderNo());
            map.put("cardNo", cardNo);
            map.put("transNo", mac2.data.transNo);
            map.put("tac", tac);
            map.put("writeResult", "1");
            map.put("mac2DateTime", mac2.data.mac2DateTime);
            map.put("macBatchNo", mac2.data.macBatchNo);
            map.put("macStorageNo", mac2.data.macStorageNo);
            map.put("balance", String.valueOf(balance));
            Result<Void> sure = new Result<>();
            questAction.sureRechared(map, sure);
            if (!sure.ok) {
                show(getString(R.string.wuzhong_module_sure_failed, sure.msg));
                return;
            }
            // The card number is recorded against telNo only after the server accepts the
            // confirmation.
            AccountSaveCardNoManager.saveCardNo(this, cardNo, telNo);
            show(getString(R.string.wuzhong_module_budeng_ok, MyMoneyUtil.intToMoneyFormat(balance)));
        } catch (IOException e) {
            show(getString(R.string.wuzhong_module_card_lost));
        } finally {
            try {
                isoDep.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void show(final String text) {
        // load runs on a worker thread, so the TextView is only touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(text);
            }
        });
    }

    /**
     * 选择1001应用，读0015文件（卡号在第12~19字节），读余额；返回{卡号, 余额(分)}
     */
    public static String[] readCard(IsoDep isoDep) throws IOException {
        cmd(isoDep, "00A40000021001");
        String info = cmd(isoDep, "00B0950000");
        // Hex characters 24 to 40 cover bytes 12 to 19; the balance is turned from four hex bytes
        // into a decimal string.
        return new String[]{info.substring(24, 40), String.valueOf(Integer.parseInt(cmd(isoDep, "805C000204"), 16))};
    }

    /**
     * 订单接口的公共参数
     */
    public static Map<String, String> orderParams(String userID) {
        // Builds a new map on each call, so callers can add fields freely; the timestamp is the
        // device's local time as fourteen digits.
        Map<String, String> map = new HashMap<>();
        map.put("appID", "YOUR_APP_ID");
        map.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()));
        map.put("userID", userID);
        return map;
    }

    // 状态字不是9000时抛出IOException，返回数据部分（十六进制）
    private static String cmd(IsoDep isoDep, String apdu) throws IOException {
        // Two hex characters make one byte, so 00A40000021001 is 14 characters and 7 bytes; an odd
        // trailing character is dropped.
        byte[] c = new byte[apdu.length() / 2];
        for (int i = 0; i < c.length; i++) c[i] = (byte) Integer.parseInt(apdu.substring(2 * i, 2 * i + 2), 16);
        StringBuilder r = new StringBuilder();
        for (byte b : isoDep.transceive(c)) r.append(String.format("%02X", b));
        // The status word is the last two bytes; a reply such as 6A82 throws with that hex as its
        // message, and stripping 4 characters leaves only the data.
        if (!r.toString().endsWith("9000")) throw new IOException(r.toString());
        return r.substring(0, r.length() - 4);
    }

    /**
     * Collects one server callback into fields for the blocking flow in load: ok stays false
     * unless onSuccess ran, data holds its payload, and msg holds the failure text.
     */
    private static class Result<T> implements ActionListener<T> {
        boolean ok;
        T data;
        String msg;

        @Override
        public void onSuccess(T result, String resultMsg) {
            ok = true;
            data = result;
        }

        @Override
        public void onFailed(int resultCode, String msg) {
            this.msg = msg;
        }
    }
}
