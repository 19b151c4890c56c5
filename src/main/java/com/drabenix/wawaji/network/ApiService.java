/*
 * Declares the app's HTTP endpoints as Retrofit methods, each returning an RxJava Observable of
 * the type the Gson converter parses. RetrofitClient.create builds an implementation against a
 * base URL ending in api/v2/, and each path resolves relative to it. A leading slash would resolve
 * against the host root and drop that prefix. Each subscription sends a fresh request. GET methods
 * send options as query parameters, and Retrofit leaves a null Object or String value out of the
 * URL, while int values are always sent. A BaseObserver subscriber toasts the message of any
 * BaseResponse that is not ok.
 */
package com.drabenix.wawaji.network;

import okhttp3.RequestBody;

import com.drabenix.wawaji.network.response.ActionFeedResp;
import com.drabenix.wawaji.network.response.ActionReceiveResp;
import com.drabenix.wawaji.network.response.AddressListResp;
import com.drabenix.wawaji.network.response.AppConfigResp;
import com.drabenix.wawaji.network.response.BillResp;
import com.drabenix.wawaji.network.response.BonusTypeResp;
import com.drabenix.wawaji.network.response.CatchListResp;
import com.drabenix.wawaji.network.response.CheckInviteCodeResp;
import com.drabenix.wawaji.network.response.CombineListResp;
import com.drabenix.wawaji.network.response.CommonPayResp;
import com.drabenix.wawaji.network.response.ConvertResp;
import com.drabenix.wawaji.network.response.CreateAddressResp;
import com.drabenix.wawaji.network.response.CreateOrderResp;
import com.drabenix.wawaji.network.response.DeleteAddressResp;
import com.drabenix.wawaji.network.response.DollInfoResp;
import com.drabenix.wawaji.network.response.EggInfoResp;
import com.drabenix.wawaji.network.response.EggListResp;
import com.drabenix.wawaji.network.response.EggResultResp;
import com.drabenix.wawaji.network.response.EggSynthetiseResp;
import com.drabenix.wawaji.network.response.ExchangeGemsResp;
import com.drabenix.wawaji.network.response.GameFeedResp;
import com.drabenix.wawaji.network.response.GameInfoResp;
import com.drabenix.wawaji.network.response.GameStatusResp;
import com.drabenix.wawaji.network.response.GiftInfoResp;
import com.drabenix.wawaji.network.response.GrabDollLevelResp;
import com.drabenix.wawaji.network.response.GrabInfoResp;
import com.drabenix.wawaji.network.response.HomeFloatBtnResp;
import com.drabenix.wawaji.network.response.HomeUpdateResp;
import com.drabenix.wawaji.network.response.InviteFeedResp;
import com.drabenix.wawaji.network.response.JpListResp;
import com.drabenix.wawaji.network.response.LipstickFeedRecordResp;
import com.drabenix.wawaji.network.response.LipstickListResp;
import com.drabenix.wawaji.network.response.MachineListResp;
import com.drabenix.wawaji.network.response.MachineResp;
import com.drabenix.wawaji.network.response.MyGrabsResp;
import com.drabenix.wawaji.network.response.NextRoomResp;
import com.drabenix.wawaji.network.response.OrderListResp;
import com.drabenix.wawaji.network.response.ProductBonusResp;
import com.drabenix.wawaji.network.response.ProductResp;
import com.drabenix.wawaji.network.response.RoomInfoResp;
import com.drabenix.wawaji.network.response.RoomListResp;
import com.drabenix.wawaji.network.response.SignInResp;
import com.drabenix.wawaji.network.response.SignInfoResp;
import com.drabenix.wawaji.network.response.SynthetiseResp;
import com.drabenix.wawaji.network.response.TagFeedResp;
import com.drabenix.wawaji.network.response.TradeInfoResp;
import com.drabenix.wawaji.network.response.UpdateGrabVideo;
import com.drabenix.wawaji.network.response.UpdateInfoResp;
import com.drabenix.wawaji.network.response.UpdateOrderResp;
import com.drabenix.wawaji.network.response.UploadFileResp;
import com.drabenix.wawaji.network.response.UserInfoResp;
import com.drabenix.wawaji.network.response.UserResp;
import com.drabenix.wawaji.network.response.VerifyCodeResp;
import com.drabenix.wawaji.network.response.VersionResp;
import com.drabenix.wawaji.network.response.VipInfoResp;
import com.drabenix.wawaji.network.response.WeChatLoginResp;
import com.drabenix.wawaji.network.response.WelfareCodeResp;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * Each method maps one endpoint path, given without a leading slash. Methods marked with POST take a
 * single body argument; the others name each argument by the key string in its Query annotation.
 */
