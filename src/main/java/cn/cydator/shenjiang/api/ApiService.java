/*
 * Declares the Retrofit endpoint contract for the app's backend. Each method binds one relative
 * path, resolved against the base URL of the Retrofit instance that builds this interface, to a
 * request shape and a response type wrapped in HttpResult. Most calls carry their input in a
 * single string named base_connect. It goes out as a URL query parameter for GET methods and as a
 * form field for POST methods marked @FormUrlEncoded; a few methods add extra named parameters,
 * send a RequestBody, or take a query map. Every method except getAccessTokenCall returns an
 * Observable, which sends nothing until subscribed and sends a fresh request for each
 * subscription. Several paths are shared by two methods that parse the same request's reply into
 * different bean types.
 */
package cn.cydator.shenjiang.api;

import okhttp3.RequestBody;

import cn.cydator.shenjiang.bean.AllCategoryListBean;
import cn.cydator.shenjiang.bean.ArticleCatListBean;
import cn.cydator.shenjiang.bean.CePinBean;
import cn.cydator.shenjiang.bean.CollectBean;
import cn.cydator.shenjiang.bean.CustomerBean;
import cn.cydator.shenjiang.bean.EveryDayLookGoodsBean;
import cn.cydator.shenjiang.bean.EveryDayShare;
import cn.cydator.shenjiang.bean.GetFanliByIdBean;
import cn.cydator.shenjiang.bean.GetQuanyikaBean;
import cn.cydator.shenjiang.bean.HotSearch;
import cn.cydator.shenjiang.bean.HttpResult;
import cn.cydator.shenjiang.bean.IncreaseDetailBean;
import cn.cydator.shenjiang.bean.InviteFriendGetMonkeyBean;
import cn.cydator.shenjiang.bean.InviteFriendZhuanMoney;
import cn.cydator.shenjiang.bean.InviteProgressBean;
import cn.cydator.shenjiang.bean.InviteShareCode;
import cn.cydator.shenjiang.bean.JDGoodsDetailBean;
import cn.cydator.shenjiang.bean.JDLinkBean;
import cn.cydator.shenjiang.bean.JDPalateBean;
import cn.cydator.shenjiang.bean.LinkSearchBean;
import cn.cydator.shenjiang.bean.MemberHomeBean;
import cn.cydator.shenjiang.bean.MemberLevelBean;
import cn.cydator.shenjiang.bean.MessageCenter;
import cn.cydator.shenjiang.bean.MessageListData;
import cn.cydator.shenjiang.bean.MyTeamBean;
import cn.cydator.shenjiang.bean.MyTeamMembersBean;
import cn.cydator.shenjiang.bean.NoticeLoginBaichuanBean;
import cn.cydator.shenjiang.bean.PddDetailBean;
import cn.cydator.shenjiang.bean.PddLinkBean;
import cn.cydator.shenjiang.bean.PointsMallDetails;
import cn.cydator.shenjiang.bean.ProfitStatisticsBean;
import cn.cydator.shenjiang.bean.RedeemGoods;
import cn.cydator.shenjiang.bean.RedemGoodsResult;
import cn.cydator.shenjiang.bean.RewardBean;
import cn.cydator.shenjiang.bean.SMSBean;
import cn.cydator.shenjiang.bean.TBAccount;
import cn.cydator.shenjiang.bean.TaoBaoPlateBean;
import cn.cydator.shenjiang.bean.TiXianInfoResultBean;
import cn.cydator.shenjiang.bean.TianMaoBean;
import cn.cydator.shenjiang.bean.TianmaoYiJianfanlibean;
import cn.cydator.shenjiang.bean.UpdateVersion;
import cn.cydator.shenjiang.bean.UseQuanyikaBean;
import cn.cydator.shenjiang.bean.UserInfoBean;
import cn.cydator.shenjiang.bean.UserInfoResultBean;
import cn.cydator.shenjiang.bean.UserOrderResultBean;
import cn.cydator.shenjiang.bean.VerificationBean;
import cn.cydator.shenjiang.bean.WalletNewBean;
import cn.cydator.shenjiang.bean.WithdrawRecoedsBean;
import cn.cydator.shenjiang.bean.YiJianFanLiBean;
import cn.cydator.shenjiang.bean.ZhiTuiListBean;
import cn.cydator.shenjiang.bean.ZongjianCenter;
import cn.cydator.shenjiang.bean.article.Detail;
import cn.cydator.shenjiang.bean.article.RelationGoods;
import cn.cydator.shenjiang.bean.article.UpdateUserCollection;
import cn.cydator.shenjiang.bean.baicai.BaicaiJd;
import cn.cydator.shenjiang.bean.baicai.BaicaiPdd;
import cn.cydator.shenjiang.bean.baicai.BaicaiTB;
import cn.cydator.shenjiang.bean.business.BusinessList;
import cn.cydator.shenjiang.bean.business.CollegeList;
import cn.cydator.shenjiang.bean.business.ShareInfoBean;
import cn.cydator.shenjiang.bean.business.ShareSuccessBean;
import cn.cydator.shenjiang.bean.check.AddressBean;
import cn.cydator.shenjiang.bean.check.CheckIn;
import cn.cydator.shenjiang.bean.check.ExChangeDetailBean;
import cn.cydator.shenjiang.bean.check.ExChangeListBean;
import cn.cydator.shenjiang.bean.check.IntegralExange;
import cn.cydator.shenjiang.bean.check.IntegralExangeDetail;
import cn.cydator.shenjiang.bean.check.IntegrationTask;
import cn.cydator.shenjiang.bean.find.OfficialNoticeBean;
import cn.cydator.shenjiang.bean.find.Zan;
import cn.cydator.shenjiang.bean.goodsLib.GoodsLib;
import cn.cydator.shenjiang.bean.goodsLib.ShareGoodsList;
import cn.cydator.shenjiang.bean.goodsLib.ShareOneGoodsInfo;
import cn.cydator.shenjiang.bean.index.IndexHomeData;
import cn.cydator.shenjiang.bean.index.IndexOtherData;
import cn.cydator.shenjiang.bean.newbie.DuiHuanHongbaoBean;
import cn.cydator.shenjiang.bean.newbie.HongBaoBean;
import cn.cydator.shenjiang.bean.newbie.InvitePrizeBean;
import cn.cydator.shenjiang.bean.newbie.TicketInfo;
import cn.cydator.shenjiang.bean.newfree.CheckOrderBean;
import cn.cydator.shenjiang.bean.newfree.EffectBean;
import cn.cydator.shenjiang.bean.newfree.MyFreeBean;
import cn.cydator.shenjiang.bean.newfree.TodayFreeBean;
import cn.cydator.shenjiang.bean.pdd.PddGoodsList;
import cn.cydator.shenjiang.bean.profitsDetail.ProfitsDetail;
import cn.cydator.shenjiang.bean.profitsDetail.ProfitsList;
import cn.cydator.shenjiang.bean.sharelib.ShareLibs;
import cn.cydator.shenjiang.bean.sign.SignIn;
import cn.cydator.shenjiang.bean.splash.AccessTokenResultBean;
import cn.cydator.shenjiang.bean.splash.ServerTime;
import cn.cydator.shenjiang.bean.subject.SubjectListBean;
import cn.cydator.shenjiang.bean.subject.SubjectMoreBean;
import cn.cydator.shenjiang.bean.tuiguang.TuiGuangNew;
import cn.cydator.shenjiang.bean.zhaoquan.ZhaoquanTbGoodsList;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * When Retrofit.create builds this interface, the HTTP annotations, parameter annotations and
 * generic return type together define each request and how its reply is parsed. Renaming a Java
 * method or parameter has no effect on the wire. Changing an annotation value or a bean type
 * changes what is sent or how the reply is deserialized.
 */
