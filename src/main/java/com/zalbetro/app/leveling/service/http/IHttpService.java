/*
 * Declares the app's server calls as void methods, each carrying HttpRequest metadata that stays
 * available to reflection at run time. That metadata gives the argument names, the name of a
 * refresh method and the class the reply is expected to fit. Every method takes an Object tag
 * first, and the remaining parameters line up in order with the names in arguments. Since no
 * method returns a value, callers can only receive a result through code that acts on this
 * metadata. None of the methods set baseURL, so all of them share the annotation's default
 * address.
 */
package com.zalbetro.app.leveling.service.http;

import com.zalbetro.app.leveling.service.entity.ActivityBean;
import com.zalbetro.app.leveling.service.entity.AlipayConfigBean;
import com.zalbetro.app.leveling.service.entity.AppealBean;
import com.zalbetro.app.leveling.service.entity.BankListBean;
import com.zalbetro.app.leveling.service.entity.FdPickerBean;
import com.zalbetro.app.leveling.service.entity.GameAreaListBean;
import com.zalbetro.app.leveling.service.entity.GameListBean;
import com.zalbetro.app.leveling.service.entity.GameServerListBean;
import com.zalbetro.app.leveling.service.entity.HelperListBean;
import com.zalbetro.app.leveling.service.entity.HomeBean;
import com.zalbetro.app.leveling.service.entity.HomeConfigBean;
import com.zalbetro.app.leveling.service.entity.LoginBean;
import com.zalbetro.app.leveling.service.entity.MyFundDetailBean;
import com.zalbetro.app.leveling.service.entity.MyFundListBean;
import com.zalbetro.app.leveling.service.entity.MyPayAccountListBean;
import com.zalbetro.app.leveling.service.entity.MyPublishOrderListBean;
import com.zalbetro.app.leveling.service.entity.MyTakeOrderDetailBean;
import com.zalbetro.app.leveling.service.entity.MyTakeOrderListBean;
import com.zalbetro.app.leveling.service.entity.NewsListBean;
import com.zalbetro.app.leveling.service.entity.NoticeDetailBean;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.service.entity.OrderShareInfo;
import com.zalbetro.app.leveling.service.entity.PairsBean;
import com.zalbetro.app.leveling.service.entity.PairsContentTypeBean;
import com.zalbetro.app.leveling.service.entity.PayRechargeBean;
import com.zalbetro.app.leveling.service.entity.PaySuccessBean;
import com.zalbetro.app.leveling.service.entity.PaymentChannelInfoBean;
import com.zalbetro.app.leveling.service.entity.QuestionListBean;
import com.zalbetro.app.leveling.service.entity.RechargeBean;
import com.zalbetro.app.leveling.service.entity.RegisterBean;
import com.zalbetro.app.leveling.service.entity.SubmitTakeOrderBean;
import com.zalbetro.app.leveling.service.entity.TakeOrderDetailBean;
import com.zalbetro.app.leveling.service.entity.TakeOrderListBean;
import com.zalbetro.app.leveling.service.entity.UserInfoBean;
import com.zalbetro.app.leveling.service.entity.VersionBean;
import com.zalbetro.app.leveling.service.entity.WithDrawBean;

import java.util.Map;

public interface IHttpService {

    /**
     * The lone string "appId" is allowed because Java accepts a single element where an
     * array-valued annotation member is expected, so it is a one-element arguments list.
     */
    @HttpRequest(arguments = "appId",refreshMethod = "refreshGetHomePage",resultClass = HomeBean.class)
    void getHomePage(Object tag, String appId);

    /**
     * refreshMethod is plain text, so the compiler will not catch a rename of the refresh target;
     * here the method name and the refresh name also differ (getGamesList and refreshGetGameList).
     */
    @HttpRequest(arguments = "appId",refreshMethod = "refreshGetGameList",resultClass = GameListBean.class)
    void getGamesList(Object tag,String appId);

    /**
     * Fifteen names for fifteen parameters after tag, matched by position; for example keyword is
     * fifth in both lists. Adding a filter means inserting it at the same index in the annotation
     * and in the signature. Price bounds are Strings and pageIndex is an Integer.
     */
    @HttpRequest(arguments = {"appId","gameId","areaId","serverId","keyword","orderGrade","sortCondition","minPrice","maxPrice","dlDoubleScore","pageIndex","dlbToken","appType","startRank","endRank"},refreshMethod = "refreshGetAllTakeOrderListOrCondition",resultClass = TakeOrderListBean.class)
    void getAllTakeOrderListOrCondition(Object tag,String appId,String gameId,String areaId,String serverId,String keyword,
                                        String orderGrade,String sortCondition,String minPrice,String maxPrice,String dlDoubleScore,Integer pageIndex,String dlbToken,String appType,String startRank,String endRank);

