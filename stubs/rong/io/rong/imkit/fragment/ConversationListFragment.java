/*
 * Stand-in for the RongCloud IM SDK's ConversationListFragment (not served by any registry): a
 * support-v4 Fragment with a ListView of the conversations started so far, limited to the
 * conversation types named as query parameters of the URI given to setUri. Each row shows the
 * user name (from RongIM's user info cache or the registered UserInfoProvider, else the target id).
 * A tap goes to the registered ConversationListBehaviorListener; if it does not consume it, the
 * conversation opens.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ConversationListFragment extends Fragment {

    private Uri uri;
    private ListView listView;
    private final List<Conversation> rows = new ArrayList<Conversation>();
    private boolean refreshPosted;

    /** Store changes (and answers of the user info provider) redraw the list once, after the current work. */
    private final Runnable storeObserver = new Runnable() {
        @Override
        public void run() {
            postRefresh();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
        postRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = rows.get(position);
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                if (listener == null || !listener.onConversationClick(getActivity(), view,
                        new UIConversation(conversation.getTargetId()))) {
                    RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                            conversation.getTargetId(), conversation.getConversationTitle());
                }
            }
        });
        RongIM.getInstance().addStoreObserver(storeObserver);
        postRefresh();
        return listView;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeStoreObserver(storeObserver);
        listView = null;
        super.onDestroyView();
    }

    private void postRefresh() {
        if (refreshPosted) {
            return;
        }
        refreshPosted = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                refreshPosted = false;
                refresh();
            }
        });
    }

    private void refresh() {
        if (uri == null || listView == null) {
            return;
        }
        Set<String> shownTypes = uri.getQueryParameterNames();
        List<Conversation> shown = new ArrayList<Conversation>();
        for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList()) {
            if (shownTypes.contains(c.getConversationType().getName())) {
                shown.add(c);
            }
        }
        List<String> names = new ArrayList<String>();
        for (Conversation c : shown) {
            UserInfo info = RongIM.getInstance().findUserInfo(c.getTargetId());
            names.add(info != null && info.getName() != null ? info.getName() : c.getTargetId());
        }
        if (listView == null) {
            return;
        }
        rows.clear();
        rows.addAll(shown);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }
}