public interface ApiService {

    /**
     * @return 提现记录
     */
    @GET("5b6dabe20c152")
    Observable<HttpResult<WithdrawRecoedsBean>> getWithdrawRecords(@Query("base_connect") String token);

    /**
     * @return 首页数据
     */
    @FormUrlEncoded
    @POST("5bea771381081")
    Observable<HttpResult<IndexHomeData>> getIndexHome(@Field("base_connect") String token);

    /**
     * @return 首页以下数据信息
     */
    @FormUrlEncoded
    @POST("5b739b7f94544")
    Observable<HttpResult<IndexOtherData>> getIndexOther(@Field("base_connect") String token);

    /**
     * @return 大家都在搜
     */
    @GET("5b76904568289")
    Observable<HttpResult<HotSearch>> getHotSearch(@Query("base_connect") String token);

    /**
     * @return 获取个人信息
     */
    @GET("5b6b9a2029fb5")
    Observable<HttpResult<UserInfoResultBean>> getUserInfoResult(@Query("base_connect") String token);

    /**
     * @return 我的团队
     */
    @GET("5b6eb0afc67c7")
    Observable<HttpResult<MyTeamBean>> getMyTeam(@Query("base_connect") String token);

    /**
     * @return 我的团队：粉丝列表数据
     */
    @GET("5c88c661dd8c7")
    Observable<HttpResult<MyTeamMembersBean>> getMyTeamMembers(@Query("base_connect") String token);

