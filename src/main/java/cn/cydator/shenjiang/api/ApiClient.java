/*
 * Wraps each ApiService request in RxJava so that callers only supply request data and a
 * Subscriber. Each request method gets an Observable from the static apiService, composes it with
 * the transformer from createSchedulerTransformer, subscribes the caller's Subscriber and returns
 * the Subscription so the caller can unsubscribe. The instance comes from getInstance, whose
 * constructor fills the static apiService that every request method reads. A few methods prepare
 * the request first: addAddress and uploadLogo turn a map into a form body, and several search
 * methods pass their query text through StringUtils.decode and encode. Many methods with different
 * names make the same apiService call, so the name a caller picks does not decide which request
 * goes out.
 */
package cn.cydator.shenjiang.api;

import cn.cydator.shenjiang.utils.FormBodyUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 创建自定义ApiClient，添加自定义方法
 */

public class ApiClient {

    /**
     * Static, yet assigned only in the private constructor, so it stays unset until getInstance
     * has built the instance; every request method dereferences it.
     */
    private static ApiService apiService;
    /**
     * The single shared instance, created lazily by getInstance and then reused.
     */
    private static ApiClient instance;

    /**
     * Private, so the only way to get an instance is getInstance; it takes the ApiService from the
     * RetrofitManager singleton and stores it in the static field, which the local variable of the
     * same name shadows.
     */
    private ApiClient() {
        ApiService apiService = RetrofitManager.getInstance().getApiService();
        this.apiService = apiService;
    }

