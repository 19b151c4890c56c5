package com.drabenix.wawaji.network;

import b.ab;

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

import d.b.a_2;
import d.b.f;
import d.b.o;
import d.b.t;

import io.a.g_2;

/**
 * Each method maps one endpoint path, given without a leading slash. Methods marked with o take a
 * single body argument; the others name each argument by the key string in its t annotation.
 */
public interface ApiService {

    @f(a = "preset/info")
    g_2<AppConfigResp> getAppConfig();

    /**
     * Body-style endpoints fix no field names in this interface, so the caller builds the whole
     * payload.
     */
    @o(a = "vericode/send")
    g_2<VerifyCodeResp> sendVerifyCode(@a_2 ab body);

    @f(a = "version/info")
    g_2<VersionResp> getVersionInfo(@t(a = "os") String os);

    @f(a = "product/feed.group")
    g_2<ProductResp> getProductGroupFeed(@t(a = "token") String token, @t(a = "category") int type);

    /**
     * maxId and minId are Object so a caller can pass null or any id type. pagecount and sorting
     * are int and always hold a number.
     */
    @f(a = "invite/feed")
    g_2<InviteFeedResp> getInviteFeed(@t(a = "token") String token, @t(a = "pagecount") int pagecount,
                                      @t(a = "sorting") int sorting, @t(a = "maxId") Object maxId,
                                      @t(a = "minId") Object minId);

    @f(a = "order/feed")
    g_2<OrderListResp> getOrderFeed(@t(a = "token") String token, @t(a = "status") int orderStatus,
                                  @t(a = "maxId") Object maxId);

    /**
     * 获取蛋列表
     */
    @f(a = "ball/feed.doll.level")
    g_2<EggListResp> getDollLevelFeed(@t(a = "token") String token, @t(a = "level") int level,
                                                @t(a = "limit") Object limit, @t(a = "nextId") Object nextId);

    @f(a = "bill/feed")
    g_2<BillResp> getBillFeed(@t(a = "token") String token, @t(a = "maxId") Object maxId);

    @f(a = "ball/feed.doll")
    g_2<EggListResp> getDollFeed(@t(a = "token") String token, @t(a = "nextId") Object nextId,
                                              @t(a = "limit") Object limit);

    /**
     * Any of the three *_md5 keys may be null because they are Object. grabs_count and grabs_push
     * are int and always hold a number.
     */
    @f(a = "home/feed")
    g_2<HomeUpdateResp> getHomeFeed(@t(a = "token") String token, @t(a = "rooms_md5") Object roonsMd5,
                                                @t(a = "banners_md5") Object bannerMd5, @t(a = "grabs_md5") Object flagMd5,
                                                @t(a = "grabs_count") int count, @t(a = "grabs_push") int push);


    /**
     * grab/feed.doll, grab/feed.doll.level, grab/feed.doll.virtual and grab/feed.latest.v2 all
     * decode to MyGrabsResp. A field change there reaches every one of them.
     */
    @f(a = "grab/feed.doll")
    g_2<MyGrabsResp> getGrabDollFeed(@t(a = "token") String token, @t(a = "dollStatus") Object dollStatus,
                                                 @t(a = "maxId") Object maxId, @t(a = "ordered") Object ordered,
                                                 @t(a = "expired") Object expired);


    /**
     * dollLevel is int, so unlike the Object filters beside it, it can't be left null.
     */
    @f(a = "grab/feed.doll.level")
    g_2<MyGrabsResp> getGrabDollLevelFeed(@t(a = "token") String token, @t(a = "dollStatus") Object dollStatus,
                                                      @t(a = "maxId") Object maxId, @t(a = "ordered") Object nextId,
                                                      @t(a = "expired") Object expired, @t(a = "dollLevel") int dollLevel);

    @f(a = "lipstick/feed.record")
    g_2<LipstickFeedRecordResp> getLipstickRecordFeed(@t(a = "token") String token, @t(a = "lipstick_id") Object lipstickId,
                                                                  @t(a = "doll_id") Object dollId, @t(a = "user_id") Object userId,
                                                                  @t(a = "limit") Object limit, @t(a = "nextId") Object nextId,
                                                                  @t(a = "sorting") Object sorting);

    @f(a = "combine/feed")
    g_2<CombineListResp> getCombineFeed(@t(a = "token") String token, @t(a = "user_id") Object user_id, @t(a = "limit") Object limit,
                                                    @t(a = "nextId") Object nextId, @t(a = "sortingp") Object sortingp, @t(a = "type") Object type,
                                                    @t(a = "minJump") Object minJump, @t(a = "minLevel") Object minLevel);

    @f(a = "trade/info")
    g_2<TradeInfoResp> getTradeInfo(@t(a = "token") String token, @t(a = "trade_id") String tradeId);

    /**
     * room/feed.doll and room/feed.group.v2 share RoomListResp.
     */
    @f(a = "room/feed.doll")
    g_2<RoomListResp> getRoomDollFeed(@t(a = "token") String token,
                                                  @t(a = "doll_id") String dollId, @t(a = "room_id") Object roomId);