    /**
     * @return 我的团队：直推成员列表
     */
    @GET("5b6eb0afc67c7")
    Observable<HttpResult<ZhiTuiListBean>> getReferralList(@Query("base_connect") String token);

    /**
     * @return 我的订单列表
     */
    @GET("5b6bd7f99061b")
    Observable<HttpResult<UserOrderResultBean>> getUserOrders(@Query("base_connect") String token);

    /**
     * @return 我的订单详情列表
     */
    @GET("5b6c438f6f9ee")
    Observable<HttpResult<UserOrderResultBean>> getUserOrderList(@Query("base_connect") String token);

    /**
     * @return 提现首页信息
     */
    @GET("5b6e47cfeb2a4")
    Observable<HttpResult<TiXianInfoResultBean>> getWithdrawInfo(@Query("base_connect") String token);

    /**
     * @return 我的钱包
     */
    @GET("5b6e3d2359781")
    Observable<HttpResult<WalletNewBean>> getWallet(@Query("base_connect") String token);

    /**
     * @return 积分商城详情
     */
    @GET("points/5a0659a16b48d")
    Observable<HttpResult<PointsMallDetails>> getPointsMallDetails(@Query("base_connect") String token);

    /**
     * @return 积分商城兑换商品
     */
    @GET("points/5a0676819efef")
    Observable<HttpResult<RedeemGoods>> getRedeemGoods(@Query("base_connect") String token);

    /**
     * @return 兑换物品操作
     */
    @GET("points/5a0676819efef")
    Observable<HttpResult<RedemGoodsResult>> redeemPointsGoods(@Query("base_connect") String token);

    /**
     * @return 根据ID获取返利详情
     */
    @GET("5b69085120b70")
    Observable<HttpResult<GetFanliByIdBean>> getRebateById(@Query("base_connect") String token);

    /**
     * @return 获取PDD链接
     */
    @GET("5b69acda81059")
    Observable<HttpResult<PddLinkBean>> getPddLink(@Query("base_connect") String token);

    /**
     * @return 获取通用数据
     */
    @GET("5b6d0a29546be")
    Observable<HttpResult> getCommonData(@Query("base_connect") String token);

    /**
     * @return 获取邀请分享码
     */
    @GET("5b7b785e68d29")
    Observable<HttpResult<InviteShareCode>> getInviteShareCode(@Query("base_connect") String token);

    /**
     * @return 获取提交奖励的信息
     */
    @GET("taobao/5aa5e72370dbd")
    Observable<HttpResult<RewardBean>> getReward(@Query("base_connect") String token);

    /**
     * @return 获取商品库
     */
    @GET("5b83d093c3ce2")
    Observable<HttpResult<GoodsLib>> getGoodsLib(@Query("base_connect") String token);

    /**
     * @return 商品库的分享列表
     */
    @GET("5b8514c924ea1")
    Observable<HttpResult<ShareLibs>> getShareLibs(@Query("base_connect") String token);

    /**
     * @return 获取白菜淘宝的口令
     */
    @GET("5b8518f5b2071")
    Observable<HttpResult> getBaicaiTaobaoCommand(@Query("base_connect") String token);

    /**
     * @return 获取淘宝口令的相关信息
     */
    @GET("5b83c758e5022")
    Observable<HttpResult> getTaobaoCommandInfo(@Query("base_connect") String token);

    /**
     * @return 长按分享弹窗的分享列表
     */
    @GET("5b837661b71c2")
    Observable<HttpResult<ShareLibs>> getShareLibList(@Query("base_connect") String token);

