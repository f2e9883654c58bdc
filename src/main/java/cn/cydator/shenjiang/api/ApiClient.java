package cn.cydator.shenjiang.api;

import cn.cydator.shenjiang.utils.FormBodyUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import rx.d_2;
import rx.j;
import rx.k;

/**
 * 创建自定义ApiClient，添加自定义方法
 */

public class ApiClient {

    /**
     * Static, yet assigned in the instance constructor, so every call reads the service taken when
     * the single instance was built.
     */
    private static ApiService apiService;
    private static ApiClient instance;

    private ApiClient() {
        ApiService apiService = RetrofitManager.getInstance().getApiService();
        this.apiService = apiService;
    }

    /**
     * The null check sits outside the lock and is not repeated inside, so two threads arriving
     * together may each build an instance; the last one assigned is kept.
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
    private d_2.c createSchedulerTransformer() {
        return new d_2.c() {
            @Override
            public Object a(Object observable) {
                return ((d_2) observable)
                        .b(rx.f.a_2.a())
                        .c(rx.f.a_2.a())
                        .a(rx.android.b.a_2.a());
            }
        };
    }

    /**
     * Despite its name, this calls the hot-search endpoint.
     */
    public k getCityList(String params, j subscriber){

        k subscribe = apiService.getHotSearch(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getUserInfoResult(String userToken,j subscriber){
        k subscribe = apiService.getUserInfoResult(userToken)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getUserOrders(String user_token,j subscriber){
        k subscribe = apiService.getUserOrders(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;

    }

    public k getUserOrderList(String user_token,j subscriber){
        k subscribe = apiService.getUserOrderList(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getWithdrawInfo(String user_token,j subscriber){
        k subscribe = apiService.getWithdrawInfo(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getWallet(String userToken,j subscriber){
        k subscribe = apiService.getWallet(userToken)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getPointsMallDetails(String params,j subscriber){
        k subscribe = apiService.getPointsMallDetails(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getRedeemGoods(String user_token,j subscriber) {
        k subscribe = apiService.getRedeemGoods(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k redeemPointsGoods(String params,j subscriber){
        k subscribe = apiService.redeemPointsGoods(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getMyTeam(String user_token,j subscriber) {

        k subscribe = apiService.getMyTeam(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;

    }

    public k getMyTeamMembers(String params,j subscriber){

        k subscribe = apiService.getMyTeamMembers(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;

    }
    public k getReferralList(String user_token,j subscriber) {
        k subscribe = apiService.getReferralList(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;

    }
    public k getRebateById(String user_token,j subscriber) {

        k subscribe = apiService.getRebateById(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;

    }

    public k getPddLink(String user_token,j subscriber){

        k subscribe = apiService.getPddLink(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getTokenResult(String user_token,j subscriber){

        k subscribe = apiService.getTokenResult(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);

        return subscribe;
    }

    public k getInviteShareCode(String params,j subscriber){

        k subscribe = apiService.getInviteShareCode(params)
                .a(createSchedulerTransformer())
                .b(subscriber);

        return subscribe;
    }

    public k getReward(String user_token,j subscriber){

        k subscribe = apiService.getReward(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);

        return subscribe;
    }

    public k getGoodsLib(String user_token,j subscriber){

        k subscribe = apiService.getGoodsLib(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);

        return subscribe;
    }


    public k getShareLibs(String user_token,j subscriber){

        k subscribe = apiService.getShareLibs(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);

        return subscribe;
    }

    public k getRawResultB(String user_token,j subscriber){

        k subscribe = apiService.getRawResultB(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);

        return subscribe;
    }
    public k getShareGoodsInfo(String user_token,j subscriber){

        k subscribe = apiService.getShareGoodsInfo(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);

        return subscribe;
    }

    public k getRawResultC(String user_token,j subscriber){

        k subscribe = apiService.getRawResultC(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);

        return subscribe;
    }

    public k getShareLibList(String user_token,j subscriber){

        k subscribe = apiService.getShareLibList(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);

        return subscribe;
    }

    public k getAllCategories(String user_token,j subscriber){

        k subscribe = apiService.getAllCategories(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);

        return subscribe;
    }


    public k getPromotion(String user_token,j subscriber){

        k subscribe = apiService.getPromotion(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);

        return subscribe;
    }

    public k getArticleCategories(String user_token,j subscriber){

        k subscribe = apiService.getArticleCategories(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);

        return subscribe;
    }



    /**
     * Sends the fields as a form body; address_id is added only when non-zero, so 0 means a new
     * address rather than an edit.
     */
    public k addAddress(String base_connect, String name, String mobile, String area, String address, int default_add, int address_id, j subscriber){
        Map<String,String> address_data = new HashMap();
        address_data.put("base_connect",base_connect);
        address_data.put("name",name);
        address_data.put("mobile",mobile);
        address_data.put("area",area);
        address_data.put("address",address);
        // The default flag is sent as its decimal text, e.g. 1 becomes "1".
        address_data.put("default",String.valueOf(default_add));
        if (address_id != 0){
            address_data.put("address_id",String.valueOf(address_id));
        }
        // Goes through the getAccessTokenCall endpoint with the form body, not a dedicated address
        // call.
        k subscribe = apiService.getAccessTokenCall(FormBodyUtils.toFormBody(address_data))
                .a(createSchedulerTransformer())//设置自定义transformer,这样每个方法都有一样的线程调用规则了。
                .b(subscriber);
        return subscribe;
    }

    public k registerWithInvite(String name,String mobile,String nickname,String password,String password_confirmation,String sharedCode,j subscriber) {
        k subscribe = apiService.registerWithInvite(name, mobile, nickname, password, password_confirmation, sharedCode)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k signInByMobileRegistration(String mobile,String password,String per_password,j subscriber){
        k subscribe = apiService.signInByMobileRegistration(mobile,password, per_password)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k signInByRegistration(String registrationId,String mobile,j subscriber){
        k subscribe = apiService.signInByRegistration(registrationId,mobile)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getRawResultByDataIds(String baseConnect, JSONArray dataIds,j subscriber){
        k subscribe = apiService.getRawResultByDataIds(baseConnect,dataIds)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getAccessToken(String sign,j subscriber){
        k subscribe = apiService.getAccessToken(sign)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getServerTime(j subscriber){
        k subscribe = apiService.getServerTime()
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getUseQuanyika(String params,j subscriber){
        k subscribe = apiService.getUseQuanyika(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getBusinessList(String params,j subscriber){
        k subscribe = apiService.getBusinessList(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getCollegeList(String params,j subscriber){
        k subscribe = apiService.getCollegeList(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getShareSuccess(String params,j subscriber){
        k subscribe = apiService.getShareSuccess(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getShareInfo(String params,j subscriber){
        k subscribe = apiService.getShareInfo(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getInviteFriendTransfer(String params,j subscriber){
        k subscribe = apiService.getInviteFriendTransfer(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getTodayFree(String params,j subscriber){
        k subscribe = apiService.getTodayFree(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getMyFree(String params,j subscriber){
        k subscribe = apiService.getMyFree(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getCheckOrder(String params,j subscriber){
        k subscribe = apiService.getCheckOrder(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getTbAccount(String params,j subscriber){
        k subscribe = apiService.getTbAccount(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getNoticeLoginBaichuan(String params,j subscriber){
        k subscribe = apiService.getNoticeLoginBaichuan(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getNoticeLoginBaichuanSecond(String params,j subscriber){
        k subscribe = apiService.getNoticeLoginBaichuanSecond(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getCustomer(String params,j subscriber){
        k subscribe = apiService.getCustomer(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getInviteProgress(String params,j subscriber){
        k subscribe = apiService.getInviteProgress(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getEffect(String params,j subscriber){
        k subscribe = apiService.getEffect(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getTianMao(String params,j subscriber){
        k subscribe = apiService.getTianMao(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getOfficialNotices(String params,j subscriber){
        k subscribe = apiService.getOfficialNotices(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getZan(String params,j subscriber){
        k subscribe = apiService.getZan(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getHongBao(String params,j subscriber){
        k subscribe = apiService.getHongBao(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getTicketInfo(String params,j subscriber){
        k subscribe = apiService.getTicketInfo(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getExchangeHongBao(String params,j subscriber){
        k subscribe = apiService.getExchangeHongBao(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getInvitePrize(String params,j subscriber){
        k subscribe = apiService.getInvitePrize(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getPddDetail(String params,j subscriber){
        k subscribe = apiService.getPddDetail(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getExchangeList(String params,j subscriber){
        k subscribe = apiService.getExchangeList(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getExchangeDetail(String params,j subscriber){
        k subscribe = apiService.getExchangeDetail(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getAddressInfo(String params,j subscriber){
        k subscribe = apiService.getAddressInfo(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getRawResultS(String params,j subscriber){
        k subscribe = apiService.getRawResultS(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getIntegralExchangeAlt(String params,j subscriber){
        k subscribe = apiService.getIntegralExchangeAlt(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getInviteFriendMonkey(String params,j subscriber){
        k subscribe = apiService.getInviteFriendMonkey(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getEveryDayShare(String params, j subscriber) {
        k subscribe = apiService.getEveryDayShare(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getEveryDayLookGoods(String userToken, j subscriber) {
        k subscribe = apiService.getEveryDayLookGoods(userToken)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getJdGoodsDetail(String params, j subscriber) {
        k subscribe = apiService.getJdGoodsDetail(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getCollect(String params, j subscriber) {
        k subscribe = apiService.getCollect(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getArticleDetail(String params, j subscriber) {
        k subscribe = apiService.getArticleDetail(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getRelationGoods(String params, j subscriber) {
        k subscribe = apiService.getRelationGoods(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }


    public k getSubjectList(String params, j subscriber) {
        k subscribe = apiService.getSubjectList(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getSubjectMore(String params, j subscriber) {
        k subscribe = apiService.getSubjectMore(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getMemberHome(String params, j subscriber) {
        k subscribe = apiService.getMemberHome(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }


    public k getMemberLevel(String params, j subscriber) {
        k subscribe = apiService.getMemberLevel(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }


    public k getZongjianCenter(String params, j subscriber) {
        k subscribe = apiService.getZongjianCenter(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }


    public k getIncreaseDetail(String params, j subscriber) {
        k subscribe = apiService.getIncreaseDetail(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getQuanyika(String params, j subscriber) {
        k subscribe = apiService.getQuanyika(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k signInByRegistrationId(String registrationId, String mobile, j subscriber) {
        k subscribe = apiService.signInByRegistrationId(registrationId,mobile)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k signInByMobileRegistrationAlt(String mobile, String password, String per_password, j subscriber) {
        k subscribe = apiService.signInByMobileRegistrationAlt(mobile, password, per_password)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getShareGoodsByIds(String params, JSONArray dataIds, j subscriber) {
        k subscribe = apiService.getShareGoodsByIds(params,dataIds)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getUserInfoById(String params ,j subscriber){
         k subscribe = apiService.getUserInfoById(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    /**
     * Reuses the getAccessToken endpoint with a two-field form body of base_connect and logo_img.
     */
    public k uploadLogo(String baseConnect, String logoImg, j subscriber){

        Map<String,String> uploadLogoImg = new HashMap<>();
        uploadLogoImg.put("base_connect",baseConnect);
        uploadLogoImg.put("logo_img",logoImg);
        k subscribe = apiService.getAccessToken(FormBodyUtils.toFormBody(uploadLogoImg))
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }


    public k getRawResultOne(String params, j subscriber) {
        k subscribe = apiService.getRawResultOne(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }


    public k signInByMobileOnly(String mobile, String password ,j subscriber){
        k subscribe = apiService.signInByMobileOnly(mobile,password)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getUserInfoByToken(String params, j subscriber) {
        k subscribe = apiService.getUserInfoByToken(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }


    /**
     * If the input is already encoded it is decoded first, so encoding it again yields one layer
     * of encoding and not two; raw text whose decode is empty is encoded as given.
     */
    public k updateWithEncodedParam(String params, String searchBaseConnect, j subscriber) {


        //解码
        String decode_base_connect = StringUtils.decode(searchBaseConnect);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            searchBaseConnect = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(searchBaseConnect);

        k subscribe = apiService.updateWithEncodedParam(params,encryptBase64)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getMessageCenter(String params ,j subscriber){
        k subscribe = apiService.getMessageCenter(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k searchPddGoods(String params, String searchBaseConnect, j subscriber) {
        //解码
        String decode_base_connect = StringUtils.decode(searchBaseConnect);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            searchBaseConnect = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(searchBaseConnect);

        k subscribe = apiService.searchPddGoods(params,encryptBase64)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getMessageList(String params,j subscriber) {
        k subscribe = apiService.getMessageList(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    /**
     * params goes into base_connect and the encoded query into q; q is left out when the encoded
     * value is empty.
     */
    public k searchByQuery(String params, String base_connect, j subscriber) {
        //解码
        String decode_base_connect = StringUtils.decode(base_connect);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            base_connect = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(base_connect);

        Map<String,String> tbBaicai = new HashMap();
        tbBaicai.put("base_connect",params);
        if (!StringUtils.isEmpty(encryptBase64)){
            tbBaicai.put("q",encryptBase64);
        }

        k subscribe = apiService.getBaicaiTb(tbBaicai)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getMessageListSecond(String params, j subscriber) {
        k subscribe = apiService.getMessageListSecond(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    /**
     * Same decode-then-encode step as the search calls, so both raw and already encoded queries
     * end up encoded once.
     */
    public k getTaoBaoPlate(String baseConnect, String query, j subscriber) {
        //解码
        String decode_base_connect = StringUtils.decode(query);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            query = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(query);

        Map<String,String> tbPlate = new HashMap();
        tbPlate.put("base_connect",baseConnect);
        if (!StringUtils.isEmpty(encryptBase64)){
            tbPlate.put("q",encryptBase64);
        }

        k subscribe = apiService.getTaoBaoPlate(tbPlate)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getProfitStatistics(String user_token, j subscriber) {
        k subscribe = apiService.getProfitStatistics(user_token)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k searchBaicaiPdd(String params, String info, j subscriber) {

        //解码
        String decode_base_connect = StringUtils.decode(info);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            info = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(info);

        k subscribe = apiService.searchBaicaiPdd(params,encryptBase64)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }


    /**
     * The second argument is always the fixed text "aes".
     */
    public k getRawResultWithDe(String params, j subscriber) {

        k subscribe = apiService.getRawResultWithDe(params,"aes")
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k searchBaicaiJd(String baseConnect, String info, j subscriber) {
        //解码
        String decode_base_connect = StringUtils.decode(info);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            info = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(info);

        k subscribe = apiService.searchBaicaiJd(baseConnect,encryptBase64)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getCheckIn(String params, j subscriber) {
        k subscribe = apiService.getCheckIn(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k searchJdPalate(String params, String searchBaseConnect, j subscriber) {
        //解码
        String decode_base_connect = StringUtils.decode(searchBaseConnect);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            searchBaseConnect = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(searchBaseConnect);

        k subscribe = apiService.searchJdPalate(params,encryptBase64)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getStringResult(String params, j subscriber) {

        k subscribe = apiService.getStringResult(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }


    /**
     * Unlike the search calls, info is encoded without the decode step, so passing an already
     * encoded value encodes it twice.
     */
    public k getJdLink(String params, String info, j subscriber) {
        String encryptBase64 = StringUtils.encode(info);
        k subscribe = apiService.getJdLink(params,encryptBase64)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getIntegrationTask(String params, j subscriber) {
        k subscribe = apiService.getIntegrationTask(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;

    }

    public k submitContent(String params, String info, j subscriber) {

        String encryptBase64 = StringUtils.encode(info);

        k subscribe = apiService.submitContent(params,encryptBase64)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getIntegralExchange(String params, j subscriber) {
        k subscribe = apiService.getIntegralExchange(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k searchLinks(String params, String info, j subscriber) {

        //解码
        String decode_base_connect = StringUtils.decode(info);
        if (!StringUtils.isEmpty(decode_base_connect)) {
            info = decode_base_connect;
        }

        String encryptBase64 = StringUtils.encode(info);

        k subscribe = apiService.searchLinks(params,encryptBase64)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getIntegralExchangeDetail(String params, j subscriber) {
        k subscribe = apiService.getIntegralExchangeDetail(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;

    }

    /**
     * info is passed as given, with no encoding.
     */
    public k searchCePin(String params, String info, j subscriber) {

        k subscribe = apiService.searchCePin(params,info)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getIntegralExchangeSecond(String params, j subscriber) {
        k subscribe = apiService.getIntegralExchangeSecond(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;

    }

    public k updateUserCollection(String params, String info, j subscriber) {
        k subscribe = apiService.updateUserCollection(params,info)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;

    }

    public k getTaskBean(String params, j subscriber) {
        k subscribe = apiService.getTaskBean(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;

    }

    public k getYiJianFanLi(String params, String itemId, j subscriber) {
        k subscribe = apiService.getYiJianFanLi(params,itemId)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;

    }

    public k getUpdateVersion(String params, j subscriber) {

        k subscribe = apiService.getUpdateVersion(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getTianmaoYiJianFanLi(String params,String itemId,j subscriber){

        String encryptBase64 = StringUtils.encode(itemId);
        k subscribe = apiService.getTianmaoYiJianFanLi(params,encryptBase64)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getRawResultX(String params,j subscriber){

        k subscribe = apiService.getRawResultX(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getSmsCode(String params,j subscriber){

        k subscribe = apiService.getSmsCode(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }


    public k getRawResultK(String params,j subscriber){

        k subscribe = apiService.getRawResultK(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getVerification(String params,j subscriber){

        k subscribe = apiService.getVerification(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getProfitsList(String params,j subscriber){

        k subscribe = apiService.getProfitsList(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getProfitsDetail(String params,j subscriber){

        k subscribe = apiService.getProfitsDetail(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getWithdrawRecords(String params,j subscriber){

        k subscribe = apiService.getWithdrawRecords(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

    public k getIndexHome(String params,j subscriber){

        k subscribe = apiService.getIndexHome(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }


    public k getIndexOther(String params,j subscriber){

        k subscribe = apiService.getIndexOther(params)
                .a(createSchedulerTransformer())
                .b(subscriber);
        return subscribe;
    }

}
