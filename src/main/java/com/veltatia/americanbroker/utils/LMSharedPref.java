/*
 * Keeps the signed-in user's session fields and three cached JSON payloads in one private
 * SharedPreferences file named "LMSharedPre", opened through the application context from
 * AppManager. Each writer puts one or more strings and calls commit, which writes synchronously.
 * Readers return the raw string, a bean filled from the login keys, or an entity deserialized from
 * a cached payload. When a cached payload fails TextUtil.isValidate (a missing key reads as ""),
 * the getter returns null and starts an AsyncTask that calls MyInfoService. On a response code of
 * 200 that task writes part of the reply back into the same key, so only a later call finds it.
 * The fetches send whatever uid and token saveAppInfo last stored, or empty strings if none was
 * ever saved or clearAppInfo ran.
 */
package com.veltatia.americanbroker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.veltatia.americanbroker.bean.BasicChoiceBean;
import com.veltatia.americanbroker.bean.BasicChoiceBean_Run;
import com.veltatia.americanbroker.bean.GetLoginBean;
import com.veltatia.americanbroker.bean.OnselfPrivcysetEntity;
import com.veltatia.americanbroker.bean.UserBaseiEntity;
import com.veltatia.americanbroker.bean.UserBean;
import com.veltatia.americanbroker.manager.AppManager;
import com.veltatia.americanbroker.servers.MyInfoService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and there is no instance state; every method that reads or writes looks
 * the file up by the same name, so a value written by one method is visible to the others.
 */
public class LMSharedPref {

    /**
     * From here to AUDIT_STATUS_ENUM, every key except TYPE_ID is one of the thirteen login fields
     * that saveAppInfo(GetLoginBean), getAppInfo and clearAppInfo handle together.
     */
    public static final String USER_NAME = "username";
    public static final String AVATAR = "avatar";
    public static final String UID = "UID";
    public static final String TOKEN = "token";
    /**
     * Written only by saveAppInfo(String); no method in this class reads it, and clearAppInfo does
     * not reset it.
     */
    public static final String TYPE_ID = "typeId";
    public static final String AUTHORITY = "authority";
    public static final String AUDIT_STATUS_ENUM = "auditStatusEnum";
    public static final String USER_STATUS_ENUM = "userStatusEnum";
    public static final String LOCATION = "location";
    public static final String RY_TOKEN = "ryToken";
    public static final String DATE_BIRTH = "dateBirth";
    public static final String APPELLATION = "appellation";
    public static final String USERNAME_EN = "usernameEn";
    public static final String USERNAME_ZH = "usernameZh";
    public static final String LOGUSERJSON = "loguserjson";  //保存从登陆获取到的所有数据
    /**
     * clearAppInfo overwrites this key with an empty string together with the login fields.
     */
    public static final String MUSERBASICINFO = "muserbasicinfo";   //保存用户的基本信息
    /**
     * Unlike MUSERBASICINFO, clearAppInfo leaves this key and PRIVCYSET untouched, so their values
     * remain after the login fields are blanked.
     */
    public static final String USERCHOICEINFO = "userchoiceinfo";   //用户选择的所有选择内容
    public static final String PRIVCYSET = "privcyset";        //用户的隐私设置

