/*
 * Shows the signed-in user's followed people as a list sorted and grouped by first letter, with a
 * side letter bar for jumping, a tap that opens a private chat and a swipe button that unfollows.
 * initView starts a background fetch that fills siteBeans in server order. filledData builds one
 * SortModel per entry holding its original index and group letter, and PinyinComparator sorts
 * them. siteBeans2 is then rebuilt in that sorted order for the adapter. SourceDateList and
 * siteBeans2 share positions: each row takes its person from siteBeans2 and its group letter from
 * SourceDateList at the same index, so both lists must always be changed together.
 */
package com.veltatia.americanbroker.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.base.BaseActivity;
import com.veltatia.americanbroker.adapter.base.BaseListAdapter;
import com.veltatia.americanbroker.bean.FocusPeopleEntity;
import com.veltatia.americanbroker.bean.GetCobberDataBean;
import com.veltatia.americanbroker.bean.GetCobberMessageBean;
import com.veltatia.americanbroker.servers.MyInfoService;
import com.veltatia.americanbroker.servers.SearchService;
import com.veltatia.americanbroker.sortlist.CharacterParser;
import com.veltatia.americanbroker.sortlist.PinyinComparator;
import com.veltatia.americanbroker.sortlist.SortModel;
import com.veltatia.americanbroker.utils.DragListView;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.JsonParser;
import com.veltatia.americanbroker.utils.LMSharedPref;
import com.veltatia.americanbroker.utils.Menu;
import com.veltatia.americanbroker.utils.MenuItem;
import com.veltatia.americanbroker.utils.SlideAndDragListView;
import com.veltatia.americanbroker.utils.StringUtils;
import com.veltatia.americanbroker.utils.TextUtil;
import com.veltatia.americanbroker.weight.SideBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注的人列表
 */