    /**
     * The timestamp is supplied by the caller as a String and is not generated here.
     */
    @HttpRequest(arguments = {"appId","gameId","timestamp"},refreshMethod = "refreshGetAreasListByGameId",resultClass = GameAreaListBean.class)
    void getAreasListByGameId(Object tag,String appId,String gameId,String timestamp);

    /**
     * pageIndex is the only non-String value, and it comes after keyword and timestamp in both the
     * annotation and the signature.
     */
    @HttpRequest(arguments = {"appId","gameId","areaId","keyword","timestamp","pageIndex"},refreshMethod = "refreshGetServersListByAreaId",resultClass = GameServerListBean.class)
    void getServersListByAreaId(Object tag,String appId,String gameId,String areaId,String keyword,String timestamp,Integer pageIndex);

    @HttpRequest(arguments = {"appId","takeOrderId"},refreshMethod = "refreshGetTakeOrderDetail",resultClass = TakeOrderDetailBean.class)
    void getTakeOrderDetail(Object tag,String appId,String takeOrderId);

    /**
     * The order password and the contact fields mobile and qq are sent together with dlbToken for
     * one takeOrderId.
     */
    @HttpRequest(arguments = {"appId","dlbToken","takeOrderId","orderPassword","mobile","qq"},refreshMethod = "refreshSubmitTakeOrder",resultClass = SubmitTakeOrderBean.class)
    void submitTakeOrder(Object tag,String appId,String dlbToken,String takeOrderId,String orderPassword,String mobile,String qq);

    /**
     * This call uses the same names as payTakeOrderByOnlinePay, but payPassword comes before
     * payType here and after it there, so each arguments list has to follow its own signature.
     */
    @HttpRequest(arguments = {"appId","dlbToken","orderId","payPassword","payType","timestamp"},refreshMethod = "refreshPayTakeOrderByBalance",resultClass = OperationBean.class)
    void payTakeOrderByBalance(Object tag,String appId,String dlbToken, String orderId, String payPassword,String payType, String timestamp);

    /**
     * The reply is declared as PayRechargeBean, while the balance payment above declares
     * OperationBean.
     */
    @HttpRequest(arguments = {"appId","dlbToken","orderId","payType","payPassword","timestamp"},refreshMethod = "refreshPayTakeOrderByOnlinePay",resultClass = PayRechargeBean.class)
    void payTakeOrderByOnlinePay(Object tag,String appId,String dlbToken, String orderId, String payType, String payPassword,String timestamp);

    @HttpRequest(arguments = {"appId","dlbToken"},refreshMethod = "refreshHomeConfig",resultClass = HomeConfigBean.class)
    void getHomeConfig(Object tag,String appId,String dlbToken);

    @HttpRequest(arguments = "appId",refreshMethod = "refreshGetAlipayConfig",resultClass = AlipayConfigBean.class)
    void getAlipayConfig(Object tag,String appId);

    @HttpRequest(arguments = "appId",refreshMethod = "refreshGetHelpCenterList",resultClass = HelperListBean.class)
    void getHelpCenterList(Object tag,String appId);

    /**
     * pageIndex is a String here, while the other paged calls in this interface take an Integer.
     */
    @HttpRequest(arguments = {"appId","dlbToken","pageIndex"},refreshMethod = "refreshGetHelpCenterList",resultClass = QuestionListBean.class)
    void getWithdrawQuestionList(Object tag,String appId,String dlbToken, String pageIndex);

    @HttpRequest(arguments = "appId",refreshMethod = "refreshGetBanksList",resultClass = BankListBean.class)
    void getBanksList(Object tag,String appId);

    /**
     * The argument name rechargMoney is spelled the same way in the annotation and the parameter,
     * and the amount travels as a String.
     */
    @HttpRequest(arguments = {"appId","dlbToken","rechargMoney","payType","timestamp"},refreshMethod = "refreshRechargeOnlinePay",resultClass = RechargeBean.class)
    void rechargeOnlinePay(Object tag,String appId,String dlbToken, String rechargMoney, String payType,String timestamp);

