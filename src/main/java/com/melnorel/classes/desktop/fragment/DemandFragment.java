/*
 * Shows four default Test_DemandInfo entries in a ListView built in code, with
 * DemandListViewAdapter turning each entry into a row.
 */
package com.melnorel.classes.desktop.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melnorel.classes.desktop.adapter.DemandListViewAdapter;
import com.melnorel.classes.entity.Test_DemandInfo;

import java.util.ArrayList;
import java.util.List;

public class DemandFragment extends Fragment {

    List<Test_DemandInfo> demandInfoList = new ArrayList<>();

    /**
     * The list is filled once for each fragment instance, so every view created later shows the
     * same four entries.
     */
    public DemandFragment() {
        demandInfoList.add(new Test_DemandInfo());
        demandInfoList.add(new Test_DemandInfo());
        demandInfoList.add(new Test_DemandInfo());
        demandInfoList.add(new Test_DemandInfo());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The ListView is created directly rather than inflated from a layout, and it is the
        // fragment's whole view.
        ListView lv = new ListView(getActivity());

        DemandListViewAdapter demandListViewAdapter = new DemandListViewAdapter(getActivity(), demandInfoList);

        lv.setAdapter(demandListViewAdapter);

        return lv;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
