/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit's create() turns it
 * into a proxy, and calling a method only builds a Call<JsonObject>. The request goes out when the
 * caller runs execute() or enqueue(), and the reply body comes back as an untyped Gson JsonObject
 * that callers read field by field. Arguments reach the request through their annotations. @Header
 * values become headers and a null one is left out. @Path values are percent-encoded into the
 * relative URL. @Query values are appended, with null boxed values dropped and primitives always
 * sent. @Body objects are serialized by the configured converter, and @Part values become
 * multipart fields. The interface keeps no state of its own; the udid header and, from
 * checkUserCanCreateMatch on, the Authorization header are threaded through each call by whoever
 * invokes it.
 */
package app.network;

import com.norvirex.norvirex.api.request.AddCoachToAcademyRequest;
import com.norvirex.norvirex.api.request.AddGroupToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequestWithSecurity;
import com.norvirex.norvirex.api.request.AddPlayingSquadRequest;
import com.norvirex.norvirex.api.request.AddRoundsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddScorerToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddTeamRequest;
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.AddUmpireRequest;
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.ContactUsRequest;
import com.norvirex.norvirex.api.request.CreateMatchOfficialRequest;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.api.request.CreatePlayerRequest;
import com.norvirex.norvirex.api.request.CreatePlayerViaNationalIdRequestKt;
import com.norvirex.norvirex.api.request.CreateUserRequest;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.request.GenerateNrrRequest;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.request.RemovePlayerFromTeamRequest;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.request.SetGroundLatLongRequest;
import com.norvirex.norvirex.api.request.SetMatchEndRequest;
import com.norvirex.norvirex.api.request.SetMatchOfficialRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.request.SetTournamentHeroRequest;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.request.UpdateNorviRexRequest;
import com.norvirex.norvirex.api.request.UpdateMatchOversRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerProfileInTeamRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerViaNationalIdRequest;
import com.norvirex.norvirex.api.request.UpdateProfileRequest;
import com.norvirex.norvirex.api.request.UpdatePushToken;
import com.norvirex.norvirex.api.request.UpdateSellerProfileRequest;
import com.norvirex.norvirex.api.request.UpdateTeamRequest;
import com.norvirex.norvirex.api.request.UpdateTossDetailsRequest;
import com.norvirex.norvirex.api.request.VerifyOtpRequest;
import com.norvirex.norvirex.model.AcademyRegistrationRequest;
import com.norvirex.norvirex.model.AddPaymentRequestKt;
import com.norvirex.norvirex.model.GroundRegistrationRequest;
import com.norvirex.norvirex.model.ShopRegistrationRequest;
import com.norvirex.norvirex.model.TournamentRegistrationRequest;
import com.norvirex.norvirex.model.UpdatePaymentRequestKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.truecaller.android.sdk.TrueProfile;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every method returns Call<JsonObject>, and a Call can run only once, so a retry needs
 * call.clone(). Names are not unique: getTeams and getPlayerTeams are overloaded, and Java picks
 * the overload by argument types. Several pairs also target the same URL with different parameters
 * or body types, such as getMatches and getFilteredMatches, addServices and addService, and the
 * two update-services-detail methods. Renaming a Java parameter never changes the request, because
 * each value is bound by the string inside its annotation.
 */
public interface RemoteApi {
    /**
     * Carries only the udid header and no Authorization. The SigninRequest is serialized as the
     * JSON body. sendOtpAtPlayerAddInTeam reuses the same request type but posts it to a player
     * path with a token.
     */
    @POST("user/user-signin")
    Call<JsonObject> signIn(@Header("udid") String udid, @Body SigninRequest signinRequest);

    /**
     * The SigninPinRequest body type is shared with createUpdatePinPassword, which PUTs it to
     * user/update-user-pin with an Authorization header instead.
     */
    @POST("user/user-signin-pin")
    Call<JsonObject> signInWithPin(@Header("udid") String udid, @Body SigninPinRequest signinRequest);

    /**
     * Has no Authorization header, like signIn. If udid is null, Retrofit omits the header rather
     * than sending an empty one, so the server receives no device id at all.
     */
    @POST("user/resend-otp")
    Call<JsonObject> resendOtp(@Header("udid") String udid, @Body ResendOtpRequest resendOtpRequest);

    /**
     * The converter serializes the TrueProfile object from the imported SDK as it stands. Its
     * field names therefore become the JSON keys the server sees, and any change in that class
     * changes the payload without a change here.
     */
    @POST("user/signin-with-truecaller")
    Call<JsonObject> signInWithTruecaller(@Header("udid") String udid, @Body TrueProfile trueProfile);

    /**
     * Posts with only the udid header. verifyOtpWithAuth sends the same VerifyOtpRequest type to
     * user/verify-user-otp and adds an Authorization header.
     */
    @POST("user/verify-otp")
    Call<JsonObject> verifyOtp(@Header("udid") String udid, @Body VerifyOtpRequest verifyOtpRequest);

    /**
     * Also carries no token, so this call can be made with nothing more than a device id.
     */
    @POST("cms/save-contact-us-detail")
    Call<JsonObject> saveContactUsDetail(@Header("udid") String udid, @Body ContactUsRequest contactUsRequest);

    /**
     * The Java parameter locationId fills the {cityId} placeholder, because binding follows the
     * annotation name. The three Long queries are boxed, so passing null leaves them out, while
     * pagesize is an int and is always sent. For example, (udid, 7, 1L, null, null, 20) builds
     * metadata/get-all-grounds/7?pageno=1&pagesize=20.
     */
    @GET("metadata/get-all-grounds/{cityId}")
    Call<JsonObject> getAllGrounds(@Header("udid") String udid, @Path("cityId") int locationId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("lastdatetime") Long lastDateTime, @Query("pagesize") int pagesize);

    /**
     * Unlike getAllGrounds there is no lastdatetime query. countryId 3 with pageno 2L, datetime
     * null and pagesize 50 gives other/get-all-cities/3?pageno=2&pagesize=50.
     */
    @GET("other/get-all-cities/{countryId}")
    Call<JsonObject> getAllCities(@Header("udid") String udid, @Path("countryId") int countryId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pagesize);

    /**
     * Sends no paging or filter values at all, only the udid header, so each call asks for the
     * same resource.
     */
    @GET("other/get-all-countries")
    Call<JsonObject> getAllCountries(@Header("udid") String udid);

    /**
     * Queries are appended in parameter order. countryCode is a String and is dropped when null.
     * countryId is a primitive int and always appears, even as countryId=0, so the server cannot
     * tell "unset" from zero.
     */
    @GET("metadata/get-metadata")
    Call<JsonObject> getMetadata(@Header("udid") String udid, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("lastdatetime") Long lastDateTime, @Query("pagesize") int pagesize, @Query("countrycode") String countryCode, @Query("countryId") int countryId);

    @Headers({"content-type: application/json"})
    @GET("cms/get-faq")
    Call<JsonObject> getFaq();

    /**
     * From here on, methods also take an Authorization header. The authToken string is copied into
     * the header value unchanged, so any scheme prefix it needs must already be part of the string
     * the caller passes.
     */
    @POST("match/check-user-can-create-match")
    Call<JsonObject> checkUserCanCreateMatch(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CheckUserCreateMatchRequest checkUserCreateMatchRequest);

    /**
     * Has the same body type as verifyOtp, but this one sends the token and a different path, so
     * the server route, not the payload shape, separates the two flows.
     */
    @POST("user/verify-user-otp")
    Call<JsonObject> verifyOtpWithAuth(@Header("udid") String udid, @Header("Authorization") String authToken, @Body VerifyOtpRequest verifyOtpRequest);

    /**
     * Needs both headers. A null authToken drops the Authorization header entirely rather than
     * failing on the client side.
     */
    @POST("user/create-user")
    Call<JsonObject> createUser(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CreateUserRequest createUserRequest);