public interface ApiService {

    /**
     * Takes no query parameters; getVersionInfo is the only other GET sent without a token.
     */
    @GET("preset/info")
    Observable<AppConfigResp> getAppConfig();

    /**
     * The caller builds the body, including its content type, as for every POST here.
     */
    @POST("vericode/send")
    Observable<VerifyCodeResp> sendVerifyCode(@Body RequestBody body);

    @GET("version/info")
    Observable<VersionResp> getVersionInfo(@Query("os") String os);

    /**
     * The int named type goes out under the key category, and being primitive it is always sent,
     * so 0 yields category=0.
     */
    @GET("product/feed.group")
    Observable<ProductResp> getProductGroupFeed(@Query("token") String token, @Query("category") int type);

    /**
     * maxId and minId may be null to drop either from the URL, while pagecount and sorting are
     * ints and always present.
     */
    @GET("invite/feed")
    Observable<InviteFeedResp> getInviteFeed(@Query("token") String token, @Query("pagecount") int pagecount,
                                      @Query("sorting") int sorting, @Query("maxId") Object maxId,
                                      @Query("minId") Object minId);

    /**
     * orderStatus goes out under the key status; a null maxId is left out.
     */
    @GET("order/feed")
    Observable<OrderListResp> getOrderFeed(@Query("token") String token, @Query("status") int orderStatus,
                                  @Query("maxId") Object maxId);

    /**
     * 获取蛋列表
     */
    @GET("ball/feed.doll.level")
    Observable<EggListResp> getDollLevelFeed(@Query("token") String token, @Query("level") int level,
                                                @Query("limit") Object limit, @Query("nextId") Object nextId);

    /**
     * Pages by maxId alone; a null maxId is left out of the URL.
     */
    @GET("bill/feed")
    Observable<BillResp> getBillFeed(@Query("token") String token, @Query("maxId") Object maxId);

    /**
     * Here nextId comes before limit, the reverse of getDollLevelFeed, so positional arguments
     * must follow each signature.
     */
    @GET("ball/feed.doll")
    Observable<EggListResp> getDollFeed(@Query("token") String token, @Query("nextId") Object nextId,
                                              @Query("limit") Object limit);

    /**
     * The parameter named roonsMd5 goes out as rooms_md5 and flagMd5 as grabs_md5. Any md5 may be
     * null to omit it, while grabs_count and grabs_push are ints and always sent.
     */
    @GET("home/feed")
    Observable<HomeUpdateResp> getHomeFeed(@Query("token") String token, @Query("rooms_md5") Object roonsMd5,
                                                @Query("banners_md5") Object bannerMd5, @Query("grabs_md5") Object flagMd5,
                                                @Query("grabs_count") int count, @Query("grabs_push") int push);


    /**
     * Four optional Object filters, each dropped when null. getGrabDollFeedLevel and
     * getVirtualGrabDollFeed reuse these keys and the same MyGrabsResp type.
     */
    @GET("grab/feed.doll")
    Observable<MyGrabsResp> getGrabDollFeed(@Query("token") String token, @Query("dollStatus") Object dollStatus,
                                                 @Query("maxId") Object maxId, @Query("ordered") Object ordered,
                                                 @Query("expired") Object expired);


    /**
     * The argument named nextId goes out under the key ordered, in the same position as ordered in
     * getGrabDollFeed. dollLevel is an int and always sent.
     */
    @GET("grab/feed.doll.level")
    Observable<MyGrabsResp> getGrabDollLevelFeed(@Query("token") String token, @Query("dollStatus") Object dollStatus,
                                                      @Query("maxId") Object maxId, @Query("ordered") Object nextId,
                                                      @Query("expired") Object expired, @Query("dollLevel") int dollLevel);