    /**
     * The amount and pay password are Strings, sent with accountId and a timestamp supplied by the
     * caller.
     */
    @HttpRequest(arguments = {"appId","dlbToken","accountId","withdrawalMoney","payPassword","timestamp"},refreshMethod = "refreshWithdrawalCash",resultClass = WithDrawBean.class)
    void withdrawalCash(Object tag,String appId,String dlbToken,String accountId,String withdrawalMoney, String payPassword,String timestamp);

    @HttpRequest(arguments = {"appId","dlbToken"},refreshMethod = "refreshGetMyAccountInfo",resultClass = MyPayAccountListBean.class)
    void getMyAccountInfo(Object tag,String appId,String dlbToken);

    @HttpRequest(arguments = {"appId","dlbToken","accountId","timestamp"},refreshMethod = "refreshDeleteUserPayAccount",resultClass = OperationBean.class)
    void deleteUserPayAccount(Object tag,String appId,String dlbToken, String accountId, String timestamp);

    /**
     * This differs from submitUserAccountSet only by the extra accountId placed between bankNo and
     * timestamp.
     */
    @HttpRequest(arguments = {"appId","dlbToken","bankId","bankNo","accountId","timestamp"},refreshMethod = "refreshUpdateUserPayAccount",resultClass = OperationBean.class)
    void updateUserPayAccount(Object tag,String appId,String dlbToken, String bankId, String bankNo, String accountId, String timestamp);

    /**
     * beginTime and endTime bound the range as Strings, tradeTypeId narrows by trade type, and
     * pageIndex is an Integer.
     */
    @HttpRequest(arguments = {"appId","dlbToken","tradeTypeId","beginTime","endTime","pageIndex"},refreshMethod = "refreshGetMyFundsListByCondition",resultClass = MyFundListBean.class)
    void getMyFundsListByCondition(Object tag,String appId,String dlbToken, String tradeTypeId, String beginTime, String endTime,Integer pageIndex);

    @HttpRequest(arguments = {"appId","dlbToken","fundId"},refreshMethod = "refreshGetMyFundDetail",resultClass = MyFundDetailBean.class)
    void getMyFundDetail(Object tag,String appId,String dlbToken, String fundId);

    /**
     * orderFilter and pageIndex are both Integer, while getMyOrderListOrCondition places a String
     * versionFlag before the same pair.
     */
    @HttpRequest(arguments = {"appId","dlbToken","orderFilter","pageIndex"},refreshMethod = "refreshGetMyReleaseOrderList",resultClass = MyPublishOrderListBean.class)
    void getMyReleaseOrderList(Object tag,String appId,String dlbToken, Integer orderFilter, Integer pageIndex);

    /**
     * Declares MyTakeOrderDetailBean, the same result class as getMyOrderDetail, so a change to
     * that class affects both calls.
     */
    @HttpRequest(arguments = {"appId","dlbToken","orderId"},refreshMethod = "refreshGetMyReleaseOrderDetail",resultClass = MyTakeOrderDetailBean.class)
    void getMyReleaseOrderDetail(Object tag,String appId,String dlbToken, String orderId);

    /**
     * Like finishOrder, cancelExceptionOrder, cancelFinishOrder, acceptOrder and closeDoubleState,
     * this sends appId, dlbToken and orderId in that order and declares OperationBean.
     */
    @HttpRequest(arguments = {"appId","dlbToken","orderId"},refreshMethod = "refreshGzsCancelOrder",resultClass = OperationBean.class)
    void gzsCancelOrder(Object tag,String appId,String dlbToken, String orderId);

    @HttpRequest(arguments = {"appId","dlbToken","orderId"},refreshMethod = "refreshCancelExceptionOrder",resultClass = OperationBean.class)
    void cancelExceptionOrder(Object tag,String appId,String dlbToken, String orderId);

    @HttpRequest(arguments = {"appId","dlbToken","orderId"},refreshMethod = "refreshFinishOrder",resultClass = OperationBean.class)
    void finishOrder(Object tag,String appId,String dlbToken, String orderId);

