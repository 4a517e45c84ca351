/*
 * Lists saved dub drafts in a RecyclerView. On every resume it rebuilds the list by scanning the
 * drafts directory with DraftsFileFilter. The filter adds a DraftsBoxEntity to this fragment's
 * drafts field for each accepted subfolder, then a new DraftsAdapter is built over that list. If
 * the drafts directory does not exist, the draft records in DraftsBoxDao are cleared instead.
 */
package com.melnelix.englishxiu.show.dub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.show.adapter.DraftsAdapter;
import com.melnelix.englishxiu.show.db.DraftsBoxDao;
import com.melnelix.englishxiu.show.model.DraftsBoxEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.Logger;

import java.io.File;
import java.util.ArrayList;

public class DraftsBoxFragment extends Fragment {
    private View rootView;
    /**
     * Package-visible so DraftsFileFilter can append to it while listFiles runs.
     */
    ArrayList<DraftsBoxEntity> drafts;

    private DraftsAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_drafts_box, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv);
    }


    /**
     * A fresh list on each call keeps a resume from repeating entries of the previous scan. The
     * array returned by listFiles is ignored; the filter fills drafts as a side effect.
     */
    private void loadDrafts() {
        drafts = new ArrayList<>();

        File file = new File(AppUtils.DRAFTS_DIR);
        // With no directory on disk, all stored draft records are cleared and drafts stays empty.
        if(!file.exists())
            DraftsBoxDao.getInstance(getActivity()).clear();
        else {
            file.listFiles(new DraftsFileFilter(this));
        }
    }
    /**
     * Must run after loadDrafts, because the adapter is built over the drafts list.
     */
    private void setupRecyclerView() {
        adapter = new DraftsAdapter(getActivity(),drafts);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info("tabtab","onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("tabtab","onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here makes drafts saved or deleted elsewhere appear when the user returns to
        // this screen.
        loadDrafts();
        setupRecyclerView();
        Logger.info("tabtab","onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("tabtab","onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("tabtab","onStop");
    }
}
