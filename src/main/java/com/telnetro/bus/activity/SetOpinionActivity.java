/*
 * Lets a user leave a message with a phone number, a type picked from a fixed list and text passed
 * to MaxLengthWatcher, then posts it through the OkHttpRequest instance. preSubmit validates the
 * form and asks for confirmation. submit then shows a loading dialog and sends the map, and
 * OnHttpResponse closes that dialog and reports the outcome.
 */
package com.telnetro.bus.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.base.MaxLengthWatcher;
import com.telnetro.bus.task.OkHttpRequest;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.CustomerSpinner;
import com.telnetro.bus.widget.dialog.LoadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetOpinionActivity extends BaseActivity {

    @BindView(R.id.btnTitleBack)
    ImageButton mBtnTitleBack;
    @BindView(R.id.btnTitleMenu)
    ImageButton mBtnTitleMenu;
    @BindView(R.id.btnTitleMore)
    ImageButton mBtnTitleMore;
    @BindView(R.id.tvTitleText)
    TextView mTvTitleText;
    @BindView(R.id.etMessageBookContent)
    EditText mEtMessageBookContent;
    @BindView(R.id.spOpinionType)
    CustomerSpinner mSpOpinionType;
    @BindView(R.id.etPhone)
    EditText mEtPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_opinion);

        // Must come after setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);
        mTvTitleText.setText(getString(R.string.message_book));

        // The entries are added in this order into the spinner's list; submit sends
        // mSpOpinionType.getMsg() as TITLE and falls back to the text of the first entry when it
        // is null.
        ArrayList<String> option = new ArrayList<>();
        option.add(getString(R.string.others));
        option.add(getString(R.string.praise));
        option.add(getString(R.string.complaint));
        option.add(getString(R.string.stops_lessen));
        option.add(getString(R.string.stops_added));
        option.add(getString(R.string.wrong_stop_name));
        option.add(getString(R.string.wrong_stop_coordinate));
        option.add(getString(R.string.too_fase));
        option.add(getString(R.string.too_slow));
        option.add(getString(R.string.no_bus));
        option.add(getString(R.string.route_cancel));
        mSpOpinionType.setList(option);
        mEtMessageBookContent.addTextChangedListener(new MaxLengthWatcher(100,mEtMessageBookContent));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancel and the title's back button both close the screen and keep none of the typed text.
     */
    @OnClick({R.id.btnTitleBack, R.id.btnCancel, R.id.btnMessageBookSubmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnMessageBookSubmit:
                preSubmit();
                break;
        }
    }

    /**
     * Asks only for phone and content. It checks phone present, phone valid and content present in
     * that order, and each failure shows a single toast. The confirm dialog reuses the complaint
     * screen's prompt, and only its OK button submits.
     */
    private void preSubmit(){

        if (mEtPhone.getText().toString().isEmpty()){
            Utils.show(SetOpinionActivity.this,getString(R.string.hint_complaint_phone));
            return;
        }

        if (!Utils.validatePhoneNumber(mEtPhone.getText().toString())){
            Utils.show(SetOpinionActivity.this,getString(R.string.hint_phone_invalid));
            return;
        }

        if (mEtMessageBookContent.getText().toString().isEmpty()){
            Utils.show(SetOpinionActivity.this,getString(R.string.input_content_tips));
            return;
        }

        final MaterialDialog dialog = new MaterialDialog(SetOpinionActivity.this);
        dialog.title(getString(R.string.system_prompt))
                .content(getString(R.string.if_submit_complaint))
                .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok)).show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        submit();
                    }
                });
    }

    /**
     * Sends PHONE, TITLE and CONTENT; the loading dialog stays until OnHttpResponse runs.
     */
    private void submit() {
        LoadDialog.show(this, getString(R.string.submiting));
        Map<String, Object> map = new HashMap<>();
        map.put("PHONE", mEtPhone.getText().toString());
        if (mSpOpinionType.getMsg() != null)
            map.put("TITLE", mSpOpinionType.getMsg());
        else
            map.put("TITLE", getString(R.string.others));
        map.put("CONTENT", mEtMessageBookContent.getText().toString());
        OkHttpRequest.getInstance().submitMessageOpinion(map);
    }


    /**
     * Dismisses the loading dialog for every response, but parses only what 10. ResultCode 0 keeps
     * the screen open with a failure toast, and any other value closes it. A body that is not
     * valid JSON or has no ResultCode also shows the failure toast.
     */
    @Override
    public void OnHttpResponse(int what, String response) {
        LoadDialog.dismiss(this);

        try {
            Log.d("SetOpinion", " response:"+response);
            if (what == 10) {
                JSONObject object = new JSONObject(response);
                int code = object.getInt("ResultCode");
                if (code == 0) {
                    Utils.show(SetOpinionActivity.this, getString(R.string.submit_failure));
                } else {
                    Utils.show(SetOpinionActivity.this, getString(R.string.submit_ok));
                    finish();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.show(SetOpinionActivity.this, getString(R.string.submit_failure));
        }
    }
}