    @HttpRequest(arguments = {"appId","dlbToken","versionFlag","orderFilter","pageIndex"},refreshMethod = "refreshGetMyOrderListOrCondition",resultClass = MyTakeOrderListBean.class)
    void getMyOrderListOrCondition(Object tag,String appId,String dlbToken, String versionFlag, Integer orderFilter, Integer pageIndex);

    @HttpRequest(arguments = {"appId","dlbToken","orderId"},refreshMethod = "refreshGetMyOrderDetail",resultClass = MyTakeOrderDetailBean.class)
    void getMyOrderDetail(Object tag,String appId,String dlbToken, String orderId);

    @HttpRequest(arguments = {"appId","dlbToken","orderId"},refreshMethod = "refreshCancelFinishOrder",resultClass = OperationBean.class)
    void cancelFinishOrder(Object tag,String appId,String dlbToken, String orderId);

    /**
     * One of the few reads that also sends a caller-supplied timestamp.
     */
    @HttpRequest(arguments = {"appId","dlbToken","timestamp"},refreshMethod = "refreshGetUserInfo",resultClass = UserInfoBean.class)
    void getUserInfo(Object tag,String appId,String dlbToken, String timestamp);

    @HttpRequest(arguments = {"appId","dlbToken","activityId"},refreshMethod = "refreshApplyActivity",resultClass = ActivityBean.class)
    void applyActivity(Object tag,String appId,String dlbToken, String activityId);

    /**
     * applyActivity, getActivityList and getMyActivity all declare ActivityBean, although they
     * send an activityId, only credentials, or a type respectively.
     */
    @HttpRequest(arguments = {"appId","dlbToken"},refreshMethod = "refreshGetActivity",resultClass = ActivityBean.class)
    void getActivityList(Object tag,String appId,String dlbToken);

    @HttpRequest(arguments = {"appId","dlbToken","orderId"},refreshMethod = "refreshAcceptOrder",resultClass = OperationBean.class)
    void acceptOrder(Object tag,String appId,String dlbToken, String orderId);

    /**
     * The order here is appId, orderId, dlbToken, type, with orderId ahead of dlbToken, unlike
     * most calls in this interface.
     */
    @HttpRequest(arguments = {"appId","orderId","dlbToken","type"},refreshMethod = "refreshAppComplaintBefore",resultClass = AppealBean.class)
    void appComplaintBefore(Object tag,String appId,String orderId,String dlbToken,String type);

    /**
     * No dlbToken is sent; the call is keyed only by appId, appType, verCode and channel.
     */
    @HttpRequest(arguments = {"appId","appType","verCode","channel"},refreshMethod = "refreshCheckUpgrade",resultClass = VersionBean.class)
    void checkUpgrade(Object tag,String appId,String appType,String verCode, String channel);

    /**
     * Takes the same inputs as checkUpgrade except verCode.
     */
    @HttpRequest(arguments = {"appId","appType","channel"},refreshMethod = "refreshGetPaymentChannelInfo",resultClass = PaymentChannelInfoBean.class)
    void getPaymentChannelInfo(Object tag,String appId,String appType,String channel);

    @HttpRequest(arguments = {"appId","dlbToken","type"},refreshMethod = "refreshMyActivity",resultClass = ActivityBean.class)
    void getMyActivity(Object tag,String appId,String dlbToken,String type);

    /**
     * No dlbToken is sent; deviceToken is the last argument after the timestamp.
     */
    @HttpRequest(arguments = {"appId","userAccount","pwd","timestamp","deviceToken"},refreshMethod = "refreshLogin",resultClass = LoginBean.class)
    void login(Object tag,String appId,String userAccount,String pwd,String timestamp,String deviceToken);

    /**
     * fromType is the only field beyond the phone number, password and timestamp.
     */
    @HttpRequest(arguments = {"appId","userPhone","pwd","timestamp","fromType"},refreshMethod = "refreshRegister",resultClass = RegisterBean.class)
    void register(Object tag,String appId,String userPhone,String pwd,String timestamp,String fromType);

    @HttpRequest(arguments = {"appId","dlbToken","bankId","bankNo","timestamp"},refreshMethod = "refreshSubmitUserAccountSet",resultClass = OperationBean.class)
    void submitUserAccountSet(Object tag, String appId,String dlbToken, String bankId,String bankNo,String timestamp);

    @HttpRequest(arguments = {"appId","dlbToken","mobile","qq","timestamp"},refreshMethod = "refreshSubmitUserBasicInfo",resultClass = OperationBean.class)
    void submitUserBasicInfo(Object tag, String appId,String dlbToken, String mobile,String qq,String timestamp);