    /**
     * @return 获取分享商品的详情
     */
    @GET("5b83f73deeee0")
    Observable<HttpResult<ShareOneGoodsInfo>> getShareGoodsInfo(@Query("base_connect") String token);


    /**
     * @return 获取服务器时间
     */
    @GET("5b5e63c694a4d")
    Observable<HttpResult<ServerTime>> getServerTime();

    /**
     * @return 更新用户信息
     */
    @POST("5b6ea57c80dce")
    Observable<HttpResult<UserInfoBean>> updateUserInfo(@Body RequestBody params);

    /**
     * @return 获取access_token
     */
    @FormUrlEncoded
    @POST("5b5fd3be1eb04")
    Observable<HttpResult<AccessTokenResultBean>> getAccessToken(@Field("base_connect") String token);

    /**
     * @return 登录
     */
    @GET("5b839d054667c")
    Observable<HttpResult<SignIn>> signInByRegistration(@Query("base_connect") String token, @Query("registrationId") String registrationId);

    /**
     * @return 登录
     */
    @GET("5b5fdd395cc93")
    Observable<HttpResult<SignIn>> signInByMobileRegistration(@Query("base_connect") String token, @Query("mobile") String mobile, @Query("registrationId") String registrationId);

    /**
     * @return 注册
     */
    @GET("5b9611d27875a")
    Observable<HttpResult<SignIn>> registerWithInvite(@Query("base_connect") String token, @Query("source_type") String source_type, @Query("invite_code") String invite_code, @Query("nickname") String nickname, @Query("head_img") String head_img, @Query("registrationId") String registrationId);

    /**
     * @return 获取通用的方法的值
     */
    @GET("5b850fab96709")
    Observable<HttpResult> getRawResultByDataIds(@Query("base_connect") String token, @Query("data_ids") JSONArray jsonArray);

    /**
     * @return 获取淘宝顶级分类
     */
    @GET("5b67fd29a3939")
    Observable<HttpResult<BaicaiTB>> getBaicaiTb(@QueryMap Map<String,String> dexAppIds);

    /**
     * 使用超级权益卡额
     */
    @GET("5bfe3e27aa0a9")
    Observable<HttpResult<UseQuanyikaBean>> getUseQuanyika(@Query("base_connect") String token);

    /**
     * From here to getQuanyika, each method except getEveryDayLookGoods is a GET whose only input
     * is the base_connect query parameter. The methods differ only in path and in the bean the
     * HttpResult payload is parsed into, here BusinessList.
     */
    @GET("5c7de9498df38")
    Observable<HttpResult<BusinessList>> getBusinessList(@Query("base_connect") String token);

    @GET("5c7e176adf430")
    Observable<HttpResult<CollegeList>> getCollegeList(@Query("base_connect") String token);

    /**
     * The Java parameter is called shareLogId, but it is sent under the base_connect key exactly
     * as a token would be. Whatever the server expects in that slot must therefore be passed here;
     * the same holds wherever a parameter below has a name other than token.
     */
    @GET("5c90402b0d11a")
    Observable<HttpResult<ShareSuccessBean>> getShareSuccess(@Query("base_connect") String shareLogId);

    /**
     * shareId is likewise sent as base_connect, so the request carries no separate token alongside
     * it.
     */
    @GET("5c7e23d6b5459")
    Observable<HttpResult<ShareInfoBean>> getShareInfo(@Query("base_connect") String shareId);

    @GET("5c9457cbc407b")
    Observable<HttpResult<InviteFriendZhuanMoney>> getInviteFriendTransfer(@Query("base_connect") String token);

    /**
     * getTodayFree and getMyFree use different paths and different beans, so each reply shape is
     * owned by its own bean class.
     */
    @GET("5c946c5a14f50")
    Observable<HttpResult<TodayFreeBean>> getTodayFree(@Query("base_connect") String token);

    @GET("5c95a942ac605")
    Observable<HttpResult<MyFreeBean>> getMyFree(@Query("base_connect") String token);

    @GET("5c94a45810130")
    Observable<HttpResult<CheckOrderBean>> getCheckOrder(@Query("base_connect") String token);

    @GET("5c9438d0bbfa0")
    Observable<HttpResult<TBAccount>> getTbAccount(@Query("base_connect")String token);