    /**
     * Stores the string as given, without parsing; commit writes to disk before returning, so this
     * runs its I/O on the calling thread.
     */
    public static void saveLogUser(String logjson) {
        SharedPreferences sp = AppManager.getContext().getSharedPreferences("LMSharedPre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOGUSERJSON, logjson);
        editor.commit();
    }

    /**
     * Both an absent key, which reads back as the default "", and any value TextUtil.isValidate
     * rejects come out as null, so callers only need a null check.
     */
    public static String getLogUser() {
        SharedPreferences sp = AppManager.getContext().getSharedPreferences("LMSharedPre", Context.MODE_PRIVATE);
        String datajson = sp.getString(LOGUSERJSON, "");
        if (!TextUtil.isValidate(datajson)) {
            datajson = null;
        }
        return datajson;
    }

    //缓存用户基本信息,json
    public static void SaveUserBasicinfo(String datajson) {
        // Overwrites any previous payload; getUserInfo calls this with the "data" member of a 200
        // response.
        SharedPreferences sp = AppManager.getContext().getSharedPreferences("LMSharedPre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(MUSERBASICINFO, datajson);
        editor.commit();
    }

    /**
     * Cache-or-fetch: returns the parsed entity when the stored JSON passes validation, otherwise
     * returns null and starts getUserInfo. The fetch runs asynchronously, so this call never sees
     * its result; a call made after the task finishes reads the refreshed cache.
     */
    public static UserBaseiEntity getUserBasicinfo() {
        SharedPreferences sp = AppManager.getContext().getSharedPreferences("LMSharedPre", Context.MODE_PRIVATE);
        UserBaseiEntity entity = null;
        String datajson = sp.getString(MUSERBASICINFO, "");
        if (TextUtil.isValidate(datajson)) {
            entity = JsonParser.deserializeByJson(datajson, UserBaseiEntity.class);
        } else {
            // getAppInfo is called twice here, each time building a fresh UserBean from the file;
            // with no stored login both the uid and the token sent are empty strings.
            getUserInfo(LMSharedPref.getAppInfo().getUid(), LMSharedPref.getAppInfo().getMineToken());
        }
        return entity;
    }

    //用户的隐私设置
    public static void SavePrivcyset(String privcyset) {
        // Receives the "authorityPojo" member that getPrivcynet extracts, not the whole response.
        SharedPreferences sp = AppManager.getContext().getSharedPreferences("LMSharedPre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PRIVCYSET, privcyset);
        editor.commit();
    }

    /**
     * Same cache-or-fetch shape as getUserBasicinfo, but the refill through getPrivcynet needs
     * only the token.
     */
    public static OnselfPrivcysetEntity getPrivcyset() {
        OnselfPrivcysetEntity entity = null;
        SharedPreferences sp = AppManager.getContext().getSharedPreferences("LMSharedPre", Context.MODE_PRIVATE);
        String privcyset = sp.getString(PRIVCYSET, "");
        if (TextUtil.isValidate(privcyset)) {
            entity = JsonParser.deserializeByJson(privcyset, OnselfPrivcysetEntity.class);
        } else {
            LMSharedPref.getPrivcynet(LMSharedPref.getAppInfo().getMineToken());
        }
        return entity;
    }

    //保存用户选择的信息,json
    public static void SaveChoiceInfo(String resultJson) {
        // Holds the "result" member of the choice response; getChoiceInfo parses it as
        // BasicChoiceBean_Run.
        SharedPreferences sp = AppManager.getContext().getSharedPreferences("LMSharedPre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USERCHOICEINFO, resultJson);
        editor.commit();
    }

    /**
     * Parses the cached JSON into BasicChoiceBean_Run, whose fields are lists in which each
     * element carries one option under its own field name. Each list is then repacked into a
     * single nested object that takes those options as constructor arguments, and the object is
     * set on a new BasicChoiceBean. On a cache miss it returns null and starts getBasciChoiceData
     * to refill USERCHOICEINFO.
     */
    public static BasicChoiceBean getChoiceInfo() {
        SharedPreferences sp = AppManager.getContext().getSharedPreferences("LMSharedPre", Context.MODE_PRIVATE);
        String resultJson = sp.getString(USERCHOICEINFO, "");
        BasicChoiceBean bean = null;
        if (TextUtil.isValidate(resultJson)) {
            //转化数据
            BasicChoiceBean_Run basicChoiceBean = JsonParser.deserializeByJson(resultJson, BasicChoiceBean_Run.class);
            // Every list must hold more elements than the highest index read from it below, for
            // example seven for bathroomNumberEnum and six for openObjectEnum; a shorter list
            // makes get throw IndexOutOfBoundsException, which nothing in this method catches.
            bean = new BasicChoiceBean();
            //厕所卧室
            BasicChoiceBean_Run.BadroomNum badroomNum1 = new BasicChoiceBean_Run.BadroomNum(basicChoiceBean.bathroomNumberEnum.get(0).ONE_ROOM, basicChoiceBean.bathroomNumberEnum.get(1).TWO_ROOM, basicChoiceBean.bathroomNumberEnum.get(2).THREE_ROOM, basicChoiceBean.bathroomNumberEnum.get(3).FOUR_ROOM, basicChoiceBean.bathroomNumberEnum.get(4).FIVE_ROOM, basicChoiceBean.bathroomNumberEnum.get(5).SIX_ROOM, basicChoiceBean.bathroomNumberEnum.get(6).SIX_ROOM_OVER);
            // One BadroomNum object, built only from bathroomNumberEnum, is passed to both
            // setters, so the bathroom and bedroom fields refer to the same instance.
            bean.setBathroomNumberEnum(badroomNum1);
            bean.setBedroomNumberEnum(badroomNum1);
            //出生国籍
            BasicChoiceBean_Run.BirthCity birthCity = new BasicChoiceBean_Run.BirthCity(basicChoiceBean.birthCityEnum.get(0).Mainland, basicChoiceBean.birthCityEnum.get(2).HongKong, basicChoiceBean.birthCityEnum.get(3).Usa, basicChoiceBean.birthCityEnum.get(1).Taiwan, basicChoiceBean.birthCityEnum.get(4).Other);
            // Indexes here follow the constructor's argument order rather than list order: element
            // 2 supplies HongKong before element 1 supplies Taiwan.
            bean.setBirthCityEnum(birthCity);
            //城市
            bean.setCityPojoList(basicChoiceBean.cityPojoList);
            //出入
            BasicChoiceBean_Run.Removepeo removepeo = new BasicChoiceBean_Run.Removepeo(basicChoiceBean.emigrateStateEnum.get(0).TO_APPLY, basicChoiceBean.emigrateStateEnum.get(1).IN_APPLY, basicChoiceBean.emigrateStateEnum.get(2).PLAN_APPLY, basicChoiceBean.emigrateStateEnum.get(3).NOT_APPLY, basicChoiceBean.emigrateStateEnum.get(4).OTHER, basicChoiceBean.emigrateStateEnum.get(5).AMERICAN, basicChoiceBean.emigrateStateEnum.get(6).FOREIGNER);
            // Elements 0 through 6 are read in sequence, so the emigrate list needs at least seven
            // entries.
            bean.setEmigrateStateEnum(removepeo);
            //英语能力
            BasicChoiceBean_Run.EnglishBacic englishBacic = new BasicChoiceBean_Run.EnglishBacic(basicChoiceBean.englishAbilityEnum.get(0).NO, basicChoiceBean.englishAbilityEnum.get(1).BASIC, basicChoiceBean.englishAbilityEnum.get(2).PROFICIENT);
            bean.setEnglishAbilityEnum(englishBacic);
            //房屋大小
            BasicChoiceBean_Run.Sizerequest sizerequest = new BasicChoiceBean_Run.Sizerequest(basicChoiceBean.houseAreaEnum.get(0).ONE_HUNDRED, basicChoiceBean.houseAreaEnum.get(1).ONE_HUNDRED_FIFTY, basicChoiceBean.houseAreaEnum.get(2).FIFTY_TWO_HUNDRED, basicChoiceBean.houseAreaEnum.get(3).TWO_HUNDRED_THREE, basicChoiceBean.houseAreaEnum.get(4).THREE_HUNDRED_FOUR);
            bean.setHouseAreaEnum(sizerequest);
            //购房目的
            BasicChoiceBean_Run.ZhiyeMudi mudi = new BasicChoiceBean_Run.ZhiyeMudi(basicChoiceBean.housePurchasingEnum.get(0).LIFE, basicChoiceBean.housePurchasingEnum.get(1).JOB, basicChoiceBean.housePurchasingEnum.get(2).EDUCATION, basicChoiceBean.housePurchasingEnum.get(3).ONVACTION, basicChoiceBean.housePurchasingEnum.get(4).AGED);
            bean.setHousePurchasingEnum(mudi);
            //房屋状况
            BasicChoiceBean_Run.Housestation housestation = new BasicChoiceBean_Run.Housestation(basicChoiceBean.houseSituationEnum.get(0).OPEN_ENDED, basicChoiceBean.houseSituationEnum.get(1).NEW_HOUSE, basicChoiceBean.houseSituationEnum.get(2).SECOND_HAND_HOUSE);
            bean.setHouseSituationEnum(housestation);
            //房屋类别
            BasicChoiceBean_Run.HouseType houseType = new BasicChoiceBean_Run.HouseType(basicChoiceBean.houseTypeEnum.get(0).SWARAJ_VILLA_HOUSE, basicChoiceBean.houseTypeEnum.get(1).LINE_VILLA_HOUSE, basicChoiceBean.houseTypeEnum.get(2).RESIDENCE_HOUSE, basicChoiceBean.houseTypeEnum.get(3).COMMERCE_HOUSE, basicChoiceBean.houseTypeEnum.get(4).LAND);
            bean.setHouseTypeEnum(houseType);
            //面积
            BasicChoiceBean_Run.Mapsize mapsize = new BasicChoiceBean_Run.Mapsize(basicChoiceBean.landAreaEnum.get(0).FIVE_HUNDRED, basicChoiceBean.landAreaEnum.get(1).FIVE_HUNDRED_ONE_THOUSAND, basicChoiceBean.landAreaEnum.get(2).ONE_THOUSAND_FIVE, basicChoiceBean.landAreaEnum.get(3).ONE_THOUSAND_FIVE_TWO, basicChoiceBean.landAreaEnum.get(4).FIVE_MAX_OVER);
            bean.setLandAreaEnum(mapsize);
            //贷款
            BasicChoiceBean_Run.LoanRequest loanRequest = new BasicChoiceBean_Run.LoanRequest(basicChoiceBean.loanTypeEnum.get(0).CASH, basicChoiceBean.loanTypeEnum.get(1).NEEDS, basicChoiceBean.loanTypeEnum.get(2).CASH_LOAN);
            bean.setLoanTypeEnum(loanRequest);
            //普通话能力
            BasicChoiceBean_Run.Mandrin mandrin = new BasicChoiceBean_Run.Mandrin(basicChoiceBean.mandarineEnum.get(0).NATIVE_LANGUAGE, basicChoiceBean.mandarineEnum.get(1).PROFICIENT, basicChoiceBean.mandarineEnum.get(2).GENERAL);
            bean.setMandarineEnum(mandrin);
            //财务状况
            BasicChoiceBean_Run.MoneySituation moneySituation = new BasicChoiceBean_Run.MoneySituation(basicChoiceBean.moneySituationEnum.get(2).TO_ASSETS, basicChoiceBean.moneySituationEnum.get(3).TO_ESTATE, basicChoiceBean.moneySituationEnum.get(1).TO_RMB_CASH, basicChoiceBean.moneySituationEnum.get(0).TO_USD_CASH);
            // The constructor receives elements 2, 3, 1 and 0 in that order, so each option is
            // matched by its position in the list, not by where it is passed.
            bean.setMoneySituationEnum(moneySituation);
            //证件公开
            BasicChoiceBean_Run.Certificate openCertificateEnum = new BasicChoiceBean_Run.Certificate(basicChoiceBean.openCertificateEnum.get(1).NO_OPEN, basicChoiceBean.openCertificateEnum.get(0).OPEN, basicChoiceBean.openCertificateEnum.get(2).RESTRICT_OPEN);
            bean.setOpenCertificateEnum(openCertificateEnum);
            //联系方式
            BasicChoiceBean_Run.ContanctMenu openContactEnum = new BasicChoiceBean_Run.ContanctMenu(basicChoiceBean.openContactEnum.get(0).CELLPHONE_EMAIL, basicChoiceBean.openContactEnum.get(2).RESTRICT_OPEN, basicChoiceBean.openContactEnum.get(1).NO);
            bean.setOpenContactEnum(openContactEnum);
            //公开对象
            BasicChoiceBean_Run.OpenObject object = new BasicChoiceBean_Run.OpenObject(basicChoiceBean.openObjectEnum.get(0).POSSESSOR, basicChoiceBean.openObjectEnum.get(1).RESTRICT_OPEN, basicChoiceBean.openObjectEnum.get(2).ROLE_BROKER, basicChoiceBean.openObjectEnum.get(3).ROLE_BUYER, basicChoiceBean.openObjectEnum.get(5).ROLE_CONSULTANT, basicChoiceBean.openObjectEnum.get(4).ROLE_SELLER);
            // Elements 5 and 4 are passed in that order, the consultant entry before the seller
            // entry.
            bean.setOpenObjectEnum(object);
            //姓名尊称
            BasicChoiceBean_Run.ShowName name = new BasicChoiceBean_Run.ShowName(basicChoiceBean.openShowNameEnum.get(1).MADAM, basicChoiceBean.openShowNameEnum.get(0).SIR);
            bean.setOpenShowNameEnum(name);
            //期望时间
            BasicChoiceBean_Run.BuyTime buyTime = new BasicChoiceBean_Run.BuyTime(basicChoiceBean.predictTimeEnum.get(2).HALF_YEAR, basicChoiceBean.predictTimeEnum.get(3).HALF_YEAR_OVER, basicChoiceBean.predictTimeEnum.get(0).ONE_MONTH, basicChoiceBean.predictTimeEnum.get(1).TRIMESTER);
            // Elements 2, 3, 0 and 1 are passed, putting the half-year entries first.
            bean.setPredictTimeEnum(buyTime);
            //价格范围
            BasicChoiceBean_Run.PriceScope priceScope = new BasicChoiceBean_Run.PriceScope(basicChoiceBean.priceEnum.get(3).EIGHTY_ONE_HUNDRED, basicChoiceBean.priceEnum.get(2).FIFTY_EIGHTY, basicChoiceBean.priceEnum.get(4).ONE_HUNDRED_FIFTY, basicChoiceBean.priceEnum.get(1).THIRTY_FIFTY, basicChoiceBean.priceEnum.get(0).TWENTY_THIRTY);
            // All five price entries are read in the order 3, 2, 4, 1, 0.
            bean.setPriceEnum(priceScope);
            //签证
            BasicChoiceBean_Run.Signsituation visaSituationEnum = new BasicChoiceBean_Run.Signsituation(basicChoiceBean.visaSituationEnum.get(1).IN_SIGNED, basicChoiceBean.visaSituationEnum.get(0).IS_SIGNED, basicChoiceBean.visaSituationEnum.get(2).NO_SIGNED);
            bean.setVisaSituationEnum(visaSituationEnum);
            //看房计划
            BasicChoiceBean_Run.Seehouseplan programUsaEnum = new BasicChoiceBean_Run.Seehouseplan(basicChoiceBean.programUsaEnum.get(0).DOMESTIC, basicChoiceBean.programUsaEnum.get(3).HALF_YEAR, basicChoiceBean.programUsaEnum.get(4).HALF_YEAR_OVER, basicChoiceBean.programUsaEnum.get(1).ONE_MONTH, basicChoiceBean.programUsaEnum.get(2).TRIMESTER);
            bean.setProgramUsaEnum(programUsaEnum);
            //评级
            BasicChoiceBean_Run.StudioRequest ratingEnum = new BasicChoiceBean_Run.StudioRequest(basicChoiceBean.ratingEnum.get(0).OPEN_ENDED, basicChoiceBean.ratingEnum.get(3).MEDIUM, basicChoiceBean.ratingEnum.get(1).TOP, basicChoiceBean.ratingEnum.get(2).TOP_GRADE);
            // As above, element 3 is passed second, ahead of elements 1 and 2.
            bean.setRatingEnum(ratingEnum);
            //视野
            BasicChoiceBean_Run.LandspaceRequest sightEnum = new BasicChoiceBean_Run.LandspaceRequest(basicChoiceBean.sightEnum.get(0).OPEN_ENDED, basicChoiceBean.sightEnum.get(1).METROPOLIS, basicChoiceBean.sightEnum.get(3).MOUNTAIN, basicChoiceBean.sightEnum.get(2).WATERSCAPE);
            bean.setSightEnum(sightEnum);
        } else {
            // Sends only the token; the fetched "result" lands in USERCHOICEINFO for the next
            // call.
            getBasciChoiceData(LMSharedPref.getAppInfo().getMineToken());
        }
        return bean;
    }

    /**
     * Overload that writes only TYPE_ID and leaves the login fields as they are.
     */
    public static void saveAppInfo(String typeId) {
        SharedPreferences sp = AppManager.getContext().getSharedPreferences("LMSharedPre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TYPE_ID, typeId);
        editor.commit();
    }

    //将登陆的数据缓存到本地
    public static void saveAppInfo(GetLoginBean getLoginBean) {
        // All thirteen login fields are queued on one editor and written by a single commit. The
        // numeric user id is stored through String.valueOf, so an id of 42 is saved as "42" and
        // getAppInfo returns it as that string.
        SharedPreferences sp = AppManager.getContext().getSharedPreferences("LMSharedPre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TOKEN, getLoginBean.getData().getToken());
        editor.putString(UID, String.valueOf(getLoginBean.getData().getUser().getId()));
        editor.putString(AUTHORITY, getLoginBean.getData().getUser().getAuthorityEnum());
        editor.putString(USER_NAME, getLoginBean.getData().getUser().getUsername());
        editor.putString(AVATAR, getLoginBean.getData().getUser().getAvatar());
        editor.putString(USERNAME_ZH, getLoginBean.getData().getUser().getUsernameZh());
        editor.putString(USERNAME_EN, getLoginBean.getData().getUser().getUsernameEn());
        editor.putString(APPELLATION, getLoginBean.getData().getUser().getAppellation());
        editor.putString(DATE_BIRTH, getLoginBean.getData().getUser().getDateBirth());
        editor.putString(RY_TOKEN, getLoginBean.getData().getUser().getRyToken());
        editor.putString(LOCATION, getLoginBean.getData().getUser().getLocation());
        editor.putString(USER_STATUS_ENUM, getLoginBean.getData().getUser().getUserStatusEnum());
        editor.putString(AUDIT_STATUS_ENUM, getLoginBean.getData().getUser().getAuditStatusEnum());
        editor.commit();
    }

    //获取用户的各项数据
    public static UserBean getAppInfo() {
        // Builds a new UserBean on every call. A field never saved and a field blanked by
        // clearAppInfo both come back as "", so callers cannot tell the two apart.
        UserBean appInfo = new UserBean();
        SharedPreferences sp = AppManager.getContext().getSharedPreferences("LMSharedPre", Context.MODE_PRIVATE);
        appInfo.setMineToken(sp.getString(TOKEN, ""));
        appInfo.setUid(sp.getString(UID, ""));
        appInfo.setAuthorityEnum(sp.getString(AUTHORITY, ""));
        appInfo.setUsername(sp.getString(USER_NAME, ""));
        appInfo.setAvatar(sp.getString(AVATAR, ""));
        appInfo.setUsernameZh(sp.getString(USERNAME_ZH, ""));
        appInfo.setUsernameEn(sp.getString(USERNAME_EN, ""));
        appInfo.setAppellation(sp.getString(APPELLATION, ""));
        appInfo.setDateBirth(sp.getString(DATE_BIRTH, ""));
        appInfo.setRyToken(sp.getString(RY_TOKEN, ""));
        appInfo.setLocation(sp.getString(LOCATION, ""));
        appInfo.setUserStatusEnum(sp.getString(USER_STATUS_ENUM, ""));
        appInfo.setAuditStatusEnum(sp.getString(AUDIT_STATUS_ENUM, ""));
        return appInfo;
    }

    public static void clearAppInfo() {
        // Writes empty strings over the thirteen login fields and MUSERBASICINFO instead of
        // removing them. TYPE_ID, LOGUSERJSON, USERCHOICEINFO and PRIVCYSET keep their values.
        SharedPreferences sp = AppManager.getContext().getSharedPreferences("LMSharedPre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TOKEN, "");
        editor.putString(UID, "");
        editor.putString(AUTHORITY, "");
        editor.putString(USER_NAME, "");
        editor.putString(AVATAR, "");
        editor.putString(USERNAME_ZH, "");
        editor.putString(USERNAME_EN, "");
        editor.putString(APPELLATION, "");
        editor.putString(DATE_BIRTH, "");
        editor.putString(RY_TOKEN, "");
        editor.putString(LOCATION, "");
        editor.putString(USER_STATUS_ENUM, "");
        editor.putString(AUDIT_STATUS_ENUM, "");
        editor.putString(MUSERBASICINFO, "");
        editor.commit();
    }


    //获取用户的基本信息
    public static void getUserInfo(String uid, String token) {
        // doInBackground runs the network call on a worker thread and onPostExecute runs on the
        // main thread, so the cache write happens there. The task has no callback; callers see the
        // outcome only by reading the cache again.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                // params arrive in the order passed to execute: uid first, then token.
                return MyInfoService.getUserinfo(params[0], params[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null response is dropped, and so is any code other than 200, since the switch
                // has no other case; either way the cache keeps its previous value.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt throws JSONException if "code" is absent or not numeric; the
                        // catch below handles that.
                        switch (jsonObject.getInt("code")) {
                            case 200:
                                // optString gives "" when "data" is absent, and that empty string
                                // is stored as is; if "data" is an object, its JSON text is what
                                // gets cached.
                                String mresult = jsonObject.optString("data");
                                LMSharedPref.SaveUserBasicinfo(mresult);
                                break;
                        }
                    } catch (JSONException e) {
                        // Parse failures are only printed; nothing is written to the cache.
                        e.printStackTrace();
                    }
                }
            }
        }.execute(uid, token);
    }


    //获取用户的选择内容
    private static void getBasciChoiceData(String mineToken) {
        // Private and reached only from getChoiceInfo; same flow as getUserInfo but unwraps one
        // level deeper before saving.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.getUserChoice(params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        switch (jsonObject.getInt("code")) {
                            case 200:
                                String mresult = jsonObject.optString("data");
                                // "data" is parsed again as an object, so an absent or non-object
                                // value throws JSONException and nothing is saved; only its
                                // "result" member is kept.
                                JSONObject obj = new JSONObject(mresult);
                                LMSharedPref.SaveChoiceInfo(obj.optString("result"));
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute(mineToken);
    }


    //获取隐私设置
    public static void getPrivcynet(String token) {
        // Public, and called from getPrivcyset on a miss; it follows the same two-level unwrap as
        // getBasciChoiceData.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                return MyInfoService.getPrivacy(params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        switch (jsonObject.getInt("code")) {
                            case 200:
                                String mresult = jsonObject.optString("data");
                                JSONObject obj = new JSONObject(mresult);
                                // Keeps only the "authorityPojo" member of data, which
                                // getPrivcyset later deserializes as OnselfPrivcysetEntity.
                                LMSharedPref.SavePrivcyset(obj.optString("authorityPojo"));
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute(token);
    }
}
