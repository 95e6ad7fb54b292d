/*
 * Lists saved measurements as text rows. Refresh has MainActivity reload its static date and rate
 * lists, then rebuilds the adapter, pairing date i with rate i. It runs when the view is made and
 * whenever the fragment is shown again.
 */
package com.prirozo.heartratexhx;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.liubowang.heartrate.R;

/**
 * The history tab: each saved measurement, its date and rate, in the order saved.
 */
public class HistoryFragment extends Fragment {

    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_history, container, false);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        refresh();
        return list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show keep the existing view, so onCreateView won't run again to pick up
        // measurements saved in the meantime.
        if (!hidden) refresh();
    }

    private void refresh() {
        ((MainActivity) getActivity()).loadHistory();
        // Clearing first stops each refresh from adding the rows a second time.
        adapter.clear();
        for (int i = 0; i < MainActivity.dateList.size(); i++) {
            adapter.add(getString(R.string.history_row, MainActivity.dateList.get(i), MainActivity.rateList.get(i)));
        }
    }
}