    /**
     * Six optional Object parameters after the token, so any subset of them can be sent by passing
     * null for the rest.
     */
    @GET("lipstick/feed.record")
    Observable<LipstickFeedRecordResp> getLipstickRecordFeed(@Query("token") String token, @Query("lipstick_id") Object lipstickId,
                                                                  @Query("doll_id") Object dollId, @Query("user_id") Object userId,
                                                                  @Query("limit") Object limit, @Query("nextId") Object nextId,
                                                                  @Query("sorting") Object sorting);

    /**
     * The key sortingp is sent exactly as written. All seven values after the token are Objects
     * and vanish from the URL when null.
     */
    @GET("combine/feed")
    Observable<CombineListResp> getCombineFeed(@Query("token") String token, @Query("user_id") Object user_id, @Query("limit") Object limit,
                                                    @Query("nextId") Object nextId, @Query("sortingp") Object sortingp, @Query("type") Object type,
                                                    @Query("minJump") Object minJump, @Query("minLevel") Object minLevel);

    /**
     * Single lookup by trade_id; a null tradeId is omitted rather than sent as text.
     */
    @GET("trade/info")
    Observable<TradeInfoResp> getTradeInfo(@Query("token") String token, @Query("trade_id") String tradeId);

    /**
     * doll_id is a String while room_id is an Object, and either is left out when null.
     */
    @GET("room/feed.doll")
    Observable<RoomListResp> getRoomDollFeed(@Query("token") String token,
                                                  @Query("doll_id") String dollId, @Query("room_id") Object roomId);

    /**
     * channel travels next to user_id as a plain query value.
     */
    @GET("user/info")
    Observable<UserInfoResp> getUserInfo(@Query("token") String token, @Query("user_id") String userId,
                                              @Query("channel") String channel);

    /**
     * type is an int and always sent, while nextId and limit drop out when null. The result is the
     * same EggListResp as the other ball feeds.
     */
    @GET("ball/feed")
    Observable<EggListResp> getBallFeed(@Query("token") String token,
                                              @Query("machine_id") String machineId, @Query("user_id") String userId,
                                              @Query("type") int type, @Query("nextId") Object nextId,
                                              @Query("limit") Object limit);

    /**
     * Returns CatchListResp, the type getRoomGrabFeed also returns; maxId, status and type are
     * optional.
     */
    @GET("grab/feed")
    Observable<CatchListResp> getGrabFeed(@Query("token") String token,
                                         @Query("room_id") String roomId, @Query("user_id") String userId,
                                         @Query("maxId") Object maxId, @Query("status") Object status, @Query("type") Object type);


    /**
     * Returns UserResp, whereas loginByWechat returns WeChatLoginResp, so the two login paths
     * parse into different types.
     */
    @POST("user/loginByVericode")
    Observable<UserResp> loginByVerifyCode(@Body RequestBody body);

    @GET("reward/getSignRewards")
    Observable<SignInfoResp> getSignRewards(@Query("token") String token);

    /**
     * The int named type goes out under the key pagecount, in the same order of pagecount,
     * sorting, maxId and minId as getInviteFeed.
     */
    @GET("action/feed")
    Observable<ActionFeedResp> getActionFeed(@Query("token") String token,
                                      @Query("pagecount") int type, @Query("sorting") int sorting, @Query("maxId") Object maxId, @Query("minId") Object minId);

    /**
     * Same maxId-only paging as getBillFeed.
     */
    @GET("address/feed")
    Observable<AddressListResp> getAddressFeed(@Query("token") String token, @Query("maxId") Object maxId);

    /**
     * nextId precedes limit, the order getDollFeed uses.
     */
    @GET("ball/feed.invalid")
    Observable<EggListResp> getInvalidBallFeed(@Query("token") String token, @Query("nextId") Object nextId,
                                             @Query("limit") Object limit);

