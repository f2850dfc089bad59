/*
 * Builds the "Me" tab as a list whose labels come from NAMES, followed by one final language row.
 * A tapped row's position is used as an index into SCREENS, so rows before the last open the
 * matching screen. The last row opens a language dialog, and the choice made there is saved in
 * preferences.
 */
package com.telnetro.bus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.activity.LoginActivity;
import com.telnetro.bus.activity.NumberSearchActivity;
import com.telnetro.bus.activity.RouteSearchActivity;
import com.telnetro.bus.activity.SetAnnountActivity;
import com.telnetro.bus.activity.SetChangeCityActivity;
import com.telnetro.bus.activity.SetComplaintActivity;
import com.telnetro.bus.activity.SetOpinionActivity;
import com.telnetro.bus.activity.SetToolSetActivity;
import com.telnetro.bus.activity.ShareActivity;
import com.telnetro.bus.activity.TansferSearchActivity;
import com.telnetro.bus.base.BaseFragment;
import com.telnetro.bus.utils.PreferenceUtil;
import com.telnetro.bus.widget.dialog.SelectLanguageDlg;

import java.util.ArrayList;
import java.util.List;

/**
 * "Me" tab: one row per settings or tool screen, and a last row that picks the language.
 */
public class MeFragment extends BaseFragment {

    /**
     * Parallel to SCREENS: entry i labels the row that opens SCREENS[i], so both arrays must keep
     * the same order and length when a row is added or removed.
     */
    private static final int[] NAMES = {R.string.change_city, R.string.complaint, R.string.message_book,
            R.string.tool_set, R.string.announcement, R.string.share, R.string.login, R.string.route_search,
            R.string.query_license, R.string.transfer_search};
    /**
     * Ten screens, matching the ten names, so the rows at positions 0 to 9 each start one
     * activity.
     */
    private static final Class<?>[] SCREENS = {SetChangeCityActivity.class, SetComplaintActivity.class,
            SetOpinionActivity.class, SetToolSetActivity.class, SetAnnountActivity.class, ShareActivity.class,
            LoginActivity.class, RouteSearchActivity.class, NumberSearchActivity.class, TansferSearchActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ((TextView) view.findViewById(R.id.tvTitleText)).setText(getString(R.string.me));
        List<String> rows = new ArrayList<>();
        for (int name : NAMES) {
            rows.add(getString(name));
        }
        // Added after the loop, so the language row sits at index NAMES.length, which the click
        // handler reaches through its else branch.
        rows.add(getString(R.string.language));
        ListView lvMe = (ListView) view.findViewById(R.id.lvMe);
        // Each row uses the history_item layout and writes its text into tv_history_item.
        lvMe.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.history_item, R.id.tv_history_item, rows));
        lvMe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 10 screens, positions 0 to 9 open a screen and position 10, the language
                // row, falls through to the else branch; if NAMES grew longer than SCREENS, the
                // extra rows would also open the language dialog.
                if (position < SCREENS.length) {
                    startActivity(new Intent(getActivity(), SCREENS[position]));
                } else {
                    selectLanguage();
                }
            }
        });
        return view;
    }

    private void selectLanguage() {
        // Declared final so the listener can read mLanguageOptional from this same dialog when it
        // reports back.
        final SelectLanguageDlg dlg = new SelectLanguageDlg(getActivity());
        dlg.showDialog(0, getString(R.string.language), "", new SelectLanguageDlg.LzNewDialogListener() {
            @Override
            public void onClick(int resFlg) {
                // 1 中文, 2 English; read by the route map and the station list
                if (resFlg == 1) {
                    // The selected option is saved only when resFlg is 1; any other flag leaves
                    // the stored LANGUAGE_TYPE unchanged.
                    PreferenceUtil.commitInt("LANGUAGE_TYPE", dlg.mLanguageOptional);
                }
            }
        });
    }
}
