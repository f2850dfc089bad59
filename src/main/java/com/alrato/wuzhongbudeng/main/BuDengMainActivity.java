/*
 * Home screen of the module. A four-tile grid switches between an account panel and a pay panel,
 * and the logged-in account is kept in shared preferences under ACCOUNT, where showAccount and
 * onTile read it. The account buttons call UserAction with the typed account and password, and pay
 * builds an order request and launches WeChat Pay through the WeChat SDK when the server replies.
 * A tapped card is read on a worker thread with BudengNfcActivity.readCard to fill in its number
 * and balance. The ad banner loads through its own UserActionImpl.
 */
package com.alrato.wuzhongbudeng.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alrato.paymodule.weixin.WeiXinPayReq;
import com.alrato.wuzhongbudeng.BudengNfcActivity;
import com.alrato.wuzhongbudeng.R;
import com.alrato.wuzhongbudeng.core.action.ActionListener;
import com.alrato.wuzhongbudeng.core.action.QuestAction;
import com.alrato.wuzhongbudeng.core.action.UserAction;
import com.alrato.wuzhongbudeng.core.action.UserActionImpl;
import com.alrato.wuzhongbudeng.core.actionImpl.QuestActionImpl;
import com.alrato.wuzhongbudeng.core.bean.ADImg;
import com.alrato.wuzhongbudeng.main.ninerectangle.BaseViewHolder;
import com.alrato.wuzhongbudeng.main.ninerectangle.NineRectangleGridView;
import com.alrato.wuzhongbudeng.main.utils.GlideImageLoader;
import com.alrato.wuzhongbudeng.ui.MyOrderActivity;
import com.alrato.wuzhongbudeng.util.AccountSaveCardNoManager;
import com.alrato.wuzhongbudeng.util.MyMoneyUtil;
import com.alrato.wuzhongbudeng.util.MySharedPreferencesUtil;
import com.alrato.wuzhongbudeng.util.MyToastUtil;
import com.alrato.wuzhongbudeng.util.NfcManager;
import com.alrato.wuzhongbudeng.util.NfcUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 补登模块首页：广告、功能九宫格、帐号、充值
 */
public class BuDengMainActivity extends Activity implements View.OnClickListener {

    /** 登录的帐号，订单接口的userID */
    private static final String ACCOUNT = "account";

    /**
     * Tile order is fixed by onTile: 0 pay, 1 orders, 2 account, 3 logout; TILE_COLORS is indexed
     * in parallel and must stay the same length.
     */
    private static final int[] TILES = {R.string.wuzhong_module_tile_pay, R.string.wuzhong_module_tile_order,
            R.string.wuzhong_module_tile_account, R.string.wuzhong_module_tile_logout};

    private static final int[] TILE_COLORS = {R.color.tile_a, R.color.tile_b, R.color.tile_c, R.color.tile_d};

