/*
 * Shows a seller's profile. onCreate reads a UserBean from the fragment arguments. onCreateView
 * then binds the views, sets up the click listeners and fills a one-row house listing and an empty
 * review list. It also writes the house and personal fields into text views and builds one pager
 * page for each property certificate. With three or more certificates, the pager adapter wraps
 * positions over those pages so they scroll without end, and tapping a certificate image opens it
 * in a full-screen popup. Both list views are stretched to the full height of their rows. The
 * fragment also offers a reusable loading dialog and a time-format helper.
 */
package com.veltatia.americanbroker.activity.search.fragment.java;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltatia.americanbroker.R;
import com.veltatia.americanbroker.activity.dilaog.LoadingDialog;
import com.veltatia.americanbroker.adapter.DetailCommentListAdapter;
import com.veltatia.americanbroker.adapter.ListingsListingAdapter;
import com.veltatia.americanbroker.adapter.ProofOfFundsAdapter;
import com.veltatia.americanbroker.bean.BrokerHouseItemBean;
import com.veltatia.americanbroker.bean.CertificateBean;
import com.veltatia.americanbroker.bean.CommentItemBean;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.bean.UserSellerBean;
import com.veltatia.americanbroker.utils.ImageLoaderUtils;
import com.veltatia.americanbroker.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SellerHousingDataFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    //房屋信息
    private ListView housePictureListview;
    /**
     * Row adapter for the house list; initView creates it with an empty list and fills it only
     * when house data with images exists.
     */
    private ListingsListingAdapter listingsListingAdapter;
    protected LoadingDialog mLoadingDialog;

    //评论历史列表
    private ListView propertyRightsCertificatteReviewsListview;
    /**
     * Created only when the house has images, so otherwise the review list has no adapter and
     * setListViewHeight leaves it alone.
     */
    private DetailCommentListAdapter detailCommentListAdapter;

    //证书
    private ViewPager viewPager;
    private ProofOfFundsAdapter proofOfFundsAdapter;
    private List<CertificateBean> siteBeans = new ArrayList<>();
    private List<CommentItemBean> siteBeans2 = new ArrayList<>();
    /**
     * One inflated page per property certificate, rebuilt by setData and read by the pager adapter
     * below; the adapter reuses these View objects for every wrapped position.
     */
    private List<View> viewlist = new ArrayList<>();

    /**
     * Header image that shows the first house image, if there is one.
     */
    private ImageView imageView;
    TextView housePictureTv;
    TextView propertyRightsCertificateTv;
    TextView houseAddressTv;
    TextView targetPricePointTv;
    TextView housingTypePointTv;
    TextView constructionTimeTv;
    TextView targetCommunityTv;
    TextView dateOfBirthPointTv;
    TextView sexPointTv;
    TextView englishAbilityPointTv;
    TextView vistSituationTv;
    TextView immigrationStatusPointTv;
    TextView homePurposePointTv;
    TextView propertyAreaTv;
    TextView landAreaPointTv;
    TextView bedroomNumberPointTv;
    TextView bathroomNumberPointTv;
    TextView landscapeMatchingTv;
    TextView otherNotesPointTv;

    /**
     * Source of every displayed value; the code below calls getUserSellerPojo() on it without a
     * null check, so onCreate must have set it.
     */
    private UserBean userbean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments that hold a UserBean under "userBean"; without arguments getArguments()
        // returns null and this line throws.
        userbean = (UserBean) getArguments().getSerializable("userBean");

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The calls below must keep this order. findViewById fills the fields the later steps use,
        // and initView attaches the adapters before setListViewHeight measures their rows. setData
        // builds viewlist before it gives the adapter to the pager.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_seller_housing_data, null);
        findViewById(view);
        initListener();
        initView();
        setData();
        setListViewHeight(housePictureListview);
        setListViewHeight(propertyRightsCertificatteReviewsListview);
        return view;

    }

    /**
     * Copies the seller and house values into the bound views, loads the header image and builds
     * the certificate pages. When there is no house data, only the status label is set and the
     * house fields keep their layout text.
     */
    private void setData() {
        if (userbean.getUserSellerPojo().getHousePojo() != null) {
            // Submission status: "已提交" when house data is present, "未提交" otherwise. The same pair
            // is used for the certificate below.
            housePictureTv.setText("已提交");
            houseAddressTv.setText(userbean.getUserSellerPojo().getHousePojo().getLocation());
            targetPricePointTv.setText(userbean.getUserSellerPojo().getHousePojo().getPrice());
            housingTypePointTv.setText(userbean.getUserSellerPojo().getHousePojo().getHouseTypeEnums());
            constructionTimeTv.setText(userbean.getUserSellerPojo().getHousePojo().getBuildingDate());//buildingDate
            targetCommunityTv.setText(userbean.getUserSellerPojo().getHousePojo().getObjective());

            // The seller data holds no visa state, so vistSituationTv keeps the layout's text.
            homePurposePointTv.setText(userbean.getUserSellerPojo().getHousePojo().getObjective());
            propertyAreaTv.setText(userbean.getUserSellerPojo().getHousePojo().getHouseArea());
            landAreaPointTv.setText(userbean.getUserSellerPojo().getHousePojo().getLandArea());
            bedroomNumberPointTv.setText(userbean.getUserSellerPojo().getHousePojo().getBedroomNumberEnums());
            bathroomNumberPointTv.setText(userbean.getUserSellerPojo().getHousePojo().getBathroomNumberEnums());
            landscapeMatchingTv.setText(userbean.getUserSellerPojo().getHousePojo().getSightEnums());
            otherNotesPointTv.setText(userbean.getUserSellerPojo().getHousePojo().getRemarks());


        } else {

            housePictureTv.setText("未提交");


        }

        if (userbean.getUserSellerPojo().getPropertyCertificatePojo() != null) {
            propertyRightsCertificateTv.setText("已提交");


        } else {

            propertyRightsCertificateTv.setText("未提交");

        }

        // These personal fields are filled whether or not house data exists.
        dateOfBirthPointTv.setText(userbean.getDateBirth());
        sexPointTv.setText(userbean.getGender());
        englishAbilityPointTv.setText(userbean.getUserSellerPojo().getEnglishAbilityEnums());
        immigrationStatusPointTv.setText(userbean.getUserSellerPojo().getEmigrateStateEnums());

        // The null check on the house comes first, so the short-circuit `&&` never reads the image
        // array of a missing house; an empty array leaves the header as laid out.
        if (userbean.getUserSellerPojo().getHousePojo() != null && userbean.getUserSellerPojo().getHousePojo().getHouseImagePojoList().length != 0) {
            ImageLoader.getInstance().displayImage(userbean.getUserSellerPojo().getHousePojo().getHouseImagePojoList()[0].getImage(), imageView, ImageLoaderUtils.getHouseBackgroundOptions());
        }


        UserSellerBean.NewCertificatePojo[] propertyList = userbean.getUserSellerPojo().getPropertyList();
        // Cleared first so that calling setData again replaces the pages instead of appending
        // duplicates.
        viewlist.clear();
        for (UserSellerBean.NewCertificatePojo certificate : propertyList) {
            //产权信息
            View certificateView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_qualification_certificate, null);
            TextView nameTv = (TextView) certificateView.findViewById(R.id.name_tv);
            ImageView imgSrcIv = (ImageView) certificateView.findViewById(R.id.img_src_iv);
            TextView titleTxt = (TextView) certificateView.findViewById(R.id.title);
            titleTxt.setText(certificate.getDescribes());


            ImageLoader.getInstance().displayImage(certificate.getCertificateUrl(), imgSrcIv, ImageLoaderUtils.getBackgroundOption());
            // Each click inflates a new full-screen popup that shows the same certificate image at
            // full size. The -1 width and height match the parent. Tapping the back icon or the
            // popup content dismisses it.
            imgSrcIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindimagecview, null);
                    final ImageView iconImg = (ImageView) popupView.findViewById(R.id.popwindimageview);//icon图片View
                    ImageLoader.getInstance().displayImage(certificate.getCertificateUrl(), iconImg, ImageLoaderUtils.getBackgroundOption());
                    final PopupWindow popupWindow = new PopupWindow(popupView, -1, -1, true);
                    popupWindow.setContentView(popupView);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    popupView.setFocusable(true);
                    popupView.setFocusableInTouchMode(true);
                    ImageView back = (ImageView) popupView.findViewById(R.id.im_back);
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();

                            }
                        }
                    });
                    popupView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();

                            }
                        }
                    });
                }
            });

            viewlist.add(certificateView);

        }

        // Set only after viewlist is complete, so the adapter's first getCount already sees every
        // page.
        viewPager.setAdapter(adapter);
    }

    /**
     * Binds every view field from the inflated layout; it must run before any other setup method
     * because they all read these fields.
     */
    private void findViewById(View view) {
        housePictureTv = (TextView) view.findViewById(R.id.house_picture_tv);
        propertyRightsCertificateTv = (TextView) view.findViewById(R.id.property_rights_certificate_tv);
        houseAddressTv = (TextView) view.findViewById(R.id.house_address_tv);
        targetPricePointTv = (TextView) view.findViewById(R.id.target_price_point_tv);
        housingTypePointTv = (TextView) view.findViewById(R.id.housing_type_point_tv);
        constructionTimeTv = (TextView) view.findViewById(R.id.construction_time_tv);
        targetCommunityTv = (TextView) view.findViewById(R.id.target_community_tv);
        dateOfBirthPointTv = (TextView) view.findViewById(R.id.date_of_birth_point_tv);
        sexPointTv = (TextView) view.findViewById(R.id.sex_point_tv);
        englishAbilityPointTv = (TextView) view.findViewById(R.id.english_ability_point_tv);
        vistSituationTv = (TextView) view.findViewById(R.id.vist_situation_tv);
        immigrationStatusPointTv = (TextView) view.findViewById(R.id.immigration_status_point_tv);
        homePurposePointTv = (TextView) view.findViewById(R.id.home_purpose_point_tv);
        propertyAreaTv = (TextView) view.findViewById(R.id.property_area_tv);
        landAreaPointTv = (TextView) view.findViewById(R.id.land_area_point_tv);
        bedroomNumberPointTv = (TextView) view.findViewById(R.id.bedroom_number_point_tv);
        bathroomNumberPointTv = (TextView) view.findViewById(R.id.bathroom_number_point_tv);
        landscapeMatchingTv = (TextView) view.findViewById(R.id.landscape_matching_tv);
        otherNotesPointTv = (TextView) view.findViewById(R.id.other_notes_point_tv);


        imageView = (ImageView) view.findViewById(R.id.house_pic);

        housePictureListview = (ListView) view.findViewById(R.id.house_picture_list);
        propertyRightsCertificatteReviewsListview = (ListView) view.findViewById(R.id.property_rights_certificate_list);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
    }


    private void initListener() {

        // Both lists report to this fragment's onItemClick.
        housePictureListview.setOnItemClickListener(this);
        propertyRightsCertificatteReviewsListview.setOnItemClickListener(this);

    }

    /**
     * Gives the house list a one-row adapter describing the seller's house. Only the first house
     * image goes into that row. Without a house or its images, the list stays empty and the review
     * list gets no adapter.
     */
    private void initView() {
        List<BrokerHouseItemBean> emptylist = new ArrayList<>();
        //房屋信息
        listingsListingAdapter = new ListingsListingAdapter(emptylist, getActivity());
        housePictureListview.setAdapter(listingsListingAdapter);


        List<BrokerHouseItemBean.houseImageBean> houseImagePojoList = new ArrayList<>();
        if (userbean.getUserSellerPojo().getHousePojo() != null && userbean.getUserSellerPojo().getHousePojo().getHouseImagePojoList().length != 0) {
            // Long.valueOf turns the house and image ids into the Long values that the bean
            // constructors take.
            houseImagePojoList.add(new BrokerHouseItemBean.houseImageBean(Long.valueOf(userbean.getUserSellerPojo().getHousePojo().getHouseImagePojoList()[0].getId()), userbean.getUserSellerPojo().getHousePojo().getHouseImagePojoList()[0].getImage()));

            BrokerHouseItemBean brokerHouseItemBean = new BrokerHouseItemBean(Long.valueOf(userbean.getUserSellerPojo().getHousePojo().getId()), userbean.getUserSellerPojo().getHousePojo().getPrice(), userbean.getUserSellerPojo().getHousePojo().getLocation(), userbean.getUserSellerPojo().getHousePojo().getBedroomNumberEnums(),

                    userbean.getUserSellerPojo().getHousePojo().getBathroomNumberEnums(), userbean.getUserSellerPojo().getHousePojo().getHouseArea(), userbean.getUserSellerPojo().getHousePojo().getKeep(), houseImagePojoList);
            emptylist.add(brokerHouseItemBean);
            listingsListingAdapter.setList(emptylist);
            listingsListingAdapter.notifyDataSetChanged();

            List<CommentItemBean> emptylist2 = new ArrayList<>();
            detailCommentListAdapter = new DetailCommentListAdapter(emptylist2, getActivity());
            propertyRightsCertificatteReviewsListview.setAdapter(detailCommentListAdapter);


        }

    }


    /**
     * Formats the current local time with the device's default time zone as year-month-day, then
     * hour and minute on a 24-hour clock, for example "yyyy-MM-dd HH:mm" filled in.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String str = df.format(new Date());
        return str;
    }

    /**
     * Creates the dialog only on the first call and reuses it after that; the flag sets whether
     * the user can cancel it.
     */
    public void showLoading(boolean b) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.setCancelable(b);
        mLoadingDialog.show();
    }

    /**
     * Returns true only when a dialog existed and was showing and has now been dismissed.
     */
    public boolean dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 根据position参数可以获知点击的是哪一行
    }

    @Override
    public void onClick(View v) {


    }

    PagerAdapter adapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity is enough because instantiateItem returns the page View itself as the key.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // With three or more pages the count is effectively unbounded, so the pager can keep
            // scrolling and instantiateItem wraps positions onto viewlist. One or two pages return
            // the real count so they do not repeat. An empty or invalid list returns 0.
            if (TextUtil.isValidate(viewlist)) {
                if (viewlist.size() <= 2) {
                    return viewlist.size();
                } else {
                    //不限大小
                    return Integer.MAX_VALUE;
                }
            } else {
                return 0;
            }
        }

        // Pages are not removed here. instantiateItem detaches a page from its old parent before
        // it adds the page again.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (viewlist.size() != 0) {
                // Example with 3 pages: position 7 gives 7 % 3 = 1, the second page. Java's %
                // keeps the sign of the position, so -1 gives -1 and the next step turns it into
                // 2.
                int index = position % viewlist.size();
                if (index < 0) {
                    index = index + viewlist.size();
                }
                View v = viewlist.get(index);
                ViewParent vp = v.getParent();
                // A View can have only one parent, and adding a View that still has one throws
                // IllegalStateException. A page reused at a new position is therefore detached
                // first.
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(v);
                }
                container.addView(v);
                return v;
            }
            // Returned only when there are no pages, which is also the case where getCount reports
            // 0.
            return null;
        }
    };

    /**
     * Sets the list's height to the sum of its rows so that every row shows at once. A list
     * without an adapter is left unchanged.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // Each row is built fresh by getView without a recycled view and measured, then its
            // measured height is added to the total.
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(16, 9);
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of rows plus the top and bottom padding. For
            // example, 3 rows of 100 px, 2 px dividers and 10 px padding on each side give 300 +
            // 2*2 + 20 = 324. With no rows, Math.max keeps the divider count at 0.
            params.height = totalHeight
                    + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1)) + listView.getPaddingTop() + listView.getPaddingBottom();
            listView.setLayoutParams(params);
        }
    }

    /**
     * Hides the certificate pager; it must run after onCreateView, because viewPager is null until
     * then.
     */
    public void notFollowMe() {
        viewPager.setVisibility(View.GONE);
    }
}