    @HttpRequest(arguments = {"appId","dlbToken","userRealName","userCard","timestamp"},refreshMethod = "refreshSubmitUserAuthentication",resultClass = OperationBean.class)
    void submitUserAuthentication(Object tag, String appId,String dlbToken, String userRealName,String userCard,String timestamp);

    @HttpRequest(arguments = {"appId","sendType","userPhone","dlbToken","timestamp"},refreshMethod = "refreshSendSmsCaptcha",resultClass = OperationBean.class)
    void sendSmsCaptcha(Object tag,String appId,String sendType,String userPhone, String dlbToken,String timestamp);

    /**
     * Repeats sendSmsCaptcha's fields in the same order and inserts smsCaptcha between dlbToken
     * and timestamp.
     */
    @HttpRequest(arguments = {"appId","sendType","userPhone","dlbToken","smsCaptcha","timestamp"},refreshMethod = "refreshVerifyUserPhone",resultClass = OperationBean.class)
    void verifyUserPhone(Object tag,String appId,String sendType,String userPhone, String dlbToken,String smsCaptcha,String timestamp);

    @HttpRequest(arguments = {"appId","dlbToken","orderId"},refreshMethod = "refreshGetTrainingContentTypes",resultClass = PairsContentTypeBean.class)
    void getTrainingContentTypes(Object tag,String appId,String dlbToken, String orderId);

    /**
     * Seven names for seven values, with the bounds given as startType, endType, startScore,
     * endScore in that order, all as Strings.
     */
    @HttpRequest(arguments = {"appId","dlbToken","orderId","dlDoubleStartType","dlDoubleEndType","dlDoubleStartScore","dlDoubleEndScore"},refreshMethod = "refreshSaveDoubleConditionByOrder",resultClass = OperationBean.class)
    void saveDoubleConditionByOrder(Object tag,String appId,String dlbToken, String orderId, String dlDoubleStartType, String dlDoubleEndType, String dlDoubleStartScore, String dlDoubleEndScore);

    @HttpRequest(arguments = {"appId","dlbToken","payPassword","timestamp"},refreshMethod = "refreshSetPayPassword",resultClass = OperationBean.class)
    void setPayPassword(Object tag,String appId,String dlbToken, String payPassword,String timestamp);

    /**
     * setPayPassword sends one password, while this sends oldPassword and then newPassword, each
     * as a String.
     */
    @HttpRequest(arguments = {"appId","dlbToken","oldPassword","newPassword","timestamp"},refreshMethod = "refreshUpdatePayPassword",resultClass = OperationBean.class)
    void updatePayPassword(Object tag,String appId,String dlbToken, String oldPassword, String newPassword,String timestamp);

    /**
     * Sends no appId and declares Object.class as its result, so no specific bean describes the
     * reply.
     */
    @HttpRequest(arguments = {"dlbToken","phoneModel","systemVersion","crashNum","channel","verCode"},refreshMethod = "refreshRecordAppCrash",resultClass = Object.class)
    void recordAppCrash(Object tag,String dlbToken,String phoneModel,String systemVersion,String crashNum,String channel, String verCode);

    /**
     * Only orderNo is sent, with no appId or dlbToken.
     */
    @HttpRequest(arguments = "orderNo",refreshMethod = "refreshGetShareInfo",resultClass = OrderShareInfo.class)
    void getShareInfo(Object tag ,String orderNo);

    /**
     * typeId is a primitive int, so unlike the String and Integer parameters elsewhere it cannot
     * be null.
     */
    @HttpRequest(arguments = {"orderNo","typeId","dlbToken"},refreshMethod = "refreshDlShareRecord",resultClass = Object.class)
    void dlShareRecord(Object tag ,String orderNo,int typeId,String dlbToken);

    @HttpRequest(arguments = "dlbToken",refreshMethod = "refreshInviteInfo",resultClass = Object.class)
    void getInviteInfo(Object tag ,String dlbToken);

    @HttpRequest(arguments =  {"url","dlbToken","appId","name","idNumber","faceImage","authCode","packageName"},refreshMethod = "refreshFaceAuthCl",resultClass = Object.class)
    void saveDemandOrder(Object tag ,String url,String dlbToken,String appId,String name,String idNumber,String faceImage,String authCode,String packageName);


