/*
 * Shows the system messages handed in by the starting Intent and opens a detail screen for the one
 * tapped. onCreate takes the list bean from the "messege" extra, and the adapter draws each entry
 * straight from bean.data.domains. findViewById must run before initView and initListener, because
 * both use listview and getView sizes rows from the metrics it fills. A tap keeps that row's
 * unread marker and fetches the message by id on a background task. On a 200 reply the marker is
 * hidden and SystemMessegeItem starts with the parsed bean under "key".
 */
package com.veltatia.americanbroker.activity.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.bean.SystemMessegeBean;
import com.veltatia.americanbroker.bean.SystemMessegeListBean;
import com.veltatia.americanbroker.bean.SystemMessegeListItem;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.utils.JsonParser;
import com.veltatia.americanbroker.utils.TextUtil;

public class SystemMessege extends BaseActivity {
    private ListView listview;
    /**
     * Filled in findViewById; getView uses its height to size every row.
     */
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Unread marker of the most recently tapped row, kept so the request callback can hide it once
     * the server answers.
     */
    private ImageView imageView;
    private SystemMessegeListBean bean;
    /**
     * Reads bean.data.domains by position, so getView and the click listener index the same array.
     */
    BaseAdapter adapter = new BaseAdapter() {
        class ViewHolder {
            TextView title;
            TextView time;
            TextView content;
            ImageView showim;
        }

        ;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches child views only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SystemMessege.this).inflate(R.layout.systemmessegeitem, null);
                holder.title = (TextView) convertView.findViewById(R.id.systitle);
                holder.time = (TextView) convertView.findViewById(R.id.systime);
                holder.content = (TextView) convertView.findViewById(R.id.syscontent);
                holder.showim = (ImageView) convertView.findViewById(R.id.showimage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null entry is skipped, so the recycled view keeps whatever it last showed.
            if (bean.data.domains[position] != null) {
                // Each row is one eighth of the display height; for example, 1920 pixels gives
                // rows 240 pixels tall.
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        metrics.heightPixels / 8); //此处的参数是item项的样式
                convertView.setLayoutParams(param);
                SystemMessegeListItem item = bean.data.domains[position];
                holder.title.setText(item.title);
                holder.time.setText(item.updateTime);
                holder.content.setText(item.content);
                // The marker shows only when isRead is exactly "no". INVISIBLE keeps its space, so
                // text does not shift between read and unread rows.
                if (item.isRead.equals("no")) {
                    holder.showim.setVisibility(View.VISIBLE);
                } else {
                    holder.showim.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // Gives zero rows when TextUtil.isPresent rejects the array.
            return TextUtil.isPresent(bean.data.domains) ? bean.data.domains.length : 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bean is assigned only when the extra is present.
        if (getIntent().getExtras().get("messege") != null) {
            bean = (SystemMessegeListBean) getIntent().getExtras().get("messege");
        }
        setContentLayout(R.layout.activity_system_messege);
    }

    @Override
    protected void findViewById() {
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        listview = (ListView) findViewById(R.id.systemmessegelist);
    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row view passed in is the tapped one, so this finds that row's marker.
                imageView = (ImageView) view.findViewById(R.id.showimage);
                getSystemMessege(bean.data.domains[i].id);
            }
        });
    }

    @Override
    protected void initView() {
        rightBtn.setVisibility(View.GONE);
        setActivityTitle("系统消息");
        listview.setAdapter(adapter);
    }

    private void getSystemMessege(final String id) {
        new AsyncTask<String, Void, String>() {
            protected void onPreExecute() {
                showLoading();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // Runs off the main thread; the raw response string goes to onPostExecute.
                return MyInfoService.getSystemMessege(id);
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dismissLoading();
                // An invalid result shows the maintenance toast; a valid one is parsed as the
                // detail bean.
                if (TextUtil.isValidate(result)) {
                    // This local bean shadows the list field and holds only the single message's
                    // detail.
                    SystemMessegeBean bean = JsonParser.deserializeByJson(result, SystemMessegeBean.class);
                    // Any other code does nothing beyond the dismissed loading indicator.
                    if (bean.code == 200) {
                        imageView.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent(SystemMessege.this, SystemMessegeItem.class);
                        intent.putExtra("key", bean);
                        startActivity(intent);
                    }
                } else {
                    toast("服务端师兄正在维护！");
                }
            }
        }.execute();
    }
}