    /**
     * Builds the instance on the first call; later calls return that same object.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    /**
     * 利用 transformer，对每一个方法设置相同的 调用和返回的线程切换规则
     */
    private Observable.Transformer createSchedulerTransformer() {
        // A new raw Transformer is made on each call. It casts its input to Observable without
        // type parameters, so one transformer fits every response type the ApiService returns.
        return new Observable.Transformer() {
            @Override
            public Object call(Object observable) {
                // subscribeOn(io) runs the request on the io scheduler and unsubscribeOn(io) runs
                // the unsubscribe work there too. observeOn(mainThread) delivers onNext, onError
                // and onCompleted on the Android main thread, so Subscribers may touch views
                // directly; without it the callbacks would arrive on an io thread.
                return ((Observable) observable)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .unsubscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Sends params unchanged to apiService.getHotSearch. Like every wrapper here, the subscribe
     * call inside this method is what sets the request going; unsubscribing the returned
     * Subscription stops delivery to the subscriber.
     */
    public Subscription getHotSearch(String params, Subscriber subscriber){

        Subscription subscribe = apiService.getHotSearch(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getUserInfoResult call as getUserInfo further down.
     */
    public Subscription getUserInfoResult(String userToken,Subscriber subscriber){
        Subscription subscribe = apiService.getUserInfoResult(userToken)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getUserOrders; searchUserOrders goes through
     * getUserOrderList instead.
     */
    public Subscription getUserOrders(String user_token,Subscriber subscriber){
        Subscription subscribe = apiService.getUserOrders(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;

    }

    /**
     * Makes the same apiService.getUserOrderList call as searchUserOrders.
     */
    public Subscription getUserOrderList(String user_token,Subscriber subscriber){
        Subscription subscribe = apiService.getUserOrderList(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getWithdrawInfo call as withdraw, so one request serves both
     * names.
     */
    public Subscription getWithdrawInfo(String user_token,Subscriber subscriber){
        Subscription subscribe = apiService.getWithdrawInfo(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getWallet call as getWalletInfo.
     */
    public Subscription getWallet(String userToken,Subscriber subscriber){
        Subscription subscribe = apiService.getWallet(userToken)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Sends params to apiService.getPointsMallDetails; no other wrapper reaches this call.
     */
    public Subscription getPointsMallDetails(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getPointsMallDetails(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getRedeemGoods call as getRedeemGoodsInfo.
     */
    public Subscription getRedeemGoods(String user_token,Subscriber subscriber) {
        Subscription subscribe = apiService.getRedeemGoods(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.redeemPointsGoods call as redeemGoods.
     */
    public Subscription redeemPointsGoods(String params,Subscriber subscriber){
        Subscription subscribe = apiService.redeemPointsGoods(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getMyTeam; the member list goes through getMyTeamMembers
     * instead.
     */
    public Subscription getMyTeam(String user_token,Subscriber subscriber) {

        Subscription subscribe = apiService.getMyTeam(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;

    }

    /**
     * Makes the same apiService.getMyTeamMembers call as getTeamMembers.
     */
    public Subscription getMyTeamMembers(String params,Subscriber subscriber){

        Subscription subscribe = apiService.getMyTeamMembers(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;

    }
    /**
     * Makes the same apiService.getReferralList call as getZhiTuiList.
     */
    public Subscription getReferralList(String user_token,Subscriber subscriber) {
        Subscription subscribe = apiService.getReferralList(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;

    }
    /**
     * apiService.getRebateById is reached from three names: this one, getFanliById and
     * createGoodsDetailInfo.
     */
    public Subscription getRebateById(String user_token,Subscriber subscriber) {

        Subscription subscribe = apiService.getRebateById(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;

    }

    /**
     * Makes the same apiService.getPddLink call as requestPddLink.
     */
    public Subscription getPddLink(String user_token,Subscriber subscriber){

        Subscription subscribe = apiService.getPddLink(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The name and the call differ: this sends to apiService.getCommonData, which $uploadLogo also
     * calls.
     */
    public Subscription getTokenResult(String user_token,Subscriber subscriber){

        Subscription subscribe = apiService.getCommonData(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);

        return subscribe;
    }

    /**
     * Makes the same apiService.getInviteShareCode call as $getShareInviteCode.
     */
    public Subscription getInviteShareCode(String params,Subscriber subscriber){

        Subscription subscribe = apiService.getInviteShareCode(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);

        return subscribe;
    }

    /**
     * The only wrapper for apiService.getReward.
     */
    public Subscription getReward(String user_token,Subscriber subscriber){

        Subscription subscribe = apiService.getReward(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);

        return subscribe;
    }

    /**
     * Makes the same apiService.getGoodsLib call as getLibGoods.
     */
    public Subscription getGoodsLib(String user_token,Subscriber subscriber){

        Subscription subscribe = apiService.getGoodsLib(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);

        return subscribe;
    }


    /**
     * Calls apiService.getShareLibs, a different ApiService method from the getShareLibList call
     * behind saveShareLib.
     */
    public Subscription getShareLibs(String user_token,Subscriber subscriber){

        Subscription subscribe = apiService.getShareLibs(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);

        return subscribe;
    }

    /**
     * The name and the call differ: this sends to apiService.getBaicaiTaobaoCommand, the same call
     * deleteShareLib makes.
     */
    public Subscription getRawResultB(String user_token,Subscriber subscriber){

        Subscription subscribe = apiService.getBaicaiTaobaoCommand(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);

        return subscribe;
    }
    /**
     * The only wrapper for apiService.getShareGoodsInfo; getShareContent uses getShareGoodsByIds
     * instead.
     */
    public Subscription getShareGoodsInfo(String user_token,Subscriber subscriber){

        Subscription subscribe = apiService.getShareGoodsInfo(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);

        return subscribe;
    }

    /**
     * The name and the call differ: this sends to apiService.getTaobaoCommandInfo, the same call
     * as submitFavorite.
     */
    public Subscription getRawResultC(String user_token,Subscriber subscriber){

        Subscription subscribe = apiService.getTaobaoCommandInfo(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);

        return subscribe;
    }

    /**
     * Makes the same apiService.getShareLibList call as saveShareLib.
     */
    public Subscription getShareLibList(String user_token,Subscriber subscriber){

        Subscription subscribe = apiService.getShareLibList(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);

        return subscribe;
    }

    /**
     * Makes the same apiService.getAllCategories call as getAllCategoryList.
     */
    public Subscription getAllCategories(String user_token,Subscriber subscriber){

        Subscription subscribe = apiService.getAllCategories(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);

        return subscribe;
    }


    /**
     * Makes the same apiService.getPromotion call as getTuiguangIncome.
     */
    public Subscription getPromotion(String user_token,Subscriber subscriber){

        Subscription subscribe = apiService.getPromotion(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);

        return subscribe;
    }

    /**
     * Makes the same apiService.getArticleCategories call as getCommonProblems.
     */
    public Subscription getArticleCategories(String user_token,Subscriber subscriber){

        Subscription subscribe = apiService.getArticleCategories(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);

        return subscribe;
    }



    /**
     * Builds the form for apiService.getAddressList, not for getAddressInfo, which the
     * getAddressList method of this class uses. default_add goes in as its decimal string, and
     * address_id is added only when it is non-zero. For example, default_add 1 with address_id 0
     * gives the six keys base_connect, name, mobile, area, address and default=1; address_id 7
     * adds a seventh key, address_id=7.
     */
    public Subscription addAddress(String base_connect, String name, String mobile, String area, String address, int default_add, int address_id, Subscriber subscriber){
        // A HashMap, so the order of the fields handed to toFormBody is not fixed, and a null
        // argument is stored as a null value.
        Map<String,String> address_data = new HashMap();
        address_data.put("base_connect",base_connect);
        address_data.put("name",name);
        address_data.put("mobile",mobile);
        address_data.put("area",area);
        address_data.put("address",address);
        address_data.put("default",String.valueOf(default_add));
        if (address_id != 0){
            address_data.put("address_id",String.valueOf(address_id));
        }
        Subscription subscribe = apiService.getAddressList(FormBodyUtils.toFormBody(address_data))
                .compose(createSchedulerTransformer())//设置自定义transformer,这样每个方法都有一样的线程调用规则了。
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Passes the six strings by position to apiService.registerWithInvite; no other wrapper makes
     * this call.
     */
    public Subscription registerWithInvite(String name,String mobile,String nickname,String password,String password_confirmation,String sharedCode,Subscriber subscriber) {
        Subscription subscribe = apiService.registerWithInvite(name, mobile, nickname, password, password_confirmation, sharedCode)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Passes the strings by position to apiService.signInByMobileRegistration, the same call that
     * login and the four-argument signIn make.
     */
    public Subscription signInByMobileRegistration(String mobile,String password,String per_password,Subscriber subscriber){
        Subscription subscribe = apiService.signInByMobileRegistration(mobile,password, per_password)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Calls signInByRegistration, a separate ApiService method from the signInByRegistrationId
     * call behind thirdPartySignIn.
     */
    public Subscription signInByRegistration(String registrationId,String mobile,Subscriber subscriber){
        Subscription subscribe = apiService.signInByRegistration(registrationId,mobile)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Passes the JSONArray as it is to apiService.getRawResultByDataIds, the same call as
     * deleteLibGoods.
     */
    public Subscription getRawResultByDataIds(String baseConnect, JSONArray dataIds,Subscriber subscriber){
        Subscription subscribe = apiService.getRawResultByDataIds(baseConnect,dataIds)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getAccessToken call as requestAccessToken.
     */
    public Subscription getAccessToken(String sign,Subscriber subscriber){
        Subscription subscribe = apiService.getAccessToken(sign)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Sends no request data; requestServerTime makes the identical call.
     */
    public Subscription getServerTime(Subscriber subscriber){
        Subscription subscribe = apiService.getServerTime()
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getUseQuanyika call as useQuanyika; getQuanyika is a different
     * ApiService method.
     */
    public Subscription getUseQuanyika(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getUseQuanyika(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getBusinessList.
     */
    public Subscription getBusinessList(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getBusinessList(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getCollegeList.
     */
    public Subscription getCollegeList(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getCollegeList(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * apiService.getShareSuccess is also behind reportForward and reportShare.
     */
    public Subscription getShareSuccess(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getShareSuccess(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getShareInfo.
     */
    public Subscription getShareInfo(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getShareInfo(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getInviteFriendTransfer call as getInviteFriendMoney.
     */
    public Subscription getInviteFriendTransfer(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getInviteFriendTransfer(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * apiService.getTodayFree is also behind getNewFreeProducts and getTodayFreeList.
     */
    public Subscription getTodayFree(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getTodayFree(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getMyFree call as getMyFreeData.
     */
    public Subscription getMyFree(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getMyFree(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * apiService.getCheckOrder is also behind checkOrder and submitFreeOrder.
     */
    public Subscription getCheckOrder(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getCheckOrder(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getTbAccount call as getTaobaoAccounts.
     */
    public Subscription getTbAccount(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getTbAccount(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Calls getNoticeLoginBaichuan; the Second variant below is a separate ApiService method.
     */
    public Subscription getNoticeLoginBaichuan(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getNoticeLoginBaichuan(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getNoticeLoginBaichuanSecond call as removeTaobaoAuth.
     */
    public Subscription getNoticeLoginBaichuanSecond(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getNoticeLoginBaichuanSecond(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getCustomer call as getCustomerService.
     */
    public Subscription getCustomer(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getCustomer(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getInviteProgress.
     */
    public Subscription getInviteProgress(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getInviteProgress(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getEffect call as getInvalidOrderRecords.
     */
    public Subscription getEffect(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getEffect(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getTianMao call as getTianMaoInfo.
     */
    public Subscription getTianMao(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getTianMao(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getOfficialNotices call as getOfficialNoticeList.
     */
    public Subscription getOfficialNotices(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getOfficialNotices(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getZan call as likeArticle.
     */
    public Subscription getZan(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getZan(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getHongBao call as requestNewbieHongBao.
     */
    public Subscription getHongBao(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getHongBao(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getTicketInfo call as getTickets.
     */
    public Subscription getTicketInfo(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getTicketInfo(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getExchangeHongBao call as duiHuanHongbao.
     */
    public Subscription getExchangeHongBao(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getExchangeHongBao(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getInvitePrize.
     */
    public Subscription getInvitePrize(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getInvitePrize(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getPddDetail call as getPddGoodsDetail.
     */
    public Subscription getPddDetail(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getPddDetail(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getExchangeList.
     */
    public Subscription getExchangeList(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getExchangeList(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getExchangeDetail.
     */
    public Subscription getExchangeDetail(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getExchangeDetail(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Calls apiService.getAddressInfo, which the getAddressList method of this class also uses;
     * apiService.getAddressList itself is reached only from addAddress.
     */
    public Subscription getAddressInfo(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getAddressInfo(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The name and the call differ: this sends to apiService.saveAddress, as deleteAddress does.
     */
    public Subscription getRawResultS(String params,Subscriber subscriber){
        Subscription subscribe = apiService.saveAddress(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getIntegralExchangeAlt call as exchangeIntegralGoods.
     */
    public Subscription getIntegralExchangeAlt(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getIntegralExchangeAlt(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getInviteFriendMonkey call as getInviteFriendsMonkey.
     */
    public Subscription getInviteFriendMonkey(String params,Subscriber subscriber){
        Subscription subscribe = apiService.getInviteFriendMonkey(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getEveryDayShare.
     */
    public Subscription getEveryDayShare(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getEveryDayShare(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getEveryDayLookGoods call as everyDayLookGoods.
     */
    public Subscription getEveryDayLookGoods(String userToken, Subscriber subscriber) {
        Subscription subscribe = apiService.getEveryDayLookGoods(userToken)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * apiService.getJdGoodsDetail is also behind getGoodsDetail and getJdDetail.
     */
    public Subscription getJdGoodsDetail(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getJdGoodsDetail(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getCollect call as getCollectList.
     */
    public Subscription getCollect(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getCollect(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getArticleDetail.
     */
    public Subscription getArticleDetail(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getArticleDetail(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getRelationGoods.
     */
    public Subscription getRelationGoods(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getRelationGoods(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }


    /**
     * Makes the same apiService.getSubjectList call as getSubjects.
     */
    public Subscription getSubjectList(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getSubjectList(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getSubjectMore.
     */
    public Subscription getSubjectMore(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getSubjectMore(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getMemberHome.
     */
    public Subscription getMemberHome(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getMemberHome(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }


    /**
     * The only wrapper for apiService.getMemberLevel.
     */
    public Subscription getMemberLevel(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getMemberLevel(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }


    /**
     * The only wrapper for apiService.getZongjianCenter.
     */
    public Subscription getZongjianCenter(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getZongjianCenter(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }


    /**
     * The only wrapper for apiService.getIncreaseDetail.
     */
    public Subscription getIncreaseDetail(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getIncreaseDetail(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Calls getQuanyika, which is distinct from the getUseQuanyika call behind useQuanyika.
     */
    public Subscription getQuanyika(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getQuanyika(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.signInByRegistrationId call as thirdPartySignIn.
     */
    public Subscription signInByRegistrationId(String registrationId, String mobile, Subscriber subscriber) {
        Subscription subscribe = apiService.signInByRegistrationId(registrationId,mobile)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.signInByMobileRegistrationAlt call as register.
     */
    public Subscription signInByMobileRegistrationAlt(String mobile, String password, String per_password, Subscriber subscriber) {
        Subscription subscribe = apiService.signInByMobileRegistrationAlt(mobile, password, per_password)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Passes the JSONArray unchanged to apiService.getShareGoodsByIds; getShareContent makes the
     * same call.
     */
    public Subscription getShareGoodsByIds(String params, JSONArray dataIds, Subscriber subscriber) {
        Subscription subscribe = apiService.getShareGoodsByIds(params,dataIds)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getUserInfoById.
     */
    public Subscription getUserInfoById(String params ,Subscriber subscriber){
         Subscription subscribe = apiService.getUserInfoById(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Posts a two-field form body of base_connect and logo_img to the user-info update endpoint.
     */
    public Subscription uploadLogo(String baseConnect, String logoImg, Subscriber subscriber){

        Map<String,String> uploadLogoImg = new HashMap<>();
        uploadLogoImg.put("base_connect",baseConnect);
        uploadLogoImg.put("logo_img",logoImg);
        // The only place that reaches apiService.updateUserInfo; the updateUserInfo method of this
        // class calls getUserInfoByToken instead.
        Subscription subscribe = apiService.updateUserInfo(FormBodyUtils.toFormBody(uploadLogoImg))
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }


    /**
     * The name and the call differ: this sends to apiService.getRawResult, as getShareStatus does.
     */
    public Subscription getRawResultOne(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getRawResult(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }


    /**
     * Makes the same apiService.signInByMobileOnly call as resetPassword, with the two strings
     * passed by position.
     */
    public Subscription signInByMobileOnly(String mobile, String password ,Subscriber subscriber){
        Subscription subscribe = apiService.signInByMobileOnly(mobile,password)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * apiService.getUserInfoByToken is also behind updateUserInfo and submitCertify.
     */
    public Subscription getUserInfoByToken(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getUserInfoByToken(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }


    /**
     * Normalises searchBaseConnect and sends the result with params to
     * apiService.searchZhaoquanTbGoods. The two-argument overload of this name does none of this
     * and calls getMessageCenter instead.
     */
    public Subscription updateWithEncodedParam(String params, String searchBaseConnect, Subscriber subscriber) {


        //解码
        String decode_base_connect = StringUtils.decode(searchBaseConnect);
        // A non-empty decode result replaces the input, and an empty one leaves the input as
        // given. So encode always receives either the decoded text or the original argument.
        if (!StringUtils.isEmpty(decode_base_connect)) {
            searchBaseConnect = decode_base_connect;
        }

        // The encoded value, not the raw input, is what reaches the ApiService call.
        String encryptBase64 = StringUtils.encode(searchBaseConnect);

        Subscription subscribe = apiService.searchZhaoquanTbGoods(params,encryptBase64)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getMessageCenter call as the two-argument updateWithEncodedParam.
     */
    public Subscription getMessageCenter(String params ,Subscriber subscriber){
        Subscription subscribe = apiService.getMessageCenter(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Handles searchBaseConnect with the same decode-then-encode step as updateWithEncodedParam,
     * here for apiService.searchPddGoods.
     */
    public Subscription searchPddGoods(String params, String searchBaseConnect, Subscriber subscriber) {
        //解码
        String decode_base_connect = StringUtils.decode(searchBaseConnect);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            searchBaseConnect = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(searchBaseConnect);

        Subscription subscribe = apiService.searchPddGoods(params,encryptBase64)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Calls getMessageList; the two-argument searchByQuery uses the separate getMessageListSecond
     * call.
     */
    public Subscription getMessageList(String params,Subscriber subscriber) {
        Subscription subscribe = apiService.getMessageList(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Watch the key mapping: params is sent under the key base_connect, and the normalised
     * base_connect argument is sent under q. The two-argument overload of this name calls
     * getMessageListSecond instead.
     */
    public Subscription searchByQuery(String params, String base_connect, Subscriber subscriber) {
        //解码
        String decode_base_connect = StringUtils.decode(base_connect);
        // As in the other search wrappers, the decoded form is used only when decode yields
        // something non-empty.
        if (!StringUtils.isEmpty(decode_base_connect)) {
            base_connect = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(base_connect);

        // A map request for apiService.getBaicaiTb; being a HashMap, it leaves the key order open.
        Map<String,String> tbBaicai = new HashMap();
        tbBaicai.put("base_connect",params);
        // q is added only when the encoded value is non-empty; otherwise the map holds
        // base_connect alone.
        if (!StringUtils.isEmpty(encryptBase64)){
            tbBaicai.put("q",encryptBase64);
        }

        Subscription subscribe = apiService.getBaicaiTb(tbBaicai)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getMessageListSecond call as the two-argument searchByQuery.
     */
    public Subscription getMessageListSecond(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getMessageListSecond(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Applies the same normalise-then-encode step as searchByQuery, here to query; baseConnect
     * goes under the base_connect key unchanged.
     */
    public Subscription getTaoBaoPlate(String baseConnect, String query, Subscriber subscriber) {
        //解码
        String decode_base_connect = StringUtils.decode(query);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            query = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(query);

        Map<String,String> tbPlate = new HashMap();
        tbPlate.put("base_connect",baseConnect);
        // As in searchByQuery, q is left out when the encoded value is empty.
        if (!StringUtils.isEmpty(encryptBase64)){
            tbPlate.put("q",encryptBase64);
        }

        Subscription subscribe = apiService.getTaoBaoPlate(tbPlate)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getProfitStatistics.
     */
    public Subscription getProfitStatistics(String user_token, Subscriber subscriber) {
        Subscription subscribe = apiService.getProfitStatistics(user_token)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Normalises info by decode-then-encode before calling apiService.searchBaicaiPdd; params is
     * passed unchanged.
     */
    public Subscription searchBaicaiPdd(String params, String info, Subscriber subscriber) {

        //解码
        String decode_base_connect = StringUtils.decode(info);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            info = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(info);

        Subscription subscribe = apiService.searchBaicaiPdd(params,encryptBase64)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }


    /**
     * Always passes the literal "aes" as the second argument; uploadOrder makes the identical
     * call.
     */
    public Subscription getRawResultWithDe(String params, Subscriber subscriber) {

        Subscription subscribe = apiService.getRawResultWithDe(params,"aes")
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * info goes through decode-then-encode, while baseConnect is sent unchanged to
     * apiService.searchBaicaiJd.
     */
    public Subscription searchBaicaiJd(String baseConnect, String info, Subscriber subscriber) {
        //解码
        String decode_base_connect = StringUtils.decode(info);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            info = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(info);

        Subscription subscribe = apiService.searchBaicaiJd(baseConnect,encryptBase64)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getCheckIn call as the two-argument signIn.
     */
    public Subscription getCheckIn(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getCheckIn(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * searchBaseConnect is normalised as in the other search wrappers before
     * apiService.searchJdPalate.
     */
    public Subscription searchJdPalate(String params, String searchBaseConnect, Subscriber subscriber) {
        //解码
        String decode_base_connect = StringUtils.decode(searchBaseConnect);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            searchBaseConnect = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(searchBaseConnect);

        Subscription subscribe = apiService.searchJdPalate(params,encryptBase64)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getStringResult call as getSignRecords.
     */
    public Subscription getStringResult(String params, Subscriber subscriber) {

        Subscription subscribe = apiService.getStringResult(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }


    /**
     * Unlike the search wrappers, info is encoded directly, with no decode attempt first.
     */
    public Subscription getJdLink(String params, String info, Subscriber subscriber) {
        String encryptBase64 = StringUtils.encode(info);
        Subscription subscribe = apiService.getJdLink(params,encryptBase64)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getIntegrationTask call as getIntegralTask.
     */
    public Subscription getIntegrationTask(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getIntegrationTask(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;

    }

    /**
     * info is encoded directly, without the decode attempt that the search wrappers make.
     */
    public Subscription submitContent(String params, String info, Subscriber subscriber) {

        String encryptBase64 = StringUtils.encode(info);

        Subscription subscribe = apiService.submitContent(params,encryptBase64)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Calls getIntegralExchange, one of three distinct exchange calls alongside the Alt and Second
     * variants.
     */
    public Subscription getIntegralExchange(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getIntegralExchange(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * info is normalised by decode-then-encode before apiService.searchLinks.
     */
    public Subscription searchLinks(String params, String info, Subscriber subscriber) {

        //解码
        String decode_base_connect = StringUtils.decode(info);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            info = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(info);

        Subscription subscribe = apiService.searchLinks(params,encryptBase64)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getIntegralExchangeDetail.
     */
    public Subscription getIntegralExchangeDetail(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getIntegralExchangeDetail(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;

    }

    /**
     * info is passed raw, with no encoding; getEvaluations and searchArticles make the same call.
     */
    public Subscription searchCePin(String params, String info, Subscriber subscriber) {

        Subscription subscribe = apiService.searchCePin(params,info)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getIntegralExchangeSecond call as exchangeGoods.
     */
    public Subscription getIntegralExchangeSecond(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getIntegralExchangeSecond(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;

    }

    /**
     * info is passed raw; updateArticleCollection and cancelCollect make the same call.
     */
    public Subscription updateUserCollection(String params, String info, Subscriber subscriber) {
        Subscription subscribe = apiService.updateUserCollection(params,info)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;

    }

    /**
     * Makes the same apiService.getTaskBean call as receiveTaskReward.
     */
    public Subscription getTaskBean(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getTaskBean(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;

    }

    /**
     * itemId is passed raw, unlike getTianmaoYiJianFanLi, which encodes it; queryYiJianFanLi makes
     * the same call.
     */
    public Subscription getYiJianFanLi(String params, String itemId, Subscriber subscriber) {
        Subscription subscribe = apiService.getYiJianFanLi(params,itemId)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;

    }

    /**
     * Makes the same apiService.getUpdateVersion call as $getLatestVersion.
     */
    public Subscription getUpdateVersion(String params, Subscriber subscriber) {

        Subscription subscribe = apiService.getUpdateVersion(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * itemId is encoded directly, with no decode attempt.
     */
    public Subscription getTianmaoYiJianFanLi(String params,String itemId,Subscriber subscriber){

        String encryptBase64 = StringUtils.encode(itemId);
        Subscription subscribe = apiService.getTianmaoYiJianFanLi(params,encryptBase64)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The name and the call differ: this sends to apiService.getUserRawResult, as postRequest
     * does.
     */
    public Subscription getRawResultX(String params,Subscriber subscriber){

        Subscription subscribe = apiService.getUserRawResult(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getSmsCode call as sendSmsCode.
     */
    public Subscription getSmsCode(String params,Subscriber subscriber){

        Subscription subscribe = apiService.getSmsCode(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }


    /**
     * The name and the call differ: this sends to apiService.requestWithToken, the call verifyCode
     * also makes.
     */
    public Subscription getRawResultK(String params,Subscriber subscriber){

        Subscription subscribe = apiService.requestWithToken(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getVerification call as requestVerification.
     */
    public Subscription getVerification(String params,Subscriber subscriber){

        Subscription subscribe = apiService.getVerification(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getProfitsList.
     */
    public Subscription getProfitsList(String params,Subscriber subscriber){

        Subscription subscribe = apiService.getProfitsList(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getProfitsDetail.
     */
    public Subscription getProfitsDetail(String params,Subscriber subscriber){

        Subscription subscribe = apiService.getProfitsDetail(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * The only wrapper for apiService.getWithdrawRecords.
     */
    public Subscription getWithdrawRecords(String params,Subscriber subscriber){

        Subscription subscribe = apiService.getWithdrawRecords(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getIndexHome call as getIndexHomeData.
     */
    public Subscription getIndexHome(String params,Subscriber subscriber){

        Subscription subscribe = apiService.getIndexHome(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }


    /**
     * Makes the same apiService.getIndexOther call as getIndexOtherData.
     */
    public Subscription getIndexOther(String params,Subscriber subscriber){

        Subscription subscribe = apiService.getIndexOther(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getIndexHome in both the call and its handling.
     */
    public Subscription getIndexHomeData(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getIndexHome(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getIndexOther.
     */
    public Subscription getIndexOtherData(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getIndexOther(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reuses apiService.getAllCategories, so it behaves exactly like getAllCategories.
     */
    public Subscription getAllCategoryList(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getAllCategories(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getSubjectList.
     */
    public Subscription getSubjects(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getSubjectList(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.getRebateById call as getRebateById and createGoodsDetailInfo.
     */
    public Subscription getFanliById(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getRebateById(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Despite its name, this builds nothing locally; it makes the getRebateById call, exactly as
     * getFanliById does.
     */
    public Subscription createGoodsDetailInfo(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getRebateById(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reaches apiService.getJdGoodsDetail, as getJdGoodsDetail and getJdDetail do.
     */
    public Subscription getGoodsDetail(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getJdGoodsDetail(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getGoodsDetail.
     */
    public Subscription getJdDetail(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getJdGoodsDetail(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getPddDetail.
     */
    public Subscription getPddGoodsDetail(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getPddDetail(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getPddLink.
     */
    public Subscription requestPddLink(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getPddLink(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getEveryDayLookGoods.
     */
    public Subscription everyDayLookGoods(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getEveryDayLookGoods(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getGoodsLib.
     */
    public Subscription getLibGoods(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getGoodsLib(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Creates a library, or renames it when fa_id is in params; answers with the updated list.
     */
    public Subscription saveShareLib(String params, Subscriber subscriber) {
        // Reaches apiService.getShareLibList, the same call the getShareLibList method makes; only
        // params differ between the two uses.
        Subscription subscribe = apiService.getShareLibList(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Adds a goods item (data_id, type, fa_ids) to a favourite library.
     */
    public Subscription submitFavorite(String params, Subscriber subscriber) {
        // Reaches apiService.getTaobaoCommandInfo, the same call as getRawResultC.
        Subscription subscribe = apiService.getTaobaoCommandInfo(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Deletes the favourite library named by fa_id.
     */
    public Subscription deleteShareLib(String params, Subscriber subscriber) {
        // Reaches apiService.getBaicaiTaobaoCommand, the same call as getRawResultB.
        Subscription subscribe = apiService.getBaicaiTaobaoCommand(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getTianMao.
     */
    public Subscription getTianMaoInfo(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getTianMao(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getTbAccount.
     */
    public Subscription getTaobaoAccounts(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getTbAccount(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Unbinds one Taobao account (tb_openid) or, with is_all=1, all of them.
     */
    public Subscription removeTaobaoAuth(String params, Subscriber subscriber) {
        // Reaches apiService.getNoticeLoginBaichuanSecond, as the method of that name does.
        Subscription subscribe = apiService.getNoticeLoginBaichuanSecond(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getSmsCode.
     */
    public Subscription sendSmsCode(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getSmsCode(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Checks the SMS code (mobile, smscode) before registering or resetting the password.
     */
    public Subscription verifyCode(String params, Subscriber subscriber) {
        // Reaches apiService.requestWithToken, as getRawResultK does.
        Subscription subscribe = apiService.requestWithToken(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Checks the old password, or changes it when params carry sub=1.
     */
    public Subscription postRequest(String params, Subscriber subscriber) {
        // Reaches apiService.getUserRawResult, as getRawResultX does.
        Subscription subscribe = apiService.getUserRawResult(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Signs the user out on the server.
     */
    public Subscription $uploadLogo(String params, Subscriber subscriber) {
        // Reaches apiService.getCommonData, as getTokenResult does; it shares nothing with
        // uploadLogo despite the similar name.
        Subscription subscribe = apiService.getCommonData(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getUserInfoResult.
     */
    public Subscription getUserInfo(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getUserInfoResult(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Sends the changed user fields with sub=1; answers with the updated user.
     */
    public Subscription updateUserInfo(String params, Subscriber subscriber) {
        // Reaches apiService.getUserInfoByToken, not apiService.updateUserInfo, which only
        // uploadLogo calls.
        Subscription subscribe = apiService.getUserInfoByToken(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Same update endpoint as updateUserInfo, here with the real name and Alipay account.
     */
    public Subscription submitCertify(String params, Subscriber subscriber) {
        // Makes exactly the same request as updateUserInfo; only the params passed in differ.
        Subscription subscribe = apiService.getUserInfoByToken(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getVerification.
     */
    public Subscription requestVerification(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getVerification(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getCustomer.
     */
    public Subscription getCustomerService(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getCustomer(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getMyTeamMembers.
     */
    public Subscription getTeamMembers(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getMyTeamMembers(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getReferralList.
     */
    public Subscription getZhiTuiList(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getReferralList(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reaches apiService.getUserOrderList, as getUserOrderList does, not getUserOrders.
     */
    public Subscription searchUserOrders(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getUserOrderList(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getWallet.
     */
    public Subscription getWalletInfo(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getWallet(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reaches apiService.getWithdrawInfo, the same call as getWithdrawInfo.
     */
    public Subscription withdraw(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getWithdrawInfo(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getPromotion.
     */
    public Subscription getTuiguangIncome(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getPromotion(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Daily check-in.
     */
    public Subscription signIn(String params, Subscriber subscriber) {
        // Reaches apiService.getCheckIn, as getCheckIn does; the four-argument signIn overload
        // instead signs in through signInByMobileRegistration.
        Subscription subscribe = apiService.getCheckIn(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reaches apiService.getStringResult, as getStringResult does.
     */
    public Subscription getSignRecords(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getStringResult(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getIntegrationTask.
     */
    public Subscription getIntegralTask(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getIntegrationTask(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getTaskBean.
     */
    public Subscription receiveTaskReward(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getTaskBean(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Quick exchange of a goods item from the exchange list.
     */
    public Subscription exchangeGoods(String params, Subscriber subscriber) {
        // Reaches apiService.getIntegralExchangeSecond, as getIntegralExchangeSecond does.
        Subscription subscribe = apiService.getIntegralExchangeSecond(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Exchange from the goods detail, with an address_id or a mobile.
     */
    public Subscription exchangeIntegralGoods(String params, Subscriber subscriber) {
        // Reaches apiService.getIntegralExchangeAlt, as getIntegralExchangeAlt does.
        Subscription subscribe = apiService.getIntegralExchangeAlt(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reaches apiService.getAddressInfo, not apiService.getAddressList, which only addAddress
     * uses.
     */
    public Subscription getAddressList(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getAddressInfo(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Deletes the address named by address_id.
     */
    public Subscription deleteAddress(String params, Subscriber subscriber) {
        // Reaches apiService.saveAddress, as getRawResultS does.
        Subscription subscribe = apiService.saveAddress(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getTicketInfo.
     */
    public Subscription getTickets(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getTicketInfo(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getExchangeHongBao.
     */
    public Subscription duiHuanHongbao(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getExchangeHongBao(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getUseQuanyika.
     */
    public Subscription useQuanyika(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getUseQuanyika(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getHongBao.
     */
    public Subscription requestNewbieHongBao(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getHongBao(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reaches apiService.getTodayFree, the same call as getTodayFree and getTodayFreeList.
     */
    public Subscription getNewFreeProducts(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getTodayFree(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getTodayFree and getNewFreeProducts.
     */
    public Subscription getTodayFreeList(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getTodayFree(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getMyFree.
     */
    public Subscription getMyFreeData(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getMyFree(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getCheckOrder.
     */
    public Subscription checkOrder(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getCheckOrder(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Same order_id check as checkOrder; the caller reads no payload.
     */
    public Subscription submitFreeOrder(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getCheckOrder(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reaches apiService.getEffect, as getEffect does.
     */
    public Subscription getInvalidOrderRecords(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getEffect(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reaches apiService.getInviteFriendTransfer, as getInviteFriendTransfer does.
     */
    public Subscription getInviteFriendMoney(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getInviteFriendTransfer(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getInviteFriendMonkey. Its name differs by only a few letters from
     * getInviteFriendMoney, which makes a different call.
     */
    public Subscription getInviteFriendsMonkey(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getInviteFriendMonkey(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getInviteShareCode.
     */
    public Subscription $getShareInviteCode(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getInviteShareCode(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getCollect.
     */
    public Subscription getCollectList(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getCollect(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * reportForward, reportShare and getShareSuccess all make the same apiService.getShareSuccess
     * call.
     */
    public Subscription reportForward(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getShareSuccess(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to reportForward.
     */
    public Subscription reportShare(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getShareSuccess(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reports a finished share (sub=1) for its reward.
     */
    public Subscription getShareStatus(String params, Subscriber subscriber) {
        // Reaches apiService.getRawResult, as getRawResultOne does.
        Subscription subscribe = apiService.getRawResult(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getOfficialNotices.
     */
    public Subscription getOfficialNoticeList(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getOfficialNotices(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getZan.
     */
    public Subscription likeArticle(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getZan(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reaches apiService.getArticleCategories, as getArticleCategories does.
     */
    public Subscription getCommonProblems(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getArticleCategories(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getRedeemGoods.
     */
    public Subscription getRedeemGoodsInfo(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getRedeemGoods(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to redeemPointsGoods.
     */
    public Subscription redeemGoods(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.redeemPointsGoods(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getUpdateVersion.
     */
    public Subscription $getLatestVersion(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getUpdateVersion(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Message centre tabs.
     */
    public Subscription updateWithEncodedParam(String params, Subscriber subscriber) {
        // This overload skips the decode-and-encode step of the three-argument version and reaches
        // apiService.getMessageCenter instead of searchZhaoquanTbGoods.
        Subscription subscribe = apiService.getMessageCenter(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Message list of the tabbed message centre.
     */
    public Subscription searchByQuery(String params, Subscriber subscriber) {
        // Unlike the three-argument overload, there is no map and no encoding: params go straight
        // to apiService.getMessageListSecond.
        Subscription subscribe = apiService.getMessageListSecond(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getAccessToken.
     */
    public Subscription requestAccessToken(String params, Subscriber subscriber) {
        Subscription subscribe = apiService.getAccessToken(params)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * keyword is sent raw to apiService.searchCePin, as in searchCePin and searchArticles.
     */
    public Subscription getEvaluations(String params, String keyword, Subscriber subscriber) {
        Subscription subscribe = apiService.searchCePin(params, keyword)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getEvaluations.
     */
    public Subscription searchArticles(String params, String keyword, Subscriber subscriber) {
        Subscription subscribe = apiService.searchCePin(params, keyword)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Sends article_id as the second string of apiService.updateUserCollection, as
     * updateUserCollection does.
     */
    public Subscription updateArticleCollection(String params, String article_id, Subscriber subscriber) {
        Subscription subscribe = apiService.updateUserCollection(params, article_id)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same call as updateArticleCollection, with article_ids in the same position, so
     * the call itself does not tell adding from cancelling.
     */
    public Subscription cancelCollect(String params, String article_ids, Subscriber subscriber) {
        Subscription subscribe = apiService.updateUserCollection(params, article_ids)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getYiJianFanLi; itemIds is passed raw.
     */
    public Subscription queryYiJianFanLi(String params, String itemIds, Subscriber subscriber) {
        Subscription subscribe = apiService.getYiJianFanLi(params, itemIds)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.signInByMobileOnly call as signInByMobileOnly, passing params
     * first and mobile second.
     */
    public Subscription resetPassword(String params, String mobile, Subscriber subscriber) {
        Subscription subscribe = apiService.signInByMobileOnly(params, mobile)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Makes the same apiService.signInByRegistrationId call as signInByRegistrationId, with params
     * first and registrationId second.
     */
    public Subscription thirdPartySignIn(String params, String registrationId, Subscriber subscriber) {
        Subscription subscribe = apiService.signInByRegistrationId(params, registrationId)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getServerTime.
     */
    public Subscription requestServerTime(Subscriber subscriber) {
        Subscription subscribe = apiService.getServerTime()
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reaches apiService.getRawResultByDataIds with the JSONArray unchanged, as
     * getRawResultByDataIds does.
     */
    public Subscription deleteLibGoods(String params, JSONArray dataIds, Subscriber subscriber) {
        Subscription subscribe = apiService.getRawResultByDataIds(params, dataIds)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Identical to getShareGoodsByIds.
     */
    public Subscription getShareContent(String params, JSONArray dataIds, Subscriber subscriber) {
        Subscription subscribe = apiService.getShareGoodsByIds(params, dataIds)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * login and the four-argument signIn are identical: both reach signInByMobileRegistration with
     * params, mobile and registrationId in that order.
     */
    public Subscription login(String params, String mobile, String registrationId, Subscriber subscriber) {
        Subscription subscribe = apiService.signInByMobileRegistration(params, mobile, registrationId)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Overloads the two-argument signIn, which makes the unrelated getCheckIn call, so the
     * argument count decides which request goes out.
     */
    public Subscription signIn(String params, String mobile, String registrationId, Subscriber subscriber) {
        Subscription subscribe = apiService.signInByMobileRegistration(params, mobile, registrationId)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Reaches signInByMobileRegistrationAlt, unlike login, even though the arguments are the same.
     */
    public Subscription register(String params, String mobile, String registrationId, Subscriber subscriber) {
        Subscription subscribe = apiService.signInByMobileRegistrationAlt(params, mobile, registrationId)
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }

    /**
     * Uploads one tracked order number (order_list) for the user_id in params.
     */
    public Subscription uploadOrder(String params, Subscriber subscriber) {
        // Same call as getRawResultWithDe, including the fixed "aes" second argument.
        Subscription subscribe = apiService.getRawResultWithDe(params, "aes")
                .compose(createSchedulerTransformer())
                .subscribe(subscriber);
        return subscribe;
    }











}
