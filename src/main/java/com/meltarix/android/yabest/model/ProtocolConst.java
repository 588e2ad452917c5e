/*
 * Holds only string constants, grouped as home and search, cart and goods, addresses, orders and
 * checkout, user account, and partner. Models pass these paths to post and compare reply urls
 * against them.
 */
package com.meltarix.android.yabest.model;

/**
 * The shop backend's address and the path of each endpoint. A request goes to SERVER_URL + path, and
 * the screens tell replies apart with url.endsWith(path), so no path may end another one.
 */
public class ProtocolConst {
    /**
     * The base ends in a url= query parameter, so a path becomes that parameter's value. For
     * example, SERVER_URL + GOODSDETAIL ends in "?url=goods/detail".
     */
    public static final String SERVER_URL = "https://www.shop.example/ecmobile/?url=";

    public static final String HOMEDATA = "home/data";
    public static final String CATEGORYGOODS = "home/category";
    public static final String CATEGORYTWO = "home/classification";
    public static final String CATEGORYTWOINFO = "home/classificationInfo";
    public static final String SEARCHKEYWORDS = "searchKeywords";
    /**
     * SEARCH has no directory prefix, so any later path ending in "search", such as
     * "goods/search", would also match url.endsWith(SEARCH). SEARCHKEYWORDS does not clash because
     * it ends in "Keywords".
     */
    public static final String SEARCH = "search";

    public static final String CARTLIST = "cart/list";
    public static final String CARTDELETE = "cart/delete";
    public static final String CARTUPDATA = "cart/update";
    public static final String DELETE_ALL_CART = "cart/clear";
    public static final String GUESS_LIKE = "goods/guessLike";
    public static final String GOODSDETAIL = "goods/detail";
    public static final String HOTSELLING = "goods/hotSelling";
    public static final String CARTCREATE = "cart/create";
    public static final String COLLECT_LIST = "user/collectList";
    public static final String COLLECT_CREATE = "user/collectCreate";
    /**
     * One path serves both the booking list and a booking submit, so their replies share this url.
     */
    public static final String BOOKING = "goods/booking";

    /**
     * Matching uses the whole string, so a reply url ending in cart/list or order/list does not
     * end with address/list.
     */
    public static final String ADDRESS_LIST = "address/list";
    public static final String ADDRESS_DEFAULT = "address/setDefault";

    public static final String ORDERDETAIL = "order/detail";
    public static final String ORDER_PAY = "order/pay";
    public static final String ORDER_CANCLE = "order/cancel";
    public static final String AWAITPAY_WECHATPAY = "order/wechatPay";
    public static final String EXPRESS = "order/express";
    public static final String ORDER_LIST = "order/list";
    public static final String CHECK_ORDER = "flow/checkOrder";
    public static final String ORDER_DONE = "flow/done";
    public static final String ADDRESS_ADD = "address/add";
    public static final String ADDRESS_UPDATE = "address/update";

    public static final String SIGNIN = "user/signin";
    public static final String USERINFO = "user/info";
    public static final String ACCOUNT = "user/account";
    public static final String PROFILE = "user/profile";
    public static final String PROFILE_UPDATE = "user/profileUpdate";
    public static final String CHANGEPASSWORD = "user/changePassword";
    public static final String SIGNUP = "user/signup";
    public static final String ENTERPRISE_APPLY = "user/enterpriseApply";
    public static final String GET_PASSWORD_MSM = "user/getPasswordSms";
    /**
     * GET_PASSWORD is a prefix of GET_PASSWORD_MSM but does not clash with it, since matching
     * looks at the end of the url.
     */
    public static final String GET_PASSWORD = "user/getPassword";
    public static final String PHONECHECK = "user/phoneCheck";
    public static final String WXLOGIN = "user/wxLogin";
    public static final String UNIQUEUSERNAME = "user/uniqueUsername";
    /**
     * MESSAGE is a prefix of DELETEMESSAGE, which endsWith tolerates because a delete url ends in
     * "messageDelete", not "user/message". The same holds for BONUS and ADD_BONUS, and for
     * WITHDRAW_CASH and WITHDRAW_LIST.
     */
    public static final String MESSAGE = "user/message";
    public static final String DELETEMESSAGE = "user/messageDelete";
    public static final String READ_HISTORY = "user/readHistory";
    public static final String BONUS = "user/bonus";
    public static final String ADD_BONUS = "user/bonusAdd";
    public static final String WITHDRAW_CASH = "user/withdraw";
    public static final String WITHDRAW_LIST = "user/withdrawList";
    public static final String SERVICE = "user/service";
    public static final String INQUIRE_PRICE = "user/inquirePrice";

    public static final String PARTNERFORM = "partner/form";
    public static final String PARTNERAPPLY = "partner/apply";
    public static final String PARTNERINDEX = "partner/index";
    public static final String QRCODECREATE = "partner/qrcodeCreate";
}