    /**
     * An explicit url is passed as the first argument, separate from the annotation's baseURL, and
     * the face image travels as a String.
     */
    @HttpRequest(arguments = {"url","dlbToken","appId","name","idNumber","faceImage","authCode","packageName"},refreshMethod = "refreshFaceAuthCl",resultClass = Object.class)
    void faceAuthCl(Object tag,String url,String dlbToken,String appId,String name,String idNumber,String faceImage,String authCode,String packageName);


    /**
     * The only call here whose resultClass is String, so the reply is declared as a String rather
     * than a bean.
     */
    @HttpRequest(arguments = {"url","dlbToken","appId","preToken"},refreshMethod = "refreshUserLevel",resultClass = String.class)
    void getClFaceToken(Object tag,String url,String dlbToken,String appId,String preToken);

    /**
     * An empty arguments array matches a signature that takes nothing but tag.
     */
    @HttpRequest(arguments = {},refreshMethod = "refreshGetDlAppFdPickerList",resultClass = FdPickerBean.class)
    void getDlAppFdPickerList(Object tag);

    @HttpRequest(arguments = {"appId","dlbToken","orderId","pageIndex"},refreshMethod = "refreshGetDoubleRecommendedOrderList",resultClass = PairsBean.class)
    void getDoubleRecommendedOrderList(Object tag , String appId, String dlbToken, String orderId, Integer pageIndex);

    /**
     * Although its name starts with refresh, this is a tagged request like the others, and its
     * refreshMethod value equals its own method name.
     */
    @HttpRequest(arguments = {"appId","dlbToken","orderId","timestamp"},refreshMethod = "refreshPayFinish",resultClass = PaySuccessBean.class)
    void refreshPayFinish(Object tag , String appId, String dlbToken, String orderId, String timestamp);

    /**
     * Two order ids are sent, with requestedOrderId before responseOrderId.
     */
    @HttpRequest(arguments = {"appId","dlbToken","requestedOrderId","responseOrderId"},refreshMethod = "refreshApplyDouble",resultClass = OperationBean.class)
    void applyDouble(Object tag , String appId, String dlbToken, String requestedOrderId, String responseOrderId);

    @HttpRequest(arguments = {"appId","dlbToken","orderId"},refreshMethod = "refreshCloseDoubleState",resultClass = OperationBean.class)
    void closeDoubleState(Object tag , String appId, String dlbToken, String orderId);


    /**
     * Takes the same inputs as refreshPayFinish and declares the same PaySuccessBean result, under
     * a different method and refresh name.
     */
    @HttpRequest(arguments = {"appId","dlbToken","orderId","timestamp"},refreshMethod = "refreshPayFinishOnReleaseOrder",resultClass = PaySuccessBean.class)
    void refreshPayFinishOnReleaseOrder(Object tag , String appId, String dlbToken, String orderId, String timestamp);

    /**
     * All five inputs are primitive ints and no appId or dlbToken is sent. resultClass is the raw
     * Map type, so no bean describes the keys of the reply.
     */
    @HttpRequest(arguments = {"dlLevelStart","startStar","dlLevelEnd","endStar","areaId"},refreshMethod = "refreshAutoOfferPrice",resultClass = Map.class)
    void autoOfferPrice(Object tag , int dlLevelStart, int startStar, int dlLevelEnd, int endStar, int areaId);

    @HttpRequest(arguments = {"appId","dlbToken","orderId"},refreshMethod = "refreshWjCancelDlOrder",resultClass = OperationBean.class)
    void wjCancelDlOrder(Object tag , String appId, String dlbToken,String Orderid);

    /**
     * rowId comes before dlbToken, and the reply is declared as NoticeDetailBean.
     */
    @HttpRequest(arguments = {"appId", "rowId", "dlbToken"}, refreshMethod = "refreshUpdateNoticeState", resultClass = NoticeDetailBean.class)
    void updateNoticeState(Object tag,String appId, String rowId, String dlbToken);

    /**
     * A paged list with an Integer pageIndex placed after dlbToken.
     */
    @HttpRequest(arguments = {"appId", "dlbToken", "pageIndex"}, refreshMethod = "refreshGetNoticeList", resultClass = NewsListBean.class)
    void getNoticeList(Object tag,String appId, String dlbToken, Integer pageIndex);
}