    /**
     * getNoticeLoginBaichuan and getNoticeLoginBaichuanSecond call different paths but both parse
     * into NoticeLoginBaichuanBean. Any field change to that bean must suit both replies.
     */
    @GET("5c944a460c677")
    Observable<HttpResult<NoticeLoginBaichuanBean>>  getNoticeLoginBaichuan(@Query("base_connect")String token);

    @GET("5c944afa69277")
    Observable<HttpResult<NoticeLoginBaichuanBean>>  getNoticeLoginBaichuanSecond(@Query("base_connect")String userToken);

    @GET("5ca465c4dce0d")
    Observable<HttpResult<CustomerBean>> getCustomer(@Query("base_connect")String token);

    @GET("5cad90af1a40c")
    Observable<HttpResult<InviteProgressBean>> getInviteProgress(@Query("base_connect")String token);

    @GET("5cae9dce76431")
    Observable<HttpResult<EffectBean>> getEffect(@Query("base_connect")String token);

    @GET("5cac00027d719")
    Observable<HttpResult<TianMaoBean>> getTianMao(@Query("base_connect")String token);

    @GET("5b70d78fcc259")
    Observable<HttpResult<AllCategoryListBean>> getAllCategories(@Query("base_connect")String token);

    @GET("5b7183a8a58ef")
    Observable<HttpResult<TuiGuangNew>> getPromotion(@Query("base_connect")String token);

    /**
     * This path has a help/ segment. Because it is relative, it resolves beneath the base URL's
     * own path, so a base of /api/ yields /api/help/ followed by the id segment; points/, taobao/
     * and user/ paths elsewhere resolve the same way.
     */
    @GET("help/5b3e1784ea6e2")
    Observable<HttpResult<ArticleCatListBean>> getArticleCategories(@Query("base_connect")String token);

    @GET("5baa1fd69ea95")
    Observable<HttpResult<OfficialNoticeBean>> getOfficialNotices(@Query("base_connect")String token);

    @GET("5bab8a1420d7f")
    Observable<HttpResult<Zan>> getZan(@Query("base_connect")String token);

    @GET("5b8cddecd20a4")
    Observable<HttpResult<HongBaoBean>> getHongBao(@Query("base_connect")String token);

    @GET("5b8cd81542d9e")
    Observable<HttpResult<TicketInfo>> getTicketInfo(@Query("base_connect")String token);

    @GET("5b8e00ee0ca9b")
    Observable<HttpResult<DuiHuanHongbaoBean>> getExchangeHongBao(@Query("base_connect")String token);

    @GET("5b8caaa9d93cd")
    Observable<HttpResult<InvitePrizeBean>> getInvitePrize(@Query("base_connect")String token);

    /**
     * shortId travels as base_connect, so the detail is selected only by that one value and no
     * token is sent with it.
     */
    @GET("5b97bfc079677")
    Observable<HttpResult<PddDetailBean>> getPddDetail(@Query("base_connect")String shortId);

    @GET("5b9b87351989b")
    Observable<HttpResult<ExChangeListBean>> getExchangeList(@Query("base_connect")String token);

    @GET("5b9f025258f16")
    Observable<HttpResult<ExChangeDetailBean>> getExchangeDetail(@Query("base_connect")String token);

    @GET("5ba1ad5861442")
    Observable<HttpResult<InviteFriendGetMonkeyBean>> getInviteFriendMonkey(@Query("base_connect")String token);

    @GET("5b9f3e24743c5")
    Observable<HttpResult<EveryDayShare>> getEveryDayShare(@Query("base_connect")String token);

    @FormUrlEncoded
    @POST("5b9f402ba260d")
    Observable<HttpResult<EveryDayLookGoodsBean>> getEveryDayLookGoods(@Field("base_connect")String token);

    /**
     * The product link is passed as base_connect and is percent-encoded by Retrofit as a query
     * value, so characters such as '&', '=' and '#' inside it stay within this one parameter.
     */
    @GET("5ba995ad00971")
    Observable<HttpResult<JDGoodsDetailBean>> getJdGoodsDetail(@Query("base_connect")String link);

    /**
     * getArticleDetail, getCollect and getRelationGoods each take an article or goods identifier
     * in the base_connect slot rather than a user token.
     */
    @GET("5be3aebf474a0")
    Observable<HttpResult<Detail>> getArticleDetail(@Query("base_connect")String article_id);

