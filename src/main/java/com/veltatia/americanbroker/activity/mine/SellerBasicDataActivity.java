package com.veltatia.americanbroker.activity.mine;

/**
 * 卖家基本资料：与买家共用同一个页面（BuyersBasicDataActivity 按角色处理）
 */
public class SellerBasicDataActivity extends BuyersBasicDataActivity {
}