    @POST("user/signout")
    Call<JsonObject> signOut(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * Takes no arguments beyond the two headers. getRelevantLookingForFeed is the paged list on
     * the same looking/ prefix.
     */
    @GET("looking/get-relevant-looking-for-type")
    Call<JsonObject> getRelevantLookingForType(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * Takes headers only. The looking-for feed methods below take their filter values as separate
     * query strings.
     */
    @GET("looking/get-looking-for-filter-data")
    Call<JsonObject> getLookingForFilterData(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * playerId is a primitive int path value. This endpoint has no pagesize query, unlike
     * getGamificationDetail, so only pageno and datetime, each droppable when null, shape the
     * page.
     */
    @GET("player/get-player-gamification/{playerId}")
    Call<JsonObject> getPlayerGamification(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * The Java parameter balltype binds to the query key ballType. Query keys are case-sensitive,
     * so the annotation string decides the key. For example, (…, 12, "x", null, 1L, null, 10)
     * yields gamification/get-gamification-detail/12?ballType=x&pageno=1&pagesize=10.
     */
    @GET("gamification/get-gamification-detail/{gamificationId}")
    Call<JsonObject> getGamificationDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("gamificationId") int gamificationId, @Query("ballType") String balltype, @Query("city") String city, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pagesize);

    /**
     * Takes no paging; it differs from getPlayerGamification only in path and the absence of
     * pageno and datetime.
     */
    @GET("gamification/get-all-gamification/{playerId}")
    Call<JsonObject> getAllGamification(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId);

    @GET("cms/get-invitee-data")
    Call<JsonObject> getInviteeData(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * planId is a primitive int, so planId=N is always appended. A caller cannot omit it the way a
     * null boxed value could be omitted.
     */
    @GET("marketplace/get-marketplace-form-data")
    Call<JsonObject> getMarketplaceFormData(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("planId") int planId);

    /**
     * Has the same body type as updateMarketPlace, which PUTs it to update-market-place, so the
     * verb and path alone choose the server route.
     */
    @POST("marketplace/add-market-place")
    Call<JsonObject> addMarketPlace(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddMarketPlaceDateRequestKt addMarketPlaceDateRequest);

    /**
     * The id is a String here, while getMarketRelatedFeeds takes an int marketplace id. Retrofit
     * percent-encodes the string, so a value containing '/' stays inside one segment.
     */
    @GET("marketplace/get-market-place-feed-like-player/{id}")
    Call<JsonObject> getMarketPlaceFeedLikePlayer(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") String postId);

    /**
     * The int marketPlaceId fills the path directly. For example, 42 gives
     * marketplace/get-market-related-feeds/42.
     */
    @GET("marketplace/get-market-related-feeds/{marketPlaceId}")
    Call<JsonObject> getMarketRelatedFeeds(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("marketPlaceId") int marketPlaceId);

    /**
     * This and getTeamDefaultMedia and getLiveStreamProviderDefaultMedia share one shape: a single
     * String path segment type under media/. A null type makes Retrofit throw
     * IllegalArgumentException before any request is sent.
     */
    @GET("media/get-tournament-default-media/{type}")
    Call<JsonObject> getTournamentDefaultMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") String type);

    @GET("media/get-team-default-media/{type}")
    Call<JsonObject> getTeamDefaultMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") String type);

    /**
     * language is a nullable String query. When it is null the URL has no query part at all.
     */
    @GET("staticcontent/get-live-streaming-data")
    Call<JsonObject> getLiveStreamingData(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("language") String language);

    /**
     * Has the same shape as the tournament and team default-media lookups, with a different path
     * prefix.
     */
    @GET("media/get-live-stream-provider-default-media/{type}")
    Call<JsonObject> getLiveStreamProviderDefaultMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") String type);

    /**
     * Takes headers only, so the server must resolve which record to return from the headers
     * alone.
     */
    @GET("booking/get-my-live-stream-provider-detail")
    Call<JsonObject> getMyLiveStreamProviderDetail(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * The body is a raw JsonObject that the converter writes out unchanged, so callers decide
     * every key. The parameter name addServicesRequest has no effect on the request.
     */
    @POST("booking/add-live-stream-provider")
    Call<JsonObject> addLiveStreamProvider(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject addServicesRequest);

    /**
     * Takes headers only, like getShopCities, getGroundCities and getCoachingCenterCities, which
     * sit under the same booking/ prefix.
     */
    @GET("booking/get-live-stream-provider-cities")
    Call<JsonObject> getLiveStreamProviderCities(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * Deletes by a String id, whereas getLiveStreamProviderById takes an int for the same path
     * name. Both end up as text in the URL.
     */
    @DELETE("booking/delete-live-stream-provider-by-id/{liveStreamProviderId}")
    Call<JsonObject> deleteLiveStreamProviderById(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("liveStreamProviderId") String liveStreamProviderId);

    /**
     * lat and long are primitive doubles, so both are always sent. The query key long is filled
     * from the Java parameter longitude, and isActive is filled from status. For example, (…, 5,
     * 1.5, 2.5, 1) gives booking/get-live-stream-provider-by-id/5?lat=1.5&long=2.5&isActive=1.
     */
    @GET("booking/get-live-stream-provider-by-id/{liveStreamProviderId}")
    Call<JsonObject> getLiveStreamProviderById(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("liveStreamProviderId") int liveStreamProviderId, @Query("lat") double lat, @Query("long") double longitude, @Query("isActive") int status);

    /**
     * PUT counterpart of addSportShop; both carry ShopRegistrationRequest, and only the verb and
     * path differ.
     */
    @PUT("booking/update-sport-shop")
    Call<JsonObject> updateSportShop(@Header("udid") String udid, @Header("Authorization") String authToken, @Body ShopRegistrationRequest addServicesRequest);

    @Multipart
    @POST("other/upload")
    Call<JsonObject> uploadLiveStreamProviderMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Part MultipartBody.Part media, @Part MultipartBody.Part thumbnail, @Part("live_stream_provider_id") Integer liveStreamProviderId);

    /**
     * cityId is a String path value here, and sortBy is dropped when null. With pageno 1, sortBy
     * "a" and cityId "9", the URL is booking/get-live-stream-provider-data/9?sortBy=a&pageno=1.
     */
    @GET("booking/get-live-stream-provider-data/{cityId}")
    Call<JsonObject> getLiveStreamProviderData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") String cityId, @Query("sortBy") String sortBy, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * Two int path segments are followed by a String query. For example, matchOver 20,
     * currentInning 1 and matchId "55" produce
     * youtube/get-start-streaming-screen-data/20/1?matchId=55, and a null matchId drops the query.
     */
    @GET("youtube/get-start-streaming-screen-data/{overs}/{current_inning}")
    Call<JsonObject> getStartStreamingScreenData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("overs") int matchOver, @Path("current_inning") int currentInning,@Query("matchId") String matchId);

    /**
     * A GET with a String ground id. setGroundLatLong is the PUT on the same booking/ prefix that
     * writes the coordinates carried in its typed body.
     */
    @GET("booking/check-ground-lat-long/{groundId}")
    Call<JsonObject> checkGroundLatLong(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("groundId") String groundId);

    /**
     * The coordinates travel inside SetGroundLatLongRequest rather than as queries, so the
     * converter decides their JSON names.
     */
    @PUT("booking/set-ground-lat-long")
    Call<JsonObject> setGroundLatLong(@Header("udid") String udid, @Header("Authorization") String authToken, @Body SetGroundLatLongRequest setGroundLatLongRequest);

    /**
     * Is a DELETE keyed by an int id in the path, with no body. removeMarketplaceMedia, below,
     * uses a String id instead.
     */
    @DELETE("marketplace/remove-market-place-data/{id}")
    Call<JsonObject> removeMarketPlaceData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") int id);

    /**
     * mediaId is a String and percent-encoded. A null value throws IllegalArgumentException before
     * any request is sent.
     */
    @DELETE("marketplace/remove-marketplace-media/{mediaId}")
    Call<JsonObject> removeMarketplaceMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("mediaId") String mediaId);

    /**
     * Both ids are int path segments in fixed order. For example, seller 3 and post 8 produce
     * marketplace/check-seller-payment-flow/3/8.
     */
    @GET("marketplace/check-seller-payment-flow/{sellerId}/{marketPlaceId}")
    Call<JsonObject> checkSellerPaymentFlow(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("sellerId") int sellerId, @Path("marketPlaceId") int marketPlaceId);

    /**
     * The body is an untyped JsonObject, so the JSON keys depend entirely on the caller.
     */
    @POST("marketplace/mark-post-as-sold")
    Call<JsonObject> markPostAsSold(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject sellerActiveData);

    /**
     * UpdatePaymentRequestKt is also sent by updateCricInsightPaymentStatus and
     * updateLiveStreamingPaymentStatus. Only the path differs among the three.
     */
    @PUT("marketplace/update-marketplace-payment-status")
    Call<JsonObject> updateMarketplacePaymentStatus(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdatePaymentRequestKt updatePaymentRequest);

    /**
     * Takes a raw JsonObject here, whereas addCricInsightsPayment and addLiveStreamingPayment post
     * the typed AddPaymentRequestKt.
     */
    @POST("marketplace/add-marketplace-payment")
    Call<JsonObject> addMarketplacePayment(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject addPaymentRequest);

    /**
     * is_blank is a primitive boolean, so is_blank=true or is_blank=false is always appended.
     * cityId and subCategoryId are Strings and vanish when null. For example, with both null,
     * pageno 1, pagesize 10 and blank false, the query becomes
     * pageno=1&pagesize=10&is_blank=false.
     */
    @GET("marketplace/get-market-feeds")
    Call<JsonObject> getMarketFeeds(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("cityId") String cityId, @Query("subCategoryId") String subcategoryId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pagesize, @Query("is_blank") boolean blank);

    /**
     * Takes headers only, with no paging.
     */
    @GET("marketplace/get-recent-search-data")
    Call<JsonObject> getRecentSearchData(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * The only method whose body is a JsonArray, so the request body is a JSON array rather than
     * an object. setMarketPlaceFeedViewAndClick and setSponsorNewsFeedViewAndClick send JsonObject
     * bodies instead.
     */
    @PUT("newsfeed/set-news-feed-view-and-click")
    Call<JsonObject> setNewsFeedViewAndClick(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonArray data);

    /**
     * The body is a JsonObject, unlike the newsfeed variant above, which sends an array.
     */
    @PUT("marketplace/set-market-place-feed-view-and-click")
    Call<JsonObject> setMarketPlaceFeedViewAndClick(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject data);

    /**
     * Has an untyped JsonObject body. editLookingFor PUTs a JsonObject to looking/edit-looking-for
     * with the same freedom over keys.
     */
    @POST("looking/add-looking-for")
    Call<JsonObject> addLookingFor(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject addLookingForRequest);

    /**
     * The id is a String path value, as in closeLookingFor and removeLookingFor.
     */
    @GET("looking/get-edit-looking-for/{id}")
    Call<JsonObject> getEditLookingFor(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") String lookingId);

    @PUT("marketplace/copy-market-place/{id}")
    Call<JsonObject> copyMarketPlace(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") int postId);

    /**
     * playerId is a primitive int, so it can never be omitted.
     */
    @GET("player/get-player-connections/{playerId}")
    Call<JsonObject> getPlayerConnections(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId);

    /**
     * Pairs with getEditLookingFor: that GET reads by id and this PUT sends the whole JsonObject
     * back.
     */
    @PUT("looking/edit-looking-for")
    Call<JsonObject> editLookingFor(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject editLookingForRequest);

    /**
     * A PUT with an empty body. It differs from removeLookingFor only in the path word.
     */
    @PUT("looking/close-looking-for/{id}")
    Call<JsonObject> closeLookingFor(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") String lookingId);

    /**
     * A POST with no body; the two values travel as queries. For example, (…, 9, 1, "x") builds
     * marketplace/active-market-place/9?is_free_post=1&posted_date=x. postedDate is
     * percent-encoded and dropped when null, while is_free_post is always sent.
     */
    @POST("marketplace/active-market-place/{marketPlaceId}")
    Call<JsonObject> activeMarketPlace(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("marketPlaceId") int marketPlaceId, @Query("is_free_post") int isFreePost, @Query("posted_date") String postedDate);

    /**
     * name is placed in the path, so it is percent-encoded. For example, "a b" becomes
     * marketplace/search-marketplace-tag/a%20b.
     */
    @GET("marketplace/search-marketplace-tag/{name}")
    Call<JsonObject> searchMarketplaceTag(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("name") String name);

    /**
     * Each id field is a boxed Integer, so callers fill only the ids that apply and Retrofit omits
     * every null part. Non-null ids go through the converter to become part bodies. The two
     * MultipartBody.Part arguments, media and file, name themselves, and parts appear in parameter
     * order.
     */
    @Multipart
    @POST("other/upload")
    Call<JsonObject> uploadMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Part("user_id") Integer userId, @Part("team_id") Integer teamId, @Part("match_id") Integer matchId, @Part("tournament_id") Integer tournamentId, @Part MultipartBody.Part media, @Part("service_id") Integer serviceId, @Part("coach_center_id") Integer coachCenterId, @Part("ground_id") Integer groundId, @Part("shop_id") Integer shopId, @Part("market_place_id") Integer marketPlaceId, @Part("market_place_seller_id") Integer marketPlaceSellerId, @Part("tournament_organizer_id") Integer tournamentOrganizerId, @Part MultipartBody.Part file);

    /**
     * The same body type as addMarketPlace, sent with PUT.
     */
    @PUT("marketplace/update-market-place")
    Call<JsonObject> updateMarketPlace(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddMarketPlaceDateRequestKt marketplaceDateRequest);

    /**
     * locationId fills {cityId}, and the two Long queries drop out when null.
     */
    @GET("other/get-all-moments/{cityId}")
    Call<JsonObject> getAllMoments(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") int locationId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * Takes headers only; the returned JsonObject is read by callers as the filter set.
     */
    @GET("marketplace/get-market-place-filter")
    Call<JsonObject> getMarketPlaceFilter(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * A DELETE that still carries a query: planId is a primitive int, so planId=N is always
     * appended after the path id.
     */
    @DELETE("marketplace/wipe-marketplace-data/{marketPlaceId}")
    Call<JsonObject> wipeMarketplaceData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("marketPlaceId") int marketPlaceId, @Query("planId") int planId);

    /**
     * The single int path value selects the post.
     */
    @GET("marketplace/get-marketplace-detail-data/{marketPlaceId}")
    Call<JsonObject> getMarketplaceDetailData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("marketPlaceId") int marketPlaceId);

    /**
     * Its untyped body is sent to the marketplace path. makeReferAndEarnPro posts a similar
     * JsonObject to the cricinsightspayment prefix.
     */
    @POST("marketplace/make-refer-and-earn-marketplace-payment")
    Call<JsonObject> makeReferAndEarnMarketplacePayment(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject referAndEarnMarketplaceRequest);

    /**
     * The paged variant of getSavedMarketPlacePosts. For example, pageno 2, datetime null and
     * pagesize 20 produce ?pageno=2&pagesize=20.
     */
    @GET("marketplace/get-saved-marketplace-post-all")
    Call<JsonObject> getSavedMarketPlacePostsAll(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pagesize);

    /**
     * Has no paging parameters, in contrast with getSavedMarketPlacePostsAll.
     */
    @GET("marketplace/get-saved-marketplace-post")
    Call<JsonObject> getSavedMarketPlacePosts(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * countryId is a String query here, although other methods take it as an int path value. A
     * null value drops it.
     */
    @GET("marketplace/get-marketplace-seller-profile/{userId}")
    Call<JsonObject> getMarketplaceSellerProfile(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("userId") int userId, @Query("countryId") String countryId);

    /**
     * userId sits in the path and the three paging values in the query. Only pagesize is
     * guaranteed to appear.
     */
    @GET("marketplace/get-seller-active-posts/{userId}")
    Call<JsonObject> getSellerActivePosts(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("userId") int userId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pagesize);

    /**
     * Both values are int path segments. For example, playerId 5 and isBlock 1 give
     * player/block-unblock-follower-player/5/1.
     */
    @PUT("player/block-unblock-follower-player/{playerId}/{isBlock}")
    Call<JsonObject> blockUnblockFollowerPlayer(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Path("isBlock") int isBlock);

    /**
     * Both segments are Strings: postId fills {id} and bookMark fills {type}. marketPlaceLike uses
     * the same layout.
     */
    @POST("marketplace/market-place-bookmark/{id}/{type}")
    Call<JsonObject> marketPlaceBookmark(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") String postId, @Path("type") String bookMark);

    /**
     * Has the same two-segment layout as marketPlaceBookmark. newsFeedLike repeats it under the
     * newsfeed prefix.
     */
    @POST("marketplace/market-place-like/{id}/{type}")
    Call<JsonObject> marketPlaceLike(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") String postId, @Path("type") String isLike);

    /**
     * Is paged like getSellerActivePosts, with userId in the path.
     */
    @GET("marketplace/get-marketplace-whole-data/{userId}")
    Call<JsonObject> getMarketplaceWholeData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("userId") int userId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pagesize);

    /**
     * The int id and String type form two path segments. A null type throws before sending.
     */
    @PUT("booking/set-eco-system-publish/{id}/{type}")
    Call<JsonObject> setEcoSystemPublish(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") int ecoSystemId, @Path("type") String type);

    /**
     * status is a String query dropped when null, and limit is an int that is always sent. For
     * example, (…, 4, null, 10, 1L, null) gives
     * notifications/get-notifications/4?limit=10&pageno=1.
     */
    @GET("notifications/get-notifications/{userId}")
    Call<JsonObject> getNotifications(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("userId") int userId, @Query("status") String status, @Query("limit") int limit, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * Has an untyped JsonObject body. getNotificationSettingsByCategory and
     * getNotificationsSettings are the matching reads.
     */
    @PUT("notifications/update-notifications-settings-for-user")
    Call<JsonObject> updateNotificationSettings(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject changeNotificationSettingsRequest);

    /**
     * subCategoryId is a primitive int path value.
     */
    @GET("notifications/get-notifications-settings-by-category/{subCategoryId}")
    Call<JsonObject> getNotificationSettingsByCategory(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("subCategoryId") int subCategoryId);

    /**
     * addServices and addService post to the same booking/add-services path, with AddUmpireRequest
     * here and AddCoachToAcademyRequest there. The serialized body shape is the only difference
     * the server sees.
     */
    @POST("booking/add-services")
    Call<JsonObject> addServices(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddUmpireRequest addServicesRequest);

    /**
     * Shares its PUT path with updateUmpireServicesDetail. This method carries
     * AddCoachToAcademyRequest; that one carries AddUmpireRequest.
     */
    @PUT("booking/update-services-detail")
    Call<JsonObject> updateServicesDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddCoachToAcademyRequest addServicesRequest);

    /**
     * Takes headers only. getServicesCities takes the service type as a path value instead of
     * having one method per kind.
     */
    @GET("booking/get-shop-cities")
    Call<JsonObject> getShopCities(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("booking/get-ground-cities")
    Call<JsonObject> getGroundCities(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("booking/get-coaching-center-cities")
    Call<JsonObject> getCoachingCenterCities(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * Combines two path values with a JsonObject body. For example, updateId 4 and type "x" give
     * booking/rating/update-rating-information-detail/4/x.
     */
    @PUT("booking/rating/update-rating-information-detail/{updateId}/{type}")
    Call<JsonObject> updateRatingInformationDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("updateId") int updateId, @Path("type") String type, @Body JsonObject ratingRequest);

    /**
     * Reads the summary for an id and type. getRatingInformationDetailByType returns the paged
     * detail for the same pair.
     */
    @GET("booking/rating/rating-information-by-type/{id}/{type}")
    Call<JsonObject> getRatingInformationByType(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") int id, @Path("type") String type);

    /**
     * Has three path segments in fixed order: match id, ecosystem id, type.
     */
    @GET("match/check-user-can-give-rating/{matchId}/{ecoSystemId}/{type}")
    Call<JsonObject> checkUserCanGiveRating(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("ecoSystemId") int ecoSystemId, @Path("type") String type);

    /**
     * A DELETE keyed by rating id and type, mirroring the update path above.
     */
    @DELETE("booking/rating/remove-rating-detail/{ratingId}/{type}")
    Call<JsonObject> removeRatingDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("ratingId") int ratingId, @Path("type") String type);

    /**
     * The paged form of getRatingInformationByType. pagesize is always sent and the two Long
     * values only when non-null.
     */
    @GET("booking/rating/rating-information-detail-by-type/{id}/{type}")
    Call<JsonObject> getRatingInformationDetailByType(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") int id, @Path("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pagesize);

    /**
     * type is a String path value, percent-encoded.
     */
    @GET("booking/get-ecosystem-sort-list/{type}")
    Call<JsonObject> getEcosystemSortList(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") String type);

    @GET("booking/get-my-eco-system-list")
    Call<JsonObject> getMyEcoSystemList(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * groundId is an int, and paging has no pagesize query.
     */
    @GET("booking/get-ground-matches/{groundId}")
    Call<JsonObject> getGroundMatches(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("groundId") int groundId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * Takes a String ground id, while getGroundDetail and getGroundMatches take int. All become
     * text in the path.
     */
    @DELETE("booking/remove-ground/{groundId}")
    Call<JsonObject> removeGroundDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("groundId") String groundId);

    /**
     * updateGround and addGround send the same GroundRegistrationRequest. Only PUT versus POST and
     * the path differ.
     */
    @PUT("booking/update-ground")
    Call<JsonObject> updateGround(@Header("udid") String udid, @Header("Authorization") String authToken, @Body GroundRegistrationRequest addServicesRequest);

    @POST("booking/add-ground")
    Call<JsonObject> addGround(@Header("udid") String udid, @Header("Authorization") String authToken, @Body GroundRegistrationRequest addServicesRequest);

    /**
     * lat and long are primitive doubles and always sent. isActive comes from status. It has the
     * same query shape as getCricketShopsDetail and getCoachingCenterDetail.
     */
    @GET("booking/get-ground-detail/{groundId}")
    Call<JsonObject> getGroundDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("groundId") int groundId, @Query("lat") double lat, @Query("long") double longitude, @Query("isActive") int status);

    /**
     * serviceId fills the {id} placeholder.
     */
    @GET("booking/get-services-detail/{id}")
    Call<JsonObject> getServicesDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") int serviceId);

    /**
     * coachCenterId fills {centerId}.
     */
    @GET("booking/get-coach-details/{centerId}")
    Call<JsonObject> getCoachDetails(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("centerId") int coachCenterId);

    /**
     * Has the same lat, long and isActive trio as getGroundDetail. For example, (…, 2, 0.0, 0.0,
     * 1) gives booking/get-cricket-shops-detail/2?lat=0.0&long=0.0&isActive=1.
     */
    @GET("booking/get-cricket-shops-detail/{shopId}")
    Call<JsonObject> getCricketShopsDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("shopId") int shopId, @Query("lat") double lat, @Query("long") double longitude, @Query("isActive") int status);

    /**
     * type is a primitive int in the path here, while getServicesData takes type as a String.
     */
    @GET("booking/get-my-services-data/{type}")
    Call<JsonObject> getMyServicesData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") int type);

    /**
     * Targets the same path as updateServicesDetail but with an AddUmpireRequest body. Java tells
     * them apart by name, and the server only by the JSON shape.
     */
    @PUT("booking/update-services-detail")
    Call<JsonObject> updateUmpireServicesDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddUmpireRequest addServicesRequest);

    /**
     * Both path values are Strings, so a null either one makes Retrofit throw. sortBy and the Long
     * paging values drop when null.
     */
    @GET("booking/get-services-data/{cityId}/{type}")
    Call<JsonObject> getServicesData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") String locationId, @Path("type") String type, @Query("sortBy") String sortBy, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @GET("booking/get-coaching-center-media/{centerId}")
    Call<JsonObject> getCoachingCenterMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("centerId") int coachingCenterId);

    /**
     * The placeholder is named groundId but is fed from shopId. Retrofit matches by the
     * placeholder name, so the shop id lands in that segment.
     */
    @GET("booking/get-shop-media/{groundId}")
    Call<JsonObject> getShopMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("groundId") int shopId);

    @GET("booking/get-ground-media/{groundId}")
    Call<JsonObject> getGroundMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("groundId") int groundId);

    /**
     * This and removeGroundMedia and removeShopMedia share one pattern: a DELETE with a String
     * media id.
     */
    @DELETE("booking/remove-coaching-center-media/{mediaId}")
    Call<JsonObject> removeCoachingCenterMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("mediaId") String mediaId);

    @DELETE("booking/remove-ground-media/{mediaId}")
    Call<JsonObject> removeGroundMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("mediaId") String mediaId);

    @DELETE("booking/remove-shop-media/{mediaId}")
    Call<JsonObject> removeShopMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("mediaId") String mediaId);

    /**
     * Takes a String centre id, while getCoachingCenterDetail takes an int.
     */
    @DELETE("booking/remove-coaching-center/{centerId}")
    Call<JsonObject> removeCoachingCenter(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("centerId") String coachingCenterId);

    /**
     * Has the same body type as updateCoachingCenter, which uses PUT on
     * booking/update-coaching-center.
     */
    @POST("booking/add-coaching-center")
    Call<JsonObject> addCoachingCenter(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AcademyRegistrationRequest addServicesRequest);

    /**
     * Sends the same ShopRegistrationRequest as updateSportShop.
     */
    @POST("booking/add-sport-shop")
    Call<JsonObject> addSportShop(@Header("udid") String udid, @Header("Authorization") String authToken, @Body ShopRegistrationRequest addServicesRequest);

    /**
     * The String cityId is in the path, and the primitive doubles lat and long are always in the
     * query. sortBy and the paging values drop when null.
     */
    @GET("booking/get-cricket-shops-data/{cityId}")
    Call<JsonObject> getCricketShopsData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") String locationId, @Query("lat") double lat, @Query("long") double longitude, @Query("sortBy") String sortBy, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * Is shaped like getGroundDetail, with centerId in the path.
     */
    @GET("booking/get-coaching-center-detail/{centerId}")
    Call<JsonObject> getCoachingCenterDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("centerId") int coachingCenterId, @Query("lat") double lat, @Query("long") double longitude, @Query("isActive") int status);

    /**
     * Mirrors getCricketShopsData for coaching centres.
     */
    @GET("booking/get-coaching-center-data/{cityId}")
    Call<JsonObject> getCoachingCenterData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") String locationId, @Query("lat") double lat, @Query("long") double longitude, @Query("sortBy") String sortBy, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * type, cityid and groundid are all String queries, so any null one is omitted. For example,
     * pageno 1, pageSize 10, type "a" and the rest null produce ?pageno=1&pagesize=10&type=a.
     */
    @GET("looking/get-relevant-looking-for-feed")
    Call<JsonObject> getRelevantLookingForFeed(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize, @Query("type") String type, @Query("cityid") String cityId, @Query("groundid") String groundId);

    /**
     * Has only paging queries, with pageSize bound to pagesize.
     */
    @GET("looking/get-my-looking-for-feed")
    Call<JsonObject> getMyLookingForFeed(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * Has three nullable String filters plus paging, and the primitive is_blank is always
     * appended.
     */
    @GET("looking/get-looking-for-feed")
    Call<JsonObject> getLookingForFeed(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("cityid") String cityId, @Query("typeid") String typeId, @Query("balltypeid") String balltypeId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize, @Query("is_blank") boolean blank);

    /**
     * Uses a single int match id. getTournamentPlayerMVP is the tournament-level counterpart.
     */
    @GET("mvp/get-match-player-mvp/{matchId}")
    Call<JsonObject> getMatchPlayerMVP(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    /**
     * tournamentId is a String path value. associationid is dropped when null, while teamId is an
     * int and always sent.
     */
    @GET("mvp/get-tournament-player-mvp/{tournamentId}")
    Call<JsonObject> getTournamentPlayerMVP(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") String tournamentId, @Query("associationid") String associationid, @Query("teamId") int teamId);

    /**
     * A PUT carrying PlayerIdRequest. followPlayer and unfollowPlayer post the same type to other
     * paths.
     */
    @PUT("player/remove-cricketers-may-know")
    Call<JsonObject> removeCricketersMayKnow(@Header("udid") String udid, @Header("Authorization") String authToken, @Body PlayerIdRequest playerIdRequest);

    /**
     * The text fields are passed as RequestBody, so each part keeps whatever media type the caller
     * gave it and no converter runs on them. The Integer ids are omitted when null, and blob is an
     * unnamed MultipartBody.Part.
     */
    @Multipart
    @POST("other/save-video-upload-data")
    Call<JsonObject> saveVideoUploadData(@Header("udid") String udid, @Header("Authorization") String authToken, @Part("match_id") Integer matchId, @Part("tournament_id") Integer tournamentId, @Part("file_name") RequestBody file_name, @Part("orientation") RequestBody orientation, @Part("file_type") RequestBody file_type, @Part MultipartBody.Part blob);

    /**
     * The trailing slash is part of the relative URL and stays before the query string, for
     * example player/get-my-players/?pageno=1&pagesize=10.
     */
    @GET("player/get-my-players/")
    Call<JsonObject> getMyPlayers(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * Has a typed body and no path values.
     */
    @POST("player/endorse-player")
    Call<JsonObject> endorsePlayer(@Header("udid") String udid, @Header("Authorization") String authToken, @Body EndorsePlayerRequest endorsePlayerRequest);

    /**
     * associationId is a primitive int query, so associationId=0 is still sent when the caller
     * passes zero. getPlayerProfileMini has the identical parameters.
     */
    @GET("player/get-player-profile-info/{player_id}")
    Call<JsonObject> getPlayerProfileInfo(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("player_id") int playerId, @Query("associationId") int associationId);

    @GET("player/get-player-profile-mini/{player_id}")
    Call<JsonObject> getPlayerProfileMini(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("player_id") int playerId, @Query("associationId") int associationId);

    /**
     * Seven String filters, each dropped when null, plus paging. getPlayerMatch, getPlayerTeam and
     * the player statistics and award calls reuse this filter set.
     */
    @GET("player/get-player-match-media/{playerId}")
    Call<JsonObject> getPlayerMatchMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("matchYear") String matchYear, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * A PUT with a typed body; no id appears in the path.
     */
    @PUT("team/remove-player-from-team")
    Call<JsonObject> removePlayerFromTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Body RemovePlayerFromTeamRequest removePlayerFromTeamRequest);

    /**
     * Has the same filter set as getPlayerMatchMedia, with a different path.
     */
    @GET("player/get-player-match/{playerId}")
    Call<JsonObject> getPlayerMatch(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("matchYear") String matchYear, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * The body parameter is named updatePlayerRequest but typed CheckPlayerExistRequest. Only the
     * type matters to the converter.
     */
    @POST("player/check-player-is-exist")
    Call<JsonObject> checkPlayerIsExist(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CheckPlayerExistRequest updatePlayerRequest);

    @GET("player/get-user-profile/{userId}")
    Call<JsonObject> getUserProfile(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("userId") int userId);

    /**
     * team_id is a primitive int query, so it is always present.
     */
    @GET("special/get-tournament-boundary-tracker-detail/{tournamentId}")
    Call<JsonObject> getTournamentBoundaryTrackerDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId, @Query("team_id") int teamId);

    /**
     * Has the same filters as getPlayerMatch but no paging.
     */
    @GET("player/get-player-statistic/{playerId}")
    Call<JsonObject> getPlayerStatistic(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("matchYear") String matchYear);

    /**
     * filterType is a second path segment after playerId, so a null filterType throws before the
     * request is built.
     */
    @GET("player/get-player-award-new/{playerId}/{filterType}")
    Call<JsonObject> getPlayerAwardNew(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Path("filterType") String filterType, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("matchYear") String matchYear, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * Four path segments, in the order ballType, overSlot, date, cityId. The date string comes
     * from localDateTime and is percent-encoded, so a ':' or '/' in it does not split the path.
     */
    @GET("leaderboard/get-daily-top-performers/{ballType}/{overSlot}/{date}/{cityId}")
    Call<JsonObject> getDailyTopPerformers(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("ballType") String ballType, @Path("overSlot") String overSlot, @Path("date") String localDateTime, @Path("cityId") int cityId);

    @GET("leaderboard/get-daily-top-performers-help-text")
    Call<JsonObject> getDailyPerformerHelpText(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * typeofmatch, balltype, locationid and teamId are primitive ints and always sent.
     * associationid, tournamentid and filter are Strings dropped when null. getBowlingLeaderboard
     * and getFieldingLeaderboard share this exact parameter list.
     */
    @GET("leaderboard/get-batting-leaderboard")
    Call<JsonObject> getBattingLeaderboard(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("associationid") String associationId, @Query("tournamentid") String tournamentId, @Query("typeofmatch") int typeofmatch, @Query("balltype") int balltype, @Query("locationid") int locationId, @Query("teamId") int teamId, @Query("filter") String filter, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * ballType, city and status are nullable Strings; with all null and pageno 1 the URL is
     * tournament/get-my-tournaments?pageno=1.
     */
    @GET("tournament/get-my-tournaments")
    Call<JsonObject> getMyTournaments(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("ballType") String ballType, @Query("city") String city, @Query("status") String status, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @GET("tournament/get-my-favourite-tournaments")
    Call<JsonObject> getMyFavouriteTournament(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * A typed PUT body with no path values.
     */
    @PUT("team/update-player-profile-in-team")
    Call<JsonObject> updatePlayerProfileInTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdatePlayerProfileInTeamRequest updatePlayerProfileInTeamRequest);

    /**
     * Has an untyped body, so the keys are set entirely by the caller.
     */
    @PUT("organizer/update-tournament-organizer")
    Call<JsonObject> updateTournamentOrganizer(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject addTournamentInfo);

    @GET("organizer/get-tournament-organizer-detail/{id}")
    Call<JsonObject> getTournamentOrganizerDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") int organizerId);

    @GET("organizer/get-tournament-organizer-city-filter")
    Call<JsonObject> getTournamentOrganizerCityFilter(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * Has the same shape as the other city-keyed lists: a String path, then sortBy and paging.
     */
    @GET("organizer/get-tournament-organizer-list/{cityId}")
    Call<JsonObject> getTournamentOrganizerList(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") String locationId, @Query("sortBy") String sortBy, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * pageSize fills pagesize and is always sent.
     */
    @GET("organizer/get-tournament-organizer-tournaments/{id}")
    Call<JsonObject> getTournamentOrganizerTournaments(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") int organizerId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @GET("newsfeed/get-news-feed-info/{id}")
    Call<JsonObject> getNewsFeedInfo(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") String newsFeedId);

    /**
     * Here lat and long are boxed Double, so unlike the booking detail calls they can be null and
     * then vanish from the URL. cityId, pagesize and is_blank are primitives and always present.
     */
    @GET("newsfeed/get-news-feeds/")
    Call<JsonObject> getNewsFeeds(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("lat") Double lat, @Query("long") Double longitude, @Query("cityId") int locationId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize, @Query("is_blank") boolean blank);

    /**
     * Three String path segments, followed by an int cityId and paging queries. A null in any path
     * value throws before sending.
     */
    @GET("newsfeed/get-related-news-feed/{id}/{type}/{feedSubType}")
    Call<JsonObject> getRelatedNewsFeed(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") String newsFeedId, @Path("type") String type, @Path("feedSubType") String feedSubType, @Query("cityId") int locationId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @GET("newsfeed/get-popular-cricketers")
    Call<JsonObject> getPopularCricketer(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * followPlayer and unfollowPlayer send the same PlayerIdRequest. Only the path word differs.
     */
    @POST("player/follow-player")
    Call<JsonObject> followPlayer(@Header("udid") String udid, @Header("Authorization") String authToken, @Body PlayerIdRequest playerIdRequest);

    @POST("player/unfollow-player")
    Call<JsonObject> unfollowPlayer(@Header("udid") String udid, @Header("Authorization") String authToken, @Body PlayerIdRequest playerIdRequest);

    /**
     * association_id and name are both path segments. searchTeams, further down, drops the
     * association segment and uses team/search-teams/{name} instead.
     */
    @GET("team/search-teams/{association_id}/{name}")
    Call<JsonObject> searchTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("association_id") String associationId, @Path("name") String searchbyquery, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * An overload: this getTeams puts a String player id in the path and has no pagesize. The
     * other getTeams has no path value and adds pagesize.
     */
    @GET("team/get-teams/{player_id}")
    Call<JsonObject> getTeams(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("player_id") String playerId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @GET("team/get-my-follow-team")
    Call<JsonObject> getMyFollowTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @GET("team/get-my-teams")
    Call<JsonObject> getMyTeams(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * type is a nullable String query placed before the paging values.
     */
    @GET("team/get-my-opponent-teams")
    Call<JsonObject> getMyOpponentTeams(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * A POST with no body, so Retrofit sends an empty one. teamId goes into the path and pagesize
     * is always in the query.
     */
    @POST("team/get-team-with-players/{team_id}")
    Call<JsonObject> getTeamWithPlayers(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("team_id") String teamId, @Query("pagesize") int pageSize);

    /**
     * teamId is a boxed Integer used in a path, so passing null makes Retrofit throw
     * IllegalArgumentException rather than omit it. getTeamMember has the same rule.
     */
    @GET("team/get-team-statistic/{teamId}")
    Call<JsonObject> getTeamStatistic(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") Integer teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver);

    @GET("team/get-team-member/{teamId}")
    Call<JsonObject> getTeamMember(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") Integer teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver);

    /**
     * Uses an int teamId with the team filter set and paging. getTeamMatchPhoto is identical apart
     * from the path.
     */
    @GET("team/get-team-match/{teamId}")
    Call<JsonObject> getTeamMatch(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") int teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @GET("team/get-team-match-photo/{teamId}")
    Call<JsonObject> getTeamMatchPhoto(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") int teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * teamId is a String here, whereas getTeamFilter and leftFromTeam use int.
     */
    @GET("team/check-user-for-team-scan-code/{teamId}")
    Call<JsonObject> getTeamScanCodeInfo(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") String teamId);

    @GET("team/get-team-filter/{teamId}")
    Call<JsonObject> getTeamFilter(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") int teamId);

    /**
     * A PUT with no body; the team id in the path is the whole request payload.
     */
    @PUT("team/left-from-team/{teamId}")
    Call<JsonObject> leftFromTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") int teamId);

    /**
     * A DELETE with only a path id.
     */
    @DELETE("team/delete-team/{teamId}")
    Call<JsonObject> deleteTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") int teamId);

    /**
     * addTeam posts AddTeamRequest and updateTeam PUTs UpdateTeamRequest, so the two take separate
     * body types.
     */
    @POST("team/add-team")
    Call<JsonObject> addTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddTeamRequest addTeamRequest);

    @PUT("team/update-team")
    Call<JsonObject> updateTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdateTeamRequest updateTeamRequest);

    /**
     * Both queries are always considered: type is an int and always sent, while filterType is
     * dropped when null.
     */
    @GET("tournament/get-tournaments-filter")
    Call<JsonObject> getTournamentFilter(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("type") int type, @Query("filterType") String filterType);

    @GET("tournament/get-tournament-detail/{tournament_id}")
    Call<JsonObject> getTournamentDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournament_id") int tournamentId);

    /**
     * The path ends in a fixed -1 segment that no parameter fills. Callers cannot change it, and
     * the filters arrive only as queries, with is_blank always present.
     */
    @GET("tournament/get-tournaments/-1")
    Call<JsonObject> getTournaments(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("ballType") String ballType, @Query("city") String city, @Query("status") String status, @Query("tournament_category") String category, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("is_blank") boolean blank);

    @GET("tournament/get-tournament-teams/{tournamentId}")
    Call<JsonObject> getTournamentTeams(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId);

    @GET("tournament/get-tournament-standing/{tournamentid}")
    Call<JsonObject> getTournamentStanding(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentid") int tournamentId);

    /**
     * The body type is SetTournametAsFavoriteRequest, spelled as the class is declared.
     */
    @POST("tournament/set-tournaments-as-favourite")
    Call<JsonObject> setTournamentAsFavorite(@Header("udid") String udid, @Header("Authorization") String authToken, @Body SetTournametAsFavoriteRequest addTournamentRequest);

    /**
     * Has a typed GenerateNrrRequest body and no path values.
     */
    @POST("tournament/generate-nrr")
    Call<JsonObject> generateNrr(@Header("udid") String udid, @Header("Authorization") String authToken, @Body GenerateNrrRequest nrrRequest);

    /**
     * The String parameter roundGroupMappingId fills the {groupID} placeholder.
     */
    @DELETE("tournament/delete-group-from-round/{groupID}")
    Call<JsonObject> deleteGroupFromRound(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("groupID") String roundGroupMappingId);

    /**
     * CheckUserTokenRequest is the body for several match checks: this one, deleteMatch,
     * checkUserCanStartMatch, checkUserHasScoringToken, checkUserCanDeleteMatch and matchStart.
     * Only the path picks the action.
     */
    @POST("match/check-user-can-upload-match-media")
    Call<JsonObject> checkUserCanUploadMatchMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CheckUserTokenRequest updateMatchRequest);

    /**
     * Sends the delete as a POST with a body rather than a DELETE. checkUserCanDeleteMatch posts
     * the same body type to its own path.
     */
    @POST("match/delete-match")
    Call<JsonObject> deleteMatch(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CheckUserTokenRequest checkUserTokenRequest);

    /**
     * A POST with no body and two int path segments. For example, 10 and 3 give
     * match/check-scorer-can-add-or-change-scorer/10/3.
     */
    @POST("match/check-scorer-can-add-or-change-scorer/{matchId}/{serviceId}")
    Call<JsonObject> checkScorerCanAddOrChangeScorer(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("serviceId") int serviceId);

    @POST("match/map-match-to-tournament-group")
    Call<JsonObject> mapMatchToTournamentGroup(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject addTournamentGroupRequest);

    /**
     * getGlobalSearchRecentData and deleteGlobalSearchData share the path
     * search/global-recent-search. Only GET versus DELETE separates reading from deleting.
     */
    @GET("search/global-recent-search")
    Call<JsonObject> getGlobalSearchRecentData(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * type is a nullable String query, followed by the two Long paging values.
     */
    @GET("search/global-search-without-keyword")
    Call<JsonObject> getGlobalSearchWithoutKeywordData(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * The keyword goes into the path and is percent-encoded. getGlobalSearchWithoutKeywordData
     * takes the same query parameters but has no keyword segment.
     */
    @GET("search/global-search/{name}")
    Call<JsonObject> getGlobalSearchData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("name") String keyword, @Query("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * Has an untyped JsonObject body.
     */
    @POST("scoring/generate-scoring-token")
    Call<JsonObject> generateScoringToken(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject tokenData);

    /**
     * deviceOs and version are path segments and app is a query. For example, ("a","1.2","b")
     * gives setting/check-app-version/a/1.2?app=b.
     */
    @GET("setting/check-app-version/{device_os}/{version}")
    Call<JsonObject> getAppVersion(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("device_os") String deviceOs, @Path("version") String version, @Query("app") String app);

    /**
     * A GET that places the free-text comment in the path. Retrofit percent-encodes it, so spaces
     * become %20 and a '/' stays inside the segment.
     */
    @GET("setting/set-app-rating/{rating}/{comment}")
    Call<JsonObject> setAppRating(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("rating") String appRating, @Path("comment") String comment);

    /**
     * A PUT with no body; both values are path segments.
     */
    @PUT("setting/set-app-version/{deviceID}/{version}")
    Call<JsonObject> setAppVersion(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("deviceID") String deviceId, @Path("version") String appVersion);

    /**
     * tournamentId is a primitive int query here, while getTournamentRounds takes it in the path.
     */
    @GET("tournament/all-rounds")
    Call<JsonObject> getAllRound(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("tournamentId") int tournamentId);

    @GET("player/get-player-profile-progres/{player_id}")
    Call<JsonObject> getPlayerProfileProgres(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("player_id") int playerId);

    /**
     * Has the same URL as getGlobalSearchRecentData, with DELETE instead of GET.
     */
    @DELETE("search/global-recent-search")
    Call<JsonObject> deleteGlobalSearchData(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * The Java name is_call_from is the same as the query key. language is dropped when null.
     */
    @GET("insights/get-insights-static-content")
    Call<JsonObject> getInsightsStaticContent(@Header("udid") String udid, @Header("Authorization") String authToken,@Query("is_call_from")String is_call_from,@Query("language")String language);

    /**
     * Four int path segments and no body. For example, match 7, team 2, player 9 and isSubstitute
     * 0 give match/add-player-in-match-playing-squad/7/2/9/0.
     */
    @POST("match/add-player-in-match-playing-squad/{matchId}/{teamId}/{playerId}/{isSubstitute}")
    Call<JsonObject> addPlayerMatchPlayingSquad(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("teamId") int teamId, @Path("playerId") int playerId, @Path("isSubstitute") int isSubstitute);

    /**
     * Has the same first three segments as addPlayerMatchPlayingSquad, without the substitute
     * flag.
     */
    @POST("match/remove-player-in-match-playing-squad/{matchId}/{teamId}/{playerId}")
    Call<JsonObject> removePlayerMatchPlayingSquad(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("teamId") int teamId, @Path("playerId") int playerId);

    /**
     * Has an untyped JsonObject body. getMatchPowerPlay reads by match and inning in the path.
     */
    @POST("match/set-match-power-play")
    Call<JsonObject> setUsePowerPlay(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject sendUsePowerPlayRequest);

    @POST("booking/services-contact-log")
    Call<JsonObject> servicesContactLog(@Header("udid") String udid, @Header("Authorization") String authToken, @Body ServicesContactLogRequest servicesContactLogRequest);

    /**
     * Paged by batch id, with pagesize always sent.
     */
    @GET("videoanalysis/get-batch-player-list/{batchId}")
    Call<JsonObject> getBatchPlayerList(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("batchId") int batchId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize")int pageSize);

    @GET("insights/match/get-match-insights-faq")
    Call<JsonObject> getMatchInsightFaq(@Header("udid") String udid, @Header("Authorization") String authToken,@Query("language")String language);

    /**
     * Only lastdatetime is sent as a query, and it is dropped when null.
     */
    @GET("tournament/get-tournament-ad-sponsor-detail/{tournamentid}")
    Call<JsonObject> getTournamentAdSponsorDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentid") int tournamentId,@Query("lastdatetime") Long lastDatetime);

    @GET("tournament/get-tournament-sponsor-detail/{tournamentid}")
    Call<JsonObject> getTournamentSponsorDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentid") int tournamentId);

    @GET("insights/get-player-profile-insights/{playerId}")
    Call<JsonObject> getPlayerProfileInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId);

    @GET("insights/match/past/get-brilliant-catch/{matchId}")
    Call<JsonObject> getBrilliantCatch(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/match/past/get-dropped-catch/{matchId}")
    Call<JsonObject> getDroppedCatch(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    /**
     * Has an untyped body. getTournamentOfficials reads with two int path values, and
     * removeTournamentOfficials deletes by official id.
     */
    @POST("tournament/set-tournament-officials")
    Call<JsonObject> addTournamentOfficials(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject officials);

    @POST("tournament/enable-tournament-share-pin")
    Call<JsonObject> enableTournamentSharePin(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject addTournamentRequest);

    /**
     * The int officialServiceId fills {serviceType}.
     */
    @GET("tournament/get-tournament-officials/{tournamentId}/{serviceType}")
    Call<JsonObject> getTournamentOfficials(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId, @Path("serviceType") int officialServiceId);

    @GET("tournament/tournament-rounds/{tournament_id}")
    Call<JsonObject> getTournamentRounds(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournament_id") int tournamentId);

    @GET("tournament/get-tournament-teams-with-group/{tournamentId}")
    Call<JsonObject> getTournamentGroups(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId);

    @GET("tournament/get-tournament-round-group-teams/{tournament_id}")
    Call<JsonObject> getTournamentRoundGroupTeams(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournament_id") int tournamentId);

    @POST("tournament/add-tournament-ground")
    Call<JsonObject> addTournamentGround(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject addTournamentGroundRequest);

    /**
     * A GET with only a path id. verifyTournamentPin posts a JsonObject to the same tournament/
     * prefix.
     */
    @GET("tournament/share-tournament-pin/{tournamentId}")
    Call<JsonObject> shareTournamentPin(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId);

    @POST("tournament/verify-tournament-pin")
    Call<JsonObject> verifyTournamentPin(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject verifyPinRequest);

    /**
     * A GET with two int path segments and no body.
     */
    @GET("tournament/remove-teams-in-tournament/{tournamentId}/{teamId}")
    Call<JsonObject> removeTeamFromTournament(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId, @Path("teamId") int teamId);

    /**
     * addTournamentRounds and addTournamentTeams each post their own typed request class under the
     * tournament/ prefix.
     */
    @POST("tournament/add-tournament-round")
    Call<JsonObject> addTournamentRounds(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddRoundsToTournamentRequestKt requestData);

    @POST("tournament/add-teams-in-tournament")
    Call<JsonObject> addTournamentTeams(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddTeamsToTournamentRequestKt requestData);

    /**
     * The flag is an int path segment. For example, 5 and 1 give
     * tournament/enable-disable-tournament-bonus-point/5/1.
     */
    @PUT("tournament/enable-disable-tournament-bonus-point/{tournamentId}/{isEnable}")
    Call<JsonObject> enableDisableTournamentBonusPoint(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId, @Path("isEnable") int isEnable);

    @GET("tournament/get-tournaments-by-scorer")
    Call<JsonObject> getTournamentsByScorer(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("tournament/get-tournament-leaderboard-heroes/{tournamentId}")
    Call<JsonObject> getTournamentLeaderboard(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId);

    /**
     * associationId is a String path value. Paging uses pageNo, bound to pageno.
     */
    @GET("association/get-child-association-by-id/{associationId}")
    Call<JsonObject> getAssociationByParentId(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("associationId") String associationId, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime);

    /**
     * Declares application/json statically on top of the converter's body. postMatchEditSync
     * carries the same header annotation.
     */
    @Headers({"content-type: application/json"})
    @POST("scoring/sync-scoring")
    Call<JsonObject> syncScoring(@Header("udid") String udid, @Header("Authorization") String authToken,@Body JsonObject scoringRequest);

    /**
     * A DELETE with two int path segments; inningNumber fills {inning}.
     */
    @DELETE("scoring/remove-inning-data/{matchId}/{inning}")
    Call<JsonObject> removeInningData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("inning") int inningNumber);

    @GET("staticcontent/get-match-report-reasons")
    Call<JsonObject> getMatchReportReasons(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * Has an untyped report body. getMatchReportReasons reads the list that callers build it from.
     */
    @POST("match/report-match")
    Call<JsonObject> reportMatch(@Header("udid") String udid, @Header("Authorization") String authToken,@Body JsonObject reportRequest);

    /**
     * yearId is a nullable String query. getAllTeams has the same shape under a different path.
     */
    @GET("association/get-all-players-by-association/{association_id}")
    Call<JsonObject> getAllPlayerByAssociation(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("association_id") String associationId, @Query("yearId")String yearId);

    /**
     * AddPlayingSquadRequest is posted here, and removePlayingSquad deletes by match id alone.
     */
    @POST("match/add-playing-squad")
    Call<JsonObject> addPlayingSquad(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddPlayingSquadRequest requestData);

    @DELETE("match/remove-playing-squad/{matchId}")
    Call<JsonObject> removePlayingSquad(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("scoring/get-clone-match-data/{match_id}")
    Call<JsonObject> getCloneMatchData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") int matchId);

    /**
     * Sends the same CreateMatchRequest type as createMatch, with PUT and a different path.
     */
    @PUT("match/update-match")
    Call<JsonObject> updateMatch(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CreateMatchRequest requestData);

    /**
     * setMatchStartInning and setMatchEndInning both send SetMatchStartInningRequest. Only the
     * path tells start from end.
     */
    @PUT("match/set-match-start-inning")
    Call<JsonObject> setMatchStartInning(@Header("udid") String udid, @Header("Authorization") String authToken, @Body SetMatchStartInningRequest startMatchRequest);

    @PUT("match/set-match-end-inning")
    Call<JsonObject> setMatchEndInning(@Header("udid") String udid, @Header("Authorization") String authToken, @Body SetMatchStartInningRequest setInningRequest);

    /**
     * matchId is a String here, while most match reads take an int.
     */
    @GET("match/get-match-playing-squad/{matchId}")
    Call<JsonObject> getMatchPlayingSquad(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") String matchId);

    /**
     * The whole cityIdList string fills one path segment. Characters such as '/' are
     * percent-encoded because the path is not marked encoded.
     */
    @GET("marketplace/get-city-with-active-users/{cityIds}")
    Call<JsonObject> getCityWithActiveUsers(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityIds") String cityIdList);

    /**
     * The Java parameters are in the order tournamentId, cityId, but the path is
     * {cityId}/{tournamentId}. Binding is by name, so city 3 and tournament 8 still produce
     * adsponsor/get-ad-sponsor-details/3/8.
     */
    @GET("adsponsor/get-ad-sponsor-details/{cityId}/{tournamentId}")
    Call<JsonObject> getAdSponsorDetails(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId, @Path("cityId") int cityId);

    /**
     * A PUT with a JsonObject body. updateSponsorViewer sends similar values as GET queries to a
     * tournament path.
     */
    @PUT("adsponsor/add-sponsor-viewer")
    Call<JsonObject> addSponsorViewer(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject addSponsorRequest);

    @DELETE("tournament/delete-tournament-round/{tournamentRoundMappingId}")
    Call<JsonObject> deleteTournamentRound(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentRoundMappingId") int roundId);

    /**
     * Both values are int path segments; for example, 12 and 1 give
     * scoring/get-sync-scoring-data/12/1.
     */
    @GET("scoring/get-sync-scoring-data/{match_id}/{type}")
    Call<JsonObject> getSyncScoringData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") int matchId, @Path("type") int type);

    @GET("association-news/news/get-news-detail/{id}")
    Call<JsonObject> getNewsDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") int newsId);

    /**
     * associationId is an int path value here but a String in most association calls. It is paged
     * by pageNo and datetime.
     */
    @GET("association-news/news/get-news-data/{associationId}")
    Call<JsonObject> getAllNews(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("associationId") int associationId, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime);

    @GET("association/get-tournaments-by-association/{association_id}")
    Call<JsonObject> getAssociationTournamentByAssociation(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("association_id") String associationId, @Query("yearId") String yearId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * Has a typed body. getGroupForScoring reads groups with three int path values.
     */
    @POST("tournament/add-tournament-group-and-teams")
    Call<JsonObject> addGroupAndTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddGroupToTournamentRequestKt groupData);

    /**
     * The path order is roundId, matchId, tournamentId. For example, 1, 2, 3 give
     * tournament/tournament-groups/1/2/3.
     */
    @GET("tournament/tournament-groups/{roundId}/{matchId}/{tournamentId}")
    Call<JsonObject> getGroupForScoring(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("roundId") int roundId,  @Path("matchId") int matchId, @Path("tournamentId") int tournamentId);

    @GET("looking/get-looking-for-type-list")
    Call<JsonObject> getLookingForTypeList(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("association/get-association-detail/{association_id}")
    Call<JsonObject> getAssociationDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("association_id") String associationId);

    @GET("match/get-match-official/{matchId}")
    Call<JsonObject> getMatchOfficials(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    /**
     * Posts to the same path as addServices, but with AddCoachToAcademyRequest.
     */
    @POST("booking/add-services")
    Call<JsonObject> addService(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddCoachToAcademyRequest addService);

    /**
     * Sends a typed body. removeMatchOfficial deletes by match id and official id in the path.
     */
    @POST("match/set-match-official")
    Call<JsonObject> setMatchOfficials(@Header("udid") String udid, @Header("Authorization") String authToken, @Body SetMatchOfficialRequest addMatchOfficialRequest);

    @DELETE("match/remove-match-official/{matchId}/{matchOfficialId}")
    Call<JsonObject> removeMatchOfficial(@Header("udid") String udid, @Header("Authorization") String authToken,@Path("matchId") int matchId,@Path("matchOfficialId") int matchOfficialId);

    @GET("booking/get-my-academy")
    Call<JsonObject> getMyAcademy(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("booking/get-my-cricket-shop-detail")
    Call<JsonObject> getMyCricketShopDetail(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("scorecard/get-scorecard/{match_id}")
    Call<JsonObject> getMatchScorecard(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") int matchId);

    /**
     * The match id is in the path. teamId, inning, wickets and boundaries are String queries, each
     * omitted when null.
     */
    @GET("scorecard/get-commentary/{match_id}")
    Call<JsonObject> getMatchCommentary(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") String matchId, @Query("teamId") String teamId, @Query("inning") String inning, @Query("wickets") String wickets, @Query("boundaries") String boundaries);

    /**
     * Has three String path segments. getPostMatchEditOverCommentary uses the same three under the
     * postmatchedit prefix.
     */
    @GET("scorecard/get-over-commentary/{matchId}/{teamId}/{inning}")
    Call<JsonObject> getOverCommentary(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") String matchId, @Path("teamId") String teamId, @Path("inning") String inning);

    @GET("scorecard/get-mini-scorecard/{match_id}")
    Call<JsonObject> getMiniScorecard(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") String matchId);

    @GET("scorecard/get-summary-scorecard/{match_id}")
    Call<JsonObject> getSummaryScorecard(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") String matchId);

    @GET("association/get-white-label-setting/{associationId}")
    Call<JsonObject> getWhiteLabelSetting(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("associationId") int associationId);

    @GET("association/get-teams-by-association/{association_id}")
    Call<JsonObject> getAllTeams(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("association_id") String associationId, @Query("yearId")String yearId);

    /**
     * Sets a static JSON content-type like syncScoring. getPostMatchEditData and
     * getPostMatchEditChange read by int match id.
     */
    @Headers({"content-type: application/json"})
    @POST("postmatchedit/post-match-edit-sync")
    Call<JsonObject> postMatchEditSync(@Header("udid") String udid, @Header("Authorization") String authToken,@Body JsonObject data);

    @GET("postmatchedit/get-post-match-edit-data/{match_id}")
    Call<JsonObject> getPostMatchEditData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") int matchId);

    @GET("postmatchedit/get-over-commentary/{matchId}/{teamId}/{inning}")
    Call<JsonObject> getPostMatchEditOverCommentary(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") String matchId, @Path("teamId") String teamId, @Path("inning") String inning);

    @POST("player/create-player")
    Call<JsonObject> createPlayer(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CreatePlayerRequest createPlayerRequest);

    /**
     * A DELETE with a String service id in the path.
     */
    @DELETE("booking/remove-booking-service/{serviceId}")
    Call<JsonObject> removeServiceFromList(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("serviceId") String serviceId);

    /**
     * Two int path segments, then the pageNo and datetime queries.
     */
    @GET("booking/get-services-matches/{id}/{type}")
    Call<JsonObject> getServicesMatches(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") int serviceId, @Path("type") int type, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime);

    /**
     * The parameter is named orderNo but carries a whole AddPaymentRequestKt body.
     */
    @POST("cricinsightspayment/add-cricinsights-payment")
    Call<JsonObject> addCricInsightsPayment(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddPaymentRequestKt orderNo);

    @PUT("cricinsightspayment/update-payment-status")
    Call<JsonObject> updateCricInsightPaymentStatus(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdatePaymentRequestKt paymentStatusRequest);

    @GET("cricinsightspayment/get-pricing-payment-options")
    Call<JsonObject> getPricingPaymentOptions(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * Four path segments, two int and two String. A null searchBy or keyword throws before
     * sending, and pageSize is always sent.
     */
    @GET("match/search-association-match-official/{associationId}/{type}/{searchBy}/{keyword}")
    Call<JsonObject> searchAssociationMatchOfficial(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("associationId") int associationId, @Path("type") int type, @Path("searchBy") String searchBy, @Path("keyword") String keyword, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime,@Query("pagesize") int pageSize);

    @GET("match/arrange/search-team-by-name/{name}")
    Call<JsonObject> searchTeamByName(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("name") String name, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime);

    @GET("match/arrange/get-grounds-by-city-id/{cityId}")
    Call<JsonObject> getGroundsByCityId(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") int cityId);

    /**
     * Is shaped like searchAssociationMatchOfficial without the association segment.
     */
    @GET("match/search-match-official/{type}/{searchBy}/{keyword}")
    Call<JsonObject> searchMatchOfficial(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") int type, @Path("searchBy") String searchBy, @Path("keyword") String keyword, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @GET("coupons/get-coupon-details/{couponId}")
    Call<JsonObject> getCouponDetails(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("couponId") int couponId);

    /**
     * paymentStatus fills {type}, then the int mapping id follows.
     */
    @PUT("coupons/update-coupon-details/{type}/{userCouponMappingId}")
    Call<JsonObject> updateCouponDetails(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") String paymentStatus, @Path("userCouponMappingId") int userCouponMappingId);

    /**
     * Has an untyped bulk body; giveRate posts a typed GiveRating instead.
     */
    @POST("booking/rating/give-rate-bulk")
    Call<JsonObject> giveBulkRateData(@Header("udid") String udid, @Header("Authorization") String authToken,  @Body JsonObject rateData);

    @GET("gamification/get-newly-achieve-gamification")
    Call<JsonObject> getNewlyAchievedGamification(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * A PUT with no body, so only the headers reach the server. getNewlyAchievedGamification is
     * the matching GET.
     */
    @PUT("gamification/set-newly-achieve-gamification-is-view")
    Call<JsonObject> setNewlyAchievedGamification(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("graph/get-match-over-summary/{matchId}")
    Call<JsonObject> getMatchOverSummaryStats(@Header("udid") String udid, @Header("Authorization") String authToken , @Path("matchId") int matchId);

    @GET("graph/get-match-how-to-out-data/{matchId}")
    Call<JsonObject> getHowToOutData(@Header("udid") String udid, @Header("Authorization") String authToken , @Path("matchId") int matchId);

    @GET("survey/get-survey-detail-by-id/{quizId}")
    Call<JsonObject> getSurveyDataById(@Header("udid") String udid, @Header("Authorization") String authToken , @Path("quizId") int quizId);

    /**
     * The int userId fills {uploadedById}. type is a nullable String query, so a DELETE can still
     * carry a query string.
     */
    @DELETE("match/remove-match-media/{uploadedById}/{mediaId}")
    Call<JsonObject> deleteMedia(@Header("udid") String udid, @Header("Authorization") String authToken,@Path("uploadedById") int userId, @Path("mediaId") int mediaId,@Query("type")String type);

    /**
     * Two int path ids followed by six nullable String filters. The batting and fielding variants
     * below share exactly these parameters.
     */
    @GET("insights/player/compare/get-player-compare-bowling-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerCompareBowlingInsights(@Header("udid") String udid, @Header("Authorization") String authToken,@Path("playerId") int playerId,@Path("secondPlayerId") int secondPlayerId,@Query("teamId") String teamId,@Query("tournamentId") String tournamentId,@Query("ballType") String ballType,@Query("matchInning") String matchInning,@Query("matchOver") String matchOver,@Query("matchYear") String matchYear);

    @GET("insights/player/compare/get-player-compare-batting-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerCompareBattingInsights(@Header("udid") String udid, @Header("Authorization") String authToken,@Path("playerId") int playerId,@Path("secondPlayerId") int secondPlayerId,@Query("teamId") String teamId,@Query("tournamentId") String tournamentId,@Query("ballType") String ballType,@Query("matchInning") String matchInning,@Query("matchOver") String matchOver,@Query("matchYear") String matchYear);

    @GET("insights/player/compare/get-player-compare-fielding-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerCompareFieldingInsights(@Header("udid") String udid, @Header("Authorization") String authToken,@Path("playerId") int playerId,@Path("secondPlayerId") int secondPlayerId,@Query("teamId") String teamId,@Query("tournamentId") String tournamentId,@Query("ballType") String ballType,@Query("matchInning") String matchInning,@Query("matchOver") String matchOver,@Query("matchYear") String matchYear);

    /**
     * Sends SigninPinRequest like signInWithPin, but authenticated and with PUT.
     */
    @PUT("user/update-user-pin")
    Call<JsonObject> createUpdatePinPassword(@Header("udid") String udid, @Header("Authorization") String authToken,@Body SigninPinRequest sendData);

    /**
     * The association id is in the path, and paging uses pageNo, datetime and pagesize.
     */
    @GET("videoanalysis/get-batch-list/{associationId}")
    Call<JsonObject> getBatchList(@Header("udid") String udid, @Header("Authorization") String authToken,@Path("associationId") int associationId, @Query("pageno") Long pageNo, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * The team compare endpoints take teamAId and teamBId in that order. Swapping the arguments
     * swaps the path segments.
     */
    @GET("insights/team/compare/get-team-compare-stats/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareStats(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    @GET("tournament/get-group-standing-by-tournament-and-team/{tournamentId}/{teamId}")
    Call<JsonObject> getGroupStandingByTournamentAndTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId, @Path("teamId") int teamId);

    /**
     * A POST with no body; the match id is the only payload.
     */
    @POST("insights/match/check-player-has-match-insights/{matchId}")
    Call<JsonObject> checkPlayerHasMatchInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/match/upcoming/get-wicket-taking-bowlers-insights/{matchId}")
    Call<JsonObject> getUpcomingWicketTakingBowlersInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    /**
     * cancelChallenge, rejectChallenge and acceptChallenge are all bodiless POSTs keyed by one
     * mapping id. Only the path word differs.
     */
    @POST("match/arrange/cancel-challenge/{mappingId}")
    Call<JsonObject> cancelChallenge(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("mappingId") int mappingId);

    @GET("notifications/get-notifications-settings")
    Call<JsonObject> getNotificationsSettings(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("insights/match/live/get-manageable-bowlers-insights/{matchId}")
    Call<JsonObject> getLiveManageableBowlersInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/team/compare/get-team-compare-toss/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareToss(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    @GET("insights/match/get-best-batting-performance-in-an-innings/{matchId}")
    Call<JsonObject> getBestBattingPerformanceInAnInnings(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/player/get-batsmen-out-between-runs-insights/{playerId}")
    Call<JsonObject> getBatsmenOutBetweenRunsInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId);

    @GET("insights/team/get-team-toss-insights/{teamId}")
    Call<JsonObject> getTeamTossInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") int teamId);

    @GET("other/get-local-news-details/{newsId}")
    Call<JsonObject> getLocalNewsDetails(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("newsId") int newsId);

    @GET("scorecard/get-upcoming-scorecard-info/{match_id}")
    Call<JsonObject> getUpcomingScorecardInfo(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") int matchId);

    @GET("insights/team/compare/get-team-compare-top-batsman/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareTopBatsman(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    @POST("match/arrange/reject-challenge/{mappingId}")
    Call<JsonObject> rejectChallenge(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("mappingId") int mappingId);

    /**
     * A POST with neither body nor path values, so only the two headers reach the server.
     */
    @POST("user/logout-from-all-device")
    Call<JsonObject> logoutFromAllDevice(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("insights/match/get-best-batting-five-overs/{matchId}")
    Call<JsonObject> getBestBattingFiveOvers(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/get-team-best-bowler-types-of-wickets/{playerId}/{teamId}")
    Call<JsonObject> getTeamBestBowlerTypesOfWickets(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Path("teamId") int teamId);

    @GET("staticcontent/get-super-sponsor-page-data")
    Call<JsonObject> getSuperSponsorPageData(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("language") String language);

    @GET("insights/match/live/get-suggested-bowling-order-insights/{matchId}")
    Call<JsonObject> getLiveSuggestedBowlingOrderInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("staticcontent/get-delete-tournament-reasons")
    Call<JsonObject> getDeleteTournamentReasons(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("insights/get-team-best-bowler-wagon-wheel/{playerId}/{teamId}")
    Call<JsonObject> getTeamBestBowlerWagonWheel(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Path("teamId") int teamId);

    @GET("staticcontent/get-website-embed-code-data")
    Call<JsonObject> getWebsiteEmbedCodeData(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("language") String language);

    @GET("insights/match/live/get-set-target-score-insights/{matchId}")
    Call<JsonObject> getLiveSetTargetScoreInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/get-player-faceoff-batting-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerFaceoffBattingInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Path("secondPlayerId") int secondPlayerId);

    @GET("staticcontent/get-your-app-page-data")
    Call<JsonObject> getYourAppPageData(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("language") String language);

    @GET("insights/match/upcoming/get-manageable-bowlers-insights/{matchId}")
    Call<JsonObject> getUpcomingManageableBowlersInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("staticcontent/get-payment-details")
    Call<JsonObject> getPaymentDetails(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * team_a and team_b take the two ints in order. For example, 4 and 6 give
     * match/upcoming-matches-by-teams/4/6.
     */
    @GET("match/upcoming-matches-by-teams/{team_a}/{team_b}")
    Call<JsonObject> getUpcomingMatchesByTeams(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("team_a") int teamAId, @Path("team_b") int teamBId);

    @GET("insights/match/get-match-score/{matchId}")
    Call<JsonObject> getMatchScore(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @POST("match/arrange/accept-challenge/{mappingId}")
    Call<JsonObject> acceptChallenge(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("mappingId") int mappingId);

    /**
     * matchId is a String here, while getUpcomingScorecardInfo takes an int.
     */
    @GET("scorecard/get-upcoming-scorecard/{match_id}")
    Call<JsonObject> getUpcomingScorecard(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") String matchId);

    /**
     * A bodiless POST like logoutFromAllDevice.
     */
    @POST("user/upload-contact-remove")
    Call<JsonObject> uploadContactRemove(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("insights/match/get-best-bowling-performance-in-an-innings/{matchId}")
    Call<JsonObject> getBestBowlingPerformanceInAnInnings(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/match/upcoming/get-quick-insights/{matchId}")
    Call<JsonObject> getUpcomingQuickInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("staticcontent/get-power-promote-page-data")
    Call<JsonObject> getPowerPromotePageData(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("language") String language);

    @GET("insights/match/live/get-wicket-taking-bowlers-insights/{matchId}")
    Call<JsonObject> getLiveWicketTakingBowlersInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    /**
     * cityId is a primitive int path value, always present.
     */
    @GET("other/get-home-data/{cityId}")
    Call<JsonObject> getHomeData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") int cityId);

    @GET("sqs/get-sqs-text")
    Call<JsonObject> getSqsText(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * The single int id fills {playerGamificationId}.
     */
    @GET("gamification/get-gamification-filter/{playerGamificationId}")
    Call<JsonObject> getGamificationFilter(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerGamificationId") int playerGamificationId);

    @GET("insights/match/get-batting-boundaries-comparison/{matchId}")
    Call<JsonObject> getBattingBoundariesComparison(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("special/get-tournament-team-boundary-tracker/{tournamentId}")
    Call<JsonObject> getTournamentTeamBoundaryTracker(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId);

    @GET("insights/match/get-highest-runs-in-over/{matchId}")
    Call<JsonObject> getHighestRunsInOver(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/player/get-bowler-extras-insights/{playerId}")
    Call<JsonObject> getBowlerExtrasInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId);

    @GET("insights/match/upcoming/get-match-quick-insights/{matchId}")
    Call<JsonObject> getUpcomingMatchQuickInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/match/upcoming/get-match-details/{matchId}")
    Call<JsonObject> getUpcomingMatchDetails(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/match/live/get-suggested-batting-order-insights/{matchId}")
    Call<JsonObject> getLiveSuggestedBattingOrderInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/get-player-filter-insights/{playerId}")
    Call<JsonObject> getPlayerFilterInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId);

    @GET("insights/tournament/get-tournament-win-ratio-insights/{tournamentId}")
    Call<JsonObject> getTournamentWinRatioInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId);

    @GET("insights/match/get-batting-runs-comparison/{matchId}")
    Call<JsonObject> getBattingRunsComparison(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/player/get-batsmen-out-type-insights/{playerId}")
    Call<JsonObject> getBatsmenOutTypeInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId);

    @GET("insights/get-team-best-batsman-wagon-wheel/{playerId}/{teamId}")
    Call<JsonObject> getTeamBestBatsmanWagonWheel(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Path("teamId") int teamId);

    /**
     * Three int path segments: match, inning, player. getScorecardInsightsBowlerFilterData adds a
     * fourth bowler segment.
     */
    @GET("insights/scorecard/get-match-scorecard-insights-bowler-data/{matchId}/{inning}/{playerId}")
    Call<JsonObject> getScorecardInsightsBowlerData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("inning") int inning, @Path("playerId") int playerId);

    @GET("insights/scorecard/get-match-scorecard-insights-bowler-filter-data/{matchId}/{inning}/{playerId}/{bowlerId}")
    Call<JsonObject> getScorecardInsightsBowlerFilterData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("inning") int inning, @Path("playerId") int playerId, @Path("bowlerId") int bowlerId);

    /**
     * Shares its URL with getFilteredMatches. Here cityid and tournamentid are primitive ints and
     * always sent, while lat and long are boxed Double and drop when null. teamIds and status are
     * Strings and are omitted when null.
     */
    @GET("match/get-matches/{type}/{team_id}/{player_id}")
    Call<JsonObject> getMatches(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") int type, @Path("team_id") int teamId, @Path("player_id") int playerId, @Query("cityid") int cityId, @Query("tournamentid") int tournamentId, @Query("lat") Double lat, @Query("long") Double longitude, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("teamIds") String teamIds, @Query("status") String status);

    /**
     * Five int path segments, then a nullable filterType query. The bowling and types-of-wicket
     * variants have the same layout.
     */
    @GET("insights/tournament/get-tournament-ground-player-batting-wagon-wheel/{tournamentId}/{groundId}/{playerId}/{matchId}/{inning}")
    Call<JsonObject> getTournamentGroundPlayerBattingWagonWheel(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId, @Path("groundId") int groundId, @Path("playerId") int playerId, @Path("matchId") int matchId, @Path("inning") int inning, @Query("filterType") String filterType);

    /**
     * Uses the same path as getMatches, but cityid and tournamentid are Strings that can be
     * omitted, several more filters are added, and is_blank is always appended. Which method the
     * caller picks decides which queries appear.
     */
    @GET("match/get-matches/{type}/{team_id}/{player_id}")
    Call<JsonObject> getFilteredMatches(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") int type, @Path("team_id") int teamId, @Path("player_id") int playerId, @Query("cityid") String cityId, @Query("tournamentid") String tournamentId, @Query("associationid") String associationId, @Query("inning_type") String inningType, @Query("ball_type") String ballType, @Query("lat") Double lat, @Query("long") Double longitude, @Query("yearId") String yearId, @Query("status") String status, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("is_blank") boolean blank);

    @GET("insights/tournament/get-tournament-ground-insights-data/{tournamentId}/{groundId}")
    Call<JsonObject> getTournamentGroundInsightsData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId, @Path("groundId") int groundId, @Query("filterType") String filterType);

    /**
     * overs is a String path segment between two ints. For example, (…, 3, 9, "20", 1, null) gives
     * insights/tournament/get-highlights-data-wagon-wheel/3/9/20/1.
     */
    @GET("insights/tournament/get-highlights-data-wagon-wheel/{matchId}/{playerId}/{overs}/{inning}")
    Call<JsonObject> getHighlightsDataWagonWheel(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("playerId") int playerId, @Path("overs") String overs, @Path("inning") int inning, @Query("filterType") String filterType);

    /**
     * balltype is a String here, while getBattingLeaderboard takes an int. typeofmatch and
     * locationid are always sent.
     */
    @GET("leaderboard/get-team-fielding-leaderboard/{team_id}")
    Call<JsonObject> getTeamFieldingLeaderboard(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("team_id") int teamId, @Query("typeofmatch") int typeofmatch, @Query("balltype") String balltype, @Query("locationid") int locationId, @Query("tournamentid") String tournamentId, @Query("filter") String filter, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @GET("tournament/get-tournament-heroes-new/{tournament_id}")
    Call<JsonObject> getTournamentHeroes(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournament_id") int tournamentId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * overs is a nullable String query, so leaving it null requests the insights without it.
     */
    @GET("insights/match/upcoming/get-fighting-total-insights/{matchId}")
    Call<JsonObject> getUpcomingFightingTotalInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Query("overs") String overs);

    /**
     * matchInning is a primitive int and always sent, and ballType drops when null.
     */
    @GET("insights/get-player-batting-wagon-wheel/{playerId}")
    Call<JsonObject> getPlayerBattingWagonWheel(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("ballType") String ballType, @Query("matchInning") int matchInning);

    /**
     * groundId is a String query omitted when null, while cityId is a required int path value.
     */
    @GET("match/arrange/get-team-list-by-city/{cityId}")
    Call<JsonObject> getTeamListByCity(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") int cityId, @Query("groundId") String groundId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @GET("insights/team/compare/get-compare-team-list/{teamId}")
    Call<JsonObject> getCompareTeamList(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") int teamId, @Query("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * countryId is in the path, and is_call_from and language are optional queries.
     */
    @GET("insights/get-purchase-pro-screen-data/{countryId}")
    Call<JsonObject> getPurchaseProScreenData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("countryId") int countryId, @Query("is_call_from") String isCallFrom, @Query("language") String language);

    /**
     * Has the full player filter set, paging and a pagesize that is always present.
     */
    @GET("insights/get-player-batting-current-form/{playerId}")
    Call<JsonObject> getPlayerBattingCurrentForm(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("matchYear") String matchYear, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * Has the unsecured request type; addPlayersToTeamWithSecurity posts
     * AddPlayerToTeamRequestWithSecurity to its own path.
     */
    @POST("player/add-players-to-team")
    Call<JsonObject> addPlayersToTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddPlayerToTeamRequest addPlayerToTeamRequest);

    @POST("player/add-players-to-team-with-security")
    Call<JsonObject> addPlayersToTeamWithSecurity(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddPlayerToTeamRequestWithSecurity addPlayerToTeamRequest);

    @POST("tournament/add-tournament-scorer")
    Call<JsonObject> addTournamentScorer(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddScorerToTournamentRequestKt addScorerRequest);

    @POST("match/check-user-can-start-match")
    Call<JsonObject> checkUserCanStartMatch(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CheckUserTokenRequest checkUserTokenRequest);

    /**
     * Posts CreateMatchOfficialRequest to booking/. createMatchOfficial sends the same type to
     * match/create-match-official.
     */
    @POST("booking/add-match-official")
    Call<JsonObject> addMatchOfficial(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CreateMatchOfficialRequest createMatchOfficialRequest);

    /**
     * Sends a typed registration body. editPlayerRegistration PUTs
     * UpdatePlayerViaNationalIdRequest to the matching edit path.
     */
    @POST("user/add-player-registration")
    Call<JsonObject> addPlayerRegistration(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CreatePlayerViaNationalIdRequestKt createPlayerRequest);

    @POST("booking/rating/give-rate")
    Call<JsonObject> giveRate(@Header("udid") String udid, @Header("Authorization") String authToken, @Body GiveRating giveRating);

    @POST("match/match-pause")
    Call<JsonObject> matchPause(@Header("udid") String udid, @Header("Authorization") String authToken, @Body MatchPauseRequest matchPauseRequest);

    @PUT("notifications/mark-notification-read")
    Call<JsonObject> markNotificationRead(@Header("udid") String udid, @Header("Authorization") String authToken, @Body ReadNotificationRequest readNotificationRequest);

    @PUT("match/set-match-end")
    Call<JsonObject> setMatchEnd(@Header("udid") String udid, @Header("Authorization") String authToken, @Body SetMatchEndRequest setMatchEndRequest);

    @POST("tournament/update-tournament-heroes")
    Call<JsonObject> updateTournamentHeroes(@Header("udid") String udid, @Header("Authorization") String authToken, @Body SetTournamentHeroRequest setTournamentHeroRequest);

    /**
     * Reuses SigninRequest from signIn, but with a token and a player path.
     */
    @POST("player/send-otp-at-player-add-in-team")
    Call<JsonObject> sendOtpAtPlayerAddInTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Body SigninRequest signinRequest);

    /**
     * Sends UpdateNorviRexRequest, and getMatchHeroes reads the same match's data by int id.
     */
    @POST("match/update-match-heroes")
    Call<JsonObject> updateMatchHeroes(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdateNorviRexRequest updateNorviRexRequest);

    @PUT("match/update-match-over")
    Call<JsonObject> updateMatchOver(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdateMatchOversRequest updateMatchOversRequest);

    @PUT("player/update-player")
    Call<JsonObject> updatePlayer(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdatePlayerRequest updatePlayerRequest);

    @PUT("user/edit-player-registration")
    Call<JsonObject> editPlayerRegistration(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdatePlayerViaNationalIdRequest updatePlayerRequest);

    @PUT("user/update-profile")
    Call<JsonObject> updateProfile(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdateProfileRequest updateProfileRequest);

    @POST("user/update-push-token")
    Call<JsonObject> updatePushToken(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdatePushToken updatePushToken);

    @PUT("marketplace/update-seller-profile")
    Call<JsonObject> updateSellerProfile(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdateSellerProfileRequest updateSellerProfileRequest);

    @PUT("match/update-toss-details")
    Call<JsonObject> updateTossDetails(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdateTossDetailsRequest updateTossDetailsRequest);

    @PUT("booking/update-coaching-center")
    Call<JsonObject> updateCoachingCenter(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AcademyRegistrationRequest addServicesRequest);

    /**
     * addLiveStreamingPayment and updateLiveStreamingPaymentStatus pair the typed add and update
     * payment bodies under one prefix.
     */
    @POST("youtube/add-live-streaming-payment")
    Call<JsonObject> addLiveStreamingPayment(@Header("udid") String udid, @Header("Authorization") String authToken, @Body AddPaymentRequestKt addPaymentRequest);

    @POST("tournament/create-tournament")
    Call<JsonObject> createTournament(@Header("udid") String udid, @Header("Authorization") String authToken, @Body TournamentRegistrationRequest tournamentRegistrationRequest);

    @PUT("youtube/update-live-streaming-payment-status")
    Call<JsonObject> updateLiveStreamingPaymentStatus(@Header("udid") String udid, @Header("Authorization") String authToken, @Body UpdatePaymentRequestKt updatePaymentRequest);

    @GET("staticcontent/get-tournament-plus-page-data")
    Call<JsonObject> getTournamentPlusPageData(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("language") String language);

    /**
     * Has a String city id path with primitive double coordinates that are always sent.
     */
    @GET("booking/get-ground-detail-by-city/{cityId}")
    Call<JsonObject> getGroundDetailByCity(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") String cityId, @Query("lat") double lat, @Query("long") double longitude, @Query("sortBy") String sortBy, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * mappingId is a primitive int query and is always appended.
     */
    @GET("team/get-team-profile-info/{teamId}")
    Call<JsonObject> getTeamProfileInfo(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") String teamId, @Query("mappingId") int mappingId);

    /**
     * Shares its path with getAllLocalNews. This variant takes cityId as a String and adds a
     * tournamentId query, while that one sends internationalNews.
     */
    @GET("other/get-all-local-news/{cityId}")
    Call<JsonObject> getTournamentLocalNews(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") String cityId, @Query("tournamentId") int tournamentId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * teamName is percent-encoded into the path, and cityId follows as an int segment.
     * checkSimilarTeamsExists uses the same two segments without paging.
     */
    @GET("team/get-similar-teams-exists/{teamName}/{cityId}")
    Call<JsonObject> getSimilarTeamsExists(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamName") String teamName, @Path("cityId") int cityId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * association_id is a String and tournament_id an int, both in the path, and yearId is an
     * optional query.
     */
    @GET("leaderboard/get-leaderboard-filter/{association_id}/{tournament_id}")
    Call<JsonObject> getLeaderboardFilter(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("association_id") String associationId, @Path("tournament_id") int tournamentId, @Query("yearId") String yearId);

    @GET("insights/get-trial-data-list")
    Call<JsonObject> getTrialDataList(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * file_name and file_type are nullable String queries. tournament_id is an int and always
     * sent.
     */
    @GET("other/get-video-upload-url")
    Call<JsonObject> getVideoUploadUrl(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("file_name") String fileName, @Query("file_type") String fileType, @Query("tournament_id") int tournamentId);

    @GET("leaderboard/get-fielding-leaderboard")
    Call<JsonObject> getFieldingLeaderboard(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("associationid") String associationId, @Query("tournamentid") String tournamentId, @Query("typeofmatch") int typeofmatch, @Query("balltype") int balltype, @Query("locationid") int locationId, @Query("teamId") int teamId, @Query("filter") String filter, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * Two String path segments, then associationId as an always-present int query, and paging.
     */
    @GET("survey/get-poll-quiz-data/{type}/{filterType}")
    Call<JsonObject> getPollQuizData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") String type, @Path("filterType") String filterType, @Query("associationId") int associationId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * month and year are Strings dropped when null, and pagesize is always sent.
     */
    @GET("sqs/get-sqs-leaderboard")
    Call<JsonObject> getSqsLeaderboard(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("month") String month, @Query("year") String year, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * Five nullable String filters, then pageno and datetime. With everything null the URL is just
     * match/get-my-matches.
     */
    @GET("match/get-my-matches")
    Call<JsonObject> getMyMatches(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("cityid") String cityId, @Query("teamid") String teamId, @Query("tournamentid") String tournamentId, @Query("inning_type") String inningType, @Query("ball_type") String ballType, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @DELETE("notifications/remove-notification/{notificationId}")
    Call<JsonObject> removeNotification(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("notificationId") int notificationId);

    @GET("insights/match/live/get-over-wise-runs-comparison-insights/{matchId}")
    Call<JsonObject> getLiveOverWiseRunsComparisonInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/team/compare/get-team-compare-overall-insights/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareOverallInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    @GET("insights/scorecard/get-match-scorecard-insights-batsman-filter-data/{matchId}/{inning}/{playerId}/{bowlerId}")
    Call<JsonObject> getScorecardInsightsBatsmanFilterData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("inning") int inning, @Path("playerId") int playerId, @Path("bowlerId") int bowlerId);

    @GET("insights/tournament/get-tournament-ground-player-bowling-wagon-wheel/{tournamentId}/{groundId}/{playerId}/{matchId}/{inning}")
    Call<JsonObject> getTournamentGroundPlayerBowlingWagonWheel(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId, @Path("groundId") int groundId, @Path("playerId") int playerId, @Path("matchId") int matchId, @Path("inning") int inning, @Query("filterType") String filterType);

    /**
     * Same URL as getTournamentLocalNews. Here cityId is an int and internationalNews is an
     * always-present int query.
     */
    @GET("other/get-all-local-news/{cityId}")
    Call<JsonObject> getAllLocalNews(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") int cityId, @Query("internationalNews") int internationalNews, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @GET("insights/tournament/get-highlights-player-types-of-wicket/{matchId}/{playerId}/{overs}/{inning}")
    Call<JsonObject> getHighlightsPlayerTypesOfWicket(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("playerId") int playerId, @Path("overs") String overs, @Path("inning") int inning, @Query("filterType") String filterType);

    @GET("leaderboard/get-team-bowling-leaderboard/{team_id}")
    Call<JsonObject> getTeamBowlingLeaderboard(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("team_id") int teamId, @Query("typeofmatch") int typeofmatch, @Query("balltype") String balltype, @Query("locationid") int locationId, @Query("tournamentid") String tournamentId, @Query("filter") String filter, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * Is paged by pageno and datetime with no pagesize.
     */
    @GET("match/get-match-chat/{matchId}")
    Call<JsonObject> getMatchChat(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @GET("tournament/get-tournament-matches-media/{tournament_id}")
    Call<JsonObject> getTournamentMatchesMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournament_id") int tournamentId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @GET("insights/get-player-bowling-wagon-wheel/{playerId}")
    Call<JsonObject> getPlayerBowlingWagonWheel(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("ballType") String ballType, @Query("matchInning") int matchInning);

    /**
     * type and call_from are optional String queries.
     */
    @GET("insights/get-player-faceoff-insights/{playerId}")
    Call<JsonObject> getPlayerFaceoffInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("type") String type, @Query("call_from") String callFrom);

    @GET("insights/get-player-bowling-insights/{playerId}")
    Call<JsonObject> getPlayerBowlingInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("matchYear") String matchYear);

    @GET("insights/get-player-bowling-current-form/{playerId}")
    Call<JsonObject> getPlayerBowlingCurrentForm(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("matchYear") String matchYear, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @POST("match/check-user-has-scoring-token")
    Call<JsonObject> checkUserHasScoringToken(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CheckUserTokenRequest checkUserTokenRequest);

    /**
     * createMatch posts the same CreateMatchRequest that updateMatch PUTs.
     */
    @POST("match/create-match")
    Call<JsonObject> createMatch(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CreateMatchRequest createMatchRequest);

    @GET("match/arrange/get-my-team-list")
    Call<JsonObject> getMyTeamList(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * sub_category_id is a primitive int and always sent after the encoded name segment.
     */
    @GET("marketplace/market-place-search/{name}")
    Call<JsonObject> marketPlaceSearch(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("name") String name, @Query("sub_category_id") int subCategoryId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * teamQuickSearch and searchTeams both put the name in the path and page by pageno, datetime
     * and pagesize, with different path prefixes.
     */
    @GET("team/team-quick-search/{name}")
    Call<JsonObject> teamQuickSearch(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("name") String name, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @GET("leaderboard/get-bowling-leaderboard")
    Call<JsonObject> getBowlingLeaderboard(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("associationid") String associationId, @Query("tournamentid") String tournamentId, @Query("typeofmatch") int typeofmatch, @Query("balltype") int balltype, @Query("locationid") int locationId, @Query("teamId") int teamId, @Query("filter") String filter, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @DELETE("tournament/remove-tournament-officials/{tournamentOfficialId}")
    Call<JsonObject> removeTournamentOfficials(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentOfficialId") int tournamentOfficialId);

    @GET("insights/match/get-extras-given-in-an-innings/{matchId}")
    Call<JsonObject> getExtrasGivenInAnInnings(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/giftpro/get-gift-pro-screen-data")
    Call<JsonObject> getGiftProScreenData(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("insights/tournament/get-tournament-ground-player-types-of-wicket/{tournamentId}/{groundId}/{playerId}/{matchId}/{inning}")
    Call<JsonObject> getTournamentGroundPlayerTypesOfWicket(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId, @Path("groundId") int groundId, @Path("playerId") int playerId, @Path("matchId") int matchId, @Path("inning") int inning, @Query("filterType") String filterType);

    /**
     * type is an optional query following two int path segments.
     */
    @GET("scorecard/get-match-player-wagon-wheel/{matchId}/{playerId}")
    Call<JsonObject> getMatchPlayerWagonWheel(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("playerId") int playerId, @Query("type") String type);

    @GET("leaderboard/get-team-batting-leaderboard/{team_id}")
    Call<JsonObject> getTeamBattingLeaderboard(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("team_id") int teamId, @Query("typeofmatch") int typeofmatch, @Query("balltype") String balltype, @Query("locationid") int locationId, @Query("tournamentid") String tournamentId, @Query("filter") String filter, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * inning is a String path segment here, so a null value throws before sending.
     */
    @GET("insights/match/past/get-fielding-wagon-wheel-data/{matchId}/{inning}")
    Call<JsonObject> getFieldingWagonWheelData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("inning") String inning);

    /**
     * associationId is an int and team_id a String path value, with pagesize always in the query.
     * getTeamPlayersFiltered and getTournamentTeamPlayers take the same arguments.
     */
    @GET("team/get-team-players-with-registration/{associationId}/{team_id}")
    Call<JsonObject> getTeamPlayersWithRegistration(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("associationId") int associationId, @Path("team_id") String teamId, @Query("pagesize") int pageSize);

    @GET("insights/get-team-current-form/{playerId}")
    Call<JsonObject> getTeamCurrentForm(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("tournamentId") String tournamentId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @GET("insights/get-player-batting-insights/{playerId}")
    Call<JsonObject> getPlayerBattingInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("matchYear") String matchYear);

    /**
     * Shares the player filter set with getPlayerMatch. The getPlayerTeams overload at
     * player/get-player-teams sends the same filters.
     */
    @GET("player/get-player-team/{playerId}")
    Call<JsonObject> getPlayerTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("matchYear") String matchYear, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @POST("match/check-user-can-delete-match")
    Call<JsonObject> checkUserCanDeleteMatch(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CheckUserTokenRequest checkUserTokenRequest);

    /**
     * A POST with no body whose paging travels as queries. uploadedContactInvitePlayer has the
     * same shape.
     */
    @POST("user/uploaded-contact-follow-player")
    Call<JsonObject> uploadedContactFollowPlayer(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * teamId is a String path value and pagesize is always sent; there is no pageno or datetime.
     */
    @GET("team/get-team-players/{team_id}")
    Call<JsonObject> getTeamPlayers(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("team_id") String teamId, @Query("pagesize") int pageSize);

    @GET("match/arrange/history-arrange-match/{type}")
    Call<JsonObject> getArrangeMatchHistory(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * mobile and type are both String path segments, so each is percent-encoded, and a '+' or
     * space in mobile is escaped.
     */
    @POST("user/uploaded-contact-invite-to-player/{mobile}/{type}")
    Call<JsonObject> uploadedContactInviteToPlayer(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("mobile") String mobile, @Path("type") String type);

    /**
     * Is shaped like searchTeam, with association id and name in the path.
     */
    @GET("player/search-players/{association_id}/{name}")
    Call<JsonObject> searchPlayers(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("association_id") String associationId, @Path("name") String name, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @GET("insights/match/live/get-match-score/{matchId}")
    Call<JsonObject> getLiveMatchScore(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/match/past/get-missed-runs/{matchId}")
    Call<JsonObject> getMissedRuns(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/scorecard/get-match-scorecard-insights-batsman-data/{matchId}/{inning}/{playerId}")
    Call<JsonObject> getScorecardInsightsBatsmanData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("inning") int inning, @Path("playerId") int playerId);

    /**
     * type is a String path segment after the int match id.
     */
    @GET("insights/match/past/get-quick-insights/{matchId}/{type}")
    Call<JsonObject> getPastQuickInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Path("type") String type);

    @GET("insights/get-player-bowler-types-of-wickets/{playerId}")
    Call<JsonObject> getPlayerBowlerTypesOfWickets(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("ballType") String ballType, @Query("matchInning") int matchInning);

    @POST("match/match-start")
    Call<JsonObject> matchStart(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CheckUserTokenRequest checkUserTokenRequest);

    @GET("insights/tournament/get-tournament-insights-history")
    Call<JsonObject> getTournamentInsightsHistory(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @GET("insights/get-pro-personalized-insights/{type}/{id}")
    Call<JsonObject> getProPersonalizedInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") String type, @Path("id") int id);

    /**
     * A bodiless POST with the name in the path and paging in the query.
     */
    @POST("user/uploaded-contact-invite-player-quick-search/{name}")
    Call<JsonObject> uploadedContactInvitePlayerQuickSearch(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("name") String name, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @GET("insights/match/past/get-match-quick-insights/{matchId}")
    Call<JsonObject> getPastMatchQuickInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("booking/get-my-ground-detail")
    Call<JsonObject> getMyGroundDetail(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("insights/match/past/get-saved-runs/{matchId}")
    Call<JsonObject> getSavedRuns(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    /**
     * A GET whose three values are all queries. tournament_id and sponsor_id are ints and always
     * sent, while type drops when null.
     */
    @GET("tournament/update-sponsor-viewer")
    Call<JsonObject> updateSponsorViewer(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("tournament_id") int tournamentId, @Query("type") String type, @Query("sponsor_id") int sponsorId);

    @GET("team/check-similar-teams-exists/{teamName}/{cityId}")
    Call<JsonObject> checkSimilarTeamsExists(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamName") String teamName, @Path("cityId") int cityId);

    @GET("insights/get-insights-history/{type}")
    Call<JsonObject> getInsightsHistory(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") String type, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @GET("insights/get-team-stat-insights/{teamId}")
    Call<JsonObject> getTeamStatInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") String teamId, @Query("tournamentId") String tournamentId);

    /**
     * Has a single int match id. addBonusPointInMatch posts the JsonObject that goes with it.
     */
    @GET("match/get-match-bonus-point-popup-detail/{matchId}")
    Call<JsonObject> getMatchBonusPointPopupDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/match/live/get-actual-batting-order-insights/{matchId}")
    Call<JsonObject> getLiveActualBattingOrderInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    /**
     * Both values are int path segments; teamId 8 and flag 1 give team/follow-unfollow-team/8/1.
     * followTeam uses a different path with the same pair.
     */
    @PUT("team/follow-unfollow-team/{teamId}/{flag}")
    Call<JsonObject> followUnfollowTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") int teamId, @Path("flag") int flag);

    /**
     * marketPlaceId and sellerId are primitive ints, always sent, and countryId is a nullable
     * String.
     */
    @GET("marketplace/get-plan-detail")
    Call<JsonObject> getPlanDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("marketPlaceId") int marketPlaceId, @Query("sellerId") int sellerId, @Query("countryId") String countryId);

    /**
     * category is a primitive int query and always present.
     */
    @GET("association/get-associations")
    Call<JsonObject> getAssociations(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("category") int category, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @GET("insights/tournament/get-tournament-teams-detail/{tournamentId}")
    Call<JsonObject> getTournamentTeamsDetail(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * senderTeamId is an int and receiverTeamId a String, both in the path. checkActiveChallenge
     * takes the same pair as two ints.
     */
    @POST("match/arrange/arrange-match/{teamSId}/{teamRId}")
    Call<JsonObject> arrangeMatch(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamSId") int senderTeamId, @Path("teamRId") String receiverTeamId);

    /**
     * Has an untyped body. getDeleteTournamentReasons reads the reason list it is paired with.
     */
    @POST("tournament/delete-tournament")
    Call<JsonObject> deleteTournament(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject deleteTournamentRequest);

    @GET("insights/match/get-match-insights-history")
    Call<JsonObject> getMatchInsightsHistory(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * newsFeedBookmark and newsFeedLike share one layout: two String path segments id and type on
     * a bodiless POST.
     */
    @POST("newsfeed/newsfeed-bookmark/{id}/{type}")
    Call<JsonObject> newsFeedBookmark(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") String id, @Path("type") String type);

    @GET("insights/get-insights-what-you-get-data")
    Call<JsonObject> getInsightsWhatYouGetData(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("insights/match/live/get-top-batting-performance-insights/{matchId}")
    Call<JsonObject> getLiveTopBattingPerformanceInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/team/compare/get-team-compare-extras/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareExtras(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Is paged by pageno and datetime with no pagesize.
     */
    @GET("match/get-match-media/{match_id}")
    Call<JsonObject> getMatchMedia(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") int matchId, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    @POST("survey/complete-survey-factor-data")
    Call<JsonObject> completeSurveyFactorData(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject surveyRequest);

    @GET("insights/match/live/get-attacking-batsmen-insights/{matchId}")
    Call<JsonObject> getLiveAttackingBatsmenInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/match/get-types-of-wickets-in-an-innings/{matchId}")
    Call<JsonObject> getTypesOfWicketsInAnInnings(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/get-my-insights-static-screen")
    Call<JsonObject> getMyInsightsStaticScreen(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("marketplace/get-seller-mini-profile/{sellerId}")
    Call<JsonObject> getSellerMiniProfile(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("sellerId") int sellerId);

    /**
     * Has the same optional overs query as getUpcomingFightingTotalInsights, under the live
     * prefix.
     */
    @GET("insights/match/live/get-fighting-total-insights/{matchId}")
    Call<JsonObject> getLiveFightingTotalInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId, @Query("overs") String overs);

    @POST("user/uploaded-contact-invite-player")
    Call<JsonObject> uploadedContactInvitePlayer(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * Both values are Strings: teamId in the path and tournamentId as an optional query.
     */
    @GET("insights/get-team-profile-insights/{teamId}")
    Call<JsonObject> getTeamProfileInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") String teamId, @Query("tournamentId") String tournamentId);

    @GET("insights/match/upcoming/get-attacking-batsmen-insights/{matchId}")
    Call<JsonObject> getUpcomingAttackingBatsmenInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/match/get-maiden-overs-in-an-innings/{matchId}")
    Call<JsonObject> getMaidenOversInAnInnings(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/team/compare/get-team-compare-faceoff-data/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareFaceoffData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * A POST with no body; the year is an optional query after the player id path.
     */
    @POST("special/get-innings-of-data/{playerId}")
    Call<JsonObject> getInningsOfData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("year") String year);

    /**
     * createSubscription and activateSubscription both post untyped JsonObject bodies.
     * cancelSubscription sends no body at all.
     */
    @POST("payment/creating-subscription")
    Call<JsonObject> createSubscription(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject subscriptionRequest);

    @GET("insights/match/get-buy-match-insights-history")
    Call<JsonObject> getBuyMatchInsightsHistory(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    @GET("staticcontent/get-ticker-page-data")
    Call<JsonObject> getTickerPageData(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("language") String language);

    @GET("marketplace/check-marketplace-country-enable")
    Call<JsonObject> checkMarketplaceCountryEnable(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("cricinsightspayment/get-user-payment-details/{userId}")
    Call<JsonObject> getUserPaymentDetails(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("userId") int userId);

    /**
     * Both team ids are int path segments, for example 2 and 5 giving
     * match/arrange/check-active-challenge/2/5.
     */
    @GET("match/arrange/check-active-challenge/{teamSId}/{teamRId}")
    Call<JsonObject> checkActiveChallenge(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamSId") int senderTeamId, @Path("teamRId") int receiverTeamId);

    /**
     * Has an untyped body with no path values.
     */
    @POST("player/join-player-to-team")
    Call<JsonObject> joinPlayerToTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject joinRequest);

    @GET("newsfeed/get-news-feed-like-player/{id}")
    Call<JsonObject> getNewsFeedLikePlayer(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") String id);

    @POST("payment/cancel-subscription")
    Call<JsonObject> cancelSubscription(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("match/get-match-type/{match_id}")
    Call<JsonObject> getMatchType(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") int matchId);

    /**
     * teamId is a String path value, percent-encoded.
     */
    @GET("team/check-player-player-is-in-team/{teamId}")
    Call<JsonObject> checkPlayerIsInTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") String teamId);

    @POST("newsfeed/news-feed-like/{id}/{type}")
    Call<JsonObject> newsFeedLike(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") String id, @Path("type") String type);

    @GET("insights/match/upcoming/get-match-toss-insights/{matchId}")
    Call<JsonObject> getUpcomingMatchTossInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/team/compare/get-team-compare-types-of-run-scored/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareTypesOfRunScored(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * type is an int path segment and filterType a nullable query, matching the layout of
     * getTournamentFilter.
     */
    @GET("match/get-matches-filter/{type}")
    Call<JsonObject> getMatchesFilter(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") int type, @Query("filterType") String filterType);

    /**
     * countryId is a String path segment here and language an optional query.
     */
    @GET("marketplace/get-marketplace-landing-page-data/{countryId}")
    Call<JsonObject> getMarketplaceLandingPageData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("countryId") String countryId, @Query("language") String language);

    @GET("insights/match/upcoming/get-top-bowling-performance-insights/{matchId}")
    Call<JsonObject> getUpcomingTopBowlingPerformanceInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/tournament/get-tournament-ground-details-data/{tournamentId}")
    Call<JsonObject> getTournamentGroundDetailsData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId);

    @GET("insights/team/compare/get-team-compare-partnership/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamComparePartnership(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    @GET("notifications/get-notifications-count/{userId}")
    Call<JsonObject> getNotificationsCount(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("userId") int userId);

    @GET("booking/get-match-eco-system-rating-data/{matchId}")
    Call<JsonObject> getMatchEcoSystemRatingData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/match/live/get-top-bowling-performance-insights/{matchId}")
    Call<JsonObject> getLiveTopBowlingPerformanceInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @PUT("newsfeed/set-sponsor-news-feed-view-and-click")
    Call<JsonObject> setSponsorNewsFeedViewAndClick(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject data);

    /**
     * countryCode and mobile are both String path segments. A '+' in countryCode is
     * percent-encoded rather than sent raw.
     */
    @GET("player/get-player-profile-by-mobile/{countryCode}/{mobile}")
    Call<JsonObject> getPlayerProfileByMobile(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("countryCode") String countryCode, @Path("mobile") String mobile);

    @GET("insights/match/upcoming/get-outcome-of-all-matches-insights/{matchId}")
    Call<JsonObject> getUpcomingOutcomeOfAllMatchesInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/get-player-faceoff-bowling-insights/{playerId}/{secondPlayerId}")
    Call<JsonObject> getPlayerFaceoffBowlingInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Path("secondPlayerId") int secondPlayerId);

    @GET("insights/match/upcoming/get-suggested-batting-order-insights/{matchId}")
    Call<JsonObject> getUpcomingSuggestedBattingOrderInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/team/compare/get-team-compare-types-of-run-given/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareTypesOfRunGiven(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Has an untyped claim body, and getClaimTshirtData reads it back with headers only.
     */
    @POST("insights/tshirtoffer/add-claim-tshirt-data")
    Call<JsonObject> addClaimTshirtData(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject claimRequest);

    @GET("player/get-player-filter/{playerId}")
    Call<JsonObject> getPlayerFilter(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId);

    @GET("insights/tournament/get-tournament-avg-score-insights/{tournamentId}")
    Call<JsonObject> getTournamentAvgScoreInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId);

    /**
     * A POST with no body and two int path segments in the order tournament, match.
     */
    @POST("match/get-match-settings/{tournamentId}/{matchId}")
    Call<JsonObject> getMatchSettings(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("tournamentId") int tournamentId, @Path("matchId") int matchId);

    /**
     * Has a String shop id, while getCricketShopsDetail takes an int.
     */
    @DELETE("booking/remove-shop/{shopId}")
    Call<JsonObject> removeShop(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("shopId") String shopId);

    @GET("marketplace/get-seller-buyer-view-profile/{userId}")
    Call<JsonObject> getSellerBuyerViewProfile(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("userId") int userId);

    @GET("insights/match/get-overs-comparison/{matchId}")
    Call<JsonObject> getOversComparison(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/tshirtoffer/get-claim-tshirt-data")
    Call<JsonObject> getClaimTshirtData(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("graph/get-match-partnership-data/{matchId}")
    Call<JsonObject> getMatchPartnershipData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @POST("payment/activate-subscription")
    Call<JsonObject> activateSubscription(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject subscriptionRequest);

    @GET("insights/match/get-boundaries-given-on-first-or-last-ball-in-over/{matchId}")
    Call<JsonObject> getBoundariesGivenOnFirstOrLastBallInOver(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/player/get-bowler-types-of-wickets-insights/{playerId}")
    Call<JsonObject> getBowlerTypesOfWicketsInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId);

    /**
     * Has an untyped body; getMatchBonusPointPopupDetail is the related read by match id.
     */
    @POST("match/add-bonus-point-in-match")
    Call<JsonObject> addBonusPointInMatch(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject bonusPointRequest);

    /**
     * type is a String path value, so one method serves the service kinds that the fixed-path city
     * lookups above cover individually.
     */
    @GET("booking/get-services-cities/{type}")
    Call<JsonObject> getServicesCities(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") String type);

    @GET("referandearn/refer-and-earn-page/{userId}")
    Call<JsonObject> getReferAndEarnPage(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("userId") int userId);

    @GET("gamification/get-gamification-info/{gamificationId}")
    Call<JsonObject> getGamificationInfo(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("gamificationId") int gamificationId);

    /**
     * Two int path segments: match id, then inning number.
     */
    @GET("match/get-match-power-play/{match_id}/{inning}")
    Call<JsonObject> getMatchPowerPlay(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") int matchId, @Path("inning") int inning);

    /**
     * Has an untyped reason body alongside the subscription calls.
     */
    @POST("payment/set-reason-for-cancel-payment")
    Call<JsonObject> setReasonForCancelPayment(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject reasonRequest);

    @GET("insights/match/upcoming/get-top-batting-performance-insights/{matchId}")
    Call<JsonObject> getUpcomingTopBattingPerformanceInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("other/get-live-contest-data")
    Call<JsonObject> getLiveContestData(@Header("udid") String udid, @Header("Authorization") String authToken);

    /**
     * The association id is a String path value here. getAssociationPlayersFilter takes it as an
     * int.
     */
    @GET("association/get-association-filter/{associationId}")
    Call<JsonObject> getAssociationFilter(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("associationId") String associationId);

    @GET("postmatchedit/get-post-match-edit-change/{match_id}")
    Call<JsonObject> getPostMatchEditChange(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") int matchId);

    /**
     * A POST with neither body nor path values. uploadContacts sends the contacts in a JsonObject
     * body.
     */
    @POST("user/check-user-already-upload-contact")
    Call<JsonObject> checkUserAlreadyUploadContact(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("insights/team/get-team-avg-runs-insights/{teamId}")
    Call<JsonObject> getTeamAvgRunsInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") int teamId);

    @GET("insights/team/compare/get-team-compare-top-bowler/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareTopBowler(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    @GET("insights/match/get-best-bowling-five-overs/{matchId}")
    Call<JsonObject> getBestBowlingFiveOvers(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/team/compare/get-team-compare-avg-run-scored/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareAvgRunScored(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * A PUT with no body and a String id, next to closeLookingFor.
     */
    @PUT("looking/remove-looking-for/{id}")
    Call<JsonObject> removeLookingFor(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") String lookingId);

    @GET("match/get-match-heroes/{match_id}")
    Call<JsonObject> getMatchHeroes(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("match_id") int matchId);

    @GET("insights/match/get-best-partnership-in-an-innings/{matchId}")
    Call<JsonObject> getBestPartnershipInAnInnings(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/team/compare/get-team-compare-current-form/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareCurrentForm(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * Has an untyped coupon body. getCouponDetails and updateCouponDetails address the coupon
     * records by int id.
     */
    @POST("special/apply-coupon-code")
    Call<JsonObject> applyCouponCode(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject couponRequest);

    @GET("insights/match/upcoming/get-suggested-bowling-order-insights/{matchId}")
    Call<JsonObject> getUpcomingSuggestedBowlingOrderInsights(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("sqs/get-sqs-filter")
    Call<JsonObject> getSqsFilter(@Header("udid") String udid, @Header("Authorization") String authToken);

    @GET("graph/get-match-wagon-wheel-data/{matchId}")
    Call<JsonObject> getMatchWagonWheelData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    /**
     * Has an untyped body under the cricinsightspayment prefix, beside
     * makeReferAndEarnMarketplacePayment.
     */
    @POST("cricinsightspayment/make-refer-and-earn-pro")
    Call<JsonObject> makeReferAndEarnPro(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject referAndEarnRequest);

    @GET("association/get-association-officials/{associationId}")
    Call<JsonObject> getAssociationOfficials(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("associationId") String associationId);

    @GET("graph/get-match-type-of-run-data/{matchId}")
    Call<JsonObject> getMatchTypeOfRunData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("matchId") int matchId);

    @GET("insights/team/compare/get-team-compare-avg-run-given/{teamAId}/{teamBId}")
    Call<JsonObject> getTeamCompareAvgRunGiven(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamAId") int teamAId, @Path("teamBId") int teamBId);

    /**
     * A DELETE keyed by an int id in the path.
     */
    @DELETE("cricinsightspayment/remove-user-registered-device/{id}")
    Call<JsonObject> removeUserRegisteredDevice(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") int id);

    // h1: PlayerProfileActivity
    @GET("player/get-player-filter-data/{playerId}")
    Call<JsonObject> getPlayerFilterData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId);

    // h2: player profile tabs (TeamFragment, MediaFragment, StateFragment)
    @GET("player/get-player-teams/{playerId}")
    Call<JsonObject> getPlayerTeams(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") String playerId, @Query("type") String type);

    /**
     * query is a nullable String, so a null value asks for the city's teams with no search text in
     * the URL. cityId is an int and always in the path.
     */
    @GET("team/get-teams-by-city/{cityId}")
    Call<JsonObject> getTeamsByCity(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("cityId") int cityId, @Query("query") String query, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    // h4: badge details, association members, team members, similar teams, connections
    @GET("association/get-association-players")
    Call<JsonObject> getAssociationPlayers(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("searchKey") String searchKey, @Query("associationId") String associationId);

    /**
     * associationId is an int path value. Four String queries, type, selectedIds, checkedStatus
     * and checkSort, are each omitted when null.
     */
    @GET("association/get-association-players-filter/{associationId}")
    Call<JsonObject> getAssociationPlayersFilter(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("associationId") int associationId, @Query("type") String type, @Query("selectedIds") String selectedIds, @Query("checkedStatus") String checkedStatus, @Query("checkSort") String checkSort);

    /**
     * Has an untyped body. checkUserAlreadyUploadContact and uploadContactRemove are the bodiless
     * calls on the same user/ prefix.
     */
    @POST("user/upload-contacts")
    Call<JsonObject> uploadContacts(@Header("udid") String udid, @Header("Authorization") String authToken, @Body JsonObject contactsRequest);

    // i13: scoring screen (MatchScoreCardActivity, and the match media uploader it holds)
    @Multipart
    @POST("match/upload-match-video")
    Call<JsonObject> uploadMatchVideo(@Header("udid") String udid, @Header("Authorization") String authToken, @Part("match_id") Integer matchId, @Part("tournament_id") Integer tournamentId, @Part("thumb_url") RequestBody thumbUrl, @Part("file_type") RequestBody fileType, @Part("media_type") RequestBody mediaType, @Part MultipartBody.Part media);

    // i12: teams and players (my teams, team search, squads, add player, officials)
    @GET("team/search-teams/{name}")
    Call<JsonObject> searchTeams(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("name") String name, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * The overload of getTeams with no path value. Java picks it by the three-argument (Long,
     * Long, int) tail after the headers.
     */
    @GET("team/get-teams")
    Call<JsonObject> getTeams(@Header("udid") String udid, @Header("Authorization") String authToken, @Query("pageno") Long pageno, @Query("datetime") Long dateTime, @Query("pagesize") int pageSize);

    /**
     * Both values are int path segments: teamId 8 and isFollow 1 give team/follow-team/8/1.
     * followUnfollowTeam uses PUT on a different path with the same pair.
     */
    @POST("team/follow-team/{teamId}/{isFollow}")
    Call<JsonObject> followTeam(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("teamId") int teamId, @Path("isFollow") int isFollow);

    /**
     * Takes the same arguments as getTeamPlayersWithRegistration. teamId is a String and a null
     * one throws before sending.
     */
    @GET("team/get-team-players-filtered/{associationId}/{teamId}")
    Call<JsonObject> getTeamPlayersFiltered(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("associationId") int associationId, @Path("teamId") String teamId, @Query("pagesize") int pageSize);

    /**
     * Has the same argument shape as getTeamPlayersFiltered, under the tournament prefix.
     */
    @GET("tournament/get-tournament-team-players/{associationId}/{teamId}")
    Call<JsonObject> getTournamentTeamPlayers(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("associationId") int associationId, @Path("teamId") String teamId, @Query("pagesize") int pageSize);

    /**
     * Overloads getPlayerTeams. This one takes an int playerId and the full filter and paging set,
     * while the other takes a String id and a single type query. Both hit player/get-player-teams.
     */
    @GET("player/get-player-teams/{playerId}")
    Call<JsonObject> getPlayerTeams(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("playerId") int playerId, @Query("teamId") String teamId, @Query("tournamentId") String tournamentId, @Query("ballType") String ballType, @Query("matchInning") String matchInning, @Query("matchOver") String matchOver, @Query("matchYear") String matchYear, @Query("pageno") Long pageno, @Query("datetime") Long dateTime);

    /**
     * Sends the same CreateMatchOfficialRequest as addMatchOfficial, to a match/ path instead of
     * booking/.
     */
    @POST("match/create-match-official")
    Call<JsonObject> createMatchOfficial(@Header("udid") String udid, @Header("Authorization") String authToken, @Body CreateMatchOfficialRequest createMatchOfficialRequest);

    // i20a: the home (newsfeed/NewsFeedActivity)
    @GET("user/get-side-menu-data/{id}")
    Call<JsonObject> getSideMenuData(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("id") int id);

    /**
     * userId is an int path value. getPlayerProfileProgres reads from a player/ path by player id
     * instead.
     */
    @GET("user/get-player-progress/{userId}")
    Call<JsonObject> getPlayerProgress(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("userId") int userId);

    // i20b: My Cricket, live matches, tournaments list, global search
    @POST("user/follow-unfollow/{type}/{id}")
    Call<JsonObject> followUnfollow(@Header("udid") String udid, @Header("Authorization") String authToken, @Path("type") String type, @Path("id") int id);
}
