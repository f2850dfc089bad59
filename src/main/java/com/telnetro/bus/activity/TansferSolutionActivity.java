/*
 * Shows the transfer plans between two stations and lets the user follow or unfollow the pair,
 * reverse it, and open either a plan's detail screen or one line's station list. Plans come either
 * from a TCP request sent in onCreate or from the list already stored in AppBundle. Replies arrive
 * as action strings in onReceive, which reads the parsed results back out of AppBundle. The from
 * and to labels serve as the current query, and following, reversing and detail navigation all
 * read them. Reversing relies on mSolutionReverse, which is set before the request and cleared
 * when the matching reply swaps the labels.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.adapter.SolutionAdapter;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TansferSolutionActivity extends BaseActivity {
    @BindView(R.id.btnTitleBack)    ImageButton mBtnTitleBack;
    @BindView(R.id.btnTitleMenu)    ImageButton mBtnTitleMenu;
    @BindView(R.id.btnTitleMore)    ImageButton mBtnTitleMore;
    @BindView(R.id.tvTitleText)     TextView    mTvTitleText;
    @BindView(R.id.llShowTitleMore) LinearLayout mLlytShowTitleMore;
    @BindView(R.id.tvTransferFrom) TextView mTvTransferFrom;
    @BindView(R.id.tvTransferTo)   TextView mTvTransferTo;
    @BindView(R.id.lvSolution)     ListView mLvSolution;
    @BindView(R.id.ivSolutionReverse) ImageView mIvSolutionReverse;

    /**
     * True when the current from/to pair has a type-5 row in the history table. It is kept in step
     * with the icon on the title-more button.
     */
    private boolean mRouteFollow;
    /**
     * Set by solutionReverse and read by the tcp0x55 reply to decide whether the labels must be
     * swapped.
     */
    private boolean mSolutionReverse;
    /**
     * Backing list shared with mAdapter. It is refilled in place and never replaced, so the
     * adapter always sees the same list object.
     */
    private List<List<Transfer>> mSolutionList = new ArrayList<>();
    private SolutionAdapter mAdapter;
    /**
     * Route chosen in enterRouteStation and then replaced in onReceive by the matching entry of
     * the line-list reply.
     */
    private Route route ;
    /**
     * Index of the from station in the station list of the tcp0x51 reply. It stays 0 when no name
     * matches, and it is passed to RouteStationActivity.
     */
    int stationInt = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tansfer_solution);
        ButterKnife.bind(this);

        Utils.setVisible(mLlytShowTitleMore);
        mSolutionReverse = false;
        Intent intent = getIntent();
        mTvTitleText.setText(getResources().getString(R.string.transfer_plan));
        mTvTransferFrom.setText(intent.getStringExtra("from"));
        mTvTransferTo.setText(intent.getStringExtra("to"));

        // When the screen is opened from the query fragment, no plans are cached yet, so the list
        // stays empty until the tcp0x55 reply fills it. Otherwise the plans already in AppBundle
        // are copied before the adapter is created.
        if (intent.getBooleanExtra("fromQueryFragment", false)) {
            mTcpRequestTask.tcpRequestTransferSolution(
                    intent.getStringExtra("from"),
                    intent.getStringExtra("to"));
        } else {
            mSolutionList.addAll(AppBundle.getLstSolution());
        }

        mAdapter = new SolutionAdapter(mSolutionList, this);
        mLvSolution.setAdapter(mAdapter);
        mLvSolution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                List<Transfer> solution = mSolutionList.get(position);
                // A plan with one leg needs no transfer detail, so it goes straight to that line's
                // stations. A longer plan opens the detail screen with request code 1, the from/to
                // pair and the plan's list position.
                if (solution.size() == 1) {
                    enterRouteStation(solution.get(0));
                } else {
                    Intent intent = new Intent();
                    String[] from_to = new String[2];
                    from_to[0] = mTvTransferFrom.getText().toString();
                    from_to[1] = mTvTransferTo.getText().toString();
                    intent.putExtra("from_to", from_to);
                    intent.putExtra("position", position);
                    intent.setClass(TansferSolutionActivity.this,
                            TansferSolutionDetailActivity.class);
                    startActivityForResult(intent,1);
                }
            }
        });

        // The follow state is computed from the label text after the extras have been applied, so
        // it matches the pair actually shown.
        mRouteFollow = TansferSolutionIsFollow(mTvTransferFrom.getText().toString(),
                mTvTransferTo.getText().toString());
        if (mRouteFollow) {
            mBtnTitleMore.setImageResource(R.mipmap.icon_follow_sel);
        } else {
            mBtnTitleMore.setImageResource(R.mipmap.icon_follow_nor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // from and to are rebuilt as one-element lists holding the current label text each time
        // the screen resumes.
        from = new ArrayList<String>();
        from.add(mTvTransferFrom.getText().toString());
        to = new ArrayList<String>();
        to.add(mTvTransferTo.getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.btnTitleBack, R.id.btnTitleMore, R.id.ivSolutionReverse})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;

            case R.id.btnTitleMore:
                //按钮点击后改变自身状态，插入或删除历史记录
                String cityname = "";
                if (AppBundle.getCurrentCityInfo() != null) {
                    cityname = AppBundle.getCurrentCityInfo().getName();
                }
                if (mRouteFollow) {
                    // Both station names pass through escapeSql before being formatted into the
                    // statement. Type 5 is the same value TansferSolutionIsFollow queries, so the
                    // insert, the delete and the lookup all agree.
                    String sql = String.format("delete from history where begin_station='%s' and end_station='%s' and type=5",
                            escapeSql(mTvTransferFrom.getText().toString()), escapeSql(mTvTransferTo.getText().toString()));
                    mDBHelper.ExecuteSql(sql);
                    mBtnTitleMore.setImageResource(R.mipmap.icon_follow_nor);
                    mRouteFollow = false;
                    Utils.show(this, getString(R.string.cancel_attention));
                } else {
                    // The icon, the flag and the toast change only after ExecuteSql returns, as in
                    // the delete branch.
                    String sql = String.format("insert into history(type, begin_station, end_station,city_name) values(5, '%s', '%s','%s')",
                            escapeSql(mTvTransferFrom.getText().toString()), escapeSql(mTvTransferTo.getText().toString()),escapeSql(cityname));
                    mDBHelper.ExecuteSql(sql);
                    mBtnTitleMore.setImageResource(R.mipmap.icon_follow_sel);
                    mRouteFollow = true;
                    Utils.show(this, getString(R.string.attention_success));
                }
                break;

            case R.id.ivSolutionReverse:
                solutionReverse();
                break;
        }
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Doubling each single quote keeps it inside the quoted SQL literal; for example, O'Hare
        // becomes O''Hare. A null input is returned unchanged.
        return value.replace("'", "''");
    }

    /***
     * 判断换乘方案是否关注.
     */
    public boolean TansferSolutionIsFollow(String from,String to) {
        //查询历史记录表单
        List<History> result = mDBHelper.QueryHistory(5);
        // A null query result counts as not followed. Matching is exact on both names, so a pair
        // has a direction: following A to B does not mark B to A as followed.
        if(result==null)
            return false;
        for (int i = 0; i < result.size(); i++) {
            History history = result.get(i);
            if(history.getBeginStation().equals(from)&&
                    history.getEndStation().equals(to)){
                return true;
            }
        }

        return false;
    }

    @Override
    public void onReceive(String action) {

        // tcp0x51 brings a line's station list. The loop records the position of the from station,
        // and then class information is requested for the line named by the first entry.
        if (action.equals("com.telnetro.app.tcp0x51")) {
            List<Station> lstStation = AppBundle.getLstStation();
            stationInt = 0;
            for(int a=0;a<lstStation.size();a++) {
                if(mTvTransferFrom.getText().toString().equals(lstStation.get(a).getStationName())){
                    stationInt = a;
                    break;
                }
            }
            mTcpRequestTask.tcpRequestClassInfo(lstStation.get(0).getLineName(), 0);

        } else if (action.equals("com.telnetro.app.tcp0x53")) {
            // Line-list reply: the entry with the same direction, id and name as route replaces
            // the partial Route built in enterRouteStation and becomes the current route. The
            // station screen opens only if the list is not empty.
            List<Route> lstLine = AppBundle.getLstLine();

            for (int s = 0; s < lstLine.size(); s++) {
                if((lstLine.get(s).getUpAndDown()==route.getUpAndDown()&&lstLine.get(s).getRouteId().equals(route.getRouteId())
                        &&lstLine.get(s).getLineName().equals(route.getLineName())
                ))
                {
                    route = lstLine.get(s);
                    AppBundle.setCurrentRoute(route);
                }
            }
            if(lstLine.size()!=0){
                Intent intent = new Intent();

                intent.putExtra("stationInt", stationInt);
                intent.setClass(this, RouteStationActivity.class);
                startActivity(intent);
            }
        } else if(action.equals("com.telnetro.app.tcp0xA3")){
            // Handled like tcp0x53, except that the station screen opens even when the line list
            // is empty.
            List<Route> lstLine = AppBundle.getLstLine();

            for (int s = 0; s < lstLine.size(); s++) {
                if((lstLine.get(s).getUpAndDown()==route.getUpAndDown()&&lstLine.get(s).getRouteId().equals(route.getRouteId())&&lstLine.get(s).getLineName().equals(route.getLineName())))
                {
                    route = lstLine.get(s);
                    AppBundle.setCurrentRoute(route);
                }
            }
            Intent intent = new Intent();

            intent.putExtra("stationInt", stationInt);
            intent.setClass(this, RouteStationActivity.class);
            startActivity(intent);
        }else if (action.equals("com.telnetro.app.tcp0x55")) {
            // Only a reply to solutionReverse swaps the labels. With from A and to B, the reverse
            // request asks for B to A, and this branch then shows B and A. A reply to the onCreate
            // request leaves the labels as they were.
            if (mSolutionReverse) {
                mSolutionReverse = false;
                String cacheFrom = mTvTransferFrom.getText().toString();
                mTvTransferFrom.setText(mTvTransferTo.getText());
                mTvTransferTo.setText(cacheFrom);
            } else {
                String cacheFrom = mTvTransferFrom.getText().toString();
                mTvTransferFrom.setText(cacheFrom);
                mTvTransferTo.setText(mTvTransferTo.getText());
            }

            // The shared list is cleared and refilled so the adapter shows the new plans. The
            // follow icon is then recomputed for the pair, which may now be swapped.
            mSolutionList.clear();
            mSolutionList.addAll(AppBundle.getLstSolution());
            mAdapter.notifyDataSetChanged();

            mRouteFollow = TansferSolutionIsFollow(mTvTransferFrom.getText().toString(),
                    mTvTransferTo.getText().toString());
            if (mRouteFollow) {
                mBtnTitleMore.setImageResource(R.mipmap.icon_follow_sel);
            } else {
                mBtnTitleMore.setImageResource(R.mipmap.icon_follow_nor);
            }
        }
    }

    public void solutionReverse() {
        // The flag is set before sending so that the reply can tell a reversal from an ordinary
        // search. The labels themselves change only when that reply arrives.
        mSolutionReverse = true;
        String toStation = mTvTransferTo.getText().toString();
        String fromStation = mTvTransferFrom.getText().toString();
        mTcpRequestTask.tcpRequestTransferSolution(toStation, fromStation);
    }
    public void enterRouteStation(Transfer ts){
        // Only the id, the direction and the name are copied from the leg. The full Route is later
        // picked out of the line-list reply in onReceive by these three fields.
        route = new Route();
        route.setRouteId(ts.getRouteId());
        route.setUpAndDown(ts.getUpAndDown());
        route.setLineName(ts.getRouteName());
        AppBundle.setCurrentRoute(route);
        mTcpRequestTask.tcpRequestRouteStation(route);
    }
    List<String> from;
    List<String> to;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail screen returning OK triggers a reverse search here.
        if (resultCode == RESULT_OK){
            solutionReverse();}

        super.onActivityResult(requestCode, resultCode, data);
    }
}