    @f(a = "user/info")
    g_2<UserInfoResp> getUserInfo(@t(a = "token") String token, @t(a = "user_id") String userId,
                                              @t(a = "channel") String channel);

    /**
     * ball/feed, ball/feed.doll, ball/feed.doll.level, ball/feed.invalid and ball/feed.latest all
     * decode to EggListResp, so they change together.
     */
    @f(a = "ball/feed")
    g_2<EggListResp> getBallFeed(@t(a = "token") String token,
                                              @t(a = "machine_id") String machineId, @t(a = "user_id") String userId,
                                              @t(a = "type") int type, @t(a = "nextId") Object nextId,
                                              @t(a = "limit") Object limit);

    /**
     * grab/feed and grab/feed.room share CatchListResp.
     */
    @f(a = "grab/feed")
    g_2<CatchListResp> getGrabFeed(@t(a = "token") String token,
                                         @t(a = "room_id") String roomId, @t(a = "user_id") String userId,
                                         @t(a = "maxId") Object maxId, @t(a = "status") Object status, @t(a = "type") Object type);


    /**
     * The two login paths decode to different types, UserResp here and WeChatLoginResp for the
     * WeChat login.
     */
    @o(a = "user/loginByVericode")
    g_2<UserResp> loginByVerifyCode(@a_2 ab body);

    @f(a = "reward/getSignRewards")
    g_2<SignInfoResp> getSignRewards(@t(a = "token") String token);

    @f(a = "action/feed")
    g_2<ActionFeedResp> getActionFeed(@t(a = "token") String token,
                                      @t(a = "pagecount") int type, @t(a = "sorting") int sorting, @t(a = "maxId") Object maxId, @t(a = "minId") Object minId);

    @f(a = "address/feed")
    g_2<AddressListResp> getAddressFeed(@t(a = "token") String token, @t(a = "maxId") Object maxId);

    @f(a = "ball/feed.invalid")
    g_2<EggListResp> getInvalidBallFeed(@t(a = "token") String token, @t(a = "nextId") Object nextId,
                                             @t(a = "limit") Object limit);

    @f(a = "grab/feed.doll.virtual")
    g_2<MyGrabsResp> getVirtualGrabDollFeed(@t(a = "token") String token, @t(a = "dollStatus") Object nextId,
                                         @t(a = "maxId") Object maxId, @t(a = "ordered") Object ordered,
                                         @t(a = "expired") Object expired);

    @f(a = "room/info")
    g_2<RoomInfoResp> getRoomInfo(@t(a = "token") String token, @t(a = "room_id") String room_id);

    @f(a = "grab/feed.room")
    g_2<CatchListResp> getRoomGrabFeed(@t(a = "token") String token, @t(a = "room_id") String room_id,
                                    @t(a = "limit") Object limit);


    @f(a = "room/next")
    g_2<NextRoomResp> getNextRoom(@t(a = "token") String token, @t(a = "room_id") String room_id,
                                           @t(a = "doll_id") String dollId);

    @o(a = "user/loginByWechat")
    g_2<WeChatLoginResp> loginByWechat(@a_2 ab body);

    @f(a = "tag/feed.v2")
    g_2<TagFeedResp> getTagFeed(@t(a = "token") String token);

    @f(a = "room/feed.group.v2")
    g_2<RoomListResp> getGroupRoomFeed(@t(a = "token") String token,
                                        @t(a = "tag_id") Object tag_id);

    @f(a = "lipstick/feed.record.doll")
    g_2<LipstickListResp> getLipstickDollRecordFeed(@t(a = "token") String token,
                                                               @t(a = "maxId") Object maxId, @t(a = "expired") Object expired);

    @f(a = "grab/info")
    g_2<GrabInfoResp> getGrabInfo(@t(a = "token") String token, @t(a = "grab_id") String grabId);

    @f(a = "ball/info")
    g_2<EggInfoResp> getBallInfo(@t(a = "token") String token, @t(a = "ball_id") String ballId,
                                            @t(a = "limit") Object limit);

    @o(a = "user/update")
    g_2<UpdateInfoResp> updateUser(@a_2 ab body);

    @f(a = "home/float")
    g_2<HomeFloatBtnResp> getFloatButton(@t(a = "token") String token);

    @f(a = "game/feed")
    g_2<GameFeedResp> getGameFeed(@t(a = "token") String token, @t(a = "maxId") Object maxId);

    @f(a = "game/info")
    g_2<GameInfoResp> getGameInfo(@t(a = "token") String token, @t(a = "game_id") String gameId);

    @f(a = "jp/feed")
    g_2<JpListResp> getJpFeed(@t(a = "token") String token, @t(a = "user_id") String userId,
                                               @t(a = "nextId") Object nextId);

    @o(a = "reward/signIn")
    g_2<SignInResp> signIn(@a_2 ab body);

    /**
     * grab/doll.level.info and ball/doll.level.info share GrabDollLevelResp.
     */
    @f(a = "grab/doll.level.info")
    g_2<GrabDollLevelResp> getDollLevelInfo(@t(a = "token") String token);

