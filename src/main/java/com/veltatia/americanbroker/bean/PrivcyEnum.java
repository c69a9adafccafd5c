/*
 * Maps each privacy option to its display text and converts text back to a constant; getEnumKey
 * and getMandarineEnums both walk values() in declaration order.
 */
package com.veltatia.americanbroker.bean;

import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * @包名: com.veltatia.americanbroker.bean
 * @类名: PrivcyEnum
 */
public enum PrivcyEnum {
    /**
     * POSSESSOR through ROLE_SELLER mirror PrivcyEntity.InfoOpen; CELLPHONE through NO mirror
     * ContactOpen, MADAM and SIR mirror NameOpen, and the last three mirror CertifyOpen.
     */
    POSSESSOR("所有人"),

    /** 经纪人 */
    ROLE_BROKER("经纪人"),

    /** 买方 */
    ROLE_BUYER("买方"),

    /** 顾问 */
    ROLE_CONSULTANT("顾问"),

    /** 卖方 */
    ROLE_SELLER("卖方"),

    CELLPHONE("手机"),

    /** 显示手机邮箱 */
    CELLPHONE_EMAIL("显示手机邮箱"),

    /** 邮箱 */
    EMAIL("邮箱"),

    /** 不显示 */
    NO("都不显示"),

    /** 女士 */
    MADAM("女士"),

    /** 先生 */
    SIR("先生"),

    /** 不开放 */
    NO_OPEN("不开放"),

    /** 开放 */
    OPEN("开放"),

    /** 仅对我关注的人公开 */
    RESTRICT_OPEN("仅对我关注的人公开");

    private String mValue;

    private PrivcyEnum(String valus) {
        mValue = valus;
    }

    /**
     * 获取值
     *
     * @return
     */
    public String getValus() {
        return mValue;
    }

    /**
     * @param type
     * @return 确定类型
     */
    public static PrivcyEnum getEnumKey(String type) {
        PrivcyEnum[] mandarineEnums = PrivcyEnum.values();
        for (PrivcyEnum mandarineEnum : mandarineEnums) {
            // Matches on display text, not on the constant name: passing "ROLE_BROKER" returns
            // null, while ROLE_BROKER's own label returns ROLE_BROKER. A null argument matches
            // nothing, since equals(null) is false.
            if (mandarineEnum.getValus().equals(type)) {
                return mandarineEnum;
            }
        }

        return null;
    }

    /**
     * @return 定义一个Map集合，返回枚举的name和value
     *
     */
    public static Map<Object, String> getMandarineEnums() {
        // Enum keys in a TreeMap sort by ordinal, so the map iterates in declaration order; a key
        // of any other type put in later fails with ClassCastException.
        Map<Object, String> map = new TreeMap<Object, String>();
        PrivcyEnum[] mandarineEnums = PrivcyEnum.values();
        for (PrivcyEnum mandarineEnum : mandarineEnums) {
            map.put(mandarineEnum, mandarineEnum.getValus());
        }
        return map;
    }

}