    @GET("5be3ebc9c44a0")
    Observable<HttpResult<RelationGoods>> getRelationGoods(@Query("base_connect")String goods_ids);

    @GET("5be41439376b8")
    Observable<HttpResult<CollectBean>> getCollect(@Query("base_connect")String article_id);

    /**
     * The platform value is the only input, so any paging or filtering must be expressed through
     * it.
     */
    @GET("5becca9c7442a")
    Observable<HttpResult<SubjectListBean>> getSubjectList(@Query("base_connect")String platform);

    @GET("5bece5eee6462")
    Observable<HttpResult<SubjectMoreBean>> getSubjectMore(@Query("base_connect")String id);

    @GET("5bfb6e8f53980")
    Observable<HttpResult<MemberHomeBean>> getMemberHome(@Query("base_connect")String token);

    @GET("5bfb95728ab92")
    Observable<HttpResult<MemberLevelBean>> getMemberLevel(@Query("base_connect")String token);

    @GET("5bfb5aafa3984")
    Observable<HttpResult<ZongjianCenter>> getZongjianCenter(@Query("base_connect")String token);

    @GET("5bfd0eef70005")
    Observable<HttpResult<IncreaseDetailBean>> getIncreaseDetail(@Query("base_connect")String token);

    /**
     * getQuanyika and the earlier getUseQuanyika call different paths and parse into different
     * beans, GetQuanyikaBean and UseQuanyikaBean.
     */
    @GET("5bfdf5fc63646")
    Observable<HttpResult<GetQuanyikaBean>> getQuanyika(@Query("base_connect")String token);

    /**
     * This uses the same path and field as getAccessToken but returns a Retrofit Call, so the
     * caller can run it with execute() on the current thread or with enqueue(). A Call instance
     * can be executed only once, so a retry needs clone().
     */
    @FormUrlEncoded
    @POST("5b5fd3be1eb04")
    Call<HttpResult<AccessTokenResultBean>> getAccessTokenCall(@Field("base_connect") String token);


    /**
     * @return 地址列表
     */
    @POST("5b9b5f313cf03")
    Observable<HttpResult<AddressBean.AddressListBean>> getAddressList(@Body RequestBody params);

    /**
     * @return 登录
     */
    @GET("5b96022e0e422")
    Observable<HttpResult<SignIn>> signInByRegistrationId(@Query("base_connect") String token, @Query("registrationId") String registrationId);

    /**
     * @return 登录
     */
    @GET("5b5e6530bb8b2")
    Observable<HttpResult<SignIn>> signInByMobileRegistrationAlt(@Query("base_connect") String token, @Query("mobile") String mobile, @Query("registrationId") String registrationId);

    /**
     * @return 获取分享库 数据
     */
    @GET("5b8641943671d")
    Observable<HttpResult<ShareGoodsList>> getShareGoodsByIds(@Query("base_connect") String token, @Query("data_ids") JSONArray jsonArray);

    /**
     * This shares its path with getBaicaiTb but parses the reply into TaoBaoPlateBean. Each map
     * entry becomes one query parameter, so {a=1, b=2} sends a=1&b=2 in the map's iteration order.
     * Retrofit throws IllegalArgumentException for a null map, key or value.
     */
    @GET("5b67fd29a3939")
    Observable<HttpResult<TaoBaoPlateBean>> getTaoBaoPlate(@QueryMap Map<String, String> params);

    /**
     * @return 根据用户id获取用户信息
     */
    @GET("5c8771ee593e4")
    Observable<HttpResult<UserInfoBean>> getUserInfoById(@Query("base_connect") String token);

    /**
     * 无需信鸽注册ID的登录
     */
    @GET("5b97723918352")
    Observable<HttpResult<SignIn>> signInByMobileOnly(@Query("base_connect") String token, @Query("mobile") String mobile);

    /**
     * The return type is a raw HttpResult with no type argument, so no payload type is fixed here
     * and callers read the result untyped. Query parameters follow parameter order: token t and de
     * d give base_connect=t&de=d, percent-encoded.
     */
    @GET("5b6af52900ef8")
    Observable<HttpResult> getRawResultWithDe(@Query("base_connect") String token, @Query("de") String de);