    /**
     * The argument named nextId goes out under the key dollStatus; the remaining keys match
     * getGrabDollFeed.
     */
    @GET("grab/feed.doll.virtual")
    Observable<MyGrabsResp> getVirtualGrabDollFeed(@Query("token") String token, @Query("dollStatus") Object nextId,
                                         @Query("maxId") Object maxId, @Query("ordered") Object ordered,
                                         @Query("expired") Object expired);

    @GET("room/info")
    Observable<RoomInfoResp> getRoomInfo(@Query("token") String token, @Query("room_id") String room_id);

    /**
     * limit may be null to drop it from the URL.
     */
    @GET("grab/feed.room")
    Observable<CatchListResp> getRoomGrabFeed(@Query("token") String token, @Query("room_id") String room_id,
                                    @Query("limit") Object limit);


    /**
     * Both room_id and doll_id are Strings here.
     */
    @GET("room/next")
    Observable<NextRoomResp> getNextRoom(@Query("token") String token, @Query("room_id") String room_id,
                                           @Query("doll_id") String dollId);

    @POST("user/loginByWechat")
    Observable<WeChatLoginResp> loginByWechat(@Body RequestBody body);

    @GET("tag/feed.v2")
    Observable<TagFeedResp> getTagFeed(@Query("token") String token);

    /**
     * Returns the same RoomListResp as getRoomDollFeed; tag_id may be null.
     */
    @GET("room/feed.group.v2")
    Observable<RoomListResp> getGroupRoomFeed(@Query("token") String token,
                                        @Query("tag_id") Object tag_id);

    /**
     * Returns LipstickListResp, not the LipstickFeedRecordResp of the lipstick/feed.record path.
     */
    @GET("lipstick/feed.record.doll")
    Observable<LipstickListResp> getLipstickDollRecordFeed(@Query("token") String token,
                                                               @Query("maxId") Object maxId, @Query("expired") Object expired);

    @GET("grab/info")
    Observable<GrabInfoResp> getGrabInfo(@Query("token") String token, @Query("grab_id") String grabId);

    /**
     * limit is optional next to the required ball_id.
     */
    @GET("ball/info")
    Observable<EggInfoResp> getBallInfo(@Query("token") String token, @Query("ball_id") String ballId,
                                            @Query("limit") Object limit);

    @POST("user/update")
    Observable<UpdateInfoResp> updateUser(@Body RequestBody body);

    @GET("home/float")
    Observable<HomeFloatBtnResp> getFloatButton(@Query("token") String token);

    @GET("game/feed")
    Observable<GameFeedResp> getGameFeed(@Query("token") String token, @Query("maxId") Object maxId);

    @GET("game/info")
    Observable<GameInfoResp> getGameInfo(@Query("token") String token, @Query("game_id") String gameId);

    /**
     * nextId may be null to omit it.
     */
    @GET("jp/feed")
    Observable<JpListResp> getJpFeed(@Query("token") String token, @Query("user_id") String userId,
                                               @Query("nextId") Object nextId);

    @POST("reward/signIn")
    Observable<SignInResp> signIn(@Body RequestBody body);

    /**
     * This grab path and ball/doll.level.info both return GrabDollLevelResp.
     */
    @GET("grab/doll.level.info")
    Observable<GrabDollLevelResp> getDollLevelInfo(@Query("token") String token);

    @GET("ball/feed.latest")
    Observable<EggListResp> getLatestBallFeed(@Query("token") String token, @Query("limit") Object limit);

    @GET("machine/info")
    Observable<MachineResp> getMachineInfo(@Query("token") String token, @Query("machine_id") String machine_id);

    /**
     * Creating and updating an address both parse into CreateAddressResp.
     */
    @POST("address/create")
    Observable<CreateAddressResp> createAddress(@Body RequestBody body);

    @GET("ball/doll.level.info")
    Observable<GrabDollLevelResp> getBallDollLevelInfo(@Query("token") String token);

    @GET("doll/info")
    Observable<DollInfoResp> getDollInfo(@Query("token") String token, @Query("doll_id") String dollId);

    /**
     * Deleting and setting the default address both parse into DeleteAddressResp.
     */
    @POST("address/delete")
    Observable<DeleteAddressResp> deleteAddress(@Body RequestBody body);

    @GET("product/getBonusType")
    Observable<BonusTypeResp> getBonusType(@Query("token") String token);