public class AddressBookActivity extends BaseActivity implements View.OnClickListener,
	SideBar.OnIndexTouchListener, SlideAndDragListView.OnListItemLongClickListener, DragListView.OnDragListener,
	SlideAndDragListView.OnSlideListener, SlideAndDragListView.OnListItemClickListener,
	SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnItemDeleteListener {
    private FrameLayout mListFrame;
    private SlideAndDragListView mListView;
    private ContactAdapter mAdapter;
    private long mCorpId;
    private DisplayImageOptions mOptions;
    private TextView mEmptyView;
    private final static int DEFAULT_MODE = 0;
    private final static int SEARCH_MODE = 1;
    private int mode = DEFAULT_MODE;
    /**
     * Entries in server order; each SortModel index points into this list, so it must not change
     * between filledData and the rebuild of siteBeans2.
     */
    private ArrayList<FocusPeopleEntity> siteBeans = new ArrayList<FocusPeopleEntity>();
    /**
     * The same entries in sorted order; this instance is given to the adapter and the drag
     * listener, and item clicks and unfollow index into it.
     */
    private ArrayList<FocusPeopleEntity> siteBeans2 = new ArrayList<FocusPeopleEntity>();

    private Menu mMenuList;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * One SortModel per entry, in the same order as siteBeans2; it supplies the group letter for
     * each row.
     */
    private List<SortModel> SourceDateList;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private SideBar mSideBar;
    private TextView dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentLayout(R.layout.address_book);
	setNeedBackGesture(true);
	// mListFrame is only assigned in findViewById(), so that method must have run before this line
	// or the field is still null.
	mListFrame.setVisibility(View.VISIBLE);
	// initMenu must come first, because initUiAndListener hands mMenuList to the list view.
	initMenu();
	initUiAndListener();
    }

    @Override
    protected void findViewById() {
	// 实例化汉字转拼音类
	characterParser = CharacterParser.getInstance();

	pinyinComparator = new PinyinComparator();

	mSideBar = (SideBar) findViewById(R.id.side_bar);
	mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

	    @Override
	    public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = mAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
		    mListView.setSelection(position);
		}

	    }
	});

	dialog = (TextView) findViewById(R.id.dialog_txt);
	mSideBar.setTextView(dialog);
	mListFrame = (FrameLayout) findViewById(R.id.list_fl);
	mEmptyView = (TextView) findViewById(R.id.empty_view);
	mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_head_img)
		.showImageForEmptyUri(R.drawable.ic_head_img)
		.showImageOnFail(R.drawable.ic_head_img).cacheInMemory(true)
		.cacheOnDisc(true).build();
	// The adapter starts without data; setList supplies siteBeans2 once the fetch succeeds.
	mAdapter = new ContactAdapter(null);
    }

    @Override
    protected void  initListener() {

    }

    @Override
    protected void initView() {
	rightBtn.setVisibility(View.GONE);
	setActivityTitle("关注的人");
	// Requests page 1 with a page size of 200 for the current uid; only this one page is ever
	// requested.
	getFocus(LMSharedPref.getAppInfo().getUid(), "1", "200");
    }

    private void getFocus(final String uid, final String pageIndex,
	    final String pageSize) {
	new AsyncTask<String, Void, String>() {
	    @Override
	    protected void onPostExecute(String s) {
		super.onPostExecute(s);
		dismissLoading();
		try {
		    // A null response only dismisses the loading view; no message is shown.
		    if (s != null) {
			JSONObject defaultJson = new JSONObject(s);
			if (defaultJson.getInt("code") == 200) {
			    // The payload is nested: the "data" string is parsed as a JSON object, and its
			    // "result" string is deserialized into the entity.
			    String resString = new JSONObject(defaultJson
				    .optString("data")).optString("result");
			    FocusPeopleEntity.FocusPeopleChEntity enti = JsonParser
				    .deserializeByJson(resString,
					    FocusPeopleEntity.FocusPeopleChEntity.class);
			    if (enti != null
				    && TextUtil.isValidate(enti.domains)) {
				// Both lists are cleared first so a repeated fetch replaces the rows instead of
				// appending to them.
				siteBeans.clear();
				siteBeans2.clear();
				siteBeans.addAll(enti.domains);
				setNeedBackGesture(false);
				SourceDateList = filledData(siteBeans);
		    		// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				// Rebuilds the display list in sorted order, e.g. siteBeans [张三 with letter Z, 李四
				// with letter L] gives models (0,Z),(1,L); sorting gives L then Z, so siteBeans2
				// becomes [李四, 张三].
				for(SortModel model : SourceDateList){
				    siteBeans2.add(siteBeans.get(model.getIndex()));
				}

				mAdapter.setList(siteBeans2);
				if (siteBeans.size() != 0) {
				    mEmptyView.setVisibility(View.GONE);
				}

				mAdapter.notifyDataSetChanged();
			    } else {
				toast("亲，你还没有关注过他人！");
			    }
			} else {
			    toast("服务端出现异常，请求数据失败！");
			}

		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		    toast("服务端出现异常，请求数据失败！");
		}
	    }

	    @Override
	    protected void onPreExecute() {
		showLoading();
	    }

	    @Override
	    protected String doInBackground(String... params) {
		return MyInfoService.getFocusPeople(params[0],params[1],params[2]);
	    }
	}.execute(uid,pageIndex,pageSize);

    }

    @Override
    public void onClick(View v) {
    }

    public void initMenu() {
	// One red "取消关注" button, sized from dimension resources, is added for direction -1;
	// onMenuItemClick handles it.
	mMenuList = new Menu(new ColorDrawable(Color.WHITE), true, 0);
	mMenuList.addItem(new MenuItem.Builder()
		.setWidth(
			(int) getResources().getDimension(R.dimen.slv_item_bg_btn2_width))
		.setBackground(new ColorDrawable(Color.RED)).setText("取消关注")
		.setDirection(-1).setTextColor(Color.WHITE)
		.setTextSize((int) getResources().getDimension(R.dimen.txt_qq)).build());
    }

    @Override
    public void onTouch(int position, String message) {

    }

    @Override
    public void onTouchCancel() {

    }
    /**
     * Asks the server, using the stored token and own uid, whether the target restricts messages.
     * If isTake is true and isFollowMe is the string "false", a refusal toast is shown. Otherwise
     * a private RongIM conversation with the target id opens. A null bean shows a server error
     * toast.
     */
    private void getIsOpenLock(final String id) {
	new AsyncTask<String, Void, GetCobberMessageBean>() {
	    @Override
	    protected void onPreExecute() {
		showLoading();
		super.onPreExecute();
	    }

	    @Override
	    protected GetCobberMessageBean doInBackground(String... strings) {
		return SearchService.getIsOpenLock(LMSharedPref
			.getAppInfo()
			.getMineToken(), LMSharedPref
			.getAppInfo().getUid(),id);
	    }

	    @Override
	    protected void onPostExecute(GetCobberMessageBean bean) {
		super.onPostExecute(bean);
		dismissLoading();
		if (bean != null) {
		    if (bean.getData().getResult().isTake == true) {
			// isFollowMe is compared as text, so only the exact string "false" blocks the chat.
			if (bean.getData().getResult().isFollowMe.equals("false")) {
			    Toast.makeText(AddressBookActivity.this,"抱歉，对方只接受关注的人的消息",Toast.LENGTH_SHORT).show();
			} else {
			    RongIM.getInstance().startConversation(AddressBookActivity.this, Conversation.ConversationType.PRIVATE,id,"聊天标题");
			}
		    } else {
			RongIM.getInstance().startConversation(AddressBookActivity.this, Conversation.ConversationType.PRIVATE,id,"聊天标题");
		    }
		} else {
		    Toast.makeText(AddressBookActivity.this, "服务器异常",Toast.LENGTH_SHORT).show();
		}
	    }
	}.execute();
    }

    public void initUiAndListener() {
	mListView = (SlideAndDragListView) findViewById(R.id.contact_list);
	mListView.setMenu(mMenuList);
	mListView.setAdapter(mAdapter);
	mListView.setOnListItemLongClickListener(this);
	// The drag listener gets the same siteBeans2 instance the adapter shows, so removals made here
	// are seen by both.
	mListView.setOnDragListener(this, siteBeans2);
	mListView.setOnListItemClickListener(this);
	mListView.setOnSlideListener(this);
	mListView.setOnMenuItemClickListener(this);
	mListView.setOnItemDeleteListener(this);
    }

    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
	// Sends the unfollow request for the tapped person and removes the row right away, without
	// waiting for the server result. The same index is then removed from SourceDateList so group
	// letters stay aligned with the remaining rows.
	getNoCobberData(siteBeans2.get(itemPosition).id);
	siteBeans2.remove(itemPosition);
	// 保持分组字母数据与列表数据同步
	if (SourceDateList != null && itemPosition < SourceDateList.size()) {
	    SourceDateList.remove(itemPosition);
	}
	mAdapter.notifyDataSetChanged();
	return 0;
    }

    /**
     * Maps a menu button and direction to a code: direction -1 maps buttons 0, 1 and 2 to 2, 0 and
     * 1; direction 1 maps button 0 to 1; everything else gives 0.
     */
    private int clickMenuBtn0(int buttonPosition, int direction) {
	switch (direction) {
	case -1:
	    switch (buttonPosition) {
	    case 0:
		return 2;
	    case 1:
		return 0;
	    case 2:
		return 1;
	    default:
		return 0;
	    }
	case 1:
	    switch (buttonPosition) {
	    case 0:
		return 1;
	    default:
		return 0;
	    }
	default:
	    return 0;
	}
    }

    /**
     * Like clickMenuBtn0, except that direction -1 maps button 1 to 1, and any button other than 0
     * or 1 to 0.
     */
    private int clickMenuBtn1(int buttonPosition, int direction) {
	switch (direction) {
	case -1:
	    switch (buttonPosition) {
	    case 0:
		return 2;
	    case 1:
		return 1;
	    default:
		return 0;
	    }
	case 1:
	    switch (buttonPosition) {
	    case 0:
		return 1;
	    default:
		return 0;
	    }
	default:
	    return 0;
	}
    }

    /**
     *  点击列表项的响应函数.
     */
    @Override
    public void onListItemClick(View v, int position) {
	// The position indexes the sorted list siteBeans2, so the id matches the row the user sees.
	getIsOpenLock(siteBeans2.get(position).id);
    }
    @Override
    public void onListItemLongClick(View view, int position) {

    }

    @Override
    public void onSlideOpen(View view, View parentView, int position, int direction) {
    }


    @Override
    public void onSlideClose(View view, View parentView, int position, int direction) {
    }



    @Override
    public void onDragViewStart(int position) {

    }

    @Override
    public void onDragViewMoving(int position) {

    }

    @Override
    public void onDragViewDown(int position) {

    }

    @Override
    public void onItemDelete(View view, int position) {
    }

    /**
     * Only reports the server result in a toast; the row has already been removed locally, so a
     * failure does not bring it back.
     */
    private void getNoCobberData(final String id) {
	new AsyncTask<String, Void, GetCobberDataBean>() {
	    @Override
	    protected void onPreExecute() {
		showLoading();
		super.onPreExecute();
	    }

	    @Override
	    protected GetCobberDataBean doInBackground(String... strings) {
		return SearchService.getNoCobberData(LMSharedPref
			.getAppInfo()
			.getMineToken(), LMSharedPref
			.getAppInfo().getUid(),id);
	    }

	    @Override
	    protected void onPostExecute(GetCobberDataBean bean) {
		super.onPostExecute(bean);
		dismissLoading();
		if (bean != null) {
		    if (bean.getData().isResult()) {
			toast("取消关注成功");
		    } else {
			toast("取消关注失败");
		    }
		} else {
		    toast("服务器异常");
		}
	    }
	}.execute();
    }


    /**
     * Caches one row's views in the row's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
	/** 分组标题 */
	TextView pinnedTxt;
	/** 真实姓名 */
	TextView realNameTxt;
	/** 认证 */
	TextView authority;
	LinearLayout addressBookLayout;
	ImageView headimage;
	RatingBar start;
	View hint;
    }

    /**
     * A section number here is the char code of a row's group letter, not a sequential index.
     */
    private class ContactAdapter extends BaseListAdapter<FocusPeopleEntity> implements SectionIndexer{
	public ContactAdapter(ArrayList<FocusPeopleEntity> list) {
	    super(list);

	}

		@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    // Recycled rows keep earlier contents, so every branch below sets each view's text or
	    // visibility explicitly.
	    if (convertView == null) {
		holder = new ViewHolder();
		convertView = getLayoutInflater().inflate(
			R.layout.address_book_item_new, null);
		holder.addressBookLayout = (LinearLayout) convertView
			.findViewById(R.id.address_book_layout);
		holder.pinnedTxt = (TextView) convertView.findViewById(R.id.pinned_txt);
		holder.realNameTxt = (TextView) convertView.findViewById(R.id.name_txt);
		holder.authority = (TextView) convertView.findViewById(R.id.textView2);
		holder.headimage =(ImageView)convertView.findViewById(R.id.headimage);
		holder.start = (RatingBar)convertView.findViewById(R.id.ratingBar1);
		holder.hint = (View)convertView.findViewById(R.id.hintView);
		convertView.setTag(holder);
	    } else {
		holder = (ViewHolder) convertView.getTag();
	    }
	    final FocusPeopleEntity userInfo = mAdapterDatas.get(position);
		// A header shows only on the first row of its letter: with letters [L, L, Z], row 1 has
		// section 'L', getPositionForSection('L') returns 0, so row 1 hides its header.
		int section = getSectionForPosition(position);
		if(position == getPositionForSection(section)){
		    holder.pinnedTxt.setVisibility(View.VISIBLE);
		    holder.pinnedTxt.setText(SourceDateList.get(position).getSortLetters());
		    holder.hint.setVisibility(View.VISIBLE);
		}else{
		    holder.pinnedTxt.setVisibility(View.GONE);
		    holder.hint.setVisibility(View.GONE);
		}

		if (userInfo.usernameEn != null
			&& userInfo.usernameZh != null) {
		    String nameKeywords = (userInfo.usernameEn + StringUtils.getPinYin(userInfo.usernameZh)).trim();
		} else if (userInfo.usernameEn == null && userInfo.usernameZh != null) {
		    String nameKeywords = StringUtils.getPinYin(userInfo.usernameZh);
		} else if(userInfo.usernameEn != null && userInfo.usernameZh == null){
		    String nameKeywords = userInfo.usernameEn;
		}
		// Rank label. "卖家" hides the stars. "买家" with a rating maps "4" to 中级, "5" to 高级 and
		// anything else to 初级. Other roles with a rating get a star prefix from the rating's
		// integer part, so "3.7" becomes 3, giving "三星" plus the role. Without a rating the role
		// is shown as is. A blank role clears the label and shows the stars.
		if(TextUtil.isValidate(userInfo.authority)){
		    if(userInfo.authority.equals("卖家")){
			holder.start.setVisibility(View.GONE);
		    }
		    else {
			holder.start.setVisibility(View.VISIBLE);
		    }
		    if(userInfo.authority.equals("买家") && userInfo.rating != null){
			if(userInfo.rating.equals("4")){
			    holder.authority.setText("中级买家");
			}
			else if(userInfo.rating.equals("5")){
			    holder.authority.setText("高级买家");
			}
			else {
			    holder.authority.setText("初级买家");
			}
		    }
		    else if(userInfo.rating != null && !userInfo.authority.equals("卖家")){
			switch ((int) Float.parseFloat(userInfo.rating)) {
			case 1:
			    holder.authority.setText("一星" + userInfo.authority);
			    break;
			case 2:
			    holder.authority.setText("二星" + userInfo.authority);
			    break;
			case 3:
			    holder.authority.setText("三星" + userInfo.authority);
			    break;
			case 4:
			    holder.authority.setText("四星" + userInfo.authority);
			    break;
			case 5:
			    holder.authority.setText("五星" + userInfo.authority);
			    break;
			default:
			    holder.authority.setText(userInfo.authority);
			    break;
			}
		    }else{
			holder.authority.setText( userInfo.authority);
		    }
		} else {
		    holder.authority.setText("");
		    holder.start.setVisibility(View.VISIBLE);
		}
		// Shows the English name, then a space and the Chinese name when both are present.
		// setText("") first clears a recycled row when no English name exists.
		if (TextUtil.isValidate(userInfo.usernameEn)) {
		    holder.realNameTxt.setText(userInfo.usernameEn);
		    if(TextUtil.isValidate(userInfo.usernameZh)){
			holder.realNameTxt.append(" " + userInfo.usernameZh);
		    }else{
			holder.realNameTxt.append("");
		    }
		} else {
		    holder.realNameTxt.setText("");
		    if(TextUtil.isValidate(userInfo.usernameZh)){
			holder.realNameTxt.append(userInfo.usernameZh);
		    }else{
			holder.realNameTxt.append("");
		    }
		}
		// A missing rating resets the bar to 0, so a recycled row never keeps the previous
		// person's stars.
		if (TextUtil.isValidate(userInfo.rating)) {
		    holder.start.setRating(Float.valueOf(userInfo.rating));
		}else{
		    holder.start.setRating(0);
		}
		ImageLoader.getInstance().displayImage(userInfo.avatar,holder.headimage,ImageLoaderUtils.getHeadOptions());

	    return convertView;
	}

	    @Override
	    public Object[] getSections() {
		return null;
	    }

	    @Override
	    public int getPositionForSection(int sectionIndex) {
		// Scans rows from the top and returns the first whose uppercased group letter equals the
		// char code, or -1. getView calls it for every row it binds, so each bind costs a pass
		// over the list.
		for (int i = 0; i < getCount(); i++) {
		    String sortStr = SourceDateList.get(i).getSortLetters();
		    char firstChar = sortStr.toUpperCase().charAt(0);
		    if (firstChar == sectionIndex) {
			return i;
		    }
		}

		return -1;
	    }

	    @Override
	    public int getSectionForPosition(int position) {
		// Returns the group letter's raw char, with no uppercasing; filledData already stores an
		// uppercase letter or "#".
		return SourceDateList.get(position).getSortLetters().charAt(0);
	    }
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(ArrayList<FocusPeopleEntity> date){
	// Builds one model per entry, storing its Chinese name and original index. The group letter is
	// the first character of characterParser.getSelling's result, uppercased: if the result starts
	// with "z" the letter is "Z", and one starting with a digit gives "#".
	List<SortModel> mSortList = new ArrayList<SortModel>();

	for(int i=0; i<date.size(); i++){
	    SortModel sortModel = new SortModel();
	    sortModel.setName(date.get(i).usernameZh);
	    sortModel.setIndex(i);
	     //汉字转换成拼音
	     String pinyin = characterParser.getSelling(date.get(i).usernameZh);
	     String sortString = pinyin.substring(0, 1).toUpperCase();

	    // 正则表达式，判断首字母是否是英文字母
	    if(sortString.matches("[A-Z]")){
		sortModel.setSortLetters(sortString.toUpperCase());
	    }else{
		sortModel.setSortLetters("#");
	    }

	    mSortList.add(sortModel);
	}
	return mSortList;

    }

}