    /**
     * This is also raw HttpResult, so the payload's structure is left to the caller.
     */
    @GET("5badc81d35f48")
    Observable<HttpResult> getRawResult(@Query("base_connect") String token);

    /**
     * 通过Token获取用户信息
     */
    @GET("5b6ea57c80dce")
    Observable<HttpResult<UserInfoBean>> getUserInfoByToken(@Query("base_connect") String token);

    /**
     * 利润统计
     */
    @GET("user/59e4106286f6d")
    Observable<HttpResult<ProfitStatisticsBean>> getProfitStatistics(@Query("base_connect") String token);

    /**
     * The search text goes in q next to base_connect. Retrofit percent-encodes both values, so
     * keywords containing spaces or non-ASCII characters need no escaping by the caller.
     */
    @GET("5b68fce99d3a1")
    Observable<HttpResult<ZhaoquanTbGoodsList>> searchZhaoquanTbGoods(@Query("base_connect") String token, @Query("q") String keyWords);
    /**
     * searchPddGoods and searchBaicaiPdd send the identical request to the same path with the same
     * two parameters. They differ only in the bean the reply is parsed into, PddGoodsList or
     * BaicaiPdd.
     */
    @GET("5b693ef8a67c1")
    Observable<HttpResult<PddGoodsList>> searchPddGoods(@Query("base_connect") String token, @Query("q") String keyWords);
    @GET("5b693ef8a67c1")
    Observable<HttpResult<BaicaiPdd>> searchBaicaiPdd(@Query("base_connect") String token, @Query("q") String keyWords);
    /**
     * searchBaicaiJd and searchJdPalate likewise send one identical request and map the reply onto
     * BaicaiJd or JDPalateBean respectively.
     */
    @GET("5b69b689bc54e")
    Observable<HttpResult<BaicaiJd>> searchBaicaiJd(@Query("base_connect") String token, @Query("q") String keyWords);
    @GET("5b69b689bc54e")
    Observable<HttpResult<JDPalateBean>> searchJdPalate(@Query("base_connect") String token, @Query("q") String keyWords);

    /**
     * 信息中心列表-页签版
     */
    @GET("5c08ead3490c4")
    Observable<HttpResult<List<MessageCenter>>> getMessageCenter(@Query("base_connect") String token);

    /**
     * 信息中心内容（非页签版）
     */
    @GET("5c08dd6825674")
    Observable<HttpResult<MessageListData>> getMessageList(@Query("base_connect") String token);

    /**
     * 信息中心内容（页签版）
     */
    @GET("5c0a3cd737141")
    Observable<HttpResult<MessageListData>> getMessageListSecond(@Query("base_connect") String token);
    /**
     * Only base_connect is sent, so any phone number or purpose for the code has to be carried
     * inside that value.
     */
    @GET("5b63d2e98e27f")
    Observable<HttpResult<SMSBean>> getSmsCode(@Query("base_connect") String token);
    /**
     * url holds a full link as an ordinary query value. Retrofit encodes it, so an input with its
     * own query string such as ?x=1&y=2 arrives intact and does not add parameters to this
     * request.
     */
    @GET("5b6a958f505aa")
    Observable<HttpResult<JDLinkBean>> getJdLink(@Query("base_connect") String token, @Query("url") String link);
    /**
     * This returns raw HttpResult, so success or failure has to be read from the wrapper fields
     * rather than a typed payload.
     */
    @GET("5b64237093b25")
    Observable<HttpResult> requestWithToken(@Query("base_connect") String token);
    /**
     * content travels in the URL of a GET request, so longer text makes the request line
     * proportionally longer after percent-encoding.
     */
    @GET("5bab822a9fedb")
    Observable<HttpResult> submitContent(@Query("base_connect") String token, @Query("content") String content);
    @GET("5c9889e86d4a2")
    Observable<HttpResult<VerificationBean>> getVerification(@Query("base_connect") String token);
    /**
     * keyword is sent as q, the same parameter name the goods search methods above use, alongside
     * base_connect.
     */
    @GET("5b6a9f311f913")
    Observable<HttpResult<LinkSearchBean>> searchLinks(@Query("base_connect") String token, @Query("q") String keyword);
    @GET("5b810a1282ad3")
    Observable<HttpResult<CheckIn>> getCheckIn(@Query("base_connect") String token);

