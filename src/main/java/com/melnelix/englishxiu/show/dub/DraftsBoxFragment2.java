/*
 * Shows locally stored dub results in a vertical list and drops any entry whose video file is no
 * longer on disk. onCreateView inflates the layout and finds the RecyclerView. onResume then calls
 * loadDrafts each time the fragment becomes visible: it reads all rows from DubResultDao, deletes
 * rows whose file is missing, and installs a new adapter over what remains.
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
import com.melnelix.englishxiu.show.adapter.UnuploadedDubAdapter;
import com.melnelix.englishxiu.show.db.DubResultDao;
import com.melnelix.englishxiu.show.model.DubResultEntity;

import java.io.File;
import java.util.ArrayList;

public class DraftsBoxFragment2 extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private UnuploadedDubAdapter adapter;
    private ArrayList<DubResultEntity> draftList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params from the XML are not
        // resolved against the container.
        rootView = View.inflate(getActivity(), R.layout.fragment_drafts_box, null);

        initView();

        return rootView;
    }

    private void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv);

    }

    /**
     * Builds a new list and a new adapter on every call instead of updating the old one. It
     * depends on recyclerView having been set in onCreateView, which runs before onResume.
     */
    private void loadDrafts() {
        draftList = DubResultDao.getInstance(getActivity()).getAll();
        // A missing result is treated as an empty list so that the adapter is still replaced.
        if (draftList == null) {
            draftList = new ArrayList<DubResultEntity>();
        }
        // Walks from the end so that remove(i) only shifts entries already checked; e.g. with
        // three drafts where index 1 is missing, removing it moves the old index 2 down to 1,
        // which the loop has already visited.
        for (int i = draftList.size() - 1; i >= 0; i--) {
            DubResultEntity entity = draftList.get(i);
            // Whether the file exists on disk is the only test for keeping a draft.
            File file = new File(entity.getVideo_path());
            if (!file.exists()) {
                //删除数据库中的数据
                DubResultDao.getInstance(getActivity()).deleteByPath(entity.getVideo_path());
                draftList.remove(i);
            }
        }
        adapter = new UnuploadedDubAdapter(getActivity(), draftList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDrafts();
    }
}
