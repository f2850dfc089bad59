/*
 * Shows the notices kept in AppBundle on one screen: the titles alone in one text view, and each
 * title with its text in another. onCreate draws the stored list at once and then sends a fresh
 * request. When the TCP task later reports the matching event, onReceive redraws from AppBundle,
 * so the view only ever reads the shared list and never the reply itself.
 */
package com.telnetro.bus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.NoticeResult;

import java.util.List;

/**
 * Announcements: the titles and texts of the notices held, and the current city's notices
 * (command 90) asked for each time the screen opens.
 */
public class SetAnnountActivity extends BaseActivity {

    @BindView(R.id.btnTitleBack) ImageButton mBtnTitleBack;
    @BindView(R.id.btnTitleMenu) ImageButton mBtnTitleMenu;
    @BindView(R.id.btnTitleMore) ImageButton mBtnTitleMore;
    @BindView(R.id.tvTitleText) TextView mTvTitleText;
    @BindView(R.id.tvAnnountNews) TextView mTvAnnountNews;
    @BindView(R.id.tvAnnountNotice) TextView mTvAnnountNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_annount);
        ButterKnife.bind(this);
        mTvTitleText.setText(getString(R.string.announcement));
        // Drawn before the request is sent, so whatever is already held appears without waiting
        // for the server.
        showNotice();
        mTcpRequestTask.tcpRequestAdContent();
    }

    private void showNotice() {
        List<NoticeResult.NoticesBean> list = AppBundle.getNoticeList();
        // With no notices, only the news view gets the placeholder; the notice view keeps whatever
        // text the layout gave it.
        if (list == null || list.size() == 0) {
            mTvAnnountNews.setText("暂无数据");
            return;
        }
        StringBuilder news = new StringBuilder();
        StringBuilder notice = new StringBuilder();
        for (NoticeResult.NoticesBean bean : list) {
            news.append(bean.getTitle()).append('\n');
            notice.append(bean.getTitle()).append('\n').append(bean.getText()).append("\n\n");
        }
        // trim drops only the trailing newlines: notices (A, text a) and (B, text b) give news
        // lines A, B and notice lines A, a, blank, B, b.
        mTvAnnountNews.setText(news.toString().trim());
        mTvAnnountNotice.setText(notice.toString().trim());
    }

    @Override
    public void onReceive(String action) {
        if (action.equals("com.telnetro.app.tcp0x5A")) {
            showNotice();
        }
    }

    @OnClick(R.id.btnTitleBack)
    public void onClick(View v) {
        finish();
    }
}