    @f(a = "ball/feed.latest")
    g_2<EggListResp> getLatestBallFeed(@t(a = "token") String token, @t(a = "limit") Object limit);

    @f(a = "machine/info")
    g_2<MachineResp> getMachineInfo(@t(a = "token") String token, @t(a = "machine_id") String machine_id);

    /**
     * address/create and address/update both decode to CreateAddressResp. address/delete and
     * address/setDefault share DeleteAddressResp.
     */
    @o(a = "address/create")
    g_2<CreateAddressResp> createAddress(@a_2 ab body);

    @f(a = "ball/doll.level.info")
    g_2<GrabDollLevelResp> getBallDollLevelInfo(@t(a = "token") String token);

    @f(a = "doll/info")
    g_2<DollInfoResp> getDollInfo(@t(a = "token") String token, @t(a = "doll_id") String dollId);

    @o(a = "address/delete")
    g_2<DeleteAddressResp> deleteAddress(@a_2 ab body);

    @f(a = "product/getBonusType")
    g_2<BonusTypeResp> getBonusType(@t(a = "token") String token);

    @o(a = "address/update")
    g_2<CreateAddressResp>updateAddress(@a_2 ab body);

    @f(a = "game/status")
    g_2<GameStatusResp> getGameStatus(@t(a = "token") String token);

    @o(a = "address/setDefault")
    g_2<DeleteAddressResp>setDefaultAddress(@a_2 ab body);

    @f(a = "product/bonus")
    g_2<ProductBonusResp>getProductBonus(@t(a = "token") String token);

    @f(a = "grab/feed.latest.v2")
    g_2<MyGrabsResp>getLatestGrabFeed(@t(a = "token") String token);

    /**
     * This endpoint and the appeal, screen update, order submit and remind calls get only
     * BaseResponse, with no type of their own.
     */
    @o(a = "room/report")
    g_2<BaseResponse> reportRoom(@a_2 ab body);


    @f(a = "gift/info")
    g_2<GiftInfoResp> getGiftInfo(@t(a = "token") String token);

    @o(a = "grab/synthetize")
    g_2<SynthetiseResp> synthetiseGrab(@a_2 ab body);

    @f(a = "machine/feed")
    g_2<MachineListResp> getMachineFeed(@t(a = "token") String token);

    @o(a = "ball/synthetize")
    g_2<EggSynthetiseResp>synthetiseBall(@a_2 ab body);

    @f(a = "user/vip")
    g_2<VipInfoResp>getVipInfo(@t(a = "token") String token);

    @o(a = "grab/update")
    g_2<UpdateGrabVideo>updateGrab(@a_2 ab body);

    @o(a = "grab/appeal")
    g_2<BaseResponse>appealGrab(@a_2 ab body);

    /**
     * grab/exchange and ball/exchange share ConvertResp.
     */
    @o(a = "grab/exchange")
    g_2<ConvertResp>exchangeGrab(@a_2 ab body);

    @o(a = "ball/exchange")
    g_2<ConvertResp>exchangeBall(@a_2 ab body);

    @o(a = "user/exchange.gems")
    g_2<ExchangeGemsResp>exchangeGems(@a_2 ab body);

    /**
     * The real draw and gashapon.try share EggResultResp, so both results decode alike.
     */
    @o(a = "machine/gashapon")
    g_2<EggResultResp>drawGashapon(@a_2 ab body);

    @o(a = "machine/gashapon.try")
    g_2<EggResultResp>tryGashapon(@a_2 ab body);

    @o(a = "jp/update.screen")
    g_2<BaseResponse>updateJpScreen(@a_2 ab body);


    @o(a = "invite/sendCode")
    g_2<CheckInviteCodeResp>sendInviteCode(@a_2 ab body);

    @o(a = "promocode/cash")
    g_2<WelfareCodeResp>cashPromoCode(@a_2 ab body);

    @o(a = "action/receive")
    g_2<ActionReceiveResp>receiveAction(@a_2 ab body);

    /**
     * order/create and order/create.virtual share CreateOrderResp.
     */
    @o(a = "order/create")
    g_2<CreateOrderResp>createOrder(@a_2 ab body);

    @o(a = "order/create.virtual")
    g_2<CreateOrderResp>createVirtualOrder(@a_2 ab body);

    @o(a = "order/update")
    g_2<UpdateOrderResp>updateOrder(@a_2 ab body);

    @o(a = "order/submit")
    g_2<BaseResponse>submitOrder(@a_2 ab body);

    @o(a = "order/submit.virtual")
    g_2<BaseResponse>submitVirtualOrder(@a_2 ab body);

    @o(a = "order/remind")
    g_2<BaseResponse>remindOrder(@a_2 ab body);

    @o(a = "tencent/v4.sign")
    g_2<UploadFileResp>signTencentUpload(@a_2 ab body);

    @o(a = "pay/placeOrder")
    g_2<CommonPayResp>placeOrder(@a_2 ab body);
}
