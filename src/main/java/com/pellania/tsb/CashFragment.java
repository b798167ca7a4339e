/*
 * Inflates the cash tab and wires its button to open YCashActivity. Each time the fragment
 * resumes, it sends two requests: getUser, whose reply sets the balance text from YUser's info,
 * and getFundDetail, whose reply rebuilds the list. Because both run in onResume, the balance and
 * the list are reloaded whenever the tab comes back, for example after a withdrawal. A reply
 * updates the views only when success is "1".
 */
package com.pellania.tsb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cash tab: the withdrawable balance, the fund details and the way to the withdrawal screen.
 */
public class CashFragment extends Fragment {

    private TextView mTVMoney;
    private ListView mListView;

    public CashFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash, container, false);
        mTVMoney = view.findViewById(R.id.textView);
        mListView = view.findViewById(R.id.listView);
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), YCashActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Requests are sent again on every resume, not only once in onCreateView.
        super.onResume();
        // getUser also loads the config that YCashActivity shows.
        YUser.getInstance().getUser(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                if (bean.success.equals("1")) {
                    mTVMoney.setText(YUser.getInstance().getInfo().getMoney());
                }
            }
        });
        YUser.getInstance().getFundDetail("1", "0", new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                if (bean.success.equals("1")) {
                    // Each fund entity becomes a map keyed by the names that the SimpleAdapter
                    // below binds.
                    List<Map<String, String>> list = new ArrayList<>();
                    for (YFundEntity entity : (List<YFundEntity>) bean.data.getList()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("money", entity.getMoney());
                        map.put("remarks", entity.getRemarks());
                        map.put("inputtime", entity.getInputtime());
                        list.add(map);
                    }
                    // Keys map to views by position: remarks to textView1, money to textView2 and
                    // inputtime to textView4, reusing the list_item_apprentice row layout.
                    mListView.setAdapter(new SimpleAdapter(getActivity(), list, R.layout.list_item_apprentice,
                            new String[]{"remarks", "money", "inputtime"}, new int[]{R.id.textView1, R.id.textView2, R.id.textView4}));
                }
            }
        });
    }
}