    @POST("address/update")
    Observable<CreateAddressResp>updateAddress(@Body RequestBody body);

    @GET("game/status")
    Observable<GameStatusResp> getGameStatus(@Query("token") String token);

    @POST("address/setDefault")
    Observable<DeleteAddressResp>setDefaultAddress(@Body RequestBody body);

    @GET("product/bonus")
    Observable<ProductBonusResp>getProductBonus(@Query("token") String token);

    @GET("grab/feed.latest.v2")
    Observable<MyGrabsResp>getLatestGrabFeed(@Query("token") String token);

    /**
     * Typed as BaseResponse itself, the class BaseObserver inspects for isOk, code and message.
     */
    @POST("room/report")
    Observable<BaseResponse> reportRoom(@Body RequestBody body);


    @GET("gift/info")
    Observable<GiftInfoResp> getGiftInfo(@Query("token") String token);

    /**
     * The path segment is spelled synthetize, unlike the response type name, and must stay as
     * written to reach the same endpoint.
     */
    @POST("grab/synthetize")
    Observable<SynthetiseResp> synthetiseGrab(@Body RequestBody body);

    @GET("machine/feed")
    Observable<MachineListResp> getMachineFeed(@Query("token") String token);

    @POST("ball/synthetize")
    Observable<EggSynthetiseResp>synthetiseBall(@Body RequestBody body);

    @GET("user/vip")
    Observable<VipInfoResp>getVipInfo(@Query("token") String token);

    /**
     * The response type here is UpdateGrabVideo.
     */
    @POST("grab/update")
    Observable<UpdateGrabVideo>updateGrab(@Body RequestBody body);

    @POST("grab/appeal")
    Observable<BaseResponse>appealGrab(@Body RequestBody body);

    /**
     * Grab and ball exchange share ConvertResp.
     */
    @POST("grab/exchange")
    Observable<ConvertResp>exchangeGrab(@Body RequestBody body);

    @POST("ball/exchange")
    Observable<ConvertResp>exchangeBall(@Body RequestBody body);

    @POST("user/exchange.gems")
    Observable<ExchangeGemsResp>exchangeGems(@Body RequestBody body);

    /**
     * The gashapon and gashapon.try paths share EggResultResp.
     */
    @POST("machine/gashapon")
    Observable<EggResultResp>drawGashapon(@Body RequestBody body);

    @POST("machine/gashapon.try")
    Observable<EggResultResp>tryGashapon(@Body RequestBody body);

    @POST("jp/update.screen")
    Observable<BaseResponse>updateJpScreen(@Body RequestBody body);


    @POST("invite/sendCode")
    Observable<CheckInviteCodeResp>sendInviteCode(@Body RequestBody body);

    @POST("promocode/cash")
    Observable<WelfareCodeResp>cashPromoCode(@Body RequestBody body);

    @POST("action/receive")
    Observable<ActionReceiveResp>receiveAction(@Body RequestBody body);

    /**
     * Physical and virtual order creation share CreateOrderResp, while the two submit paths return
     * BaseResponse.
     */
    @POST("order/create")
    Observable<CreateOrderResp>createOrder(@Body RequestBody body);

    @POST("order/create.virtual")
    Observable<CreateOrderResp>createVirtualOrder(@Body RequestBody body);

    @POST("order/update")
    Observable<UpdateOrderResp>updateOrder(@Body RequestBody body);

    @POST("order/submit")
    Observable<BaseResponse>submitOrder(@Body RequestBody body);

    @POST("order/submit.virtual")
    Observable<BaseResponse>submitVirtualOrder(@Body RequestBody body);

    @POST("order/remind")
    Observable<BaseResponse>remindOrder(@Body RequestBody body);

    /**
     * Returns UploadFileResp.
     */
    @POST("tencent/v4.sign")
    Observable<UploadFileResp>signTencentUpload(@Body RequestBody body);

    /**
     * pay/placeOrder is a separate path from order/create, with its own CommonPayResp type.
     */
    @POST("pay/placeOrder")
    Observable<CommonPayResp>placeOrder(@Body RequestBody body);
}