    /**
     * 测评列表
     */
    @GET("5bdbecb8bb418")
    Observable<HttpResult<CePinBean>> searchCePin(@Query("base_connect") String token, @Query("keyword") String keyword);
    /**
     * The payload is typed as String, so the converter must yield a plain string for it. How a
     * non-string payload is handled depends on the converter configured on the Retrofit instance.
     */
    @GET("5ba33be2416e0")
    Observable<HttpResult<String>> getStringResult(@Query("base_connect") String token);

    /**
     * 更新收藏的状态
     */
    @GET("5beea3ebe7593")
    Observable<HttpResult<UpdateUserCollection>> updateUserCollection(@Query("base_connect") String token, @Query("id") String article_id);

    /**
     * 任务中心
     */
    @GET("5b98d882ab630")
    Observable<HttpResult<IntegrationTask>> getIntegrationTask(@Query("base_connect") String token);

    /**
     * This is a form POST with two fields, written to the body in parameter order: token t and id
     * 5 give base_connect=t&data_id=5.
     */
    @FormUrlEncoded
    @POST("5cac381b98c5f")
    Observable<HttpResult<YiJianFanLiBean>> getYiJianFanLi(@Field("base_connect") String token, @Field("data_id") String id);

    /**
     * getIntegralExchange, getIntegralExchangeAlt and getIntegralExchangeSecond use three
     * different paths but all parse into IntegralExange, so that bean has to accept each of the
     * three replies.
     */
    @GET("5b9a3211a4011")
    Observable<HttpResult<IntegralExange>> getIntegralExchange(@Query("base_connect") String token);

    /**
     * 一键返利 淘宝 天猫
     */
    @FormUrlEncoded
    @POST("5cad4fe42335e")
    Observable<HttpResult<TianmaoYiJianfanlibean>> getTianmaoYiJianFanLi(@Field("base_connect")String token,@Field("url")String url);
    /**
     * The detail request carries only base_connect, so which item's detail comes back is decided
     * by that value alone.
     */
    @GET("5b9a34b2a1db1")
    Observable<HttpResult<IntegralExangeDetail>> getIntegralExchangeDetail(@Query("base_connect") String token);
    /**
     * getAddressInfo parses into the outer AddressBean, while the earlier getAddressList posts a
     * body and parses into the nested AddressBean.AddressListBean.
     */
    @GET("5b9b59894cceb")
    Observable<HttpResult<AddressBean>> getAddressInfo(@Query("base_connect") String token);
    /**
     * saveAddress sends only base_connect over GET and returns raw HttpResult, so any address
     * fields to save travel inside that single query value.
     */
    @GET("5b9b6b1f960cb")
    Observable<HttpResult> saveAddress(@Query("base_connect") String token);
    @GET("5b9b6dc3303e3")
    Observable<HttpResult<IntegralExange>> getIntegralExchangeAlt(@Query("base_connect") String token);
    @GET("5b9f442c6c399")
    Observable<HttpResult<IntegralExange>> getIntegralExchangeSecond(@Query("base_connect") String token);
    /**
     * The reply is parsed directly into the nested IntegrationTask.TaskBean rather than the outer
     * IntegrationTask returned by getIntegrationTask, so the payload here is a single task-level
     * object.
     */
    @GET("5b9f4aa7db435")
    Observable<HttpResult<IntegrationTask.TaskBean>> getTaskBean(@Query("base_connect") String token);
    /**
     * The version check takes only base_connect; comparing the result with the installed version
     * is left to the caller.
     */
    @GET("5b80f0452d8b6")
    Observable<HttpResult<UpdateVersion>> getUpdateVersion(@Query("base_connect") String token);
    /**
     * The user/ prefix resolves beneath the base URL like the other prefixed paths, and the raw
     * HttpResult leaves the payload untyped.
     */
    @GET("user/59f6ee4476e94")
    Observable<HttpResult> getUserRawResult(@Query("base_connect") String token);
    /**
     * getProfitsList and getProfitsDetail each take only base_connect, so the entry a detail call
     * returns is chosen through that value alone.
     */
    @GET("5b70e073022bd")
    Observable<HttpResult<ProfitsList>> getProfitsList(@Query("base_connect") String token);
    @GET("5b711d0941e60")
    Observable<HttpResult<ProfitsDetail>> getProfitsDetail(@Query("base_connect") String token);
}