    /**
     * Shared by all the account buttons and cancelled in onDestroy together with questAction.
     */
    private UserAction userAction;
    private QuestAction questAction;
    private NfcManager nfcManager = new NfcManager();
    private TextView tvAccount, tvCard;
    private EditText etAccount, etPwd, etNewPwd, etNewPwd2, etLastCard, etCardNo, etAmount;
    /**
     * llAccount and llPay are shown one at a time, and only showPanel changes them.
     */
    private View llAccount, llPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuzhong_module_activity_main);
        userAction = new UserActionImpl(this);
        questAction = new QuestActionImpl(this);
        tvAccount = (TextView) findViewById(R.id.wuzhong_module_tv_account);
        tvCard = (TextView) findViewById(R.id.wuzhong_module_tv_card);
        etAccount = (EditText) findViewById(R.id.wuzhong_module_et_account);
        etPwd = (EditText) findViewById(R.id.wuzhong_module_et_pwd);
        etNewPwd = (EditText) findViewById(R.id.wuzhong_module_et_new_pwd);
        etNewPwd2 = (EditText) findViewById(R.id.wuzhong_module_et_new_pwd2);
        etLastCard = (EditText) findViewById(R.id.wuzhong_module_et_last_card);
        etCardNo = (EditText) findViewById(R.id.wuzhong_module_et_card_no);
        etAmount = (EditText) findViewById(R.id.wuzhong_module_et_amount);
        llAccount = findViewById(R.id.wuzhong_module_ll_account);
        llPay = findViewById(R.id.wuzhong_module_ll_pay);
        // All six buttons go to onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.wuzhong_module_bt_login, R.id.wuzhong_module_bt_register, R.id.wuzhong_module_bt_reset,
                R.id.wuzhong_module_bt_modify, R.id.wuzhong_module_bt_history, R.id.wuzhong_module_bt_pay}) {
            findViewById(id).setOnClickListener(this);
        }

        NineRectangleGridView grid = (NineRectangleGridView) findViewById(R.id.wuzhong_module_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return TILES.length;
            }

            @Override
            public Object getItem(int position) {
                return TILES[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row the grid passes back is reused, and only its text and background are
                // rebound.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.wuzhong_module_item_tile, parent, false);
                }
                TextView tile = BaseViewHolder.get(convertView, R.id.wuzhong_module_tv_tile);
                tile.setText(TILES[position]);
                tile.setBackgroundResource(TILE_COLORS[position]);
                return convertView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTile(position);
            }
        });
        // Sets the account label and picks the panel from the stored account before any tile is
        // tapped.
        showAccount();
        nfcManager.initNFC(this);

        // 广告单独用一个实例，以免它的应答关掉帐号操作的加载框
        new UserActionImpl(this).userGetAD(new ActionListener<List<ADImg>>() {
            @Override
            public void onSuccess(List<ADImg> result, String resultMsg) {
                // Only each ad's image URI is passed to the banner.
                List<String> images = new ArrayList<>();
                for (ADImg ad : result) {
                    images.add(ad.imageUri);
                }
                ((Banner) findViewById(R.id.wuzhong_module_banner)).setImageLoader(new GlideImageLoader()).setImages(images).start();
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                MyToastUtil.showToast(BuDengMainActivity.this, msg);
            }
        });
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
        // Cancels pending calls on both shared action objects; the ad request uses its own
        // instance.
        userAction.cancelCall();
        questAction.cancelCall();
    }

    private void onTile(int position) {
        // An empty account means no one is logged in; tiles 3 and 2 are handled before that check,
        // so logout and the account panel work without a login.
        String account = account();
        if (position == 3) {
            // 退出登录
            MySharedPreferencesUtil.putData(this, ACCOUNT, "");
            showAccount();
        } else if (position == 2) {
            showPanel(false);
        } else if (account.isEmpty()) {
            MyToastUtil.showToast(this, getString(R.string.wuzhong_module_login_first));
            showPanel(false);
        } else if (position == 0) {
            showPanel(true);
        } else {
            // Tile 1 opens the order list for the stored account, passed as telNo.
            startActivity(new Intent(this, MyOrderActivity.class).putExtra("telNo", account));
        }
    }

    @Override
    public void onClick(View v) {
        // The account is trimmed, but the password is taken as typed.
        final String account = etAccount.getText().toString().trim();
        String pwd = etPwd.getText().toString();
        int id = v.getId();
        if (id == R.id.wuzhong_module_bt_login) {
            userAction.userLogin(account, pwd, new ToastListener() {
                @Override
                public void onSuccess(Void result, String resultMsg) {
                    // The account is stored only once login succeeds, and the screen refreshes
                    // before the parent listener toasts the server's message.
                    MySharedPreferencesUtil.putData(BuDengMainActivity.this, ACCOUNT, account);
                    showAccount();
                    super.onSuccess(result, resultMsg);
                }
            });
        } else if (id == R.id.wuzhong_module_bt_register) {
            userAction.userRegister(account, pwd, new ToastListener());
        } else if (id == R.id.wuzhong_module_bt_reset) {
            userAction.userResetPassword(account, etLastCard.getText().toString().trim(), new ToastListener());
        } else if (id == R.id.wuzhong_module_bt_modify) {
            userAction.modifyUserPassword(account, pwd, etNewPwd.getText().toString(), etNewPwd2.getText().toString(),
                    new ToastListener());
        } else if (id == R.id.wuzhong_module_bt_history) {
            // History uses the stored login, not the typed account, so it lists the cards saved
            // for the logged-in user.
            final String[] cards = AccountSaveCardNoManager.getSaveCardNoSuccess(this, account());
            new AlertDialog.Builder(this).setTitle(R.string.wuzhong_module_history)
                    .setItems(cards, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            etCardNo.setText(cards[which]);
                        }
                    }).show();
        } else if (id == R.id.wuzhong_module_bt_pay) {
            pay();
        }
    }

    private void pay() {
        int fen;
        try {
            // Yuan text becomes integer fen: 12.34 gives 1234 and 12.345 gives 1234 after
            // truncation, while empty or non-numeric text throws and becomes 0.
            fen = new BigDecimal(etAmount.getText().toString()).movePointRight(2).intValue();
        } catch (NumberFormatException e) {
            fen = 0;
        }
        // 卡号、金额由服务器校验
        Map<String, String> map = BudengNfcActivity.orderParams(account());
        map.put("cardNo", etCardNo.getText().toString().trim());
        map.put("orderAmount", String.valueOf(fen));
        map.put("payType", "WX");
        // The callback gets the server's pay parameters, and each field is copied unchanged into
        // the SDK's PayReq.
        questAction.makeOrderByWeChat(map, new ActionListener<WeiXinPayReq>() {
            @Override
            public void onSuccess(WeiXinPayReq result, String resultMsg) {
                PayReq req = new PayReq();
                req.appId = result.appId;
                req.partnerId = result.partnerId;
                req.prepayId = result.prepayId;
                req.nonceStr = result.nonceStr;
                req.timeStamp = result.timeStamp;
                req.packageValue = result.packageValue;
                req.sign = result.sign;
                IWXAPI api = WXAPIFactory.createWXAPI(BuDengMainActivity.this, result.appId);
                // The app id the server returned is registered with WeChat before sendReq.
                api.registerApp(result.appId);
                // 支付结果由微信返回；调不起微信时订单保持未支付
                if (!api.isWXAppInstalled() || !api.sendReq(req)) {
                    MyToastUtil.showToast(BuDengMainActivity.this, getString(R.string.wuzhong_module_no_wechat));
                }
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                MyToastUtil.showToast(BuDengMainActivity.this, msg);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        nfcManager.onNewIntent(intent, new NfcManager.NfcListener() {
            @Override
            public void onNfcListener(Intent intent) {
                if (!NfcUtil.isSupportIsoDep(intent)) {
                    MyToastUtil.showToast(BuDengMainActivity.this, getString(R.string.wuzhong_module_not_iso_dep));
                    return;
                }
                final IsoDep isoDep = NfcUtil.getIsoDep(intent);
                // Card I/O blocks, so it runs on a worker thread and only the result is posted
                // back.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String[] card;
                        try {
                            isoDep.connect();
                            card = BudengNfcActivity.readCard(isoDep);
                            isoDep.close();
                        } catch (IOException e) {
                            // Any IOException from connect or readCard, including a non-9000
                            // status word, yields null.
                            card = null;
                        }
                        final String[] read = card;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (read == null) {
                                    tvCard.setText(R.string.wuzhong_module_card_lost);
                                    return;
                                }
                                // The number goes into the order field and the balance, in fen, is
                                // formatted for display before the pay panel opens.
                                etCardNo.setText(read[0]);
                                tvCard.setText(getString(R.string.wuzhong_module_card_info, read[0],
                                        MyMoneyUtil.intToMoneyFormat(Integer.parseInt(read[1]))));
                                showPanel(true);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    private String account() {
        // Returns "" when no account is stored, because the String default selects getString.
        return (String) MySharedPreferencesUtil.getData(this, ACCOUNT, "");
    }

    private void showAccount() {
        String account = account();
        tvAccount.setText(account.isEmpty() ? getString(R.string.wuzhong_module_not_login)
                : getString(R.string.wuzhong_module_account_now, account));
        etAccount.setText(account);
        // A logged-in user sees the pay panel, otherwise the account panel; the account field is
        // refilled either way.
        showPanel(!account.isEmpty());
    }

    private void showPanel(boolean pay) {
        llPay.setVisibility(pay ? View.VISIBLE : View.GONE);
        llAccount.setVisibility(pay ? View.GONE : View.VISIBLE);
    }

    /**
     * 提示服务器返回或校验的信息
     */
    private class ToastListener implements ActionListener<Void> {
        @Override
        public void onSuccess(Void result, String resultMsg) {
            // Shows the server's own message on success as well as on failure.
            MyToastUtil.showToast(BuDengMainActivity.this, resultMsg);
        }

        @Override
        public void onFailed(int resultCode, String msg) {
            MyToastUtil.showToast(BuDengMainActivity.this, msg);
        }
    }
}
