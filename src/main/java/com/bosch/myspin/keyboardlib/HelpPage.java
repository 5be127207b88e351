/*
 * Help page of the info menu. It shows the header titled Help and lists the FAQ topics that
 * FaqContentLoader returns for the launcher's current region. Tapping a topic builds a
 * DeviceListFragment from that topic's bundle and hands it to the page listener to show. The
 * page's listener from PageFragment is passed to both the header and the child fragment, so
 * navigation goes through one path.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.launcherlib.MySpinLauncher;

/**
 * Help page of the info menu: the FAQ topics for the current region and language; a topic opens the list of its
 * questions.
 */
public class HelpPage extends PageFragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(LayoutIds.fragmentLayout, container, false);
        final SubPageHeaderView header = root.findViewById(ViewIds.subPageHeader);
        header.setTitle(getString(ResourceIds.RESOURCE_HELP));
        // The header's navigation is routed through the same listener that later shows the
        // questions.
        header.setListener(listener);

        final ListView list = root.findViewById(ViewIds.itemList);
        // requireLauncher is called when the view is created, so the launcher must be available by
        // then.
        list.setAdapter(new ArrayAdapter<>(getActivity(), LayoutIds.layoutSimpleRow,
                new FaqContentLoader(getActivity()).getTopics(MySpinLauncher.getInstance().requireLauncher().getCurrentRegion())));
        list.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The adapter holds the objects returned by getTopics, which are cast back to Quiz here.
        final Quiz topic = (Quiz) parent.getItemAtPosition(position);
        final DeviceListFragment questions = new DeviceListFragment();
        // The child fragment receives the tapped topic only through this bundle.
        questions.setArguments(topic.toBundle());
        questions.setListener(listener);
        listener.showFragment(questions, true);
    }
}
